/*
 * Lets the user pick which interest group a home-screen widget shows, from a list fetched from the
 * server. onCreate reads the widget id, and initialize seeds the adapter with the stored group
 * code and name, wires both buttons, opens the socket and sends the group request. The reply
 * arrives in ReceiveData, which parses fixed-width records into parallel name and code lists and
 * hands them to setDatList for display and storage. onStop writes the chosen code and name back to
 * the repository and redraws the widget.
 */
package kr.co.cyvero.moneytab.widget.setting;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import axis.common.util.axRepository;
import axis.custom.data.DataUtils;
import axis.custom.interest.InterestEditGroupCodeInfo;
import axis.custom.interest.InterestGroupInfo;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.cyvero.moneytab.R;
import kr.co.cyvero.moneytab.widget.StockAppWidgetService;
import kr.co.cyvero.moneytab.widget.TrType;
import kr.co.cyvero.moneytab.widget.WidgetActivityBase;
import kr.co.cyvero.moneytab.widget.WidgetDefine;
import kr.co.cyvero.moneytab.widget.WidgetProvider;
import kr.co.cyvero.moneytab.widget.WidgetStorage;
import kr.co.cyvero.moneytab.widget.WidgetWizard;

public class WidgetInterestActivity extends WidgetActivityBase implements View.OnClickListener {
	private String TAG = this.getClass().getName();
	
	private int m_nAppWidgetId = 0;
	private WidgetWizard m_pWizard = null;
	
	private WidgetConfigureListAdapter m_pAdapter;
	private String m_strSetCode;
	private String m_strSetName;
	
	//관심그룹 리스트
	private ArrayList<String> m_pNameList = null;
	private ArrayList<String> m_pCodeList = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_setting_interest);
		
		Bundle bundle=getIntent().getExtras();
		// The id stays 0 when there are no extras, or when the extra is absent or 0.
		if (bundle != null && bundle.getInt(WidgetDefine.Intent_WID, 0) != 0 ) {
			m_nAppWidgetId = bundle.getInt(WidgetDefine.Intent_WID);
		}
		
		initialize();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		saveSettingData();
	}
	
	private void initialize() {
		String strCode = axRepository.getInstance("kr.co.cyvero.moneytab").getValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE");
		m_pAdapter = new WidgetConfigureListAdapter(this);
		// A null stored code leaves the adapter's "00" default. The stored name is seeded so that
		// getSelectValue still has a name when the stored code is not in the fetched list.
		m_pAdapter.setDefaultCode(strCode);
		m_pAdapter.m_strGName = axRepository.getInstance("kr.co.cyvero.moneytab").getValue("SAVE_KEY", "HOME", "HOME_INTEREST_NAME");
		
		ListView pListView = findViewById(R.id.widget_interest_list);
		pListView.setAdapter(m_pAdapter);
		
		Button btnBtn = findViewById(R.id.widget_interest_btnBack);
		btnBtn.setOnClickListener(this);
		
		btnBtn = findViewById(R.id.widget_interest_btnClose);
		btnBtn.setOnClickListener(this);
		
		//소켓 연결
		m_pWizard = new WidgetWizard(this);
		// The connection is requested before requestGroupTR, which sends through this same wizard.
		m_pWizard.connectServer2(WidgetStorage.getConnectIp());
		
		requestGroupTR();
	}
	
	//관심 그룹 리스트 요청
	private void requestGroupTR() {
		// Builds the request body from fields passed with widths 12, 1, 2, 20 and 4 (39 characters
		// in all). The fields are the saved user id, "L", "00", a blank 20-wide field and "0000".
		StringBuffer strBuffer = new StringBuffer();
		
		String strId = axRepository.getInstance("kr.co.cyvero.moneytab").getValue("SAVE_KEY", "USER_INFO", "KEY_USER_ID");
		strBuffer = strBuffer.append( ObjectUtils.convertStringToNString(strId, 12, true) );
		strBuffer = strBuffer.append( ObjectUtils.convertStringToNString("L", 1, true) );
		strBuffer = strBuffer.append( ObjectUtils.convertStringToNString("00", 2, true) );
		strBuffer = strBuffer.append( ObjectUtils.convertStringToNString("", 20, true) );
		strBuffer = strBuffer.append( ObjectUtils.convertStringToNString("0000", 4, true) );
		
		m_pWizard.sendTr(TrType.INTEREST_GROUP_TR, StockAppWidgetService.TRKEY_INTEREST_GROUP_INT, DataUtils.ConvertStringToBytes(strBuffer.toString()));
	}

	//설정 값 저장
	private void saveSettingData() {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
    	
		// The name comes from getSelectValue, which looks up the code in the current list and
		// otherwise falls back to the seeded stored name.
		m_strSetCode = m_pAdapter.getSelectKey();
		m_strSetName = m_pAdapter.getSelectValue();
		
		axRepository.getInstance("kr.co.cyvero.moneytab").setValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE", m_strSetCode );
		axRepository.getInstance("kr.co.cyvero.moneytab").setValue("SAVE_KEY", "HOME", "HOME_INTEREST_NAME", m_strSetName );
		
    	WidgetProvider.updateWidget(getApplicationContext(), appWidgetManager, m_nAppWidgetId);
	}
	
	private void setDatList() {
		// Hands the parsed lists to the adapter and saves them as one string of code, tab, name
		// lines, before redrawing. For example, two groups give "01\tA\n02\tB\n".
		m_pAdapter.setDataList(m_pNameList, m_pCodeList);
		StringBuffer strBuffer = new StringBuffer();
		for( int i = 0; i < m_pNameList.size(); i++ ) {
			String strName = m_pNameList.get(i);
			strBuffer.append( m_pCodeList.get(i) ).append("\t").append(strName).append("\n");
		}
		
		axRepository.getInstance("kr.co.cyvero.moneytab").setValue("SAVE_KEY",  "HOME", "HOME_INTEREST_DATA", strBuffer.toString() );
		m_pAdapter.notifyDataSetChanged();

	}
	
	@Override
	public void ReceiveData(byte[] btData, int nTrKey, int nOffset, int nLength) {
		try {
			HashMap<String,InterestGroupInfo> hashGroupInfo = new HashMap<String, InterestGroupInfo>();
			HashMap<String,InterestEditGroupCodeInfo> hashGroupInfoEdit = new HashMap<String, InterestEditGroupCodeInfo>();
			ArrayList<String> arrGCode = new ArrayList<String>();
			
			// These fields are replaced on every reply before any check, while the adapter keeps
			// whatever lists setDatList last gave it.
			m_pNameList = new ArrayList<String>();
			m_pCodeList = new ArrayList<String>();
			
			if (btData == null || btData.length < 1) {
				return;
			}
			
			// Byte 0 must be "1" and bytes 1-4 hold the group count. A zero count is also handled
			// as a failure, and a failure keeps the list and the stored groups as they were.
			String strFlag = DataUtils.getSubByteToString(btData, 0, 1).trim();
			if (strFlag == null || !(strFlag.equals("1"))) {
				throw new Exception();
			}
			
			int nCnt = Integer.parseInt(DataUtils.getSubByteToString(btData, 1, 4).trim());
			if (nCnt == 0) {
				throw new Exception();
			}
			
			// Records start after the 1-byte flag and the 4-byte count, and each is 28 bytes: code
			// 2, sequence 2, name 20, code count 4. With a count of 2 the records occupy bytes
			// 5–32 and 33–60.
			int nCursor = 5;
			for (int i = 0; i < nCnt; i++) {
				InterestGroupInfo pGroupInfo = new InterestGroupInfo();
				pGroupInfo.m_arrCodeList = new ArrayList<>();
				pGroupInfo.m_arrRTSCodeList = new ArrayList<>();
				pGroupInfo.m_hashCellData = new HashMap<>();

				InterestEditGroupCodeInfo pGroupEditCodeInfo = new InterestEditGroupCodeInfo();
				
				// The group code is kept untrimmed, and the adapter compares it with the stored
				// code using equals, so any padding must match too.
				pGroupInfo.m_strGroupCode = DataUtils.getSubByteToString(btData, nCursor, 2);
				pGroupEditCodeInfo.m_strGroupCode = DataUtils.getSubByteToString(btData, nCursor, 2);
				nCursor += 2;
				
				pGroupInfo.m_strSeqn = DataUtils.getSubByteToString(btData, nCursor, 2);
				pGroupEditCodeInfo.m_strSeqn = DataUtils.getSubByteToString(btData, nCursor, 2);
				nCursor += 2;
				
				pGroupInfo.m_strGroupName = DataUtils.getSubByteToString(btData, nCursor, 20).trim();
				pGroupEditCodeInfo.m_strGroupName = DataUtils.getSubByteToString(btData, nCursor, 20).trim();
				nCursor += 20;
				
				String strCodeCnt = DataUtils.getSubByteToString(btData, nCursor, 4).trim();
				nCursor += 4;
				// A code count that isFloat rejects is recorded as 0 instead of failing the whole
				// reply.
				if (ObjectUtils.isFloat(strCodeCnt)) {
					pGroupInfo.m_nCodeCount = Integer.parseInt(strCodeCnt);
				} else {
					pGroupInfo.m_nCodeCount = 0;
				}
				
				hashGroupInfo.put(pGroupInfo.m_strGroupCode, pGroupInfo);
				arrGCode.add( pGroupInfo.m_strGroupCode );
				
				hashGroupInfoEdit.put(pGroupInfo.m_strGroupCode, pGroupEditCodeInfo);
				
				m_pNameList.add(pGroupInfo.m_strGroupName);
				m_pCodeList.add(pGroupInfo.m_strGroupCode);
			}
			
			// Reached when the count is negative, since the loop then runs zero times; the display
			// and the stored data are left unchanged.
			if (arrGCode.size() == 0) {
				return;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		setDatList();
	}

	/**
	 * Both buttons close the screen; the save happens in onStop, not here.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
}

/*
 * Shows a list of news for the stocks in the user's interest groups on a form, and lets a
 * horizontal fling switch between groups. On creation it registers itself as the form's listener;
 * if no group data is cached, it requests the group list, and that reply fills the shared maps and
 * starts a code-list request. Each code-list reply is parsed from fixed-width records into the
 * group's cell data and ends in either a second code request or a news request made through a form
 * script. The form then calls back through run-method events: "setNewsList" copies rows from the
 * news grid into the list, "refresh" re-reads the saved group, and "onFlicking" moves to the next
 * or previous group. Group data and the current group code are static, so every instance shares
 * them until clear(), and free() saves the current code to the repository for the next instance.
 */
package axis.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.util.axRepository;
import axis.custom.data.DataUtils;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestCellInfo;
import axis.custom.interest.InterestEditGroupCodeInfo;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.list.InterestNewsItem;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.objects.axButton;
import axis.form.objects.axGrid;
import axis.form.objects.axLabel;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.cyvero.moneytab.common.axLog;
import kr.co.cyvero.moneytab.main.MainActivity;

public class InterestNewsView implements piAxisFormListener
{
	private String	TAG = getClass().getName();
	
	// Handler Message Key
	private static final int HANDLER_CODEINFO	= 1;
	/**
	 * These what codes are consumed only by m_pHandler and must stay distinct from 134, which the
	 * same handler forwards as a TR request.
	 */
	private static final int HANDLER_SENDNEWS	= 2;
	private static final int HANDLER_NEXTNEWS	= 3;
	private static final int HANDLER_SHOWMSG	= 4;
	private static final int HANDLER_MAKE_TOAST = 5;
	
	/**
	 * Passed as the first argument of the popup message built in createBodyShowPopUp.
	 */
	private static final String SHOWBODY_MAPNAME = "MT170000";
	
	// TR Method
	private static final String METHOD_SENDNEWS = "sendNewsList";
	/**
	 * Form script methods run from the handler: sendNewsList receives the semicolon-joined code
	 * list, and sendNextList receives an empty string.
	 */
	private static final String METHOD_SENDNEXT = "sendNextList";
	
	/**
	 * Each key travels with its request as arg.m_obj[1] and comes back as msg.arg2 in onRecv,
	 * where dispatchTR routes on it; 150 and 152 both carry PIWO1007 replies but lead to different
	 * follow-up requests.
	 */
	private static final int TRKEY_INTEREST_CODEINFO = 150;
	private static final int TRKEY_INTEREST_GROUP	 = 151;
	private static final int TRKEY_INTEREST_CODELIST = 152;
	
	/**
	 * Sizes are converted from design units by AxisLayout, once, when the class is initialized.
	 */
	private static final int SHOWBODY_WIDTH		= (int) AxisLayout.sharedLayout().convertToWidth(800);
	private static final int SHOWBODY_HEIGHT	= (int) AxisLayout.sharedLayout().convertToHeight(1280);
	
	/**
	 * Fixed size of the ListView, which is placed at the top-left of the form.
	 */
	private static final int INTEREST_LIST_WIDTH	= (int) AxisLayout.sharedLayout().convertToWidth(369);
	private static final int INTEREST_LIST_HEIGHT	= (int) AxisLayout.sharedLayout().convertToHeight(1135);
	
	// TR ID
	private static final String TR_INTEREST_GROUP = "PIWO1001";
	/**
	 * Sent as the TR type string in arg.m_obj[2].
	 */
	private static final String TR_INTEREST_CODE  = "PIWO1007";

	// Grid Name
	private static final String INTEREST_GRID_NEWS	= "grNews";
	
	/**
	 * A null GROUP_INFO means no group reply has arrived since the last clear(); initialize uses
	 * this to decide whether to request groups.
	 */
	private static HashMap<String, InterestGroupInfo> GROUP_INFO	   	   = null;
	private static HashMap<String, InterestEditGroupCodeInfo> EDIT_GROUP_INFO = null;
	/**
	 * Group codes in reply order; the fling handler steps through this list by index.
	 */
	private static ArrayList<String> GROUP_LIST = null;
	/**
	 * Each constructor adds its instance here, free removes it, and clear drops the whole list.
	 */
	private static ArrayList<InterestNewsView> VIEW_LIST = null;
	// 현재 선택된 그룹 코드
	private static String RECENT_GROUPCODE = null;
	
	private AxisFormInterface	m_Interface  	= null;
	private Context				m_context	 	= null;
	private ViewGroup			m_viewForm   	= null;
	private InterestNewsView	m_pFormController = null;
	private axButton			m_btnGroupCombo = null;
	private ListView			m_listInterest  = null;
	private axGrid				m_grInterestNewsList   = null;
	
	/**
	 * Code of the group most recently sent in a PIWO1007 request; dispatchCodeTR files the reply
	 * under this code.
	 */
	private String m_strRequestedGroupCode = null;
	private int	   m_nRequestedGroupCodeIndex = 0;
	private String m_strUserId = null;
	
	/**
	 * Last seen firstVisibleItem + visibleItemCount, so the next-page request fires once per new
	 * end position rather than on every scroll callback.
	 */
	private int m_nListLastIndex   = 0;
	/**
	 * Number of grid rows already turned into list items; zero makes setNewsList rebuild the list,
	 * any other value makes it append from that row.
	 */
	private int m_nNewsDataCount = 0;
	/**
	 * True from sendNewsListTR until the next setNewsList finishes; further news requests are
	 * dropped meanwhile.
	 */
	private boolean m_bWait		 = false;
	private boolean m_bShowNewsList = true;
	/**
	 * Set when a fling switches groups and cleared once the resulting key-150 reply is dispatched;
	 * item clicks are ignored while it is set.
	 */
	private boolean m_bInterestFlicking = false;
	
	private int BACK_COLOR = (int) AxisColor.getColor(149);
	
	/**
	 * Registers this instance as listener for the four listener kinds before initialize runs, so
	 * replies to the requests initialize sends reach onRecv. The form must contain a "lbType"
	 * label and a "grNews" grid.
	 */
	public InterestNewsView  (Context context, AxisFormInterface formInterface)
	{
		m_pFormController = this;
		m_context 	 = context;
		
		if(VIEW_LIST == null){
			VIEW_LIST = new ArrayList<InterestNewsView>();
		}
		VIEW_LIST.add(this);
		
		m_Interface  = formInterface;	
		m_Interface.m_Listener = this;
		m_Interface.setListener("FMEVENT_LISTENER");
		m_Interface.setListener("STREAM_LISTENER");
		m_Interface.setListener("RUNMETHOD_LISTENER");
		m_Interface.setListener("PUSH_LISTENER");
		
		initialize();
	}
	
	/**
	 * Resets all shared static state, so the next instance created requests the group list again.
	 */
	public static void clear(){
		if(GROUP_INFO != null){
			GROUP_INFO.clear();
			GROUP_INFO = null;
		}
		if(EDIT_GROUP_INFO != null){
			EDIT_GROUP_INFO.clear();
			EDIT_GROUP_INFO = null;
		}
		if(GROUP_LIST != null){
			GROUP_LIST.clear();
			GROUP_LIST = null;
		}
		if(VIEW_LIST != null){
			VIEW_LIST.clear();
			VIEW_LIST = null;
		}
		RECENT_GROUPCODE = null;
	}

	/**
	 * Builds message 132 with eight arguments (map name, four fixed values, width, height) and
	 * sends it straight to OnMessage rather than through the handler. The click handler runs it
	 * right after pushDataToShowBody.
	 */
	private void createBodyShowPopUp(){

		Message msg = new Message();
		msg.what = 132;
		AxisEvents.evArgs arg	   = new AxisEvents.evArgs();
		arg.m_countObj = 8;
		arg.m_obj 	   = new Object[arg.m_countObj];
		arg.m_obj[0]   = SHOWBODY_MAPNAME;
		arg.m_obj[1]   = 1;
		arg.m_obj[2]   = 0;
		arg.m_obj[3]   = 1;
		arg.m_obj[4]   = 0;
		arg.m_obj[5]   = 0;
		arg.m_obj[6]   = SHOWBODY_WIDTH;// width
		arg.m_obj[7]   = SHOWBODY_HEIGHT;// Height
		msg.obj 	   = arg;

		m_Interface.m_FormInterface.OnMessage(msg);
	}

	/**
	 * Reply layout: a 4-byte record count, then records of 195 bytes each
	 * (12+12+59+9+9+2+9+12+9+9+9+14+9+9+9+3). For example, a count of 2 means 4 + 390 = 394 bytes
	 * are read.
	 */
	@SuppressWarnings("rawtypes")
	private void dispatchCodeTR(byte[]data, int len, boolean bAutoRefresh){
		try
		{
			// Replies for an unset or unknown group are dropped.
			if(m_strRequestedGroupCode == null) return;
			if(GROUP_INFO.containsKey(m_strRequestedGroupCode) == false) return;
			 
			InterestGroupInfo groupData = GROUP_INFO.get(m_strRequestedGroupCode);
			
			// Reuses the group's containers but empties them, so codes from an earlier reply do
			// not linger.
			if(groupData.m_hashCellData == null){
				groupData.m_hashCellData = new HashMap<String, InterestCellInfo>();
			}else{
				groupData.m_hashCellData.clear();
			}
			
			if(groupData.m_arrCodeList == null){
				groupData.m_arrCodeList = new ArrayList<String>();
			}else{
				groupData.m_arrCodeList.clear();				
			}
			if(groupData.m_arrRTSCodeList == null){
				groupData.m_arrRTSCodeList = new ArrayList<String>();
			}else{
				groupData.m_arrRTSCodeList.clear();				
			}
			
			int pos = 0;
			
			// A non-numeric count throws and is caught below, which leaves the emptied containers
			// empty and sends no follow-up request.
			int nCodeCount = Integer.parseInt(DataUtils.getSubByteToString(data, pos, 4).trim());
			pos += 4;
			
			for(int i = 0 ; i < nCodeCount ; i++){
				
				InterestCellInfo ci  = new InterestCellInfo();
				
				String strRTSCode = DataUtils.getSubByteToString(data, pos, 12).trim();
				// Blank codes are not added to the lists, so the lists hold only non-blank codes.
				if(strRTSCode != null && strRTSCode.length() > 0){
					groupData.m_arrRTSCodeList.add(strRTSCode);
					ci.m_strRTSCode = strRTSCode;
				}
				
				pos += 12;
				
				String strCode = DataUtils.getSubByteToString(data, pos, 12).trim();
				if(strCode != null && strCode.length() > 0){
					groupData.m_arrCodeList.add(strCode);
					ci.m_strCode = strCode;
				}
				
				pos += 12;
				
				// The name starts one byte into its field.
				String strCodeName = DataUtils.getSubByteToString(data, pos+1, 40).trim();
				if(strCodeName != null && strCodeName.length() > 0){
					ci.m_strCodeName = strCodeName;
				}
				
				// 이름 앞 1byte, 이름 40byte, 이후 18byte 건너뜀
				pos += 59;
				
				String strCurrent = DataUtils.getSubByteToString(data, pos, 9).trim();
				if(strCurrent != null && strCurrent.length() > 0){
					ci.m_strCurrent = strCurrent;
				}
				
				pos += 9;
				
				String strDiff = DataUtils.getSubByteToString(data, pos, 9).trim();
				if(strDiff != null && strDiff.length() > 0){
					ci.m_strDiff = strDiff;
				}
				
				pos += 9;
				
				String strSign = DataUtils.getSubByteToString(data, pos, 2).trim();
				if(strSign != null && strSign.length() > 0){
					ci.m_strSign = strSign;
				}
				
				pos += 2;
				
				String strRate = DataUtils.getSubByteToString(data, pos, 9).trim();
				if(strRate != null && strRate.length() > 0){
					ci.m_strRate = strRate;
				}
				
				pos	+= 9;
				
				String strVolume = DataUtils.getSubByteToString(data, pos, 12).trim();
				if(strVolume != null && strVolume.length() > 0){
					ci.m_strVolume = strVolume;
				}
				
				pos += 12;
				
				String strStart = DataUtils.getSubByteToString(data, pos, 9).trim();
				if(strStart != null && strStart.length() > 0){
					ci.m_strStart = strStart;
				}

				pos += 9;
				
				String strHigh = DataUtils.getSubByteToString(data, pos, 9).trim();
				if(strHigh != null && strHigh.length() > 0){
					ci.m_strHigh = strHigh;
				}
				
				pos	+= 9;
				String strLow = DataUtils.getSubByteToString(data, pos, 9).trim();
				if(strLow != null && strLow.length() > 0){
					ci.m_strLow = strLow;
				}
				
				pos += 9;
				
				String strNewsTime = DataUtils.getSubByteToString(data, pos, 14).trim();
				if(strNewsTime != null && strNewsTime.length() > 0){
					ci.m_strNewsTime = strNewsTime;
				}

				pos += 14;
				
				String strUpper = DataUtils.getSubByteToString(data, pos, 9).trim();
				if(strUpper != null && strUpper.length() > 0){
					ci.m_strUpper = strUpper;
				}
				
				pos	+= 9;
				String strLower = DataUtils.getSubByteToString(data, pos, 9).trim();
				if(strLower != null && strLower.length() > 0){
					ci.m_strLower = strLower;
				}
				
				pos += 9;
				
				String strLastPrice = DataUtils.getSubByteToString(data, pos, 9).trim();
				if(strLastPrice != null && strLastPrice.length() > 0){
					ci.m_strLastPrice = strLastPrice;
				}
				
				pos	+= 9;
				String strHexagon = DataUtils.getSubByteToString(data, pos, 3).trim();
				if(strHexagon != null && strHexagon.length() > 0){
					ci.m_strHexagon = strHexagon;
				}
				
				pos += 3;
				
				// Keyed by RTS code, so when two records share an RTS code the later one wins.
				groupData.m_hashCellData.put(ci.m_strRTSCode, ci);
			}
			
			// With key 150 this leads to a news request. With key 152 it asks again with key 150
			// for RECENT_GROUPCODE, so on first load the chain is: group reply, code request 152,
			// code request 150, then sendNewsListTR.
			if(bAutoRefresh == true){
				//현재 리스트 인포를 재갱신 한다 
				sendNewsListTR();
			}else{
				//코드 리스트 최초 요청
				requestCodeListTR(RECENT_GROUPCODE,TRKEY_INTEREST_CODEINFO);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Reply layout: a 1-byte status that must be "1", a non-zero 4-byte group count, then 28-byte
	 * records (2+2+20+4). For example, 3 groups means 5 + 84 = 89 bytes.
	 */
	@SuppressWarnings("rawtypes")
	private void dispatchGroupTR(byte[]data, int len)
	{
		try
		{
			// The caches are emptied and left non-null even when the data is null or empty, so any
			// reply makes later instances skip the group request.
			if(GROUP_INFO == null){
				GROUP_INFO = new HashMap<String, InterestGroupInfo>();
			}else{
				GROUP_INFO.clear();
			}

			if(EDIT_GROUP_INFO == null){
				EDIT_GROUP_INFO = new HashMap<String, InterestEditGroupCodeInfo>();
			}else{
				// 이전 정보 제거
				if(EDIT_GROUP_INFO != null && GROUP_LIST != null){
					// Empties each group's edit record before the map itself is cleared.
					for(int i = 0 ; i < GROUP_LIST.size() ; i++){
						String strGroupCode = GROUP_LIST.get(i);
						
						if(EDIT_GROUP_INFO.get(strGroupCode) != null)
							EDIT_GROUP_INFO.get(strGroupCode).clear();
					}
				}
				EDIT_GROUP_INFO.clear();
			}
			
			if(GROUP_LIST == null){
				GROUP_LIST = new ArrayList<String>();
			}else{
				GROUP_LIST.clear();
			}
			
			if(data == null){
				return;
			}

			if(data.length < 1){
				return;
			}

			int pos = 0;

			// A status other than "1" throws; the catch below then leaves the caches empty.
			String strCall = DataUtils.getSubByteToString(data, pos, 1).trim();
			
			if(strCall == null){
				throw new Exception();
			}
			
			if(strCall.equals("1")){
				// 정상
			}else{
				throw new Exception();
			}
			
			pos += 1;
			
			int nGroupCount = Integer.parseInt(DataUtils.getSubByteToString(data, pos, 4).trim());
			
			pos += 4;
			
			boolean bGroupCodeExist = false;
			
			if(nGroupCount == 0) throw new Exception();
			
			for(int i = 0 ; i < nGroupCount ; i++){
				
				InterestGroupInfo pData = new InterestGroupInfo();
				
				pData.m_arrCodeList = new ArrayList<String>();
				pData.m_arrRTSCodeList = new ArrayList<String>();
				pData.m_hashCellData = new HashMap<String, InterestCellInfo>();
				
				InterestEditGroupCodeInfo editGroupData = new InterestEditGroupCodeInfo();
				
				// The group code and sequence are kept untrimmed, unlike the name.
				pData.m_strGroupCode = DataUtils.getSubByteToString(data, pos, 2);
				editGroupData.m_strGroupCode = DataUtils.getSubByteToString(data, pos, 2);
				pos += 2;
				
				pData.m_strSeqn = DataUtils.getSubByteToString(data, pos, 2);
				editGroupData.m_strSeqn = DataUtils.getSubByteToString(data, pos, 2);
				pos += 2;
				
				pData.m_strGroupName = DataUtils.getSubByteToString(data, pos, 20).trim();
				editGroupData.m_strGroupName = DataUtils.getSubByteToString(data, pos, 20).trim();
				pos += 20;
			
				String strCodeCount = DataUtils.getSubByteToString(data, pos, 4).trim();
				pos += 4;
				
				// A non-numeric code count falls back to 0.
				if(ObjectUtils.isFloat(strCodeCount))
				{
					pData.m_nCodeCount = Integer.parseInt(strCodeCount);
				}else{
					pData.m_nCodeCount = 0;
				}
				
				// Records whether the remembered group is still among the received groups.
				if(ObjectUtils.isStringExist(RECENT_GROUPCODE) == true){
					if(RECENT_GROUPCODE.equals(pData.m_strGroupCode) == true){
						bGroupCodeExist = true;
					}
				}
				
				GROUP_INFO.put(pData.m_strGroupCode, pData);
				GROUP_LIST.add(pData.m_strGroupCode);
				
				EDIT_GROUP_INFO.put(pData.m_strGroupCode, editGroupData);
			}
			
			// 그룹 코드가 없음 
			if(GROUP_LIST.size() == 0) return;
			
			// 최초 진입시 저장된 그룹 코드가 없음 첫번째 그룹 코드로 초기화
			if(ObjectUtils.isEmpty(RECENT_GROUPCODE) || bGroupCodeExist == false){
				// Falls back to the first received group when no code is remembered or the
				// remembered one was not received.
				RECENT_GROUPCODE = GROUP_LIST.get(0);
			}
			
			if(m_btnGroupCombo != null){
				//관심그룹 라벨 변경
				m_btnGroupCombo.lu_settext(GROUP_INFO.get(RECENT_GROUPCODE).m_strGroupName.trim());
			}
			
			// Always starts the code-list chain with key 152 for the first group in the list.
			m_nRequestedGroupCodeIndex = 0;
			requestCodeListTR(GROUP_LIST.get(0), TRKEY_INTEREST_CODELIST);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * trKey is the msg.arg2 of the reply; keys other than the three TR keys are ignored.
	 */
	private void dispatchTR(byte[]data, int len, int trKey){
		switch(trKey)
		{
		case TRKEY_INTEREST_CODEINFO:
		{
			dispatchCodeTR(data, len, true);
			// Runs after parsing, so clicks stay blocked until the new group's codes are in place.
			m_bInterestFlicking = false;
		}
		break;
		case TRKEY_INTEREST_GROUP:
		{
			dispatchGroupTR(data, len);
		}
		break;
		case TRKEY_INTEREST_CODELIST:
		{
			dispatchCodeTR(data, len,false);
		}
		break;
		}
	}
	
	/**
	 * The user id is read before any request because every request embeds it. The parent of the
	 * "lbType" label becomes the container that the list is added to.
	 */
	private void initialize(){
		
		m_strUserId = axLogin.sharedService().m_user;
		
		axLabel lbStatus = (axLabel)m_Interface.m_FormInterface.getObject("lbType");
		m_viewForm = (ViewGroup)lbStatus.getView().getParent();
		m_grInterestNewsList = (axGrid)m_Interface.m_FormInterface.getObject(INTEREST_GRID_NEWS);
		
		boolean bExist_GroupData = false;
		
		// With no cached groups, the group reply drives the first code request; otherwise
		// initializeInterest starts it through the handler.
		if(GROUP_INFO == null){
			requestGroupTR();
		}else{
			// 기존 정보 있음
			bExist_GroupData = true;
		}
		
		initializeInterest(bExist_GroupData);
	}
	
	/**
	 * Creates the list and adds it to the form, then loads the saved group code into the shared
	 * RECENT_GROUPCODE. When groups are not cached, dispatchGroupTR later checks that code against
	 * the received groups.
	 */
	private void initializeInterest(boolean bExist_GroupData){
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(INTEREST_LIST_WIDTH, INTEREST_LIST_HEIGHT,Gravity.TOP | Gravity.LEFT);
		AxListAdapter adapter = new AxListAdapter();
		m_listInterest = new ListView(m_context);
		m_listInterest.setAdapter(adapter);
		m_listInterest.setOnScrollListener(m_listScrollListener);
		m_listInterest.setLayoutParams(lp);
		m_listInterest.setBackgroundColor(BACK_COLOR);
		m_listInterest.setDivider(new ColorDrawable(AxisColor.getARGB(22)));
		m_listInterest.setDividerHeight(1);
		m_listInterest.setSmoothScrollbarEnabled(true);
		
		m_viewForm.addView(m_listInterest);
		
		//최초 실행시 RepositoryKey 값을 읽기 위함
		RECENT_GROUPCODE = axRepository.getInstance("kr.co.cyvero.moneytab").getValue("SAVE_KEY", "HOME" , "HOME_INTEREST_GROUPCODE");
		
		
		if(bExist_GroupData == true && RECENT_GROUPCODE != null){
			// 최신 그룹코드가 있을때만 핸들러로 코드 정보 요청
			m_pHandler.sendEmptyMessageDelayed(HANDLER_CODEINFO,0);
		}
	}

	/**
	 * Built without a Looper, so the Handler uses the looper of the thread that constructs the
	 * instance. Any exception in a case is discarded, and the callback always returns false.
	 */
	private Handler m_pHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			try{
				switch (msg.what)
				{
				case HANDLER_CODEINFO:
					requestCodeListTR(RECENT_GROUPCODE, TRKEY_INTEREST_CODEINFO);
				break;
				case HANDLER_SENDNEWS:
					m_Interface.m_FormInterface.runScript(METHOD_SENDNEWS, (String)msg.obj);
				break;
				case HANDLER_NEXTNEWS:
					m_Interface.m_FormInterface.runScript(METHOD_SENDNEXT, "");
				break;
				case HANDLER_SHOWMSG:
				{
					m_Interface.m_FormInterface.runScript("showMessage", (String)msg.obj);
				}
				break;
				case HANDLER_MAKE_TOAST:
				{
					String m = (String)msg.obj;
					Toast.makeText(m_context, m, Toast.LENGTH_LONG).show();
				}
				break;
				// Requests queued by requestTR arrive here and are passed to OnMessage unchanged.
				case 134:
				{
					// TR 요청 전달
					m_Interface.m_FormInterface.OnMessage(msg);
				}
				break;
				}
			}catch(Exception e){
				
			}
			return false;
		}
	});
	
	
	/**
	 * Requests the next page when the last visible item reaches the end of the list. For example,
	 * with 10 items, first 6 and 4 visible, the last index is 10, which equals the total; if the
	 * stored value was 9, a request is sent. The check nLastIndex > visibleItemCount stops paging
	 * when the whole list fits on screen (first 0, 3 visible, total 3 gives 3 > 3, false).
	 */
	private AbsListView.OnScrollListener m_listScrollListener = new AbsListView.OnScrollListener() {
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}
		
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{
			
			int nLastIndex =  firstVisibleItem + visibleItemCount;
			
			if(nLastIndex == totalItemCount){
				if(m_nListLastIndex != nLastIndex){
					
					if(m_bShowNewsList == true && nLastIndex > visibleItemCount){
						m_pHandler.sendEmptyMessage(HANDLER_NEXTNEWS);
					}
				}
			}
			
			// Stored on every change so that reaching the same end again does not repeat the
			// request.
			if(m_nListLastIndex != nLastIndex){
				m_nListLastIndex = nLastIndex;
			}
		}
	};
	
	/**
	 * Attached only by setNewsList, so rows are clickable once news has been loaded. Item data is
	 * grid columns 4, 3, 11 and 12: a first value of "2" opens the video view with columns 12 and
	 * 11, and any other value pushes column 3 as the key and opens the popup.
	 */
	@SuppressWarnings("rawtypes")
	private AdapterView.OnItemClickListener m_listItemClickListener = new AdapterView.OnItemClickListener() {
		
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			if(m_bInterestFlicking == true){
				return;
			}
			
			AxListAdapter adapter = (AxListAdapter)m_listInterest.getAdapter();
			ArrayList<ListItemInfo> list = (ArrayList<ListItemInfo>) adapter.getList();
			ListItemInfo info = list.get(position);
			String[] data;
			
			if(info.type == ListItemInfo.ItemType.InterestNews)
			{
				data = info.getData();
				
				if( data[0].equals("2") ){ //영상코드로 체크
					MainActivity.getMainInterface().showLandViedoView( data[3], data[2], false, true ); //영상형식
				}else{
					pushDataToShowBody(data[1]);
					createBodyShowPopUp();	
				}
			
			}
		}
	};
	
	/**
	 * Sends three key/value pairs to the form one at a time as message 130.
	 */
	private void pushDataToShowBody(String strSKey)
	{
		// ITEM_TYPE 값은 뉴스로 고정, ITEM_DATATYPE은 관심종목
		pushData("ITEM_TYPE", "뉴스");
		pushData("ITEM_DATATYPE", "관심종목");
		pushData("ITEM_SKEY", strSKey);
		
	}

	private void refresh()
	{
		// 받은 그룹 중 저장된 그룹으로 바꾸고, 없는 그룹이면 지금 그룹을 둔다
		String strGroupCode = axRepository.getInstance("kr.co.cyvero.moneytab").getValue("SAVE_KEY", "HOME" , "HOME_INTEREST_GROUPCODE");
		if(GROUP_INFO != null && GROUP_INFO.containsKey(strGroupCode)) RECENT_GROUPCODE = strGroupCode;
		// Writes the current code back so the repository and the static value agree.
		axRepository.getInstance("kr.co.cyvero.moneytab").setValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE", RECENT_GROUPCODE);
		// 그룹 목록을 받기 전이면 그 응답 뒤에 뉴스를 요청한다
		if(GROUP_INFO != null && GROUP_INFO.containsKey(RECENT_GROUPCODE)) sendNewsListTR();
	}
	
	/**
	 * Saves the current group for the next instance's initializeInterest and drops the instance's
	 * references. Once free has run, requestTR and sendNewsListTR must not be called, because both
	 * dereference m_pHandler.
	 */
	public void free(){
		
		axRepository.getInstance("kr.co.cyvero.moneytab").setValue("SAVE_KEY", "HOME" , "HOME_INTEREST_GROUPCODE", RECENT_GROUPCODE);
		
		if(VIEW_LIST != null){
			VIEW_LIST.remove(this);
		}
		
		if(m_listInterest != null){
			try{
				m_listInterest = null;
			}catch(NullPointerException e){
				m_listInterest = null;
			}
		}
		
		m_context		= null;
		
		m_btnGroupCombo = null;
		m_grInterestNewsList = null;
		m_Interface  	= null;
		
		m_listItemClickListener = null;
		m_listScrollListener 	= null;
		m_pFormController       = null;
		m_pHandler = null;
		
		m_strRequestedGroupCode = null;
		m_strUserId = null;		
		m_viewForm = null;
	}
	
	/**
	 * Key 1 carries a TR reply, key 4 a form script method call, and key 5 the closing of the
	 * screen.
	 */
	@Override
	public void onRecv(int nKey, Message msg)
	{
		
		switch (nKey)
		{
		case 1: // TR 수신
		{
			// The reply bytes are in msg.obj, the length in arg1 and the TR key in arg2.
			dispatchTR((byte[])msg.obj, msg.arg1, msg.arg2);
		}
		break;
		case 4: // 스크립트 메소드 실행
		{
			AxisEvents.evArgs evArg = (AxisEvents.evArgs)msg.obj;
			axLog.d(TAG, "@@ run method : " + evArg.m_obj[0]);
			if(evArg.m_obj[0].equals("refresh"))
			{
				refresh();
			}

			//newsList 뿌리기
			if(evArg.m_obj[0].equals("setNewsList"))
			{
				setNewsList();
			}
			
			//플리킹
			if(evArg.m_obj[0].equals("onFlicking"))
			{
				// The fling is ignored until the list and its adapter exist.
				if(m_listInterest == null || m_listInterest.getAdapter() == null || ((AxListAdapter)m_listInterest.getAdapter()).getList() == null ) return;
			    
				float bY = 0;
				float bH = 0;
				int idx = 0;
				
				// Finds the vertical band of the banner item in the list; if there are several
				// banners, the last one wins.
				for(ListItemInfo info : ((AxListAdapter)m_listInterest.getAdapter()).getList()){
					if(info.type == ListItemInfo.ItemType.Banner ){
						bY = m_listInterest.getY() +info.getView().getY();
						bH = info.getView().getHeight();
				    }
				}
				
				
				// The argument is tab-separated x1, y1, x2, y2. Only the y values are converted
				// with convertToHeight; the x values are compared raw. For example,
				// "300\t500\t100\t520" has x1 > x2, so it moves to the next group.
				String[] pos = ((String)evArg.m_obj[1]).split("\t");
				float x1 = Integer.parseInt( pos[0] );
				float x2 = Integer.parseInt( pos[2] );
				float y1 = AxisLayout.sharedLayout().convertToHeight( Integer.parseInt( pos[1] ) );
				float y2 = AxisLayout.sharedLayout().convertToHeight( Integer.parseInt( pos[3] ) );
				
				
				// indexOf returns -1 for a code that is not in the list; a right fling then gives
				// 0, and a left fling (-1 <= 0) gives the last index.
				idx = GROUP_LIST.indexOf(RECENT_GROUPCODE);
				
				// The gesture is ignored if either y falls strictly inside the banner's band.
				if( !((y1 > bY && y1 < (bY+bH)) || (y2 > bY && y2 < (bY+bH))) ){
					m_bInterestFlicking = true;
					if( x1 > x2 ){ //오른쪽으로 플링
						// Wraps around at the ends: with 3 groups, index 2 becomes 0.
						idx = (idx >= GROUP_LIST.size()-1)? 0 : idx+1;
					}else{ //왼쪽으로 플링
						idx = (idx <= 0)? GROUP_LIST.size()-1 : idx-1;
					}
					
					RECENT_GROUPCODE = GROUP_LIST.get(idx);
					// 다시 읽는 refresh 가 되돌리지 않도록 바꾼 그룹을 저장
					axRepository.getInstance("kr.co.cyvero.moneytab").setValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE", RECENT_GROUPCODE);
					requestCodeListTR(RECENT_GROUPCODE, TRKEY_INTEREST_CODEINFO);
				}
			}
		}
		break;
		case 5: // 화면 종료
		{
			free();
		}
		break;
		}
	}
	
	///////////////////////////////////////////////////////////// TR 관련 /////////////////////////////////////////////////////////////////////
	
	public void pushData(String keyName, String strValue)
	{
		// Key and value are joined with a tab and delivered synchronously to OnMessage.
		Message msg = new Message();
		msg.what = 130;
		msg.obj  = keyName + "\t" + strValue;
		
		m_Interface.m_FormInterface.OnMessage(msg);	
	}
	
	/**
	 * Slot 0 stays null; slots 1 to 5 hold key, TR id, body, body length and status. target must
	 * be non-null, and the request is posted to the handler, so it is sent after the caller
	 * returns.
	 */
	public void requestTR(int trKey, String strType, byte[] target, int bbstatus)
	{
		Message msg = new Message();
		msg.what = 134;
		AxisEvents.evArgs arg = new AxisEvents.evArgs();
		arg.m_countObj = 6;
		arg.m_obj 	   = new Object[arg.m_countObj];
		arg.m_obj[1]   = trKey;
		arg.m_obj[2]   = strType;
		arg.m_obj[3]   = target;
		arg.m_obj[4]   = target.length;
		arg.m_obj[5]   = bbstatus;
		msg.obj = arg;
		
		m_pHandler.sendMessage(msg);
	}
	
	// 관심그룹(PIWO1001)
	private void requestGroupTR(){
		StringBuffer sbData = new StringBuffer();
		// 사용자ID
		sbData.append(ObjectUtils.convertStringToNString(m_strUserId, 12, true));
		// 시장 구분
		sbData.append(ObjectUtils.convertStringToNString("L", 1, true));
		// 그룹 코드
		sbData.append(ObjectUtils.convertStringToNString("00", 2, true));
		// 그룹 이름
		sbData.append(ObjectUtils.convertStringToNString("", 20, true));
		// 설정 코드 수
		sbData.append(ObjectUtils.convertStringToNString("0000", 4, true));

		requestTR(TRKEY_INTEREST_GROUP, TR_INTEREST_GROUP, sbData.toString().getBytes(), 0);
		
		axLog.d(TAG, "@@ requestGroupTR strData : " + sbData.toString());
	}
	
	// 관심그룹 종목 리스트(PIWO1007)
	private void requestCodeListTR(String strGroupCode, int nRequestTR) {
	
		m_strRequestedGroupCode = strGroupCode;
		
		StringBuffer sbData = new StringBuffer();
		// 사용자ID
		sbData.append(ObjectUtils.convertStringToNString(m_strUserId, 12, true));
		// 그룹 코드
		sbData.append(ObjectUtils.convertStringToNString(strGroupCode, 2, true));
		
		requestTR(nRequestTR, TR_INTEREST_CODE, sbData.toString().getBytes(), 0);

		axLog.d(TAG, "@@ requestCodeListTR strData : " + sbData.toString() + ", groupCode : " + strGroupCode);
	}
	
	/**
	 * The count is reset before the wait check, so even a dropped call makes the next setNewsList
	 * rebuild from row 0. RECENT_GROUPCODE must be a key of GROUP_INFO. For example, codes A, B
	 * and C are sent as "A;B;C".
	 */
	private void sendNewsListTR() {
		
		m_nNewsDataCount = 0;
		
		if(m_bWait)				return;
		if(m_bShowNewsList == false)return;
		m_bWait = true;
		
		ArrayList<String> listCodes = GROUP_INFO.get(RECENT_GROUPCODE).m_arrCodeList;
		
		StringBuffer codeList = new StringBuffer();
		
		for(int i = 0 ; i < listCodes.size() ; i++ ) {
			codeList.append(listCodes.get(i));
			if(i < listCodes.size()-1){
				codeList.append(";");
			}
		}

		Message msg = new Message();
		msg.what = HANDLER_SENDNEWS;
		msg.obj	 = codeList.toString();
		m_pHandler.sendMessage(msg);
	}
	
	/** 리스트에 새로운 뉴스를 추가한다 **/
	private void setNewsList(){
		if(m_bShowNewsList == false)return;
		
		m_listInterest.post(new Runnable() {
			@SuppressWarnings("unchecked")
			public void run() {
				axGrid grData   = m_grInterestNewsList;
				ListView listView = m_listInterest;
				
				if(listView == null || listView.getAdapter( ) == null) return;
				
				ArrayList<ListItemInfo> listCode = new ArrayList<ListItemInfo>();
				// 다음 페이지면 이미 있는 항목 뒤에 붙인다
				if(m_nNewsDataCount > 0) listCode.addAll(((AxListAdapter)listView.getAdapter()).getList());
				
				for(int i = m_nNewsDataCount ; i < grData.getValidRowCount(); i++){
			
					// data feeds the click handler, while listNewsInFomation (columns 4, 2, 7, 9,
					// 11) feeds the row view.
					String[] data = {grData.getItemData(i, 4), grData.getItemData(i, 3), grData.getItemData(i, 11), grData.getItemData(i, 12)};
			
					ArrayList<String> listNewsInFomation = new ArrayList<String>();
					
					listNewsInFomation.add(grData.getItemData(i, 4));
					listNewsInFomation.add(grData.getItemData(i, 2));
					listNewsInFomation.add(grData.getItemData(i, 7));
					listNewsInFomation.add(grData.getItemData(i, 9));
					listNewsInFomation.add(grData.getItemData(i, 11));
					
					ListItemInfo item = new ListItemInfo();
					item.type = ListItemInfo.ItemType.InterestNews;
					item.setData(data);
					item.setView(new InterestNewsItem(m_context, listNewsInFomation));
					
					listCode.add(item);
				}
				m_nNewsDataCount = grData.getValidRowCount();
				
				((AxListAdapter)listView.getAdapter()).updateList(listCode);
				//리스너를 달아주자!!
				m_listInterest.setOnItemClickListener(m_listItemClickListener);
				// Clearing the flag here allows the next sendNewsListTR to go through.
				m_bWait = false;
			}
		});
	}

}

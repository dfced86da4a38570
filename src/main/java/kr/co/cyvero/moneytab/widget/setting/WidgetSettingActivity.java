/*
 * Lets the user pick a widget refresh interval from eight fixed choices. Codes 60 to 1800 pair
 * with labels of 1 to 30 minutes, so they count seconds, and 0 means manual. initialize reads the
 * stored code, defaulting to "60", and builds the list with that code selected. onStop stores the
 * chosen code and the code multiplied by 1000, then updates the widget.
 */
package kr.co.cyvero.moneytab.widget.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import axis.common.util.axRepository;

import java.util.ArrayList;

import kr.co.cyvero.moneytab.R;
import kr.co.cyvero.moneytab.widget.WidgetActivityBase;
import kr.co.cyvero.moneytab.widget.WidgetDefine;
import kr.co.cyvero.moneytab.widget.WidgetProvider;

public class WidgetSettingActivity extends WidgetActivityBase implements View.OnClickListener {
	private String TAG = this.getClass().getName();
	
	private int m_nAppWidgetId = 0;
	
	private WidgetConfigureListAdapter m_pAdapter;
	private String m_strSetTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_setting);
		
		Bundle bundle=getIntent().getExtras();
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
		m_strSetTime = axRepository.getInstance("kr.co.cyvero.moneytab").getValue("SAVE_KEY", "WIDGET", "WIDGET_PERIOD_GBN");
		// A missing or empty stored value falls back to "60". A stored value not among the codes
		// leaves no row checked but is saved back unchanged.
		if( m_strSetTime == null || m_strSetTime.length() == 0 ) m_strSetTime = "60";
		
		setDatList();
		
		Button btnBtn = findViewById(R.id.widget_setting_btnBack);
		btnBtn.setOnClickListener(this);
		
		btnBtn = findViewById(R.id.widget_setting_btnClose);
		btnBtn.setOnClickListener(this);
	}
	
	//설정 값 저장
	private void saveSettingData() {
		m_strSetTime = m_pAdapter.getSelectKey();
		// For example, "300" (5 minutes) becomes 300000, and "0" for manual becomes 0.
		int nPeriod = Integer.valueOf( m_strSetTime ) * 1000;
		
		axRepository.getInstance("kr.co.cyvero.moneytab").setValue("SAVE_KEY", "WIDGET", "WIDGET_PERIOD_GBN", m_strSetTime );
		axRepository.getInstance("kr.co.cyvero.moneytab").setValue("SAVE_KEY", "WIDGET", "WIDGET_PERIOD", "" + nPeriod );
		
		WidgetProvider.updateWidget( getApplicationContext(), m_nAppWidgetId);
	}
	
	private void setDatList() {
		m_pAdapter = new WidgetConfigureListAdapter(this);
		m_pAdapter.setDefaultCode(m_strSetTime);
		
		ListView pListView = findViewById(R.id.widget_setting_list);
		pListView.setAdapter(m_pAdapter);
		
		ArrayList<String> arrName = new ArrayList<String>();
		arrName.add("수동");
		arrName.add("1분");
		arrName.add("2분");
		arrName.add("3분");
		arrName.add("5분");
		arrName.add("10분");
		arrName.add("15분");
		arrName.add("30분");
		
		// Same order as arrName: index i of both lists is one option.
		ArrayList<String> arrCode = new ArrayList<String>();
		arrCode.add("0");
		arrCode.add("60");
		arrCode.add("120");
		arrCode.add("180");
		arrCode.add("300");
		arrCode.add("600");
		arrCode.add("900");
		arrCode.add("1800");
		
		m_pAdapter.setDataList(arrName, arrCode);
		m_pAdapter.notifyDataSetChanged();
	}

	/**
	 * Both buttons close the screen, and onStop then saves the choice.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}
}

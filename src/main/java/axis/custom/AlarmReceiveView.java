/*
 * Shows the received push-alarm list in a form list control, pages it in from the server, and lets
 * the user open or delete entries. The constructor hooks this object into the form's listener
 * channels, binds AlarmReceiveAdapter to the "ctList" object and sends the first page request.
 * Rows are read from the AlarmReceiveList singleton and drawn by AlarmReceiveItemView. Requests go
 * out through MainActivity's main interface, and run-method replies handled in onRecv refresh the
 * adapter or restart the search. The m_bSend and m_bPopup flags throttle list and detail requests,
 * and m_pHandler queues paging and delete work with short delays.
 */
package axis.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisEvents;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.customs.AxListView;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;

import kr.co.cyvero.moneytab.R;
import kr.co.cyvero.moneytab.alarm.AlarmReceiveInfo;
import kr.co.cyvero.moneytab.alarm.AlarmReceiveList;
import kr.co.cyvero.moneytab.main.MainActivity;
import kr.co.cyvero.moneytab.user.UserSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements piAxisFormListener so the form interface can hand run-method and form-closed events
 * to onRecv.
 */
public class AlarmReceiveView implements piAxisFormListener {

	private Context m_pContext = null;
	private AxisFormInterface m_pFormInterface = null;
	private AxListView m_pList = null;
	private AlarmReceiveAdapter m_pAdapter = null;
	private Handler m_pHandler = null;

	/**
	 * Set when a list or delete request is sent and cleared by any onAnyTime reply in onRecv; list
	 * searches are ignored while it is set, so repeated scrolling to the end asks for the next
	 * page only once.
	 */
	private boolean m_bSend = false;
	/**
	 * Set when a tapped row sends its detail request; cleared by the matching reply or 1000 ms
	 * after dispatchTR_Popup, so fast repeated taps send a single request.
	 */
	private boolean m_bPopup = false;
	/**
	 * Paging cursor sent with each list request: empty for the first page, otherwise copied from
	 * AlarmReceiveList just before asking for the next page.
	 */
	private String m_strContinueKey = "";
	private String m_strUserId = null;
	
	private String TAG = this.getClass().getName();
	
	public static final String OBJNAME_LIST_LIST = "ctList";
	
	/**
	 * Message codes for m_pHandler; the switch in initialize maps each code to its action.
	 */
	private static final int HANDLER_KEY_CREATE_VIEW = 1;
	private static final int HANDLER_KEY_LIST_SEARCH_FIRST_SEND = 2;
	private static final int HANDLER_KEY_LIST_SEARCH_NEXT_SEND = 3;
	private static final int HANDLER_KEY_POPUP = 5;
	private static final int HANDLER_KEY_POPUP_COMPLETE = 6;
	private static final int HANDLER_KEY_DELETE = 7;

	public AlarmReceiveView(Context context, AxisFormInterface forminterface){
		m_pContext = context;
		m_pFormInterface = forminterface;

		// Registering the listener comes first, so this object is in place before the constructor
		// sends its first request.
		m_pFormInterface.m_Listener = this;
		m_pFormInterface.setListener("FMEVENT_LISTENER");
		m_pFormInterface.setListener("STREAM_LISTENER");
		m_pFormInterface.setListener("RUNMETHOD_LISTENER");

		// The list object may be absent from the form; then no adapter is attached, and lu_clear
		// and lu_refresh skip the list and adapter calls.
		m_pList = (AxListView)m_pFormInterface.m_FormInterface.getObject(OBJNAME_LIST_LIST);
		if(m_pList != null){
			m_pAdapter = new AlarmReceiveAdapter();
			m_pList.lu_setAdapter(m_pAdapter);
		}

		// initialize must run before the first request and before any row is built, because it
		// creates m_pHandler and the bold typeface the rows use.
		initialize();
		
		lu_requestTR_ListSearchFirst();
	}

	private final static String FONT_NAME = "나눔고딕"; 
	private Typeface m_pTypeFace = null;
	/**
	 * Sizes are given in design units and converted to pixels once, at class load, so they follow
	 * the AxisLayout scale in effect at that moment; font sizes are converted from points the same
	 * way.
	 */
	private final static int DATE_LAYOUT_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(60.0f);
	private final static int DATE_LINE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(1.0f);
	private final static int NAME_LAYOUT_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(25.0f);
	private final static int NAME_LAYOUT_RIGHT = (int)AxisLayout.sharedLayout().convertToWidth(10.0f);
	private final static int NAME_LAYOUT_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(800.0f);
	private final static int NAME_LAYOUT_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(79.0f);
	private final static int DATE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(15.0f);
	private final static int DATE_RIGHT = (int)AxisLayout.sharedLayout().convertToWidth(25.0f);
	private final static int GUBN_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(0.0f);
	private final static int GUBN_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(33.0f);
	private final static int GUBN_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(33.0f);
	private final static int NAME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(580.0f);
	private final static int NAME_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(79.0f);
	private final static int TIME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(50.0f);
	private final static int TIME_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(10.0f);
	private final static int FONT_SIZE_DATE = AxisFont.getInstance().getFontSizePixelsFromPoints(22);	
	private final static int FONT_SIZE_NAME = AxisFont.getInstance().getFontSizePixelsFromPoints(22);
	private final static int FONT_SIZE_NAME_TIME = AxisFont.getInstance().getFontSizePixelsFromPoints(20);
	/**
	 * One list row: a vertical stack of a date band holding a header text, a thin line, and a
	 * clickable row with the message, its time and a delete button. The make* calls must keep
	 * their constructor order, because each child is added into a container created by an earlier
	 * call.
	 */
	public class AlarmReceiveItemView extends LinearLayout{
		public LinearLayout m_pDateLayout = null;
		public LinearLayout m_pDateLineLayout = null;
		public LinearLayout m_pNameLayout = null;
		private TextView m_tvDateHeader = null;
		private TextView m_tvName = null;
		private TextView m_tvTime = null;
		private axButton m_btDel = null;
		public AlarmReceiveItemView(Context context, int position, String msgGubn){
			super(context);
			ViewGroup.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.TOP|Gravity.LEFT);
			this.setLayoutParams(param);
			this.setBackgroundColor(Color.TRANSPARENT);
			
			this.setOrientation(LinearLayout.VERTICAL);
			makeDateLayout(context);
			makeDateLineLayout(context);
			makeNameLayout(context);
			makeDateHeader(context);
			makeName(context);
			makeTime(context);
			makeDel(context);
			// setData fills the texts and stores the AlarmReceiveInfo as this view's tag, which
			// onCheck and onPopup later read.
			setData(position);
		}

		private void makeDateLayout(Context context){
			m_pDateLayout = new LinearLayout(context);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,DATE_LAYOUT_HEIGHT, 19.0f);
			m_pDateLayout.setLayoutParams(param);
			m_pDateLayout.setPadding(0, 0,0,0);
			m_pDateLayout.setGravity(Gravity.CENTER);
			m_pDateLayout.setBackgroundColor(Color.TRANSPARENT);
			m_pDateLayout.setBackgroundColor((int)AxisColor.getColor(151L));
			this.addView(m_pDateLayout);
		}

		private void makeDateHeader(Context context){
			m_tvDateHeader = new TextView(context);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT, 19.0f);
			param.setMargins(DATE_LEFT, 0, DATE_RIGHT, 0);
			m_tvDateHeader.setLayoutParams(param);
			m_tvDateHeader.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			m_tvDateHeader.setBackgroundColor((int)AxisColor.getColor(151L));
			m_tvDateHeader.setTypeface(m_pTypeFace);
			m_tvDateHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_DATE);
			m_tvDateHeader.setTextColor((int)AxisColor.getColor(141L));			
			m_pDateLayout.addView(m_tvDateHeader);
		}

		private void makeDateLineLayout(Context context){
			m_pDateLineLayout = new LinearLayout(context);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DATE_LINE_HEIGHT, 19.0f);
			param.setMargins(0, 0, 0, 0);
			m_pDateLineLayout.setLayoutParams(param);
			m_pDateLineLayout.setBackgroundColor((int)AxisColor.getColor(151L));
			this.addView(m_pDateLineLayout);
		}

		private void makeNameLayout(Context context){
			m_pNameLayout = new LinearLayout(context);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(NAME_LAYOUT_WIDTH, NAME_LAYOUT_HEIGHT, 19.0f);
			m_pNameLayout.setPadding(NAME_LAYOUT_LEFT, 0, NAME_LAYOUT_RIGHT, 0);
			m_pNameLayout.setLayoutParams(param);
			m_pNameLayout.setGravity(Gravity.CENTER);
			m_pNameLayout.setBackgroundResource(R.drawable.item_selector);
			// Tapping the row body asks the server for this message's detail.
			m_pNameLayout.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					onPopup();
				}
			});
			this.addView(m_pNameLayout);
		}

		@SuppressWarnings("deprecation")
		private void makeDel(Context context){
			// The delete button is added to the name row after the message and time, so it sits to
			// their right.
			m_btDel = makeButton(GUBN_LEFT, 0, GUBN_WIDTH, GUBN_HEIGHT, "btn_one_x.png", "", "", "");
			m_btDel.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
				@Override
				public void closeView(int form_id, ViewGroup parentform) {
				}

				@Override
				public int createView(Rect rect, ViewGroup parentform) {
					return 0;
				}

				@Override
				public Object getObject(String name) {
					return null;
				}

				@Override
				public boolean getWait() {
					return false;
				}

				@Override
				public boolean attachForm(int form_id, String param1) {
					return false;
				}
				
				@Override
				public Message OnObject(Message event, Object obj) {
					
					// 101: button click event
					if(event.what == 101 ){
						// Deletion is confirmed in a non-cancelable dialog; choosing cancel only
						// closes it and leaves the row unchecked.
						new AlertDialog.Builder(m_pContext)
						.setTitle("알림")
						.setMessage("삭제하시겠습니까?")
						.setPositiveButton("삭제", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								Message m = new Message();
								m.what = HANDLER_KEY_DELETE;
								// Marks this row's data as checked, then queues HANDLER_KEY_DELETE
								// with a 100 ms delay; the delete request is built from every
								// checked entry in the list, not only this row.
								onCheck(true);
								m_pHandler.sendMessageDelayed(m,100);
							}
						})
						.setNegativeButton("취소", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
							}
						})
						.setCancelable(false)
						.show();
					}
					return null;
				}
			});
			m_pNameLayout.addView(m_btDel.getView());
		}

		private void makeName(Context context){
			m_tvName = new TextView(context);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(NAME_WIDTH, NAME_HEIGHT);
			m_tvName.setLayoutParams(param);
			m_tvName.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			m_tvName.setTypeface(m_pTypeFace);
			m_tvName.setEllipsize(TextUtils.TruncateAt.END);
			m_tvName.setSingleLine();
			m_tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_NAME);
			m_tvName.setTextColor(Color.BLACK);			
			m_pNameLayout.addView(m_tvName);
		}

		private void makeTime(Context context){
			m_tvTime = new TextView(context);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(TIME_WIDTH, LinearLayout.LayoutParams.FILL_PARENT, 19.0f);
			param.setMargins(TIME_LEFT, 0, 0, 0);			
			m_tvTime.setLayoutParams(param);
			m_tvTime.setGravity(Gravity.CENTER);
			m_tvTime.setTypeface(m_pTypeFace);
			m_tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, FONT_SIZE_NAME_TIME);
			m_tvTime.setTextColor((int)AxisColor.getColor(157L));			
			m_pNameLayout.addView(m_tvTime);
		}

		public void onCheck(boolean v){
			// The tag is the AlarmReceiveInfo bound by setData or getView; a row that was never
			// bound has none and is ignored.
			AlarmReceiveInfo data = (AlarmReceiveInfo)this.getTag();
			if(data == null) return;
			data.setCheck(v);
		}

		public void onPopup(){
			// A pending detail request blocks new ones; the flag is set only when a bound row
			// actually sends.
			if(m_bPopup == true) return;
			else{
				AlarmReceiveInfo data = (AlarmReceiveInfo)this.getTag();
				if(data == null) return;
				m_bPopup = true;
				lu_requestTR_Popup(data.getSearchKey());
			}
		}

		public void setData(int position){
			AlarmReceiveInfo data = AlarmReceiveList.getInstance().get(position);
			if(data == null) return;
			// Only rows whose data carries a non-blank date header show the date band and line;
			// the others hide both with GONE so they take no height, e.g. the second message of a
			// day shows just its message row.
			if(data.getDateHeader() != null && data.getDateHeader().trim().length() > 0){
				m_pDateLayout.setVisibility(View.VISIBLE);
				m_pDateLineLayout.setVisibility(View.VISIBLE);
				m_tvDateHeader.setText(data.getDateHeader());
			}
			else{
				m_pDateLayout.setVisibility(View.GONE);
				m_pDateLineLayout.setVisibility(View.GONE);
				m_tvDateHeader.setText("");
			}
			m_tvName.setText(data.getMessage());
			// The time is read as digits beginning with HHMM, so "0930" is shown as "09:30"; the
			// string needs at least four characters.
			m_tvTime.setText(String.format("%s:%s", data.getTime().substring(0, 2), data.getTime().substring(2, 4)));
			this.setTag(data);
		}
		
		/**
		 * Builds an axButton from a layout-properties record: the rectangle spans left to
		 * left+width horizontally and 0 to height vertically, since bottom is set to the height
		 * itself, which equals top+height only while top is 0.
		 */
		private axButton makeButton(int left, int top, int width, int height, String btnback, String imagepath, String resourcepath, String caption){
			fmProperties.foLayoutProperties layoutproperties = new fmProperties.foLayoutProperties();
			Rect rect = new Rect(0,0,0,0);
			rect.top = top;
			rect.left = left;
			rect.right = left + width;
			rect.bottom = height;
			layoutproperties.m_alpha = 100;
			layoutproperties.m_sdHome = AxisEnvironments.sdHomePath;
			layoutproperties.m_properties = 0x3;
			layoutproperties.m_rect = rect;
			layoutproperties.m_backImage = btnback;
			layoutproperties.m_name = resourcepath;
			layoutproperties.m_Margin = "0,0,0,0";
			return new axButton(m_pContext, layoutproperties, rect);
		}
	}


	private void getObjects(){

	}

	private void initialize(){
		Log.d(TAG,"@@ AlramReceiveView");
		
		m_strUserId = UserSetting.getValue("USER_INFO", "KEY_USER_ID");
		m_pTypeFace = AxisFont.getInstance().getFont(FONT_NAME, Typeface.NORMAL, 0);
		m_pTypeFace = Typeface.create(m_pTypeFace, Typeface.BOLD);
		// All delayed work passes through this handler: first and next page searches, deletion and
		// releasing the popup lock.
		m_pHandler = new Handler(){
			@Override 
			public void handleMessage(Message msg){
				switch(msg.what){
				case HANDLER_KEY_CREATE_VIEW:
					getObjects();
					break;
				// Clears m_bSend first, so an earlier pending send cannot block the first-page
				// search.
				case HANDLER_KEY_LIST_SEARCH_FIRST_SEND:
					m_bSend = false;
					lu_requestTR_ListSearchFirst();
					break;
				case HANDLER_KEY_LIST_SEARCH_NEXT_SEND:
					lu_requestTR_ListSearchNext();
					break;
				case HANDLER_KEY_POPUP:
					dispatchTR_Popup((byte[])msg.obj);
					break;
				case HANDLER_KEY_POPUP_COMPLETE:
					m_bPopup = false;
					break;
				case HANDLER_KEY_DELETE:
					lu_requestTR_Delete();
					break;
				}
			}
		};

		
	}
	@Override
	public void onRecv(int msg_id, Message message) {
		switch (msg_id) {
		// Run-method events carry a command in m_obj[0] and, for onAnyTime, the reply type in
		// m_obj[1].
		case 4: // run method
			AxisEvents.evArgs args = (AxisEvents.evArgs)message.obj;
			Log.d(TAG,"@@ args.m_obj[0] : " + args.m_obj[0]);
			if(args.m_obj[0].equals("refresh")){
				lu_refresh();
			}
			else if(args.m_obj[0].equals("onAnyTime")){
				// Any onAnyTime reply, including an error, ends the pending send, so a new list
				// search can start.
				m_bSend = false;
				// A list reply only triggers an adapter refresh here; the rows themselves are read
				// from AlarmReceiveList.
				if(args.m_obj[1].equals("whatPushList")){
					lu_refresh();
				}
				else if(args.m_obj[1].equals("whatPushListDetail") || args.m_obj[1].equals("whatPushDetail")){
					m_bPopup = false;
				}else if(args.m_obj[1].equals("whatPushDelete")){
					// After a delete the list is reloaded from the first page, which clears the
					// shown rows and the continue key.
					lu_requestTR_ListSearchFirst();
				}else if(args.m_obj[1].equals("whatError")){
				}
			}
			break;
		// On form close the references to the context, form, list, adapter, typeface and handler
		// are dropped.
		case 5: // form closed
			m_pContext = null;
			m_pFormInterface = null;
			m_pList = null;
			m_pAdapter = null;
			m_pTypeFace = null;
			m_pHandler = null;
			break;
		}
	}
	
	/**
	 * Sends list request code 4 with the cursor in m_strContinueKey; callers must set that key
	 * first and check m_bSend, which this method sets.
	 */
	private void lu_requestTR_ListSearch(){
		try{
			m_bSend = true;
			JSONObject json = new JSONObject();
			json.put("registrationInGubn","L");
			json.put("userID",m_strUserId);
			json.put("uniqueUserID",MainActivity.getMainInterface().getUserInfo(25, 52, ""));
			json.put("continueKey",m_strContinueKey);
			
			MainActivity.getMainInterface().onAnyTimeSend(4, json.toString(),"");
			
			Log.d(TAG,"@@ lu_requestTR_ListSearch  json.toString() : " + json.toString());
		}catch(JSONException ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Starts over: empties the list and adapter, resets the cursor, then requests page one. It is
	 * ignored while a send is pending.
	 */
	private void lu_requestTR_ListSearchFirst(){
		if(m_bSend == true) return;
		else{
			lu_clear();
			m_strContinueKey = "";
			lu_requestTR_ListSearch();
		}
	}
	
	private void lu_requestTR_ListSearchNext(){
		if(m_bSend == true) return;
		else{
			// The next-page cursor comes from the list singleton, which holds it for the last page
			// received.
			m_strContinueKey = AlarmReceiveList.getInstance().getContinueKey();
			lu_requestTR_ListSearch();
		}
	}
	
	/**
	 * Detail request code 6 for one entry; the search key goes both into the JSON and into the
	 * third argument.
	 */
	private void lu_requestTR_Popup(String strSearchKey){
		try{
			JSONObject json = new JSONObject();
			json.put("registrationInGubn","S");
			json.put("uniqueUserID",MainActivity.getMainInterface().getUserInfo(25, 52, ""));
			json.put("searchKey",strSearchKey);
			
			MainActivity.getMainInterface().onAnyTimeSend(6, json.toString(),strSearchKey);
		}catch(JSONException ex){
			ex.printStackTrace();
		}
	}
	
	private void lu_requestTR_Delete(){
		try{
			// The first pass only checks that at least one entry is marked; counting stops at 100.
			int iCount=0;
			for(int i = 0 ; i < AlarmReceiveList.getInstance().size();i++){
				if(iCount >= 100) break; // MaxRow = 100
				AlarmReceiveInfo data = AlarmReceiveList.getInstance().get(i);
				if(data.getCheck()) iCount ++;
			}
			
			// With nothing checked, no request is sent and m_bSend is cleared.
			if(iCount < 1) {
				m_bSend = false;
				return;
			}
			
			m_bSend = true;
			JSONObject json = new JSONObject();
			json.put("registrationInGubn","D");
			json.put("userID",m_strUserId);
			json.put("uniqueUserID",MainActivity.getMainInterface().getUserInfo(25, 52, ""));
			
			JSONArray array = new JSONArray();
			for(int i = 0; i < AlarmReceiveList.getInstance().size(); i++ ){
				// The second pass collects at most 100 checked search keys in list order; with 130
				// checked entries, only the first 100 are sent.
				if(array.length() >= 100) break; // MaxRow = 100
				
				AlarmReceiveInfo data = AlarmReceiveList.getInstance().get(i);
				if(data != null && data.getCheck() == true){
					array.put(data.getSearchKey());
				}
			}
			json.put("searchKey", array);
			MainActivity.getMainInterface().onAnyTimeSend(7, json.toString(),"");
		}catch(JSONException ex){
			ex.printStackTrace();
		}	
	}
	
	private void dispatchTR_Popup(byte[] data){
		// Releases the popup lock one second later, so a new detail request can go out even if no
		// reply clears m_bPopup.
		m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_POPUP_COMPLETE, 1000);
	}
	
	public void lu_clear(){
		// Empties the list control and the shared data, then notifies the adapter, so getCount
		// returns 0 at once.
		if(m_pList != null) m_pList.clear();
		Log.d(TAG,"@@ lu_clear");
		AlarmReceiveList.getInstance().clear();
		if(m_pAdapter != null) m_pAdapter.notifyDataSetChanged();
	}
	
	public void lu_refresh(){
		
		Log.d(TAG,"@@ lu_refresh");
		if(m_pAdapter != null) m_pAdapter.notifyDataSetChanged();
	}
	
	/**
	 * The adapter reads rows straight from the AlarmReceiveList singleton, so any change there
	 * shows up after notifyDataSetChanged.
	 */
	public class AlarmReceiveAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return AlarmReceiveList.getInstance().size();
		}

		@Override
		public Object getItem(int position) {
			return AlarmReceiveList.getInstance().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is built only when none is recycled; a recycled view is rebound to
			// the new position with setData.
			if(convertView == null){
				AlarmReceiveInfo data = AlarmReceiveList.getInstance().get(position);
				Log.d(TAG,"@@ data : " + data.getMessage());
				if(data != null){
					convertView = new AlarmReceiveItemView(m_pContext, position, data.getMsgGubn());
					convertView.setTag(data);
				}
			}
			else{
				((AlarmReceiveItemView)convertView).setData(position);
			}
			
			// Drawing the last row fetches the next page when the list reports more data; e.g.
			// with 20 rows, drawing position 19 posts HANDLER_KEY_LIST_SEARCH_NEXT_SEND after 100
			// ms. Position 0 is excluded, so a one-row list never pages, and m_bSend stops repeats
			// while the request is out.
			if(position > 0 && position == AlarmReceiveList.getInstance().size()-1){
				if(AlarmReceiveList.getInstance().isNext()) m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_LIST_SEARCH_NEXT_SEND, 100);
			}
			return convertView;
		}
	}
}

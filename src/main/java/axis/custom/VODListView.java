/*
 * Shows the rows of a form grid as a scrollable list of lecture VOD items, and asks the form for
 * more rows when the user scrolls to the end. The form interface delivers events through onRecv. A
 * "setVideoList" event rebuilds the list from the grid on the UI thread, and kind 5 releases
 * everything through free. Scrolling to the bottom posts a message to the handler, which runs the
 * form's "sendNextList" script and sets m_bWait. The next setVideoList clears m_bWait, so the
 * handler sends only one request at a time. Tapping an item opens the video view with two values
 * from that row.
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
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.list.InterestBannerItem;
import axis.custom.list.LectVODItem;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.objects.axButton;
import axis.form.objects.axGrid;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;

import java.util.ArrayList;

import kr.co.cyvero.moneytab.main.MainActivity;

public class VODListView implements piAxisFormListener{

	private static final String METHOD_SENDNEXT = "sendNextList";
	private static final String OUTPUT_NEXT = "opNext";
	private static final String GRID_VOD = "grid";
	
	private static final int HANDLE_MESSAGE_NEXT_TR = 1;
	private static final int HANDLER_SHOWMSG = 2;
	private static final int HANDLER_MAKE_TOAST = 3;
	
	/**
	 * Sizes are given in layout design units and converted through the shared AxisLayout scaling
	 * once, when the class is loaded.
	 */
	private static final int LIST_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(800);
	private static final int LIST_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(1192);
	private static final int LIST_TOP = (int) AxisLayout.sharedLayout().convertToHeight(64);
	
	private String TAG = getClass().getName();
	private final int BACK_COLOR = (int) AxisColor.getColor(149);
	
	private AxisFormInterface m_Interface = null;
	private Context m_context = null;
	private ViewGroup m_viewForm = null;
	
	private ListView m_listView = null;
	private axGrid m_grVODList = null;
	private axOutput m_opNext = null;
	private axOutput m_opMsg = null;
	
	private int m_nGridDataCount = 0;
	/**
	 * Holds firstVisibleItem + visibleItemCount from the previous onScroll call. Comparing against
	 * it stops the same bottom position from sending the request again on every scroll callback.
	 * free sets it to -1.
	 */
	private int m_nListLastIndex = 0;
	/**
	 * True from the moment the next-page script runs until setVideoList has applied the grid rows.
	 */
	private boolean m_bWait = false;
	
	public VODListView(Context context, AxisFormInterface pInterface){
		this.m_context = context;
		this.m_Interface = pInterface;
		// This object is registered as the receiver before the listener kinds are enabled, so
		// events from them reach onRecv.
		m_Interface.m_Listener = this;
		m_Interface.setListener("FMEVENT_LISTENER");
		m_Interface.setListener("STREAM_LISTENER");
		m_Interface.setListener("RUNMETHOD_LISTENER");
		m_Interface.setListener("PUSH_LISTENER");
		
		initialize();
	}
	
	private void initialize(){
		axLabel lbType = (axLabel) m_Interface.m_FormInterface.getObject("lbType");
		// The list is added to the container that holds the form's lbType label, so that label
		// must exist in the form.
		m_viewForm = (ViewGroup) lbType.getView().getParent();
		
		m_grVODList = (axGrid) m_Interface.m_FormInterface.getObject(GRID_VOD);
		m_opNext = (axOutput) m_Interface.m_FormInterface.getObject(OUTPUT_NEXT);
		m_opMsg = (axOutput) m_Interface.m_FormInterface.getObject("opMsg");
		
		FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(LIST_WIDTH, LIST_HEIGHT, Gravity.TOP | Gravity.LEFT);
		// The list is placed at the top-left, pushed down by LIST_TOP.
		llp.setMargins(0, LIST_TOP, 0, 0);
		
		axButton btPrev = (axButton) m_Interface.m_FormInterface.getObject("btPrev");
		
		AxListAdapter adapter = new AxListAdapter();
		m_listView = new ListView(m_context);
		m_listView.setAdapter(adapter);
		m_listView.setOnScrollListener(m_listScrollListener);
		m_listView.setOnItemClickListener(m_listItemClickListener);
		m_listView.setLayoutParams(llp);
		m_listView.setBackgroundColor(BACK_COLOR);
		m_listView.setDivider( new ColorDrawable(AxisColor.getARGB(22)) );
		m_listView.setDividerHeight(1);
		m_listView.setSmoothScrollbarEnabled(true);
	
		m_viewForm.addView(m_listView);
		
		
	}
	
	private void setVideoList(){
		// The work is posted to the list view's UI queue. It reads m_listView when it runs, so it
		// returns quietly if free has already released the list.
		m_listView.post(new Runnable() {
			
			@Override
			public void run() {
				axGrid grid = m_grVODList;
				ListView vodList = m_listView;
				
				if(vodList == null || vodList.getAdapter() == null){
					return;
				}
				
				ArrayList<ListItemInfo> list = new ArrayList<ListItemInfo>();
				ArrayList<String> arrItemData = null;
				ListItemInfo itemInfo = null;
				
				String[] data = null;
				for(int i = 0; i < grid.getValidRowCount(); i++){
					// The click handler later reads data[1] and then data[0], which are grid
					// column 14 and column 13 of the row.
					data = new String[]{grid.getItemData(i, 13).trim(), grid.getItemData(i, 14).trim()};
					arrItemData = new ArrayList<String>();
					// The item view is given columns 13, 10, 11, 8 and 12, in that order.
					arrItemData.add(grid.getItemData(i, 13).trim());
					arrItemData.add(grid.getItemData(i, 10).trim());
					arrItemData.add(grid.getItemData(i, 11).trim());
					arrItemData.add(grid.getItemData(i, 8).trim());
					arrItemData.add(grid.getItemData(i, 12).trim());
					
					itemInfo = new ListItemInfo();
					itemInfo.type = ListItemInfo.ItemType.LectVOD;
					itemInfo.setData(data);
					itemInfo.setView(new LectVODItem(m_context, arrItemData));
					list.add(itemInfo);
				}
				
				m_nGridDataCount = grid.getValidRowCount();
				AxListAdapter tempAdapter = ((AxListAdapter)vodList.getAdapter());
				tempAdapter.updateList(list);
				// The flag is cleared only after the rows are applied, so the next scroll to the
				// bottom can request another page.
				m_bWait = false;
			}
		});
	}
	
	public void free(){
		if(m_listView != null && m_listView.getAdapter() != null){
			try{
				// Banner items get their own free call before the adapter list is cleared. A
				// NullPointerException anywhere in this pass is ignored.
				ArrayList<ListItemInfo> arr = (ArrayList<ListItemInfo>) ((AxListAdapter)m_listView.getAdapter()).getList();
				for(ListItemInfo info : arr){
					if(info.type == ListItemInfo.ItemType.Banner){
						InterestBannerItem bannerItem = (InterestBannerItem) info.getView();
						if(bannerItem != null)
							bannerItem.free();
					}
				}
			}catch(NullPointerException e){
				
			}
		}
		
		try{
			if(m_listView != null){
				((AxListAdapter) m_listView.getAdapter()).getList().clear();
			}
			m_listView = null;
		}catch(NullPointerException e){
			m_listView = null;
		}
		
		
		m_context = null;
		m_grVODList = null;
		m_Interface = null;
		m_listItemClickListener = null;
		m_pHandler = null;
		m_viewForm = null;
		
		
		m_nGridDataCount = 0;
		// -1 never equals a real firstVisibleItem + visibleItemCount, so the next onScroll always
		// counts as a new position.
		m_nListLastIndex = -1;
	}
	
	private AbsListView.OnScrollListener	m_listScrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			
			// For example, firstVisibleItem 5 and visibleItemCount 10 with totalItemCount 15 give
			// lastScreen 15, so the last row is on screen.
			int lastScreen = firstVisibleItem + visibleItemCount;
			
			if(lastScreen == totalItemCount && m_nListLastIndex != lastScreen  ){
				// A request is sent only when none is pending, the list is longer than one screen,
				// and opNext holds "Y". A list that fits on one screen never asks for more.
				if(!m_bWait && (visibleItemCount < totalItemCount) && m_opNext.lu_getdata().equals("Y")){
					m_pHandler.sendEmptyMessage(HANDLE_MESSAGE_NEXT_TR);
				}
			}
			
			if(m_nListLastIndex != lastScreen){
				m_nListLastIndex = lastScreen;
			}
		}
	};
	
	
	/**
	 * Callbacks run on the Looper of the thread that created this object. Every case returns
	 * false, and any exception is swallowed.
	 */
	private Handler	m_pHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case HANDLE_MESSAGE_NEXT_TR: {
					if( !m_bWait ){
						// The flag is checked again here because several scroll events can queue
						// this message before the first one is handled.
						m_Interface.m_FormInterface.runScript("sendNextList", "");
						m_bWait = true;
					}
					break;
				}
				case HANDLER_SHOWMSG: {
					String sMsg = (String)msg.obj;
					m_Interface.m_FormInterface.runScript("showMessage", sMsg);	
					break;
				}
				case HANDLER_MAKE_TOAST:{
					String sMsg = (String)msg.obj;
					Toast.makeText(m_context, sMsg, Toast.LENGTH_LONG).show();
					break;
				}
				case 134: {
					// object message queued by requestTR, forwarded to the form
					m_Interface.m_FormInterface.OnMessage(msg);
					break;
				}
				default:
					break;
				}
				return false;
			} catch (Exception e) {
				return false;
			}
		}
	});

	@Override
	public void onRecv(int nKind, Message msg) {
		switch (nKind) {
		case 4:{
			AxisEvents.evArgs args = (AxisEvents.evArgs) msg.obj;
			// Only an evArgs whose first object is "setVideoList" rebuilds the list. Other kind-4
			// events are ignored.
			if (args.m_obj[0].equals("setVideoList")) {
				setVideoList();
			}
			break;
		}
		case 5:{
			// Kind 5 releases the list and all references, so this object must not be used
			// afterwards.
			free();
			break;
		}
		default:
			break;
		}
		
	}
	
	private AdapterView.OnItemClickListener	m_listItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes the adapter list directly. A LectVOD item's data holds grid column
			// 13 at index 0 and column 14 at index 1.
			ArrayList<ListItemInfo> listData = (ArrayList<ListItemInfo>) ((AxListAdapter) m_listView.getAdapter()).getList();
			ListItemInfo itemInfo = listData.get(position);
			if(itemInfo.type == ListItemInfo.ItemType.LectVOD){
				String[] data = itemInfo.getData();
				MainActivity.getMainInterface().showLandViedoView(data[1], data[0], false, true);
			}
		}
	};

	/**
	 * Packs the request into slots 1 to 5 of a six-slot evArgs, leaving slot 0 empty, and queues
	 * it as message 134 so the handler forwards it to the form. sData must not be null, because
	 * its length is stored in slot 4.
	 */
	public void requestTR(int nCmd, String szTR, byte[] sData, int nSize) {
		Message msg = new Message();
		msg.what = 134;
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 6;
		args.m_obj = new Object[args.m_countObj];
		args.m_obj[1] = nCmd;
		args.m_obj[2] = szTR;
		args.m_obj[3] = sData;
		args.m_obj[4] = sData.length;
		args.m_obj[5] = nSize;
		msg.obj = args;
		m_pHandler.sendMessage(msg);
	}
	
}

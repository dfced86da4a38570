/*
 * Builds the fixed header row above the home interest list: a background image and eight buttons,
 * placed at design-unit coordinates scaled through AxisLayout. One shared listener tells the
 * buttons apart by reference. Depending on the button, it starts a main-interface action by name,
 * posts a popup message through the form interface, toggles the stored detail-view setting, or
 * steps the interest view's group forward or back. The detail-view flag is read from UserSetting
 * while the head is built and kept in a static field, so every instance sees the last value
 * written. The constructor must store the context before initializeHead runs, because makeButton
 * builds every widget with it.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.custom.InterestView;
import axis.custom.define.AxisFormInterface;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axCheck;
import axis.form.objects.axImageView;

import kr.co.cyvero.moneytab.main.MainActivity;
import kr.co.cyvero.moneytab.main.MainInterface;
import kr.co.cyvero.moneytab.user.UserSetting;

public class HomeInterestHead extends FrameLayout {
	
	/**
	 * Drawn at (0,0)-(HEAD_WIDTH,HEAD_HEIGHT) as the first child, so every button sits above it.
	 */
	private static final String IMAGE_TITLE = "bg_list_top.9.png";
	
	private static final String IMAGE_GROUP = "btn_stock_list.png";
	private static final String IMAGE_ADD = "btn_plus.png";
	private static final String IMAGE_EDIT = "btn_edit.png";
	private static final String IMAGE_SEARCH = "btn_search.png";
	/**
	 * The font button shows SIMPLE while the detail flag is "1" and DETAIL otherwise, so its image
	 * names the mode a tap switches to.
	 */
	private static final String IMAGE_FONT_DETAIL = "btn_detail.png";
	private static final String IMAGE_FONT_SIMPLE = "btn_simple.png";
	
	/**
	 * The _DN variants go on the arrow that was tapped last, and the plain image goes back on the
	 * other arrow.
	 */
	private static final String IMAGE_PREV = "ico_arro2_left.png";
	private static final String IMAGE_NEXT = "ico_arro2_right.png";
	private static final String IMAGE_PREV_DN = "ico_arro2_left_dn.png";
	private static final String IMAGE_NEXT_DN = "ico_arro2_right_dn.png";
	
	/**
	 * Passed as slot 0 of the popup message; the group button and the group-name button both open
	 * it.
	 */
	private static final String POPUP_GROUPLIST = "MT020001";
	
	/**
	 * These design units are converted once, when the class is initialized, so later changes to
	 * the shared layout do not reach them.
	 */
	private static final int HEAD_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(369.f);
	private static final int HEAD_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(55.f);
	/**
	 * Used only as slots 6 and 7 of the popup message, the popup's size.
	 */
	private static final int WINDOW_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(800.f);
	private static final int WINDOW_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(1280.f);
	
	/**
	 * From left to right: group 5-135, add 145-200, edit 210-265, font 275-311, search 319-355,
	 * which leaves 14 units spare in the 369-wide head.
	 */
	private static final int GROUP_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(5.f);
	private static final int GROUP_RIGHT = (int) AxisLayout.sharedLayout().convertToWidth(135.f);
	private static final int ADDBUTTON_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(145.f);
	private static final int ADDBUTTON_RIGHT = (int) AxisLayout.sharedLayout().convertToWidth(200.f);
	private static final int EDITBUTTON_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(210.f);
	private static final int EDITBUTTON_RIGHT = (int) AxisLayout.sharedLayout().convertToWidth(265.f);
	private static final int FONT_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(275.f);
	private static final int FONT_RIGHT = (int) AxisLayout.sharedLayout().convertToWidth(311.f);
	private static final int CKIMAGE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(319.f);
	private static final int CKIMAGE_RIGHT = (int) AxisLayout.sharedLayout().convertToWidth(355.f);
	
	/**
	 * Buttons span design units 10 to 46, so 36 tall.
	 */
	private static final int OBJ_TOP = (int) AxisLayout.sharedLayout().convertToWidth(10.f);
	private static final int OBJ_BOTTOM = (int) AxisLayout.sharedLayout().convertToWidth(46.f);
	
	/**
	 * Arrow rects span design units 15 to 35, so 20 tall.
	 */
	private static final int ARROW_TOP = (int) AxisLayout.sharedLayout().convertToWidth(15.f);
	private static final int ARROW_BOTTOM = (int) AxisLayout.sharedLayout().convertToWidth(35.f);
	
	/**
	 * Both arrows sit inside the group button's 5-135 span: prev at 10-30 and next at 110-130.
	 */
	private static final int BTN_PREV_LEFT =  (int) AxisLayout.sharedLayout().convertToWidth(10.f);
	private static final int BTN_PREV_RIGHT =  (int) AxisLayout.sharedLayout().convertToWidth(30.f);
	private static final int BTN_NEXT_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(110.f);
	private static final int BTN_NEXT_RIGHT =  (int) AxisLayout.sharedLayout().convertToWidth(130.f);
	
	/**
	 * Sits between the arrows and overlaps prev by 5 units (25-30); it is added last, so it draws
	 * above the group button and both arrows.
	 */
	private static final int GROUP_NAME_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(25.f);
	private static final int GROUP_NAME_RIGHT = (int) AxisLayout.sharedLayout().convertToWidth(115.f);
	
	/**
	 * Static, so it is shared by every head; it holds "1", "0" or null, and the font handler
	 * treats anything but "0" as detail mode being on.
	 */
	private static String m_strDetailView = null;
	private Context m_context = null;
	
	private axButton m_btGroup = null;		// 그룹리스트
	private axButton m_btGroupName = null;
	private axButton m_btAdd = null;		// 추가
	private axButton m_btEdit = null;		// 편집
	private axButton m_btFont = null;		// 간소화
	public axButton m_btSearch = null;	// 검색

	private axButton m_btPrev = null;
	private axButton m_btNext = null;
	
	/**
	 * Receives the popup message from createPopUp; it must be non-null, or a group tap throws
	 * NullPointerException.
	 */
	private AxisFormInterface.piAxisFormInterface m_pFormInterface = null;
	
	/**
	 * Receives the detail-view toggle and the group-step calls.
	 */
	private InterestView m_interestView = null;
	
	public HomeInterestHead(Context context, AxisFormInterface.piAxisFormInterface pFormInterface, InterestView target) {
		super(context);
		
		m_context = context;
		m_pFormInterface = pFormInterface;
		
		m_interestView = target;

		// AbsListView.LayoutParams lets the head be placed inside a list as a row or header.
		setLayoutParams(new AbsListView.LayoutParams(HEAD_WIDTH, HEAD_HEIGHT));
		initializeHead();
	}

	/**
	 * Shared by all eight buttons; obj is compared by identity against the fields, so replacing a
	 * field after setup would stop that button matching.
	 */
	private AxisForm.OnObjectEventListener m_listener = new AxisForm.OnObjectEventListener() 
	{	
		@Override
		public void closeView(int requestCode, ViewGroup view) {
		}
		
		@Override
		public Message OnObject(Message msg, Object obj) {
			
			// Add, edit and search only pass an action name with null extra data to the main
			// interface.
			if(obj == m_btAdd) {
				MainActivity.getMainInterface().startStockTalk("ACTION_ADD_INTEREST", null);
			} else if(obj == m_btEdit) {
				MainActivity.getMainInterface().startStockTalk("ACTION_EDIT_INTEREST", null);
			} else if(obj == m_btGroup) {
				createPopUp(POPUP_GROUPLIST);
			} else if(obj == m_btSearch) {
				MainActivity.getMainInterface().startStockTalk("ACTION_SEARCH_INTEREST", null);
			} else if(obj == m_btFont) {
				// Tracing the toggle: "0" becomes "1", shows SIMPLE and turns detail on; "1", null
				// or any other value becomes "0", shows DETAIL and turns it off. From null the
				// first tap therefore keeps the view off, and only a second tap turns it on.
				if(m_strDetailView != null && m_strDetailView.equals("0")) {
					UserSetting.setValue("HOME", "KEY_HOME_DETAIL_VIEW", "1");
					
					m_strDetailView = "1";
					
					m_btFont.lu_setimage(IMAGE_FONT_SIMPLE);
					
					m_interestView.changeHomeInterestDetailView(true);
				} else {
					UserSetting.setValue("HOME", "KEY_HOME_DETAIL_VIEW", "0");
					
					m_strDetailView = "0";
					
					m_btFont.lu_setimage(IMAGE_FONT_DETAIL);
					
					m_interestView.changeHomeInterestDetailView(false);
				}

			} else if(obj == m_btNext) {
				// 다음그룹으로 이동
				m_btPrev.lu_setimage(IMAGE_PREV);
				// This class never resets the arrow images, so they keep showing the last
				// direction stepped until the other arrow is tapped.
				m_btNext.lu_setimage(IMAGE_NEXT_DN);
				
				m_interestView.changeHomeInterestGroupName(true);
			} else if(obj == m_btPrev) {
									
				m_btPrev.lu_setimage(IMAGE_PREV_DN);
				m_btNext.lu_setimage(IMAGE_NEXT);
				
				m_interestView.changeHomeInterestGroupName(false);
			} else if(obj == m_btGroupName) {
				// Same popup as the group button, so tapping the name and tapping the list icon
				// behave alike.
				createPopUp(POPUP_GROUPLIST);
			}
			
			// Null is returned for every object, handled or not.
			return null;
		}

		// The remaining interface methods are fixed no-ops: zero, false, null and false.
		@Override
		public int createView(Rect newFrame, ViewGroup view) { return 0; }

		@Override
		public boolean attachForm(int requestCode, String requestString) { return false; }

		@Override
		public Object getObject(String objectKey) { return null; }

		@Override
		public boolean getWait() { return false; }
	};
	
	//	팝업 생성
	private void createPopUp(String popupCode) {
		Message msg;
		AxisEvents.evArgs args;
		
		// Slot layout: [0] popup code, [1]-[5] the fixed values 1,0,1,0,0, and [6]/[7] window
		// width and height; the array is sized from m_countObj, so the count and the length always
		// agree.
		msg = new Message();
		msg.what = 132;
		
		args = new AxisEvents.evArgs();
		args.m_countObj = 8;
		args.m_obj = new Object[args.m_countObj];
		
		args.m_obj[0] = popupCode;
		args.m_obj[1] = 1;
		args.m_obj[2] = 0;
		args.m_obj[3] = 1;
		args.m_obj[4] = 0;
		args.m_obj[5] = 0;
		args.m_obj[6] = WINDOW_WIDTH;
		args.m_obj[7] = WINDOW_HEIGHT;
		
		msg.obj = args;
		
		m_pFormInterface.OnMessage(msg);
	}

	/**
	 * Creation order and add order differ on purpose; add order sets drawing order in the
	 * FrameLayout, with the background at the bottom and the group name on top.
	 */
	private void initializeHead() {
		
		// 백그라운드
		axImageView tView = makeImageView(IMAGE_TITLE, new Rect(0, 0, HEAD_WIDTH, HEAD_HEIGHT));
		addView(tView.getView());
		
		// 그룹리스트
		m_btGroup = makeButton(IMAGE_GROUP, "", 1, new Rect(GROUP_LEFT, OBJ_TOP, GROUP_RIGHT, OBJ_BOTTOM), null);
		// 그룹이름
		m_btGroupName = makeButton("", "", 1, new Rect(GROUP_NAME_LEFT, OBJ_TOP, GROUP_NAME_RIGHT, OBJ_BOTTOM), null);
		// 추가
		m_btAdd = makeButton(IMAGE_ADD, "", 0, new Rect(ADDBUTTON_LEFT, OBJ_TOP, ADDBUTTON_RIGHT, OBJ_BOTTOM), null);
		// 편집
		m_btEdit = makeButton(IMAGE_EDIT, "", 0, new Rect(EDITBUTTON_LEFT, OBJ_TOP, EDITBUTTON_RIGHT, OBJ_BOTTOM), null);
		// 간소화
		m_strDetailView = UserSetting.getValue("HOME", "KEY_HOME_DETAIL_VIEW");

		// Only the exact string "1" picks the SIMPLE image; null or any other value shows DETAIL,
		// which matches how the tap handler reads the flag.
		if(m_strDetailView != null && m_strDetailView.equals("1")) {
			
			m_btFont = makeButton(IMAGE_FONT_SIMPLE, "", 0, new Rect(FONT_LEFT, OBJ_TOP, FONT_RIGHT, OBJ_BOTTOM), null);
		} else {
			
			m_btFont = makeButton(IMAGE_FONT_DETAIL, "", 0, new Rect(FONT_LEFT, OBJ_TOP, FONT_RIGHT, OBJ_BOTTOM), null);
		}
		// 검색
		m_btSearch = makeButton(IMAGE_SEARCH, "", 0, new Rect(CKIMAGE_LEFT, OBJ_TOP, CKIMAGE_RIGHT, OBJ_BOTTOM), null);
		
		m_btPrev = makeButton(IMAGE_PREV, "", 1, new Rect(BTN_PREV_LEFT, ARROW_TOP, BTN_PREV_RIGHT, ARROW_BOTTOM), null);
		
		m_btNext = makeButton(IMAGE_NEXT, "", 1, new Rect(BTN_NEXT_LEFT, ARROW_TOP, BTN_NEXT_RIGHT, ARROW_BOTTOM), null);
		
		addView(m_btGroup.getView());
		addView(m_btPrev.getView());
		addView(m_btNext.getView());
		addView(m_btAdd.getView());
		addView(m_btEdit.getView());
		addView(m_btFont.getView());
		addView(m_btSearch.getView());
		addView(m_btGroupName.getView());
		
		// Every created button, the group name included, gets the same listener once all views are
		// added.
		m_btGroup.setOnObjectEventListener(m_listener);
		m_btGroupName.setOnObjectEventListener(m_listener);
		m_btAdd.setOnObjectEventListener(m_listener);
		m_btEdit.setOnObjectEventListener(m_listener);
		m_btFont.setOnObjectEventListener(m_listener);
		m_btSearch.setOnObjectEventListener(m_listener);
		m_btPrev.setOnObjectEventListener(m_listener);
		m_btNext.setOnObjectEventListener(m_listener);
	}
	
	/**
	 * Each button gets the same fixed style values, and the rect is given both in the properties
	 * and to the constructor. Callers here always pass empty text and a null margin; alignment is
	 * 1 for the group, name and arrow buttons and 0 for the rest.
	 */
	private axButton makeButton(String btImage, String btData, int nTextAlignment, Rect btRect, String btMargin) {
		axButton tButton;
		fmProperties.foLayoutProperties prop = new fmProperties.foLayoutProperties();
		
		prop.m_properties = 3L;
		prop.m_backImage = btImage;
		prop.m_data = btData;
		prop.m_textColor = 2L;
		prop.m_dataAlignment = nTextAlignment;
		prop.m_fontSize = 27;
		prop.m_fontStyle = 3;
		prop.m_rect = btRect;
		prop.m_Margin = btMargin;
		
		tButton = new axButton(m_context, prop, btRect);
		
		return tButton;
		
	}
	
	/**
	 * Same as makeButton except for text colour 1L and the axCheck type.
	 */
	private axCheck makeCheck(String btImage, String btData, int nTextAlignment, Rect btRect, String btMargin) {
		axCheck tButton;
		fmProperties.foLayoutProperties prop = new fmProperties.foLayoutProperties();
		
		prop.m_properties = 3L;
		prop.m_backImage = btImage;
		prop.m_data = btData;
		prop.m_textColor = 1L;
		prop.m_dataAlignment = nTextAlignment;
		prop.m_fontSize = 27;
		prop.m_fontStyle = 3;
		prop.m_rect = btRect;
		prop.m_Margin = btMargin;
		
		tButton = new axCheck(m_context, prop, btRect);
		
		return tButton;		
	}
	
	/**
	 * Sets only the image and the rect, with no text, colour or font values.
	 */
	private axImageView makeImageView(String btImage, Rect btRect) {
		axImageView tView;
		fmProperties.foLayoutProperties prop = new fmProperties.foLayoutProperties();
		
		prop.m_properties = 3L;
		prop.m_backImage = btImage;
		prop.m_rect = btRect;
		
		tView = new axImageView(m_context, prop, btRect);
		
		return tView;		
	}

	/**
	 * Returns the same instance the listener compares against, so tap handling keeps working for
	 * callers that change it.
	 */
	public axButton getGroupButton() {
		return m_btGroup;
	}

	public axButton getGroupNameButton() {
		return m_btGroupName;
	}
	
	/**
	 * Hides or shows only add and edit; the group, font, search and arrow buttons keep their
	 * state.
	 */
	public void setEditButtonsVisible(boolean bVisible) {
		m_btAdd.setVisible(bVisible);
		m_btEdit.setVisible(bVisible);
	}

}

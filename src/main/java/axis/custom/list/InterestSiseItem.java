/*
 * Builds one list row that shows an InterestCellInfo's name, current price, value, difference,
 * rate and volume in six axOutput controls, with a divider label and a move button, all placed by
 * fixed rects scaled once at class load through the shared AxisLayout. The constructor creates the
 * children through initializeItems() and then fills them through updateInfo(); later updateInfo()
 * calls refresh the same controls, and push=true sends only the current price through pushData().
 * A button event reaches m_objectListener, which passes the current cell's code and name to the
 * registered move listener. A static counter names buttons, and free() resets it after releasing
 * every child.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.custom.InterestView;
import axis.custom.interest.InterestCellInfo;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;

/**
 * Sized as an AbsListView row, so an adapter can return it directly as a list item view.
 */
public class InterestSiseItem extends FrameLayout {
	
	private final static String IMAGE_BTN_MOVE = "btn_move.PNG";
	
	/**
	 * Unlike the other coordinates, this offset is a raw pixel value and is not passed through the
	 * layout conversion.
	 */
	private final static int DIVIDER_LINE_LEFT = 0;
	private final static int TOP_FONTSIZE = 23;
	private final static int BOTTOM_FONTSIZE = 20;
	
	
	/******************** 종목명 *********************/
	private final static int NAME_TOP = (int)AxisLayout.sharedLayout().convertToHeight(8);
	/**
	 * Columns abut in design units: name and value span 20 to 198, current and volume 198 to 295,
	 * and difference and rate 295 to 394. Each edge is converted separately, so rounding can leave
	 * a one-pixel gap or overlap.
	 */
	private final static int NAME_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(20);
	private final static int NAME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(178);
	private final static int NAME_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(32);
	/**
	 * The top row spans design heights 8 to 40, and the bottom row (VALUE, VOL and RATE) spans 40
	 * to 80.
	 */
	private final static Rect NAME_RECT = new Rect(NAME_LEFT, NAME_TOP, NAME_LEFT + NAME_WIDTH, NAME_TOP + NAME_HEIGHT);
	
	/******************** 거래대금 *********************/
	private final static int VALUE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(40);
	private final static int VALUE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(20);
	private final static int VALUE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(178);
	private final static int VALUE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40);
	private final static Rect VALUE_RECT = new Rect(VALUE_LEFT, VALUE_TOP, VALUE_LEFT + VALUE_WIDTH, VALUE_TOP + VALUE_HEIGHT);

	/******************** 현재가 *********************/
	private final static int CURR_TOP = (int)AxisLayout.sharedLayout().convertToHeight(8);
	private final static int CURR_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(198);
	private final static int CURR_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(97);
	private final static int CURR_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(32);
	private final static Rect CURR_RECT = new Rect(CURR_LEFT, CURR_TOP, CURR_LEFT + CURR_WIDTH, CURR_TOP + CURR_HEIGHT);

	
	/******************** 거래량 *********************/
	private final static int VOL_TOP = (int)AxisLayout.sharedLayout().convertToHeight(40);
	private final static int VOL_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(198);
	private final static int VOL_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(97);
	private final static int VOL_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40);
	private final static Rect VOL_RECT = new Rect(VOL_LEFT, VOL_TOP, VOL_LEFT + VOL_WIDTH, VOL_TOP + VOL_HEIGHT);
	
	/******************** 전일비 *********************/
	private final static int DIFF_TOP = (int)AxisLayout.sharedLayout().convertToHeight(8);
	private final static int DIFF_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(295);
	private final static int DIFF_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(99);
	private final static int DIFF_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(32);
	private final static Rect DIFF_RECT = new Rect(DIFF_LEFT, DIFF_TOP, DIFF_LEFT + DIFF_WIDTH, DIFF_TOP + DIFF_HEIGHT);
	
	/******************** 등락률 *********************/
	private final static int RATE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(40);
	private final static int RATE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(295);
	private final static int RATE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(99);
	private final static int RATE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(40);
	private final static Rect RATE_RECT = new Rect(RATE_LEFT, RATE_TOP, RATE_LEFT + RATE_WIDTH, RATE_TOP + RATE_HEIGHT);
	
	/******************** 버튼 *********************/
	private final static int MOVE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(0);
	/**
	 * The move button covers design x 431 to 531 and the full design height 0 to 79, to the right
	 * of the data columns.
	 */
	private final static int MOVE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(431);
	private final static int MOVE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(100);
	private final static int MOVE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(79);
	private final static Rect MOVE_RECT = new Rect(MOVE_LEFT, MOVE_TOP, MOVE_LEFT + MOVE_WIDTH, MOVE_TOP + MOVE_HEIGHT);
	
	/******************** 구분선 *********************/
	private final static int DIVIDER_LINE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(79);
	/**
	 * Taken from the row width, which is already in pixels, so the divider spans the whole item.
	 */
	private final static int DIVIDER_LINE_WIDTH = InterestView.INTEREST_ITEM_WIDTH;
	private final static int DIVIDER_LINE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(80);
	/**
	 * The bottom edge is top plus height, so in design units the divider runs from 79 to 159.
	 */
	private final static Rect DIVIDER_LINE_RECT = new Rect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP, DIVIDER_LINE_LEFT + DIVIDER_LINE_WIDTH, DIVIDER_LINE_HEIGHT + DIVIDER_LINE_TOP );
	
	
	/************** ITEM MARGIN *******************/
	private final static String DEFAULT_MARGIN = "2,2,2,2";
	
	/**************** Id Count **********************/
	static private int count = 0;
	
	/********** 색상값 변수 *******************/
	private static int EQUAL_COLOR = (int)AxisColor.getColor(0xE8);
	/**
	 * Also fixed at class initialization. Outputs built with fixedTextColor false use these for up and
	 * down moves.
	 */
	private static int UP_COLOR = (int)AxisColor.getColor(0x05);
	private static int DOWN_COLOR = (int)AxisColor.getColor(0x06);
	/**
	 * Replaced on each updateInfo() call and read by getCode(), getInfo() and the button listener,
	 * so all three see the latest cell.
	 */
	private InterestCellInfo m_cellInfo = null;                         // 셀 정보를 저장하는 Object 
	private Context m_context = null;
	private axOutput m_opName = null;
	private axOutput m_opValue = null;
	private axOutput m_opCurr = null;
	private axOutput m_opRate = null;
	private axOutput m_opDiff = null;
	private axOutput m_opVol = null;
	private axLabel m_lbLine = null;
	private axButton m_btnMove = null;
	/**
	 * Stays null until setOnEventListener() is called; until then, button events are ignored.
	 */
	private InterestSignSise.MoveClickListener m_moveClickListener = null;
	/**
	 * Overwritten in the constructor before initializeItems(), because makeLabel() reads it as the
	 * divider's paint color.
	 */
	private int m_nLineColor = 0x2f;
	
	/**
	 * Order matters: the fields are stored first because makeLabel() needs m_nLineColor, and the
	 * children must exist before updateInfo() writes to them. A null cellInfo fails inside
	 * updateInfo().
	 */
	public InterestSiseItem(Context context, InterestCellInfo cellInfo,int lineColor) {
		super(context);
		m_context = context;
		
		setLayoutParams(new AbsListView.LayoutParams(InterestView.INTEREST_ITEM_WIDTH, InterestView.INTEREST_ITEM_HEIGHT));
		m_cellInfo = cellInfo;
		m_nLineColor = lineColor;
		
		initializeItems();
		
		// push is false, so the first current price is set through setData() like the other
		// fields.
		updateInfo(cellInfo,false);
	}
	
	/********** 컨트롤 생성 **************/
	private void initializeItems() {
		// Name and value keep one color in every direction (fixedTextColor true). Current, volume
		// and difference also blink (isFlash true), and rate changes color without blinking. Only
		// the name gets no margin and no background paint bit.
		m_opName = makeOutput(NAME_RECT, TOP_FONTSIZE, 3, 0L, 0L, 1, null, null, 0, EQUAL_COLOR,false,true,false);
		m_opValue = makeOutput(VALUE_RECT, BOTTOM_FONTSIZE, 1, 65L, 32L, 1, "0억", DEFAULT_MARGIN, 0, EQUAL_COLOR,true,true,false);
		m_opCurr = makeOutput(CURR_RECT, TOP_FONTSIZE, 3, 65L, 32L, 2, null, DEFAULT_MARGIN, 0, EQUAL_COLOR,true,false,true);
		m_opVol = makeOutput(VOL_RECT, BOTTOM_FONTSIZE, 1, 65L, 16L, 2, null, DEFAULT_MARGIN, 0, EQUAL_COLOR,true,false,true);
		m_opDiff = makeOutput(DIFF_RECT, TOP_FONTSIZE, 3, 65L, 64L, 2, null, DEFAULT_MARGIN, 0, EQUAL_COLOR,true,false,true);
		m_opRate = makeOutput(RATE_RECT, BOTTOM_FONTSIZE, 1, 64L, 16L, 2, "0%", DEFAULT_MARGIN, 0, EQUAL_COLOR,true,false,false);
		// The text color uses the same AxisColor index as UP_COLOR. The background comes from
		// m_nLineColor inside makeLabel().
		m_lbLine = makeLabel(DIVIDER_LINE_RECT, "", 20, (int)AxisColor.getColor(0x05), 2, null, null, 2);
		m_btnMove = makeButton(IMAGE_BTN_MOVE, "", 0, MOVE_RECT, "0");
		// m_objectListener is set by a field initializer, which runs before the constructor body,
		// so it is already non-null here.
		m_btnMove.setOnObjectEventListener(m_objectListener);
		addView(m_opName.getView());
		addView(m_opValue.getView());
		addView(m_opCurr.getView());
		addView(m_opRate.getView());
		addView(m_opDiff.getView());
		addView(m_opVol.getView());
		addView(m_btnMove.getView());
		// Children are added in this order, so the divider is added last and draws above the
		// others where they overlap.
		addView(m_lbLine.getView());

	}
	
	/********** 버튼 생성 **************/
	private axButton makeButton(String backImage, String title, int dataAlign, Rect rect, String margin){
		fmProperties.foLayoutProperties prop = new fmProperties.foLayoutProperties();
		prop.m_properties = 3L;
		prop.m_backImage = backImage;
		prop.m_textColor = 1L;
		prop.m_dataAlignment = dataAlign;
		prop.m_fontSize = 27;     
		prop.m_fontStyle = 3;   
		prop.m_rect = rect;       // 포지셔닝
		prop.m_Margin = margin;   // margin
		// The post-increment on the shared static counter gives the first button after a reset the
		// name "0" and the next one "1". The counter is shared by every row instance.
		prop.m_name = String.valueOf(count++);
		return new axButton(m_context,prop,prop.m_rect);
	}

	/********** 타이틀 생성 **************/
	private axLabel makeLabel(Rect rect, String data, int fontSize, int textColor, int dataAlign, String margin, String backImage, int label_property) {
		fmProperties.foLayoutProperties prop = new fmProperties.foLayoutProperties();
		// With label_property 2, as passed for the divider, this gives 2 | 0x800 | 2 = 0x802. That
		// is the same bits makeOutput() sets when paintBack is true.
		prop.m_properties = label_property | 0x800 | 2;
		prop.m_rect = rect;                               // rect 설정 
		prop.m_fontSize = fontSize;                       // 컨트롤에 출력될 폰트사이즈
		prop.m_fontStyle = 3;                // 폰트 타입 설정 0 ~ 7 가능
		prop.m_dataAlignment = dataAlign;                 // 컨트롤에 출력될 데이터의 위치 설정
		prop.m_textColor = textColor;                 // 컨트롤 폰트 색상 설정
		prop.m_alpha = 100;
		// The background always comes from the row's line color, not from a parameter.
		prop.m_paintColor = m_nLineColor;              // 컨트롤 전체배경 색상 설정
		
		prop.m_data = data;
		
		prop.m_Margin = margin;                       // 컨트롤에서의 마진 값 
		prop.m_backImage =  backImage;                   // 백 이미지 설정
		return new axLabel(m_context,prop,rect);
	}
	
	/********** 텍스트 생성 **************/
	private axOutput makeOutput(Rect rect, int fontSize, int fontStyle,long prop ,long subprop ,int align,  String editFormat, String margin,long disPaintColor , long disTextColor, boolean paintBack ,boolean fixedTextColor,boolean isFlash)
	{
		fmProperties.foLayoutProperties properties = new fmProperties.foLayoutProperties();
		properties.m_properties = 2L;
		properties.m_subAttribute = 65536L;
		if(paintBack)
		{
			// With paintBack, the base 2 becomes 0x802, the same bits makeLabel() produces for
			// label_property 2.
			properties.m_properties |= 0x800L;
		}
		if(isFlash)
		{
			// Only rows built with isFlash get a blink style and a blink paint color. The others
			// keep the property defaults.
			properties.m_blinkStyle = 1;
			properties.m_bPaintColor = 5L;
		}

		properties.m_rect = rect;
		properties.m_fontSize = fontSize;          // 폰트 사이즈 설정
		properties.m_fontStyle = fontStyle;            // 폰트 스타일 설정
		properties.m_fontName = "나눔고딕";
		properties.m_attribute = prop;          // 실시간 조건 
		// This replaces the 65536 set above, so the caller's subprop is the value that stays.
		properties.m_subAttribute = subprop;    // 실시간 조건 
		properties.m_editFormat = editFormat;
		properties.m_dataAlignment = align;            // 출력되어지는 데이터의 위치 설정
		properties.m_textColor = disTextColor;  // 컨트롤 폰트 색상 설정
		// When fixedTextColor is true, up and down use the plain text color, so name and value never
		// change color with direction.
		properties.m_upColor = fixedTextColor ? disTextColor : UP_COLOR;  // 상향 텍스트 색상
		properties.m_downColor = fixedTextColor ? disTextColor : DOWN_COLOR;  // 하강 텍스트 색상
		// Every call in initializeItems() passes 0 here.
		properties.m_paintColor = disPaintColor;      // 컨트롤 전체배경 색상 설정
		properties.m_Margin = margin;                 // Margin  설정 
		
		return new axOutput(m_context,properties, rect);
	}
	
	/********** 소멸자 **************/
	public void free(){
		m_opName.free();
		m_opValue.free();
		m_opCurr.free();
		m_opRate.free();
		m_opDiff.free();
		m_opVol.free();
		m_lbLine.free();
		m_btnMove.free();
		// The counter is static, so this also restarts button naming for any other rows still
		// alive.
		count = 0;
	}
	
	/********** 값 반환 **************/
	public String getCode(){
		// Reads the field set by the constructor or the latest updateInfo(); it is non-null
		// whenever construction succeeded.
		return m_cellInfo.m_strCode;
	}
	
	/********** 정보 반환 **************/
	public InterestCellInfo getInfo(){
		return m_cellInfo;
	}
	
	/********** 이동 클릭 리스너 연결 **************/
	public void setOnEventListener(InterestSignSise.MoveClickListener listener){
		m_moveClickListener = listener;
	}
	
	/******** 갱신 **********/
	public void updateInfo(InterestCellInfo cellInfo,boolean push)
	{
		// The cell is replaced before the controls are written, so a button event that follows
		// reports the new code and name.
		m_cellInfo = cellInfo;
		m_opName.setData(cellInfo.m_strCodeName, true);
		if(push)
		{
			// Only the current price has a push path, which lets realtime updates be handled apart
			// from a plain redraw. Every other field always uses setData().
			m_opCurr.pushData(cellInfo.m_strCurrent);
		}else
		{
			m_opCurr.setData(cellInfo.m_strCurrent, true);
		}
		m_opValue.setData(cellInfo.m_strValue, true);
		m_opDiff.setData(cellInfo.m_strDiff, true);
		m_opRate.setData(cellInfo.m_strRate, true);
		m_opVol.setData(cellInfo.m_strVolume, true);
		
	}
	
	/**
	 *  Button OnObjectEventListener
	 */
	private AxisForm.OnObjectEventListener m_objectListener = new AxisForm.OnObjectEventListener() {

		// Of this listener's methods, only OnObject has behavior; the others return fixed
		// defaults.
		@Override
		public Object getObject(String name) {
			return null;
		}

		@Override
		public int createView(Rect rect, ViewGroup group) {
			return 0;
		}

		@Override
		public boolean getWait() {
			return false;
		}

		@Override
		public Message OnObject(Message message, Object obj) {

			if(m_moveClickListener != null)
			{
				// Code and name are read when the event fires, not when the listener was attached,
				// so they follow the latest updateInfo().
				m_moveClickListener.onClickEvent(m_cellInfo.m_strCode,m_cellInfo.m_strCodeName);
			}
			// Returns no reply message whether or not a listener was called.
			return null;
		}

		@Override
		public void closeView(int key, ViewGroup view) {

		}

		@Override
		public boolean attachForm(int id, String data) {
			return false;
		}
	};
}

/*
 * Builds one row of an interest list that shows a stock's name, a trend label, a trade-sign image
 * and text, a transparent touch area over the sign, and a move button. The constructor copies an
 * InterestCellInfo into fields through updateInfo, and later updateInfo calls replace them and
 * schedule a redraw. dispatchDraw paints the trend and sign text over the child views using two
 * Paint objects shared by every row. A touch on the sign area pushes the stock name and runs the
 * "showSignPopup" script. The move button's event is forwarded to the registered MoveClickListener
 * with the cell's code and name.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.common.util.axImageManager;
import axis.custom.InterestView;
import axis.custom.define.AxisFormInterface;
import axis.custom.interest.InterestCellInfo;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;
import axis.form.util.ObjectUtils;

import kr.co.cyvero.moneytab.main.MainActivity;

public class InterestSignSise extends FrameLayout
{
	/**
	 * Reference form width: text sizes are scaled by the current layout width divided by this
	 * value.
	 */
	private static final int FORM_WIDTH				= 540;
	private static final int FONTSIZE				= 23;
	private static final int SFLAG_FONTSIZE			= 19;
	private static final int RATEDIFF_FONTSIZE		= 17;
	
	private static final String IMAGE_BTN_BUY_SIGN	= "blank.9.PNG";
	private static final String IMAGE_BTN_MOVE		= "btn_move.PNG";
	
	/**
	 * The layout constants below are computed once, when the class is first initialised, from
	 * AxisLayout.sharedLayout(), so the shared layout must already hold its final size by then.
	 */
	private static final int PADDING				= (int)AxisLayout.sharedLayout().convertToWidth(10);
	private static final int NAME_TOP				= (int)AxisLayout.sharedLayout().convertToHeight(8);
	private static final int NAME_LEFT				= (int)AxisLayout.sharedLayout().convertToWidth(20);
	private static final int NAME_WIDTH				= (int)AxisLayout.sharedLayout().convertToWidth(178);
	private static final int NAME_HEIGHT			= (int)AxisLayout.sharedLayout().convertToHeight(64);
	private static final Rect NAME_RECT				= new Rect(NAME_LEFT, NAME_TOP, NAME_WIDTH + NAME_LEFT, NAME_HEIGHT + NAME_TOP);
	
	private static final int SFLAG_TOP				= (int)AxisLayout.sharedLayout().convertToHeight(10);
	private static final int SFLAG_LEFT				= (int)AxisLayout.sharedLayout().convertToWidth(150);
	private static final int SFLAG_WIDTH			= (int)AxisLayout.sharedLayout().convertToWidth(140);
	private static final int SFLAG_HEIGHT			= (int)AxisLayout.sharedLayout().convertToHeight(65);
	
	private static final int SIGN_IMG_TOP			= (int)AxisLayout.sharedLayout().convertToHeight(14);
	private static final int SIGN_IMG_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(340);
	private static final int SIGN_IMG_WIDTH         = (int)AxisLayout.sharedLayout().convertToWidth(40);
	private static final int SIGN_IMG_HEIGHT        = (int)AxisLayout.sharedLayout().convertToHeight(30);
	private static final int SIGN_TOP = (int)AxisLayout.sharedLayout().convertToHeight(50);
	private static final int SIGN_LEFT             = (int)AxisLayout.sharedLayout().convertToWidth(310);
	private static final int SIGN_WIDTH             = (int)AxisLayout.sharedLayout().convertToWidth(110);
	private static final int SIGN_HEIGHT         = (int)AxisLayout.sharedLayout().convertToHeight(23);
	
	private static final int BTN_BUY_SIGN_TOP		= (int)AxisLayout.sharedLayout().convertToHeight(0);
	private static final int BTN_BUY_SIGN_LEFT		= (int)AxisLayout.sharedLayout().convertToWidth(300);
	private static final int BTN_BUY_SIGN_WIDTH		= (int)AxisLayout.sharedLayout().convertToWidth(120);
	private static final int BTN_BUY_SIGN_HEIGHT	= (int)AxisLayout.sharedLayout().convertToHeight(79);
	
	private static final int MOVE_TOP				= (int)AxisLayout.sharedLayout().convertToHeight(0);
	private static final int MOVE_LEFT				= (int)AxisLayout.sharedLayout().convertToWidth(431);
	private static final int MOVE_WIDTH				= (int)AxisLayout.sharedLayout().convertToWidth(100);
	private static final int MOVE_HEIGHT			= (int)AxisLayout.sharedLayout().convertToHeight(79);
	private static final Rect MOVE_RECT				= new Rect(MOVE_LEFT, MOVE_TOP, MOVE_WIDTH + MOVE_LEFT, MOVE_HEIGHT + MOVE_TOP);

	private static final int DIVIDER_LINE_LEFT		= 0;
	private static final int DIVIDER_LINE_TOP		= (int)AxisLayout.sharedLayout().convertToHeight(79);
	private static final int DIVIDER_LINE_WIDTH		= InterestView.INTEREST_ITEM_WIDTH;
	private static final int DIVIDER_LINE_HEIGHT	= (int)AxisLayout.sharedLayout().convertToHeight(80);
	private static final Rect DIVIDER_LINE_RECT		= new Rect(DIVIDER_LINE_LEFT, DIVIDER_LINE_TOP, DIVIDER_LINE_WIDTH + DIVIDER_LINE_LEFT, DIVIDER_LINE_HEIGHT + DIVIDER_LINE_TOP);

	/**
	 * Static, so the first row to run initPaint creates these and every later row reuses them;
	 * dispatchDraw resets their colour on each draw.
	 */
	private static Paint PAINT_TEXT_SFLAG = null;
	private static Paint PAINT_TEXT_SIGN = null;
	private static int EQUAL_COLOR = (int)AxisColor.getColor(232);
	private static int UP_COLOR = (int)AxisColor.getColor(5);
	private static int DOWN_COLOR = (int)AxisColor.getColor(6);

	private InterestCellInfo m_cellInfo				= null;
	private AxisFormInterface m_formInterface		= null;
	private axOutput m_opName						= null;
	private axLabel m_lbLine						= null;
	private Context m_context						= null;
	
	private Button m_btnBuySign						= null;									//	매매신호화면열기
	private axButton m_btnMove						= null;
	private MoveClickListener m_moveClickListener	= null;
	private int m_nLineColor						= 47;
	private String m_strSflag						= null;
	/**
	 * The sign type and the three flags read by dispatchDraw, getTradeSign and the touch listener;
	 * updateInfo overwrites them on every call.
	 */
	public  String m_strJgub						= null;
	public  int  m_nGree						    = 0;
	public  int  m_nStab						    = 0;
	public  int  m_nAtta						    = 0;
	private String m_strCodeName					= null;
	private String m_strCurrent						= null;
	private String m_strBrat						= null;
	private String m_strMsga						= null;
	private String m_strSqty						= null;
	
	private fmProperties.foLayoutProperties m_propSign           = null;

	/**
	 * The order matters: initPaint creates the paints, initializeItems creates m_opName, and only
	 * then can updateInfo write the name into it.
	 */
	public InterestSignSise(Context context, InterestCellInfo cellInfo, int nLineColor, AxisFormInterface formInterface)
	{
		super(context);
		m_context = context;
		setLayoutParams(new AbsListView.LayoutParams(InterestView.INTEREST_ITEM_WIDTH, InterestView.INTEREST_ITEM_HEIGHT));
		m_cellInfo = cellInfo;
		m_nLineColor = nLineColor;
		m_formInterface = formInterface;
		initPaint();
		initializeItems();
		updateInfo(cellInfo);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first, so the text below is painted on top of them.
		super.dispatchDraw(canvas);
		PAINT_TEXT_SFLAG.setColor(UP_COLOR);
		PAINT_TEXT_SIGN.setColor(UP_COLOR);
		// The trend text is non-empty only when m_strSflag is "1" and the trimmed sign type is
		// "1"; every other case draws an empty string.
		if(m_strSflag.equals("1")) {
			if (m_strJgub.trim().equals("1")) {
				ObjectUtils.drawText(canvas, PAINT_TEXT_SFLAG, "상승추세중", SFLAG_LEFT, 0, SFLAG_WIDTH, getHeight(), 0.0f, 0, false);
			} else {
				ObjectUtils.drawText(canvas, PAINT_TEXT_SFLAG, "", SFLAG_LEFT, 0, SFLAG_WIDTH, getHeight(), 0.0f, 0, false);
			}
		}else{
			ObjectUtils.drawText(canvas, PAINT_TEXT_SFLAG, "", SFLAG_LEFT, 0, SFLAG_WIDTH, getHeight(), 0.0f, 0, false);
		}
		String tradeSign       = getTradeSign();
		Rect signImgRect     = new Rect(SIGN_IMG_LEFT, SIGN_IMG_TOP, SIGN_IMG_WIDTH + SIGN_IMG_LEFT, SIGN_IMG_HEIGHT + SIGN_IMG_TOP);
		// With sign type "1" the image is drawn only if at least one flag is 1, but the sign text
		// is always drawn; with all flags 0 getTradeSign returns "" and nothing shows.
		if(m_strJgub.trim().equals("1")) {
			if(m_nGree == 1 || m_nStab == 1 || m_nAtta == 1){
				drawSign(getContext(), canvas, m_strJgub, signImgRect, 0, SFLAG_FONTSIZE, m_propSign);
			}
			ObjectUtils.drawText(canvas, PAINT_TEXT_SIGN, tradeSign, SIGN_LEFT, SIGN_TOP, SIGN_WIDTH, SIGN_HEIGHT, 0.0f, 0, true);
		}else{
			ObjectUtils.drawText(canvas, PAINT_TEXT_SIGN, "", SIGN_LEFT, SIGN_TOP, SIGN_WIDTH, SIGN_HEIGHT, 0.0f, 0, true);
		}
	}

	// Draws the trade-sign image chosen by the first character of the sign string
	public static void drawSign(Context context, Canvas canvas, String strSignType, Rect rect, float yDrawPos, float nFontSize, fmProperties.foLayoutProperties prop)
	{
		Drawable image = null;
		String imageFileName = "";

		try
		{
			// A null or blank sign type skips drawing; otherwise only its first character picks
			// the image file, which is loaded from prop.m_sdHome.
			if(strSignType != null && strSignType.trim().length() >= 1)
			{
				strSignType = strSignType.trim();

				switch (strSignType.charAt(0))
				{
					case '0':
						imageFileName = "trade_jgub_0.png";
						image = axImageManager.getImage(context, prop.m_sdHome, imageFileName);
						break;
					case '1':
						imageFileName = "trade_jgub.png";
						image = axImageManager.getImage(context, prop.m_sdHome, imageFileName);
						break;
					default:
						break;
				}

				// For a character other than '0' or '1', or a failed image lookup, image is null
				// here; the catch below then swallows the NullPointerException and nothing is
				// drawn.
				image.setBounds(rect.left, rect.top, rect.right, rect.bottom);
				image.draw(canvas);
			}
		}catch(NullPointerException  e)
		{

		}
	}

	/**
	 * Maps the three 0/1 flags to a label; with m_nGree 1 the suffix counts how many of the other
	 * two flags are 1, so 1,1,1 gives the "+2" label and 1,0,1 the "+1" label. With m_nGree 0,
	 * m_nStab 1 gives the stable label ("+1" if m_nAtta is 1), and 0,0,1 gives the attack label.
	 * All zeros, or any value other than 0 or 1, returns "".
	 */
	private String getTradeSign(){
		String strSign = "";
		if(m_nGree == 0){
			if(m_nStab == 1){
				if(m_nAtta == 0){
					strSign = "안정형꿀벌";
				}else if(m_nAtta == 1){
					strSign = "안정형꿀벌+1";
				}
			}else if(m_nStab == 0){
				if(m_nAtta == 0){
					strSign = "";
				}else if(m_nAtta == 1){
					strSign = "공격형꿀벌";
				}
			}
		}
		else if(m_nGree == 1){
			if(m_nStab == 0) {
				if (m_nAtta == 0) {
					strSign = "녹색꿀벌";
				} else if (m_nAtta == 1) {
					strSign = "녹색꿀벌+1";
				}
			}else if(m_nStab == 1){
				if(m_nAtta == 0){
					strSign = "녹색꿀벌+1";
				}else if(m_nAtta == 1){
					strSign = "녹색꿀벌+2";
				}
			}
		}
		return strSign;
	}

	private void initPaint()
	{
		// m_propSign is created per row and is only passed to drawSign, which reads m_sdHome from
		// it.
		m_propSign = new fmProperties.foLayoutProperties();
		m_propSign.m_upColor = 5;
		m_propSign.m_downColor = 6;
		m_propSign.m_dataAlignment = 2;
		m_propSign.m_subAttribute = 0x40;

		// The null checks mean the typeface and text size are fixed by the first row created;
		// later rows keep those settings.
		if(PAINT_TEXT_SFLAG == null)
		{
			PAINT_TEXT_SFLAG = new Paint();
			PAINT_TEXT_SFLAG.setColor(EQUAL_COLOR);
			PAINT_TEXT_SFLAG.setTypeface(AxisFont.getInstance().getFont("나눔고딕", Typeface.BOLD_ITALIC, 0));
			PAINT_TEXT_SFLAG.setAntiAlias(true);
			PAINT_TEXT_SFLAG.setTextSize(ConvertPixelToLayoutPixel(SFLAG_FONTSIZE));
		}
		if(PAINT_TEXT_SIGN == null)
		{
			PAINT_TEXT_SIGN = new Paint();
			PAINT_TEXT_SIGN.setColor(EQUAL_COLOR);
			PAINT_TEXT_SIGN.setTypeface(AxisFont.getInstance().getFont("나눔고딕", Typeface.BOLD, 0));
			PAINT_TEXT_SIGN.setAntiAlias(true);
			PAINT_TEXT_SIGN.setTextSize(ConvertPixelToLayoutPixel(RATEDIFF_FONTSIZE));
		}
	}
	
	private void initializeItems()
	{
		// The name output uses EQUAL_COLOR for its text; makeOutput fills in the up and down
		// colours.
		m_opName = makeOutput(NAME_RECT, FONTSIZE, 0, 0, 1, null, null, 0, EQUAL_COLOR, false, false);
		// The divider label's paint colour comes from m_nLineColor, so it must be set before this
		// call, as the constructor does.
		m_lbLine = makeLabel(DIVIDER_LINE_RECT, "", FONTSIZE, (int)AxisColor.getColor(5), 2, null, null, 2);
		m_btnMove = makeButton(IMAGE_BTN_MOVE, "", 0, MOVE_RECT, "0");

		// A plain transparent Button laid over the sign area, offset by a left margin, that
		// catches touches for the sign popup.
		m_btnBuySign = new Button(m_context);
		m_btnBuySign.setBackgroundColor(0);
		m_btnBuySign.setFocusable(false);
		LayoutParams params = new LayoutParams(BTN_BUY_SIGN_WIDTH, BTN_BUY_SIGN_HEIGHT);
		params.setMargins(BTN_BUY_SIGN_LEFT, 0, 0, 0);
		m_btnBuySign.setLayoutParams(params);
		m_btnBuySign.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Like the drawing code, this compares the trimmed sign type.
				if(m_strJgub.trim().equals("0")) {
					return false;
				}
				// Unlike drawing, which needs sign type "1", any type other than "0" passes here
				// as long as one flag is 1.
				if(m_nGree != 1 && m_nStab != 1 && m_nAtta != 1){
					return false;
				} else {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							// The code name is pushed before the script runs; the script argument
							// joins the type and flags with commas, e.g. "1,1,0,1".
							MainActivity.getMainInterface().setPushData("HOME_SIGN_NAME",m_strCodeName);
							m_formInterface.m_FormInterface.runScript("showSignPopup",m_strJgub+","+m_nGree+","+m_nStab+","+m_nAtta);

							return true;

						default:
							return false;
					}
				}
			}
		});

		// Move-button events go through m_objectListener, which forwards them to
		// m_moveClickListener.
		m_btnMove.setOnObjectEventListener(m_objectListener);
		
		addView(m_opName.getView());
		addView(m_btnMove.getView());
		addView(m_btnBuySign);
		addView(m_lbLine.getView());
	}

	private axButton makeButton(String imageName, String name, int dataAlignment, Rect rect, String Margin)
	{
		fmProperties.foLayoutProperties prop	 = new fmProperties.foLayoutProperties();
		// Button properties use a fixed font size of 32 whatever the caller passes; only the
		// image, alignment, rectangle and margin vary.
		prop.m_properties = 3;
		prop.m_backImage = imageName;
		prop.m_textColor = 1;
		prop.m_dataAlignment = dataAlignment;
		prop.m_fontSize = 32;
		prop.m_fontStyle = 3;	
		prop.m_rect = rect;
		prop.m_Margin = Margin;
		return new axButton(m_context, prop, rect);
	}
	
	private axLabel makeLabel(Rect rect, String data, int fontSize, int fontColor, int nDataAlignment, String Margin, String backImage, int property)
	{
		fmProperties.foLayoutProperties prop	 = new fmProperties.foLayoutProperties();		
		// The caller's property bits are combined with 0x800 and 2, so those two bits are always
		// set; with property 2 the result is 0x802.
		prop.m_properties = property | 0x800 | 2;
		prop.m_rect = rect;
		prop.m_fontSize = fontSize;
		prop.m_fontStyle = 3;
		prop.m_dataAlignment = nDataAlignment;
		prop.m_textColor = fontColor;
		prop.m_alpha = 100;
		prop.m_paintColor = m_nLineColor;
		prop.m_data = data;
		prop.m_Margin = Margin;
		prop.m_backImage = backImage;
		
		return new axLabel(m_context, prop, rect);
	}
	
	private axOutput makeOutput(Rect rect, int fontSize, long attribute, long subAttribute, int dataAlignment, String editFormat, String Margin, long paintColor, long textColor, boolean bPaintBack, boolean flickering)
	{
		fmProperties.foLayoutProperties prop	 = new fmProperties.foLayoutProperties();		
		prop.m_properties = 2;
		prop.m_subAttribute = 65536;
		// bPaintBack adds the same 0x800 bit that makeLabel always sets.
		if(bPaintBack)
			prop.m_properties = 2 | 0x800;
		if(flickering) {
			prop.m_blinkStyle = 1;
			prop.m_bPaintColor = 5;
		}		
		prop.m_rect = rect;
		prop.m_fontSize = fontSize;
		prop.m_fontStyle = 3;
		prop.m_fontName = "나눔고딕";
		prop.m_attribute = attribute;
		prop.m_subAttribute = subAttribute;
		prop.m_editFormat = editFormat;
		prop.m_dataAlignment = dataAlignment;
		prop.m_textColor = textColor;
		prop.m_upColor = UP_COLOR;
		prop.m_downColor = DOWN_COLOR;
		prop.m_paintColor = paintColor;
		prop.m_Margin = Margin;
		
		return new axOutput(m_context, prop, rect);
	}
	
	/**
	 * Scales a form font size to the current layout: with a layout width of 1080, a size of 19
	 * gives 19 × (1080 / 540) × 1.2 = 45.6.
	 */
	public float ConvertPixelToLayoutPixel(int textSize)
	{
		return(textSize *(AxisLayout.sharedLayout().getWidth() / (float)FORM_WIDTH) * 1.2f);
	}
	
	/**
	 * Frees the name output and divider label.
	 */
	public void free()
	{
		m_opName.free();
		m_lbLine.free();
	}
	
	public String getCode()
	{
		return(m_cellInfo.m_strCode);
	}
	
	public InterestCellInfo getInfo()
	{
		return m_cellInfo;
	}
	
	public void setOnEventListener(MoveClickListener listener)
	{
		m_moveClickListener = listener;
	}
	
	/**
	 * Call again whenever the cell data changes; the row keeps a reference to the passed
	 * InterestCellInfo for getCode and the move callback.
	 */
	public void updateInfo(InterestCellInfo cellInfo)
	{
		m_cellInfo = cellInfo;

		m_strCodeName = cellInfo.m_strCodeName;
		m_strJgub		= cellInfo.m_strJgub;
		m_strSflag		= cellInfo.m_strSflag;
		m_nGree		= cellInfo.m_nGree;
		m_nStab		= cellInfo.m_nStab;
		m_nAtta		= cellInfo.m_nAtta;
		m_strCurrent  	= cellInfo.m_strCurrent;

		// The three extra values are replaced only when m_strBrat is non-empty; otherwise the
		// previous values stay.
		if(!cellInfo.m_strBrat.equals("")) {
			m_strBrat   = cellInfo.m_strBrat;
			m_strMsga   = cellInfo.m_strMsga;
			m_strSqty   = cellInfo.m_strSqty;

		}

		// postInvalidate schedules the redraw that dispatchDraw performs with the new fields, and
		// can be called from a non-UI thread.
		postInvalidate();

		m_opName.setData(cellInfo.m_strCodeName, true);
	}
	
	//-----------------------------------------------------------------------------
	private AxisForm.OnObjectEventListener m_objectListener = new AxisForm.OnObjectEventListener() 
	{
		@Override
		public boolean getWait() 
		{
			return false;
		}

		@Override
		public void closeView(int formId, ViewGroup parent) 
		{

		}

		@Override
		public Object getObject(String name) 
		{
			return null;
		}

		@Override
		public Message OnObject(Message msg, Object obj) 
		{
			// Only OnObject acts; without a registered listener the event is dropped, and it
			// always returns null.
			if(m_moveClickListener != null) {
				m_moveClickListener.onClickEvent(m_cellInfo.m_strCode, m_cellInfo.m_strCodeName);
			}
			return null;
		}

		@Override
		public boolean attachForm(int id, String name) 
		{
			return false;
		}

		@Override
		public int createView(Rect rect, ViewGroup parent)
		{
			return 0;
		}
	};

	/**
	 * Set with setOnEventListener; receives the code and name from the row's current
	 * InterestCellInfo.
	 */
	public interface MoveClickListener
	{
		public void onClickEvent(String strCode, String strName);
	}
}

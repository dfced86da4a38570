/*
 * Draws one watch-list row from an InterestCellInfo: a score image, the item name with an optional
 * "new" badge, the current price, the diff and the rate. The detail layout also draws the volume
 * and a small candle-style bar. updateInfo is the entry point. It formats the raw strings, sets
 * m_dataSign through setDiffOutput, maps that sign to a text color, works out the chart geometry
 * and asks for a redraw, and onDraw only reads what it left behind. The Paint objects are static
 * and shared by every row, so onDraw resets their size, color and style before each use. A Handler
 * message queued on each update clears the blink border BLINK_PERIOD milliseconds later.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.common.util.axImageManager;
import axis.custom.InterestView;
import axis.custom.interest.InterestCellInfo;
import axis.form.util.ObjectUtils;

import kr.co.cyvero.moneytab.main.MainActivity;

public class InterestHeaxgonSiseItem extends View
{
	private String TAG = getClass().getName();
	
	/**
	 * Only setDiffOutput sets this, from the first character of the diff string; updateInfo maps
	 * UP and UPPER to UP_COLOR, and DOWN and LOWER to DOWN_COLOR.
	 */
	private enum DataSign{EQUAL, UP, DOWN, UPPER, LOWER};
	
	private static final long BLINK_PERIOD = 250;
	
	/**
	 * These sizes go straight to Paint.setTextSize without AxisLayout conversion, unlike the
	 * positions below; the "2" sizes are used in the compact layout and the plain ones in the
	 * detail layout.
	 */
	private static final int CURR_FONTSIZE = 23;
	private static final int CURR_FONTSIZE2 = 24;
	private static final int VOL_FONTSIZE = 14;
	private static final int NAME_FONTSIZE = 22;
	private static final int NAME_FONTSIZE2 = 23;
	private static final int RATEDIFF_FONTSIZE = 14;
	
	/**
	 * Every position is converted once, at class load, through the shared AxisLayout and is
	 * measured in pixels from the row's top-left corner.
	 */
	private static final int PADDING = (int) AxisLayout.sharedLayout().convertToWidth(3);
	
	/**
	 * NEW_LEFT is not an absolute x: onDraw adds the measured width of the name to it, then clamps
	 * the result.
	 */
	private static final int NEW_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(98);
	private static final int NEW_TOP = (int) AxisLayout.sharedLayout().convertToHeight(5);
	private static final int NEW_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(29);
	private static final int NEW_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(30);
	private static final int SCORE_IMG_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(2);
	private static final int SCORE_IMG_TOP = (int) AxisLayout.sharedLayout().convertToHeight(19);
	private static final int SCORE_IMG_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(31);
	private static final int SCORE_IMG_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(26);
	
	/**
	 * The candle bar is drawn inside this image area, and the area's vertical center stands for
	 * the base price.
	 */
	private static final int CHART_IMG_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(300);
	private static final int CHART_IMG_TOP = (int) AxisLayout.sharedLayout().convertToHeight(14);
	private static final int CHART_IMG_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(10);
	private static final int CHART_IMG_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(36);
	
	private static final int NAME_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(30);
	private static final int NAME_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(125);
	private static final int NAME_WIDTH_NEW = (int) AxisLayout.sharedLayout().convertToWidth(190);
	private static final Rect NAME_INSET = new Rect(PADDING, 0, 0, 0);
	
	private static final int CURR_TOP = (int) AxisLayout.sharedLayout().convertToHeight(10);
	private static final int CURR_TOP2 = (int) AxisLayout.sharedLayout().convertToHeight(20);
	private static final int CURR_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(135);
	private static final int CURR_LEFT2 = (int) AxisLayout.sharedLayout().convertToWidth(145);
	private static final int CURR_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(105);
	private static final int CURR_WIDTH2 = (int) AxisLayout.sharedLayout().convertToWidth(105);
	private static final int CURR_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(23);
	private static final int VOL_TOP = (int) AxisLayout.sharedLayout().convertToWidth(40);
	private static final int VOL_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(135);
	private static final int VOL_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(100);
	private static final int VOL_HEIGHT = (int) AxisLayout.sharedLayout().convertToWidth(16);
	
	private static final int RATE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(240);
	private static final int RATE_LEFT2 = (int) AxisLayout.sharedLayout().convertToWidth(260);
	private static final int RATE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(50);
	private static final int RATE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(15);
	private static final int RATE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(40);
	private static final int SIGN_TOP = (int) AxisLayout.sharedLayout().convertToHeight(30);
	private static final int RATE_BOTTOM = (int) AxisLayout.sharedLayout().convertToHeight(62);
	private static final int DIFF_TOP = (int) AxisLayout.sharedLayout().convertToHeight(12);
	private static final int DIFF_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(240);
	private static final int DIFF_LEFT2 = (int) AxisLayout.sharedLayout().convertToWidth(260);
	private static final int DIFF_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(50);
	private static final int DIFF_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(15);
	
	private static final int STANDARD_LINE_LEFT = CHART_IMG_LEFT;
	/**
	 * The standard line is a thin band about two form units tall, centered on the chart's vertical
	 * middle, so it marks the base-price level.
	 */
	private static final int STANDARD_LINE_TOP = (int) (CHART_IMG_TOP + (CHART_IMG_HEIGHT / 2) - AxisLayout.sharedLayout().convertToFormHeight(1));
	private static final int STANDARD_LINE_RIGHT = STANDARD_LINE_LEFT + CHART_IMG_WIDTH;
	private static final int STANDARD_LINE_BOTTOM = (int) (CHART_IMG_TOP + (CHART_IMG_HEIGHT / 2) + AxisLayout.sharedLayout().convertToFormHeight(1));
	
	private static final int BUY_IMG_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(320);
	private static final int BUY_IMG_TOP = (int) AxisLayout.sharedLayout().convertToHeight(14);
	private static final int BUY_IMG_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(36);
	private static final int BUY_IMG_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(36);
	
	/**
	 * Set by updateInfo, which the constructor calls, so onDraw and getCode can use it from the
	 * first frame on.
	 */
	private InterestCellInfo m_cellInfo = null;
	
	/**
	 * Each instance reads its own colors, but the static paints take their first colors from
	 * whichever instance runs initPaint first.
	 */
	private int EQUAL_COLOR = (int) AxisColor.getColor(45);
	private int UP_COLOR = (int) AxisColor.getColor(147);
	private int DOWN_COLOR = (int) AxisColor.getColor(148);
	private int VOL_COLOR = (int) AxisColor.getColor(46);
	private int NAME_COLOR = (int) AxisColor.getColor(144);
	private int BACK_COLOR = (int) AxisColor.getColor(149);
	
	
	
	private final String NEW_BACKIMAGE = "icon_new.png";
	/**
	 * Rebuilt by updateInfo from the hexagon value whenever that value is not blank.
	 */
	private String SCORE_BACKIMAGE = null;
	private final String CHART_BACKIMAGE = "icon_bar.png";
	private final String BUY_BACKIMAGE = "btn_buystock_m.png";
	
	/**
	 * Created lazily and shared by all rows; any per-row color or size must be set again right
	 * before drawing.
	 */
	private static Paint PAINT_TEXT_CURR;
	private static Paint PAINT_TEXT_RATE;
	private static Paint PAINT_TEXT_DIFF;
	private static Paint PAINT_TEXT_NAME;
	private static Paint PAINT_TEXT_VOL;
	private static Paint PAINT_TEXT_SCORE;
	private static Paint PAINT_CHART_LINE;
	private static Paint PAINT_CHART_STANDARD_LINE;
	private static Paint PAINT_CHART_CENTER;
	
	/**
	 * setDiffOutput returns early on a null or blank diff without touching this field, so the
	 * sign, and with it the text color, carries over from the previous update.
	 */
	private DataSign m_dataSign = DataSign.EQUAL;

	private String m_strCurrent = null;
	private String m_strDiff = null;
	private String m_strSign = null;
	private String m_strRate = null;
	private String m_strVolume = null;
	private String m_strHeaxgon = null;
	private int m_nTextColor = 0;
	
	/**
	 * m_fChartTop and m_fChartBottom both start at the chart's vertical center, which setChartData
	 * uses as the zero line for the base price.
	 */
	private float m_fChartLeft = CHART_IMG_LEFT;
	private float m_fChartRight = CHART_IMG_LEFT + CHART_IMG_WIDTH;
	private float m_fChartTop = CHART_IMG_TOP + CHART_IMG_HEIGHT / 2;
	private float m_fChartBottom = CHART_IMG_TOP + CHART_IMG_HEIGHT / 2;
	private float m_fChartHeight = CHART_IMG_HEIGHT;
	private float m_fChartLineLeft = 0;
	private float m_fChartLineRight = 0;
	private float m_fChartLineTop = 0;
	private float m_fChartLineBottom = 0;
	private float m_fChartRectTop = 0;
	private float m_fChartRectBottom = 0;
	private int m_nChartColor = 0;
	
	private Rect m_rectSign = null;
	private fmProperties.foLayoutProperties m_propSign = null;
	
	/**
	 * While true, onDraw draws a stroked border around the current price; the blink handler resets
	 * it.
	 */
	private boolean m_bBlink = false;
	private boolean m_bNewVisible = false;
	
	private Drawable m_drawableNew = null;
	private Drawable m_drawableHeaxgon = null;
	private Drawable m_drawableChart = null;
	private Drawable m_drawableBuy = null;
	
	/**
	 * Instance field initializers, including the blink Handler and the colors, run before this
	 * body, so they are ready when updateInfo runs at the end.
	 */
	public InterestHeaxgonSiseItem(Context context, InterestCellInfo info)
	{
		super(context);
		// AbsListView.LayoutParams let a list adapter hand this view to the list at the fixed item
		// size defined by InterestView.
		setLayoutParams(new AbsListView.LayoutParams(InterestView.INTEREST_ITEM_WIDTH, InterestView.INTEREST_ITEM_HEIGHT));
		setBackgroundColor(BACK_COLOR);
		
		m_rectSign = new Rect(RATE_LEFT, SIGN_TOP, RATE_LEFT + RATE_WIDTH, RATE_BOTTOM);
		m_propSign = new fmProperties.foLayoutProperties();
		m_propSign.m_upColor = 43;
		m_propSign.m_downColor = 44;
		m_propSign.m_dataAlignment = 2;
		m_propSign.m_subAttribute = 64;
		
		// Any of these images may come back null; onDraw checks each one before drawing it.
		m_drawableNew = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, NEW_BACKIMAGE);
		m_drawableChart = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, CHART_BACKIMAGE);
		m_drawableBuy = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, BUY_BACKIMAGE);
		
		// initPaint must come before updateInfo, because the fallback in setChartData writes to
		// PAINT_CHART_LINE.
		initPaint();
		// The first fill never blinks, and passing false here also makes updateInfo look up the
		// new-badge state.
		updateInfo(info, false);
	}
	
	/**
	 * Only paints that are still null are created, so across all rows each paint is built once per
	 * process.
	 */
	private void initPaint()
	{
		if(PAINT_TEXT_NAME == null)
		{
			PAINT_TEXT_NAME = new Paint();
			PAINT_TEXT_NAME.setColor(NAME_COLOR);
			PAINT_TEXT_NAME.setTypeface(AxisFont.getInstance().getFont("\ub098\ub214\uace0\ub515", Typeface.BOLD_ITALIC, 0));
			PAINT_TEXT_NAME.setAntiAlias(true);
			PAINT_TEXT_NAME.setTextSize(NAME_FONTSIZE);
		}
		
		if(PAINT_TEXT_CURR == null)
		{
			PAINT_TEXT_CURR = new Paint();
			PAINT_TEXT_CURR.setColor(EQUAL_COLOR);
			PAINT_TEXT_CURR.setTypeface(AxisFont.getInstance().getFont("\ub098\ub214\uace0\ub515", Typeface.BOLD_ITALIC, 0));
			PAINT_TEXT_CURR.setAntiAlias(true);
			PAINT_TEXT_CURR.setTextSize(CURR_FONTSIZE);
		}
		
		if(PAINT_TEXT_RATE == null)
		{
			PAINT_TEXT_RATE = new Paint();
			PAINT_TEXT_RATE.setColor(EQUAL_COLOR);
			PAINT_TEXT_RATE.setTypeface(AxisFont.getInstance().getFont("\ub098\ub214\uace0\ub515", Typeface.BOLD_ITALIC, 0));
			PAINT_TEXT_RATE.setAntiAlias(true);
			PAINT_TEXT_RATE.setFakeBoldText(true);
			PAINT_TEXT_RATE.setTextSize(RATEDIFF_FONTSIZE);
		}
		
		if(PAINT_TEXT_DIFF == null)
		{
			PAINT_TEXT_DIFF = new Paint();
			PAINT_TEXT_DIFF.setColor(EQUAL_COLOR);
			PAINT_TEXT_DIFF.setTypeface(AxisFont.getInstance().getFont("\ub098\ub214\uace0\ub515", Typeface.BOLD_ITALIC, 0));
			PAINT_TEXT_DIFF.setAntiAlias(true);
			PAINT_TEXT_DIFF.setTextSize(RATEDIFF_FONTSIZE);
		}
		
		if(PAINT_TEXT_VOL == null)
		{
			PAINT_TEXT_VOL = new Paint();
			PAINT_TEXT_VOL.setColor(VOL_COLOR);
			PAINT_TEXT_VOL.setAntiAlias(true);
			PAINT_TEXT_VOL.setTextSize(VOL_FONTSIZE);
			PAINT_TEXT_VOL.setFakeBoldText(true);
			PAINT_TEXT_VOL.setTypeface(AxisFont.getInstance().getFont("\ub098\ub214\uace0\ub515", Typeface.BOLD_ITALIC, 0));
		}
		
		if(PAINT_CHART_CENTER == null)
		{
			PAINT_CHART_CENTER = new Paint();
			PAINT_CHART_CENTER.setColor(EQUAL_COLOR);
			PAINT_CHART_CENTER.setAntiAlias(true);
		}
		
		if(PAINT_CHART_LINE == null)
		{
			PAINT_CHART_LINE = new Paint();
			PAINT_CHART_LINE.setColor(EQUAL_COLOR);
			PAINT_CHART_LINE.setAntiAlias(true);
		}
		
		if(PAINT_CHART_STANDARD_LINE == null)
		{
			PAINT_CHART_STANDARD_LINE = new Paint();
			PAINT_CHART_STANDARD_LINE.setColor((int) AxisColor.getColor(252));
			PAINT_CHART_STANDARD_LINE.setAntiAlias(true);
		}
	}
	
	/**
	 * Maps prices to y values with y = center − ((price − base) / (upper − lower)) × chartHeight.
	 * For example, with base 10000, upper 13000, lower 7000 and a height of 36, a high of 10600
	 * sits 0.1 × 36 = 3.6 above the center. Start 10000 and current 10300 give a body from 1.8
	 * above the center down to the center, drawn in UP_COLOR.
	 */
	private void setChartData()
	{
		try
		{
			float fStart = ObjectUtils.parseAbsFloat(m_cellInfo.m_strStart);
			float fHigh = ObjectUtils.parseAbsFloat(m_cellInfo.m_strHigh);
			float fLow = ObjectUtils.parseAbsFloat(m_cellInfo.m_strLow);
			float fCurr = ObjectUtils.parseAbsFloat(m_cellInfo.m_strCurrent);
			float fUpper = ObjectUtils.parseAbsFloat(m_cellInfo.m_strUpper);
			float fLower = ObjectUtils.parseAbsFloat(m_cellInfo.m_strLower);
			float fBase = ObjectUtils.parseAbsFloat(m_cellInfo.m_strLastPrice);
			
			// A non-positive value, or a high below the low, jumps to the fallback, which flattens
			// the whole bar onto the center line.
			if(fStart <= 0 || fHigh <= 0 || fLow <= 0 || fCurr <= 0 || fBase <= 0 || fUpper <= 0 || fLower <= 0)
				throw new Exception();
			
			if(fHigh < fLow)
				throw new Exception();
			
			float fOne = (fUpper - fLower);
			m_fChartLineBottom = (m_fChartTop - ( ( (fLow - fBase) / fOne) * m_fChartHeight));
			m_fChartLineTop = (m_fChartTop - ( ( (fHigh - fBase) / fOne) * m_fChartHeight));
			
			// fHigh and fLow are reused here to hold the y positions of the start and current
			// prices, which bound the body rectangle.
			fHigh = m_fChartTop - ( ( (fStart - fBase) / fOne) * m_fChartHeight);
			fLow = m_fChartTop - ( ( (fCurr - fBase) / fOne) * m_fChartHeight);
			
			// Screen y grows downward, so the smaller y is the top of the body.
			m_fChartRectTop = (fLow > fHigh) ? fHigh : fLow;
			m_fChartRectBottom = (fLow > fHigh) ? fLow : fHigh;
			
			// When start equals current the body would be zero height, so it gets one converted
			// unit to stay visible.
			if(m_fChartRectBottom <= m_fChartRectTop)
				m_fChartRectBottom = m_fChartRectBottom + AxisLayout.sharedLayout().convertToHeight(1);
			
			// The wick is a one-unit-wide vertical strip at the horizontal middle of the chart
			// image.
			m_fChartLineLeft = (CHART_IMG_LEFT + CHART_IMG_WIDTH / 2);
			m_fChartLineRight = (CHART_IMG_LEFT + CHART_IMG_WIDTH / 2 + AxisLayout.sharedLayout().convertToWidth(1));
			
			// The down color is used only when start is above current; an unchanged price draws in
			// the up color.
			m_nChartColor = (fStart > fCurr) ? DOWN_COLOR : UP_COLOR; 
			
		}catch(Exception e)
		{
			// Every y collapses to the center, so the body and the wick have zero height.
			m_fChartLineTop = (m_fChartTop + m_fChartBottom) / 2;
			m_fChartLineBottom = (m_fChartTop + m_fChartBottom) / 2;
			m_fChartRectTop = (m_fChartTop + m_fChartBottom) / 2;
			m_fChartRectBottom = (m_fChartTop + m_fChartBottom) / 2;
			PAINT_CHART_LINE.setColor(EQUAL_COLOR);
		}
	}
	
	/**
	 * The first trimmed character is a sign code that sets m_dataSign and is stripped: '1' gives
	 * UPPER, '+' or '2' gives UP, '-' or '5' gives DOWN, and '4' gives LOWER. Any other first
	 * character gives EQUAL and the text "0". For example, "+1250" sets UP and passes "1250" on
	 * for formatting.
	 */
	private String setDiffOutput(String strInput)
	{
		String strValue = "";
		
		if(strInput == null || strInput.trim().length() < 1)
			return strValue;
		
		switch(strInput.trim().charAt(0))
		{
			case '1':
				m_dataSign = DataSign.UPPER;
				m_strSign = "1";
				strValue = strInput.trim().substring(1).trim();
				break;
			
			case '+':
			case '2':
				m_dataSign = DataSign.UP;
				m_strSign = "2";
				strValue = strInput.trim().substring(1).trim();
				break;
				
			case '5':
			case '-':
				m_dataSign = DataSign.DOWN;
				m_strSign = "5";
				strValue = strInput.trim().substring(1).trim();
				break;
					
			case '4':
				m_dataSign = DataSign.LOWER;
				m_strSign = "4";
				strValue = strInput.trim().substring(1).trim();
				break;
					
			default:
				m_dataSign = DataSign.EQUAL;
				strValue = "0";
				m_strSign = "0";
				break;
		}
		
		// The stripped value still has to pass isFloat inside setVolumeOutput, or the diff text
		// comes out empty.
		return setVolumeOutput(strValue);
	}
	
	/**
	 * Strips at most one leading '+' or '-' so the price is shown unsigned, then formats the rest
	 * through setVolumeOutput.
	 */
	private String setPriceOutput(String strInput)
	{
		if(strInput == null || strInput.trim().length() < 1)
			return "";
		
		String strOutput = strInput.trim();
		
		if(strInput.trim().charAt(0) == '+' || strInput.trim().charAt(0) == '-')
			strOutput = strInput.trim().substring(1).trim();
		
		return setVolumeOutput(strOutput);
	}
	
	/**
	 * Reads m_dataSign, so it must run after setDiffOutput; an EQUAL sign forces "0.00%" whatever
	 * the rate string holds.
	 */
	private String setRateOutput(String strInput)
	{
		if(strInput == null || strInput.trim().length() < 1)
			return "";
		
		if(m_dataSign == DataSign.EQUAL)
			return "0.00%";
		
		String strOutput = strInput.trim();
		
		if(strInput.trim().charAt(0) == '+' || strInput.trim().charAt(0) == '-')
			strOutput = strInput.trim().substring(1);
		
		strOutput = setVolumeOutput(strOutput.trim());
		strOutput += "%";
		
		// Only the last seven characters are kept, so "1234.56%" becomes "234.56%".
		if(strOutput.length() > 7)
		{
			strOutput = strOutput.substring(strOutput.length() - 7);
		}
		
		return strOutput;
	}
	
	/**
	 * Returns "" for null, empty or non-numeric input as judged by isFloat, "0" for anything that
	 * parses to zero such as "0.00", and otherwise the result of ObjectUtils.makeCommaFormat.
	 */
	private String setVolumeOutput(String strInput)
	{
		if(strInput == null || strInput.length() < 1 || !isFloat(strInput.trim()))
			return "";
		
		if(Float.parseFloat(strInput.trim()) == 0)
			return "0";
		
		return ObjectUtils.makeCommaFormat(strInput.trim());
	}

	public String getCode() {return m_cellInfo.m_strCode;}
	public InterestCellInfo getInfo() {return m_cellInfo;}
	
	/**
	 * Accepts only digits, '.' and '-', in any position and any number; commas, '+' and spaces
	 * make it false, so callers trim first.
	 */
	public boolean isFloat(String strValue)
	{
		if(strValue == null || strValue.length() == 0)
			return false;
		
		for(int n = 0; n < strValue.length(); n ++)
		{
			if(	(strValue.charAt(n) < '0' || strValue.charAt(n) > '9') &&
				(strValue.charAt(n) != '.') && (strValue.charAt(n) != '-'))
			{
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Drawing order sets the layering: score image, name and badge, price and blink border, rate
	 * and diff, then the detail-only volume and chart, and the buy button last, on top.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		if(m_drawableHeaxgon != null)
		{
			m_drawableHeaxgon.setBounds(SCORE_IMG_LEFT, SCORE_IMG_TOP, SCORE_IMG_LEFT + SCORE_IMG_WIDTH, SCORE_IMG_TOP + SCORE_IMG_HEIGHT);
			m_drawableHeaxgon.draw(canvas);
		}
		
		// The name paint is shared, so this row's name size is set before the name is measured
		PAINT_TEXT_NAME.setTextSize(m_cellInfo.m_bDetailInterest ? NAME_FONTSIZE : NAME_FONTSIZE2);
		if(m_bNewVisible && m_drawableNew != null)
		{
			// When the badge is shown, the name box widens to NAME_WIDTH_NEW, and the badge's x is
			// clamped so it starts no further right than NAME_LEFT + NAME_WIDTH_NEW.
			int nLeft = (int) (NEW_LEFT + ObjectUtils.getTextWidth(m_cellInfo.m_strCodeName, PAINT_TEXT_NAME));
			if(nLeft > NAME_LEFT + NAME_WIDTH_NEW)
				nLeft = NAME_LEFT + NAME_WIDTH_NEW;			
			m_drawableNew.setBounds(nLeft, NEW_TOP, nLeft + NEW_WIDTH, NEW_TOP + NEW_HEIGHT);
			m_drawableNew.draw(canvas);
			
			ObjectUtils.drawTextWithInset(canvas, PAINT_TEXT_NAME, m_cellInfo.m_strCodeName, NAME_LEFT, 0, NAME_WIDTH_NEW, getHeight(), NAME_INSET, 1, 3, false);
			
		}else
		{
			ObjectUtils.drawTextWithInset(canvas, PAINT_TEXT_NAME, m_cellInfo.m_strCodeName, NAME_LEFT, 0, NAME_WIDTH, getHeight(), NAME_INSET, 1, 3, false);
		}
		
		ObjectUtils.getSignWidth(getContext(), m_cellInfo.m_strRate, PAINT_TEXT_DIFF.getTextSize(), AxisEnvironments.sdHomePath);
		
		// Detail rows get volume and the candle bar; compact rows draw a larger price lower down,
		// with rate and diff shifted right.
		if(m_cellInfo.m_bDetailInterest)
		{
			// The sizes are set again because another row may have changed these shared paints
			// since.
			PAINT_TEXT_CURR.setTextSize(CURR_FONTSIZE);
			PAINT_TEXT_NAME.setTextSize(NAME_FONTSIZE);
			PAINT_TEXT_CURR.setColor(m_nTextColor);
			ObjectUtils.drawText(canvas, PAINT_TEXT_CURR, m_strCurrent, CURR_LEFT, CURR_TOP, CURR_WIDTH, CURR_HEIGHT, 0, 2, 3, true);
			
			if(m_bBlink)
			{
				float nOffsetY = AxisLayout.sharedLayout().convertToHeight(6);
				float nOffsetX = AxisLayout.sharedLayout().convertToHeight(0);
				float nLineWidth = AxisLayout.sharedLayout().convertToWidth(2);
				
				PAINT_TEXT_CURR.setStrokeWidth(nLineWidth);
				// The shared price paint is switched to stroke only for the border and put back to
				// FILL with zero width right after, so the next row draws filled text.
				PAINT_TEXT_CURR.setStyle(Paint.Style.STROKE);
				// The border runs from the offset top down to half the row height, inset by the
				// line width on every side.
				canvas.drawRect(CURR_LEFT + nLineWidth + nOffsetX, nLineWidth + nOffsetY, CURR_LEFT + CURR_WIDTH - nLineWidth + nOffsetX, (getHeight() / 2) - nLineWidth + nOffsetY, PAINT_TEXT_CURR);
				PAINT_TEXT_CURR.setStrokeWidth(0);
				PAINT_TEXT_CURR.setStyle(Paint.Style.FILL);
			}
			
			PAINT_TEXT_RATE.setColor(m_nTextColor);
			PAINT_TEXT_DIFF.setColor(m_nTextColor);
			ObjectUtils.drawText(canvas, PAINT_TEXT_RATE, m_strRate, RATE_LEFT, RATE_TOP, RATE_WIDTH, RATE_HEIGHT, 0, 2, true);
			
			m_rectSign = new Rect(RATE_LEFT, SIGN_TOP, RATE_LEFT + RATE_WIDTH, RATE_BOTTOM);
			ObjectUtils.drawText(canvas, PAINT_TEXT_DIFF, m_strDiff, DIFF_LEFT, DIFF_TOP, DIFF_WIDTH, DIFF_HEIGHT, 0, 2, true);
			
			ObjectUtils.drawText(canvas, PAINT_TEXT_VOL, m_strVolume, VOL_LEFT, VOL_TOP, VOL_WIDTH, VOL_HEIGHT, 0, 2, true);
			
			if(m_drawableChart != null)
			{
				m_drawableChart.setBounds(CHART_IMG_LEFT, CHART_IMG_TOP, CHART_IMG_LEFT + CHART_IMG_WIDTH, CHART_IMG_TOP + CHART_IMG_HEIGHT);
				m_drawableChart.draw(canvas);
			}
			
			// The standard line goes down first, then the body and the wick on top of it, both in
			// m_nChartColor.
			PAINT_CHART_LINE.setColor(m_nChartColor);
			canvas.drawRect(STANDARD_LINE_LEFT, STANDARD_LINE_TOP, STANDARD_LINE_RIGHT, STANDARD_LINE_BOTTOM, PAINT_CHART_STANDARD_LINE);
			canvas.drawRect(m_fChartLeft, m_fChartRectTop, m_fChartRight, m_fChartRectBottom, PAINT_CHART_LINE);
			canvas.drawRect(m_fChartLineLeft, m_fChartLineTop, m_fChartLineRight, m_fChartLineBottom, PAINT_CHART_LINE);
			
		}else
		{
			// Compact layout: no volume or chart is drawn here.
			PAINT_TEXT_CURR.setTextSize(CURR_FONTSIZE2);
			PAINT_TEXT_NAME.setTextSize(NAME_FONTSIZE2);
			PAINT_TEXT_CURR.setColor(m_nTextColor);
			ObjectUtils.drawText(canvas, PAINT_TEXT_CURR, m_strCurrent, CURR_LEFT2, CURR_TOP2, CURR_WIDTH2, CURR_HEIGHT, 0, 2, 3, true);
			
			if(m_bBlink)
			{
				float nOffsetY = AxisLayout.sharedLayout().convertToHeight(16);
				float nOffsetX = AxisLayout.sharedLayout().convertToHeight(0);
				float nLineWidth = AxisLayout.sharedLayout().convertToWidth(2);
				
				PAINT_TEXT_CURR.setStrokeWidth(nLineWidth);
				PAINT_TEXT_CURR.setStyle(Paint.Style.STROKE);
				canvas.drawRect(CURR_LEFT2 + nLineWidth + nOffsetX, nLineWidth + nOffsetY, CURR_LEFT2 + CURR_WIDTH2 - nLineWidth + nOffsetX, (getHeight() / 2) - nLineWidth + nOffsetY, PAINT_TEXT_CURR);
				PAINT_TEXT_CURR.setStrokeWidth(0);
				PAINT_TEXT_CURR.setStyle(Paint.Style.FILL);
			}
			
			PAINT_TEXT_RATE.setColor(m_nTextColor);
			PAINT_TEXT_DIFF.setColor(m_nTextColor);
			ObjectUtils.drawText(canvas, PAINT_TEXT_RATE, m_strRate, RATE_LEFT2, RATE_TOP, RATE_WIDTH, RATE_HEIGHT, 0, 2, true);
			
			m_rectSign = new Rect(RATE_LEFT2, SIGN_TOP, RATE_LEFT2 + RATE_WIDTH, RATE_BOTTOM);
			ObjectUtils.drawText(canvas, PAINT_TEXT_DIFF, m_strDiff, DIFF_LEFT2, DIFF_TOP, DIFF_WIDTH, DIFF_HEIGHT, 0, 2, true);
		}
		
		// The buy button is drawn in both layouts, after everything else.
		if(m_drawableBuy != null)
		{
			m_drawableBuy.setBounds(BUY_IMG_LEFT, BUY_IMG_TOP, BUY_IMG_LEFT + BUY_IMG_WIDTH, BUY_IMG_TOP + BUY_IMG_HEIGHT);
			m_drawableBuy.draw(canvas);
		}
	}
	
	/**
	 * Order matters here: setDiffOutput must run before setRateOutput and the color switch,
	 * because both read m_dataSign; setChartData needs m_cellInfo already assigned.
	 */
	public void updateInfo(InterestCellInfo info, boolean bBlink)
	{
		m_bBlink = bBlink;
		m_cellInfo = info;
		
		m_strCurrent = setPriceOutput(info.m_strCurrent);
		m_strDiff = setDiffOutput(info.m_strDiff);
		m_strRate = setRateOutput(info.m_strRate);
		m_strVolume = setVolumeOutput(info.m_strVolume);
		m_strHeaxgon = info.m_strHexagon;
		
		// A blank hexagon value leaves the previous score image in place, not cleared.
		if(m_strHeaxgon != null && m_strHeaxgon.trim().length() > 0)
		{
			SCORE_BACKIMAGE = "img_alpha_heaxgon" + m_strHeaxgon + ".png";
			m_drawableHeaxgon = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, SCORE_BACKIMAGE);
		}
		
		setChartData();
		
		switch(m_dataSign)
		{
			case EQUAL:
				m_nTextColor = EQUAL_COLOR;
				break;
				
			case UP:
			case UPPER:
				m_nTextColor = UP_COLOR;
				break;
				
			case DOWN:
			case LOWER:
				m_nTextColor = DOWN_COLOR;
				break;
		}
		
		// Blink updates keep the previous badge state; only non-blink updates query the new-key
		// list.
		if(!bBlink)
			m_bNewVisible = MainActivity.getMainInterface().getNewKeyList().isNewKey(m_cellInfo.m_strCode, m_cellInfo.m_strNewsTime);

		// postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
		postInvalidate();
		
		// Queued on every update, blinking or not; the message turns the blink off BLINK_PERIOD ms
		// after the latest update, so an earlier one is dropped first.
		m_handlerBlink.removeMessages(0);
		m_handlerBlink.sendEmptyMessageDelayed(0, BLINK_PERIOD);
	}
	
	// Clears the blink border once BLINK_PERIOD has passed
	private Handler m_handlerBlink = new Handler()
	{
		// The no-argument Handler binds to the Looper of the thread that builds the view, so this
		// runs on that thread and then requests a redraw without the border.
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				m_bBlink = false;
				postInvalidate();
			}catch(NullPointerException e)
			{}
		}
	};
}

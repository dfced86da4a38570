/*
 * Builds one row of an interest-news list from a five-entry string list and draws it by hand on a
 * canvas. The constructor parses the entries into an InterestNewsInfo, sets the row size, prepares
 * the paints and adds the drawing view. A VOD row also gets a network thumbnail on its left. The
 * inner NewsItemView reads the shared info and paints at draw time. The title, time and code-box
 * paints are static and shared by every row; only the code-text paint belongs to each instance.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.form.util.ObjectUtils;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

public class InterestNewsItem extends FrameLayout {
	private InterestNewsInfo m_info = null;
	/**
	 * Created lazily by the first row that reaches initPaint and then reused by all later rows.
	 */
	private static Paint PAINT_TEXT_TITLE;
	/**
	 * Per instance because its colour comes from m_nCodeColor, which is set per row.
	 */
	private Paint m_paintTextCode = null;
	private static Paint PAINT_TEXT_TIME;
	private static Paint PAINT_CODE_BOX;
	
	private NetworkImageView		m_imageView = null;
	private int m_nCodeColor = 0;
	
	private static final int 	TEXTCOLOR_TITLE = (int)AxisColor.getColor(0x9f);
	private static final int 	CODE_BOX_COLOR	= (int)AxisColor.getColor(0xa0);
	private static final int 	TEXTCOLOR_BLUECODE = (int)AxisColor.getColor(0xa0);
	
	private static final int	TEXTCOLOR_TIME = (int)AxisColor.getColor(0x88);

/**
 * Raw text sizes passed straight to Paint, unlike the positions below, which are scaled through
 * AxisLayout.
 */
private final int TITLE_FONTSIZE = 20;
private final int CODE_FONTSIZE	 = 16;
private final int TIME_FONTSIZE	 = 14;
	
	/**
	 * Every layout constant is scaled once, at class load, from design units to screen pixels.
	 */
	private static final int PADDING			= (int)AxisLayout.sharedLayout().convertToWidth(5);
	private static final int CODE_PADDING		= (int)AxisLayout.sharedLayout().convertToWidth(3);
	private static final int HORIZONTAL_MARGIN	= (int)AxisLayout.sharedLayout().convertToWidth(10);
	private static final int VERTICAL_MARGIN	= (int)AxisLayout.sharedLayout().convertToHeight(10);
	
	private static final int ITEM_WIDTH			= (int)AxisLayout.sharedLayout().convertToWidth(369); 		// 369
	private static final int ITEM_HEIGHT		= (int)AxisLayout.sharedLayout().convertToHeight(75); 		// 75
	
	private static final int TITLE_LEFT			= (int)AxisLayout.sharedLayout().convertToWidth(10); 
	private static final int TITLE_TOP			= (int)AxisLayout.sharedLayout().convertToHeight(30); 
	private static final int TITLE_WIDTH		= (int)AxisLayout.sharedLayout().convertToWidth(350); 
	private static final int TITLE_HEIGHT		= (int)AxisLayout.sharedLayout().convertToHeight(50); 
	
	private static final int CODE_HEIGHT		= (int)AxisLayout.sharedLayout().convertToHeight(40);
	private static final int CODE_WIDTH		    = (int)AxisLayout.sharedLayout().convertToWidth(100);
	
	private static final int TIME_LEFT			= (int)AxisLayout.sharedLayout().convertToWidth(120);
	private static final int TIME_WIDTH			= (int)AxisLayout.sharedLayout().convertToWidth(150);
	private static final int TIME_TOP			= (int)AxisLayout.sharedLayout().convertToHeight(10);
	private static final int TIME_HEIGHT		= (int)AxisLayout.sharedLayout().convertToHeight(40);
	
	private static final int VOD_LEFT			= (int)AxisLayout.sharedLayout().convertToWidth(10);
	private static final int VOD_TOP			= (int)AxisLayout.sharedLayout().convertToHeight(10);
	private static final int VOD_WIDTH			= (int)AxisLayout.sharedLayout().convertToWidth(100);
	private static final int VOD_HEIGHT			= (int)AxisLayout.sharedLayout().convertToHeight(55);
	
	private static final int VOD_TITLE_TOP		    = (int)AxisLayout.sharedLayout().convertToHeight(10);
	private static final int VOD_TITLE_LEFT			= (int)AxisLayout.sharedLayout().convertToWidth(120);
	private static final int VOD_TITLE_WIDTH		= (int)AxisLayout.sharedLayout().convertToWidth(250);
	
	private static final int DATE_LEFT			= (int)AxisLayout.sharedLayout().convertToWidth(120);
	private static final int DATE_WIDTH			= (int)AxisLayout.sharedLayout().convertToWidth(150);
	private static final int DATE_HEIGHT		= (int)AxisLayout.sharedLayout().convertToHeight(40);

	/**
	 * Builds children only when the list has at least five entries; otherwise the row gets no
	 * layout params, no paints and no drawing view.
	 */
	public InterestNewsItem(Context context, ArrayList<String> news) {
		super(context);

		m_info = new InterestNewsInfo();
		
		// news: 0 type ("2" = VOD), 1 codes (';'-separated), 2 title, 3 time, 4 image URL
		if (news != null && news.size() >= 5) {
			// A blank codes entry splits into a single empty string, which onDraw treats as no
			// codes at all.
			m_info.m_arrCodeName = news.get(1).trim().split(";");
			
			if (news.get(2) != null && news.get(2).length() > 0) 
				m_info.m_strTitle = news.get(2).trim();
			else 
				m_info.m_strTitle = "";
			
			m_info.m_strTime = news.get(3).trim();
			
			if (news.get(4) != null && news.get(4).length() > 0)
				m_info.m_strImageUrl = news.get(4).trim();
			else
				m_info.m_strImageUrl = "";	
			
			m_info.m_bVOD = news.get(0).equals("2");
			
			// Must be set before initPaint, which copies this colour into the code-text paint.
			m_nCodeColor = TEXTCOLOR_BLUECODE;
			
			setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));
			initPaint();
			
			if (m_info.m_bVOD)
				addNetworkImageView();
			
			addView(new NewsItemView(context));
		}
	}	
	
	/**
	 * Places the thumbnail at the row's top-left corner, 100 by 55 design units, stretched to fit;
	 * the VOD title and date are drawn to its right from x 120.
	 */
	private void addNetworkImageView() {
		m_imageView = new NetworkImageView(getContext());
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(VOD_WIDTH, VOD_HEIGHT, Gravity.TOP | Gravity.LEFT);
		params.topMargin = VOD_TOP;
		params.leftMargin = VOD_LEFT;
		m_imageView.setLayoutParams(params);
		
		m_imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		m_imageView.setVisibility(View.VISIBLE);
		m_imageView.setImageUrl(m_info.m_strImageUrl);
		
		addView(m_imageView);
	}
	
	private void initPaint() {
		// Null checks make each shared paint one-time work, so later rows skip creation.
		if (PAINT_TEXT_TITLE == null) {
			PAINT_TEXT_TITLE = new Paint();
			PAINT_TEXT_TITLE.setColor(TEXTCOLOR_TITLE);
			PAINT_TEXT_TITLE.setAntiAlias(true);
			PAINT_TEXT_TITLE.setTextSize(TITLE_FONTSIZE);
			
			PAINT_TEXT_TITLE.setTypeface(AxisFont.getInstance().getFont("나눔고딕", Typeface.BOLD_ITALIC, 0));
		}
		
		if (m_paintTextCode == null) {
			m_paintTextCode = new Paint();
			m_paintTextCode.setColor(m_nCodeColor);
			m_paintTextCode.setAntiAlias(true);
			m_paintTextCode.setTextSize(CODE_FONTSIZE);
			
			m_paintTextCode.setTypeface(AxisFont.getInstance().getFont("나눔고딕", Typeface.BOLD_ITALIC, 0));
		}
		
		if (PAINT_CODE_BOX == null) {
			PAINT_CODE_BOX = new Paint();
			PAINT_CODE_BOX.setColor(CODE_BOX_COLOR);
			PAINT_CODE_BOX.setAntiAlias(true);
			PAINT_CODE_BOX.setTextSize(CODE_FONTSIZE);
			PAINT_CODE_BOX.setStrokeWidth(1);
			PAINT_CODE_BOX.setStyle(Paint.Style.STROKE);
			
			PAINT_CODE_BOX.setTypeface(AxisFont.getInstance().getFont("나눔고딕", Typeface.BOLD_ITALIC, 0));
		}
		
		if (PAINT_TEXT_TIME == null) {
			PAINT_TEXT_TIME = new Paint();
			PAINT_TEXT_TIME.setColor(TEXTCOLOR_TIME);
			PAINT_TEXT_TIME.setAntiAlias(true);
			PAINT_TEXT_TIME.setTextSize(TIME_FONTSIZE);
			
			PAINT_TEXT_TIME.setTypeface(AxisFont.getInstance().getFont("나눔고딕", Typeface.BOLD_ITALIC, 0));
		}
	}
	
	/**
	 * Re-issues the stored image URL, for example after the thumbnail was dropped; non-VOD rows
	 * have no image view and return at once.
	 */
	public void refreshThumbnail() {
		if (m_imageView == null) return;
		
		m_imageView.setImageUrl(m_info.m_strImageUrl);
	}	
	
	/**
	 * The defaults are replaced whenever the constructor creates the drawing view, so this class
	 * never draws them.
	 */
	private class InterestNewsInfo {
		public boolean m_bVOD = false;
		public String m_strImageUrl = null;
		public String 	m_strTitle = "타이틀";
		public String	m_strTime = "2014-01-20 07:07";
		public String[]  m_arrCodeName = {"삼성전자", "SK하이닉스"};
	}
	
	public class NewsItemView extends View {
		public NewsItemView(Context context) {
			super(context);
			
			setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		}
		
		@Override 
	    protected void onDraw(final Canvas canvas) {
	        super.onDraw(canvas);
	        
	        if (m_info.m_bVOD) {
				ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_info.m_strTitle, VOD_TITLE_LEFT, VOD_TITLE_TOP, VOD_TITLE_WIDTH, ITEM_HEIGHT - 2, PADDING, 1, false);
	        	ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_info.m_strTime, DATE_LEFT, 0, DATE_WIDTH, DATE_HEIGHT, PADDING, 1, false);
	        }
	        else {
				// Starts one box width to the left so the first pass of the loop lands the first
				// box at HORIZONTAL_MARGIN.
				int nOffset = -CODE_WIDTH;
				
				// In design units the boxes land at x 10, 120 and 230, each 100 wide with a
				// 10-unit gap; a fourth code is never shown.
				for (int i=0; i<m_info.m_arrCodeName.length && i < 3; i++) {
					// Stops at the first blank code, so any codes after a blank one are not drawn.
					if (m_info.m_arrCodeName[i].trim().length() <= 0) break;
					
					nOffset += HORIZONTAL_MARGIN + CODE_WIDTH;
					
					// The box spans from VERTICAL_MARGIN down to CODE_HEIGHT minus
					// VERTICAL_MARGIN, which is 10 to 30 in design units.
					canvas.drawRect(nOffset, VERTICAL_MARGIN, nOffset + CODE_WIDTH, CODE_HEIGHT - VERTICAL_MARGIN, PAINT_CODE_BOX);
					
					// The box paint uses stroke style for the outline, while the code text is
					// drawn filled.
					m_paintTextCode.setStyle(Paint.Style.FILL);
					ObjectUtils.drawText(canvas, m_paintTextCode, m_info.m_arrCodeName[i].trim(), nOffset, 0, CODE_WIDTH, CODE_HEIGHT, 0, 0, true);
				}
		        
		        ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_info.m_strTime, TIME_LEFT, 0, TIME_WIDTH, TIME_HEIGHT, PADDING, 1, false);
		        ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_info.m_strTitle, TITLE_LEFT, TITLE_TOP, TITLE_WIDTH, TITLE_HEIGHT - 2, PADDING, 1, false);
	        }
	    }
	}
}

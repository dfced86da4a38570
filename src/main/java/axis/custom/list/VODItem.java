/*
 * Builds one fixed-size list row for a video entry from a list of six strings: a network thumbnail
 * on the left, and a child view that draws the title, date, category and a boxed remaining-days
 * badge. The constructor copies the strings into a VODInfo and splits the title into two lines. It
 * then prepares the shared static paints and adds the drawing view and the thumbnail view, in that
 * order. Every instance shares the static Paint objects, and onDraw recolors two of them on each
 * pass. AxListAdapter calls refreshThumbnail to reload the image each time the row is handed out.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.form.util.ObjectUtils;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

public class VODItem extends FrameLayout {

	private static final int PADDING = (int)AxisLayout.sharedLayout().convertToWidth(0);
	private static final int ITEM_WIDTH = (int)(AxisLayout.sharedLayout().convertToWidth(540));
	private static final int ITEM_HEIGHT = (int)(AxisLayout.sharedLayout().convertToHeight(120));

	private static final int TITLE_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(27);
	private static final int TIME_FONTSIZE = AxisFont.getInstance().getFontSizePixelsFromPoints(22);
	
	private static Paint PAINT_TEXT_TITLE;
	private static Paint PAINT_TEXT_TIME;
	private static Paint PAINT_TEXT_CATEGORY;
	private static Paint PAINT_TEXT_REMAINDATE;
	private static Paint PAINT_RECT;
	
	private static final int VOD_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(10);
	private static final int VOD_TOP = (int) AxisLayout.sharedLayout().convertToHeight(10);
	private static final int VOD_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(100);
	private static final int VOD_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(100);	

	private static final int TITLE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(120);
	private static final int TITLE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(250);

	private static final int DATE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(370);
	private static final int DATE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(160);
	
	private static final int CATEGORY_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(370);
	private static final int CATEGORY_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(160);
	
	private static final int REMAINDATE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(390);
	private static final int REMAINDATE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(120);

	private StringBuffer m_opSubjectCopy = null;
	private TextView m_pTextView = null;

	/**
	 * Created before the size check, so when the input is rejected every field stays null.
	 */
	private VODInfo m_info = null;
	
	private NetworkImageView m_imageView = null;

	private class VODInfo {
		public String m_strImageUrl = null;
		public String m_strTitle = null;
		public String m_strDate = null;
		public String m_strCategory = null;		
		public String m_strRemainDate = null;
		public String m_strSCode = null;
	}

	public VODItem(Context context, ArrayList<String> arrInfo) {
		super(context);

		m_info = new VODInfo();
		
		
		Log.d("VODITEM" , "@@ VODItem arrInfo: " + arrInfo);
		Log.d("VODITEM" , "@@ VODItem arrInfo.size(): " + (arrInfo == null ? 0 : arrInfo.size()));
		// With a null or short list the row stays empty: no layout params, paints or child views
		// are set, and m_imageView stays null, which refreshThumbnail checks for.
		if (arrInfo == null || arrInfo.size() < 6)
			return;
		
		m_info.m_strImageUrl = arrInfo.get(0);
		m_info.m_strTitle = arrInfo.get(1);
		m_info.m_strDate = arrInfo.get(2);
		m_info.m_strCategory = arrInfo.get(3);
		m_info.m_strRemainDate = arrInfo.get(4);
		m_info.m_strSCode = arrInfo.get(5);
		// An empty remaining-days string is replaced by the fixed label, which isRemaining rejects
		// as a non-number, so the row draws it in gray and getRemainDate returns the label.
		if(m_info.m_strRemainDate.isEmpty()) 
		{
			m_info.m_strRemainDate = "구매하기";
		}

		// This TextView is used only for its Paint, set up like the title paint, to measure the
		// title; it is never added to the layout.
		m_pTextView = new TextView(context);
		Paint pPaint = m_pTextView.getPaint();
		pPaint.setARGB(255, 127, 127, 127);
		pPaint.setAntiAlias(true);
		pPaint.setTextSize(TITLE_FONTSIZE);
		pPaint.setTypeface(AxisFont.getInstance().getFont("나눔고딕", Typeface.BOLD_ITALIC, 0));
		pPaint.setSubpixelText(true);

		// 제목을 제목 폭에 맞춰 두 줄로 나눈다
		int line1 = pPaint.breakText(m_info.m_strTitle, true, TITLE_WIDTH - (int) AxisLayout.sharedLayout().convertToWidth(10), null);

		// breakText returned how many leading characters fit the title width less 10 units. For
		// example, a 30-character title where 18 fit becomes the first 18, a newline, then the
		// last 12. If all fit, the second part is empty and the title ends in a newline.
		m_opSubjectCopy = new StringBuffer();
		
		m_opSubjectCopy.append(m_info.m_strTitle.substring(0, line1));
		m_opSubjectCopy.append("\n");
		m_opSubjectCopy.append(m_info.m_strTitle.substring(line1, m_info.m_strTitle.length()));

		m_info.m_strTitle = m_opSubjectCopy.toString();

		setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));

		initPaint();
		
		// The drawing view is added first, so the FrameLayout draws the thumbnail, placed at 10,10
		// with a size of 100 by 100 units, on top of it.
		VODItemView itemView = new VODItemView(context);
		addView(itemView);
		
		addNetworkImageView();		
	}
	
	private void addNetworkImageView() {
		m_imageView = new NetworkImageView(getContext());
		LayoutParams imageParams = new LayoutParams(VOD_WIDTH, VOD_HEIGHT, Gravity.LEFT | Gravity.TOP);
		imageParams.topMargin = VOD_TOP;
		imageParams.leftMargin = VOD_LEFT;

		m_imageView.setLayoutParams(imageParams);

		m_imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		m_imageView.setVisibility(View.VISIBLE);
		m_imageView.setImageUrl(m_info.m_strImageUrl);

		this.addView(m_imageView);
	}

	private void initPaint() {
		// The first row built creates each paint once, and later rows reuse it. The remaining-days
		// paint gets no color here because onDraw sets one on every pass.
		if (PAINT_TEXT_TITLE == null) {
			PAINT_TEXT_TITLE = new Paint();
			PAINT_TEXT_TITLE.setARGB(255, 127, 127, 127);
			PAINT_TEXT_TITLE.setAntiAlias(true);
			PAINT_TEXT_TITLE.setTextSize(TITLE_FONTSIZE);
			PAINT_TEXT_TITLE.setTypeface(AxisFont.getInstance().getFont("나눔고딕", Typeface.BOLD_ITALIC, 0));
		}
		if (PAINT_TEXT_TIME == null) {
			PAINT_TEXT_TIME = new Paint();
			PAINT_TEXT_TIME.setARGB(255, 127, 127, 127);
			PAINT_TEXT_TIME.setAntiAlias(true);
			PAINT_TEXT_TIME.setTextSize(TIME_FONTSIZE);
			PAINT_TEXT_TIME.setTypeface(AxisFont.getInstance().getFont("나눔고딕", Typeface.BOLD_ITALIC, 0));
		}
		if (PAINT_TEXT_CATEGORY == null) {
			PAINT_TEXT_CATEGORY = new Paint();
			PAINT_TEXT_CATEGORY.setARGB(255, 127, 127, 127);
			PAINT_TEXT_CATEGORY.setAntiAlias(true);
			PAINT_TEXT_CATEGORY.setTextSize(TIME_FONTSIZE);
			PAINT_TEXT_CATEGORY.setTypeface(AxisFont.getInstance().getFont("나눔고딕", Typeface.BOLD_ITALIC, 0));
		}
		if (PAINT_TEXT_REMAINDATE == null) {
			PAINT_TEXT_REMAINDATE = new Paint();
			PAINT_TEXT_REMAINDATE.setAntiAlias(true);
			PAINT_TEXT_REMAINDATE.setTextSize(TIME_FONTSIZE);
			PAINT_TEXT_REMAINDATE.setTypeface(AxisFont.getInstance().getFont("나눔고딕", Typeface.BOLD_ITALIC, 0));
		}
		if (PAINT_RECT == null) {
			PAINT_RECT = new Paint();
			PAINT_RECT.setStyle(Paint.Style.STROKE);
			PAINT_RECT.setStrokeWidth(1);
		}		
	}

	
	/**
	 * Fills the row and paints the outer row's m_info fields with the shared static paints.
	 */
	public class VODItemView extends View {

		public VODItemView(Context context) {
			super(context);

			setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		}
		
		// 남은 일수가 숫자가 아니면("구매하기") 음수로 취급
		private boolean isRemaining(String RemainDate) {
			// Integer.parseInt throws NumberFormatException for null, empty or non-numeric text,
			// so all of those count as not remaining; "0" counts as remaining, while "-2" does
			// not.
			try {
				return Integer.parseInt(RemainDate) >= 0;
			} catch (NumberFormatException e) {
				return false;
			}
		}
		
		// 남은 일수가 0 이상이면 형식화한 값, 아니면 "구매하기"
		public String getDate(String RemainDate){						
			String retString = null;			
			if(isRemaining(RemainDate)) {
				retString = ObjectUtils.stringWithFormat("D-9999", RemainDate);
			}else {
				retString = "구매하기";
			}
			return retString;
		}
				
		@Override
		protected void onDraw(Canvas canvas) {
			
			super.onDraw(canvas);
						
			// 남은 일수가 0 이상이면 빨간색, 아니면 회색
			if(isRemaining(m_info.m_strRemainDate)) {
				// These paints are static and shared by every row, so both colors are set on every
				// draw; otherwise one row's red would carry over to the next row drawn.
				PAINT_TEXT_REMAINDATE.setARGB(255, 255, 80, 80);
				PAINT_RECT.setARGB(255, 255, 80, 80);
			}else
			{
				PAINT_TEXT_REMAINDATE.setARGB(255, 127, 127, 127); // 회색
				PAINT_RECT.setARGB(255, 191, 191, 191);
			}
			
			
			// With an ITEM_HEIGHT of 120 px, the integer math puts the title box at top 24 with
			// height 80, the category at top 53, the date at top 80, and the badge at top 15 with
			// height 40.
			ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_info.m_strTitle, TITLE_LEFT, ITEM_HEIGHT * 1 / 5, TITLE_WIDTH,
					ITEM_HEIGHT * 2 / 3, PADDING, 1, false);

			ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, m_info.m_strDate, DATE_LEFT, ITEM_HEIGHT * 2 / 3, DATE_WIDTH,
					ITEM_HEIGHT / 3, PADDING, 0, false);

			ObjectUtils.drawText(canvas, PAINT_TEXT_CATEGORY, m_info.m_strCategory, CATEGORY_LEFT, ITEM_HEIGHT * 4 / 9, CATEGORY_WIDTH,
						ITEM_HEIGHT / 3, PADDING, 0, false);
			
			
			ObjectUtils.drawText(canvas, PAINT_TEXT_REMAINDATE, getDate(m_info.m_strRemainDate), REMAINDATE_LEFT, ITEM_HEIGHT / 8, REMAINDATE_WIDTH,
					ITEM_HEIGHT / 3, PADDING, 0, false);			
			
			
			// The outline matches the badge's text box: for a 120 px row it runs from y 15 to y 55
			// across the full badge width.
			canvas.drawRect(REMAINDATE_LEFT , ITEM_HEIGHT/8, (REMAINDATE_LEFT+REMAINDATE_WIDTH), (ITEM_HEIGHT/8 + ITEM_HEIGHT/3), PAINT_RECT);

		}
	}
	
	
	/**
	 * Returns the fixed label when the input string was empty, or null when the constructor
	 * rejected its input.
	 */
	public String getRemainDate() {
		return m_info.m_strRemainDate;
	}
	
	public String getSCode() {
		return m_info.m_strSCode;
	}
	
	public void refreshThumbnail() {
		
		// m_imageView is set only by addNetworkImageView, so it is null exactly when the
		// constructor returned early.
		if (m_imageView == null) 
			return;
		
		m_imageView.setImageUrl(m_info.m_strImageUrl);
		
	}
}

/*
 * Builds one fixed-size list row for a lecture video from a five-string list: thumbnail URL,
 * title, subtitle, category and date. The constructor copies those strings into a LectVODInfo and
 * wraps the title onto two lines. It then loads the play and separator drawables, prepares the
 * shared paints and adds three children. VODItemView paints the text and drawables in onDraw, a
 * NetworkImageView shows the thumbnail, and a translucent label shows the date over the
 * thumbnail's lower-left corner. All positions come from design-unit constants scaled through
 * AxisLayout, and refreshThumbnail lets the owner re-request the thumbnail URL later.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.util.axImageManager;
import axis.form.util.ObjectUtils;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

/**
 * FrameLayout draws its children in the order they were added, so the thumbnail and date label
 * added last appear above the VODItemView.
 */
public class LectVODItem extends FrameLayout
{
	/**
	 * Created even when the input list is rejected, in which case every field stays null.
	 */
	private LectVODInfo m_info = null;

	private NetworkImageView m_imageView = null;
	private TextView m_textView = null;

	private Drawable m_drawablePlay = null;
	private Drawable m_drawableIcon = null;
	/**
	 * These four paints are static, so every row shares them; initPaint creates each one only
	 * once, and later rows reuse the settings made by the first row.
	 */
	private static Paint PAINT_TEXT_TITLE = null;
	private static Paint PAINT_TEXT_SUB = null;
	private static Paint PAINT_TEXT_CATEGORY = null;
	private static Paint PAINT_TEXT_TIME = null;

	private final String PLAY_IMAGE = "btn_play_lec.png";
	private final String ICON_IMAGE = "ico_line.png";

	private String TAG = this.getClass().getName();

	private static final int PADDING = 0;
	/**
	 * TITLE_FONTSIZE sizes both the measuring paint and PAINT_TEXT_TITLE, so the computed line
	 * break matches the drawn text.
	 */
	private static final int TITLE_FONTSIZE = 28;
	private static final int SUB_TITLE_FONTSIZE = 22;
	private static final int TIME_FONTSIZE = 18;
	/**
	 * Unlike the Paint sizes above, which are raw pixels, this value goes to TextView.setTextSize,
	 * which reads it as scaled pixels.
	 */
	private final int LEFTTIME_FONTSIZE = 15;

	public LectVODItem(Context context, ArrayList<String> listData)
	{
		super(context);

		m_info = new LectVODInfo();

		// Only a list of exactly five entries is accepted. Otherwise the row gets no layout
		// params, children or drawables, and refreshThumbnail later does nothing because
		// m_imageView stays null.
		if(listData != null && listData.size() == 5)
		{
			m_info.m_strImageUrl = listData.get(0);
			m_info.m_strTitle = listData.get(1);
			m_info.m_strSubTitle = listData.get(2);
			m_info.m_strCategory = listData.get(3);
			m_info.m_strDate = listData.get(4);

			// This TextView only supplies a Paint for measuring the title, styled like
			// PAINT_TEXT_TITLE so the break point agrees with what onDraw renders.
			m_pTextView = new TextView(context);
			Paint pTextPaint = m_pTextView.getPaint();
			pTextPaint.setARGB(255, 127, 127, 127);
			pTextPaint.setAntiAlias(true);
			pTextPaint.setTextSize(TITLE_FONTSIZE);
			pTextPaint.setTypeface(AxisFont.getInstance().getFont("나눔고딕Bold", Typeface.BOLD, 0));
			pTextPaint.setSubpixelText(true);

			// Split the title into two lines at the point where it no longer fits the title width
			int width = TITLE_WIDTH - (int) AxisLayout.sharedLayout().convertToWidth(10);
			// breakText returns how many leading characters fit in width. If 18 of a 30-character
			// title fit, the title becomes the first 18 characters, a newline and the last 12. If
			// the whole title fits, it ends with a newline followed by an empty second line.
			int measuredTextLen = pTextPaint.breakText(m_info.m_strTitle, true, width, null);

			m_opSubjectCopy = new StringBuffer();
			m_opSubjectCopy.append(m_info.m_strTitle.substring(0, measuredTextLen));
			m_opSubjectCopy.append("\n");
			m_opSubjectCopy.append(m_info.m_strTitle.substring(measuredTextLen, m_info.m_strTitle.length()));
			m_info.m_strTitle = m_opSubjectCopy.toString();

			// The row sizes itself with AbsListView params, the type a list view expects on its
			// item views.
			setLayoutParams(new AbsListView.LayoutParams(ITEM_WIDTH, ITEM_HEIGHT));

			// Either drawable may come back null; onDraw checks each one and skips it rather than
			// drawing.
			m_drawablePlay = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, PLAY_IMAGE);
			m_drawableIcon = axImageManager.getImage(getContext(), AxisEnvironments.sdHomePath, ICON_IMAGE);

			// Must run before VODItemView is drawn, since onDraw uses the static paints directly.
			initPaint();

			// Added first so that the thumbnail and date label added by addNetworkImageView are
			// layered above it.
			VODItemView vodView = new VODItemView(context);
			addView(vodView);

			addNetworkImageView();
		}
	}

	/**
	 * These sizes are in design units of an 800-wide row, converted to device pixels once during
	 * class initialisation, which finishes before any constructor runs.
	 */
	private static final int ITEM_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(800);
	private static final int ITEM_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(142);

	// ImageView
	private static final int VOD_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(20);
	private static final int VOD_TOP = (int) AxisLayout.sharedLayout().convertToHeight(15);
	private static final int VOD_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(200);
	private static final int VOD_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(112);

	// 제목
	private static final int TITLE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(240);
	private static final int TITLE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(12);
	private static final int TITLE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(480);
	private static final int TITLE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(60);

	// 부제목
	private static final int SUB_TITLE_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(240);
	private static final int SUB_TITLE_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(444);
	private static final int SUB_TITLE_TOP = (int) AxisLayout.sharedLayout().convertToHeight(58);
	private static final int SUB_TITLE_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(30);

	// 카테고리
	private static final int CATEGORY_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(240);
	private static final int CATEGORY_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(148);
	private static final int CATEGORY_TOP = (int) AxisLayout.sharedLayout().convertToHeight(97);
	private static final int CATEGORY_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(29);

	// 강의 시간
	private static final int TIME_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(400);
	private static final int TIME_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(177);

	// 플레이
	private static final int PLAY_IMG_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(722);
	private static final int PLAY_IMG_TOP = (int) AxisLayout.sharedLayout().convertToHeight(41);
	private static final int PLAY_IMG_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(58);
	private static final int PLAY_IMG_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(58);

	// 아이콘
	private static final int ICON_IMG_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(390);
	private static final int ICON_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(1);
	private static final int ICON_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(20);
	private static final int ICON_TOP = (int) AxisLayout.sharedLayout().convertToHeight(103);

	// 좌측 시간
	private static final int LEFTTIME_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(20);
	private static final int LEFTTIME_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(55);
	private static final int LEFTTIME_TOP = (int) AxisLayout.sharedLayout().convertToHeight(102);
	private static final int LEFTTIME_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(25);

	/**
	 * Adds the thumbnail and the date badge; it reads m_info, so it must run after the constructor
	 * has filled it.
	 */
	private void addNetworkImageView()
	{
		m_imageView = new NetworkImageView(getContext());
		FrameLayout.LayoutParams flpImage = new FrameLayout.LayoutParams(VOD_WIDTH, VOD_HEIGHT, Gravity.LEFT | Gravity.TOP);
		flpImage.topMargin = VOD_TOP;
		flpImage.leftMargin = VOD_LEFT;
		m_imageView.setLayoutParams(flpImage);
		// FIT_XY stretches the thumbnail to the 200 by 112 box without keeping its aspect ratio.
		m_imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		m_imageView.setVisibility(View.VISIBLE);
		m_imageView.setImageUrl(m_info.m_strImageUrl);
		addView(m_imageView);

		// 시간 좌측하단
		m_textView = new TextView(getContext());
		Typeface face = AxisFont.getInstance().getFont("나눔고딕", Typeface.BOLD_ITALIC, 0);
		m_textView.setTypeface(face);
		FrameLayout.LayoutParams flpSubTitle = new FrameLayout.LayoutParams(LEFTTIME_WIDTH, LEFTTIME_HEIGHT);
		flpSubTitle.topMargin = LEFTTIME_TOP;
		flpSubTitle.leftMargin = LEFTTIME_LEFT;
		m_textView.setLayoutParams(flpSubTitle);
		m_textView.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL);
		// Alpha 150 of 255 gives a semi-transparent black backing, so the white date text stays
		// readable over any thumbnail.
		m_textView.setBackgroundColor(Color.argb(150, 0, 0, 0));
		m_textView.setText(m_info.m_strDate);
		m_textView.setTextColor(Color.WHITE);
		m_textView.setTextSize(LEFTTIME_FONTSIZE);
		addView(m_textView);
	}

	/**
	 * The null checks make the first row built fix the colours, sizes and fonts for all rows.
	 */
	private void initPaint()
	{
		if(PAINT_TEXT_TITLE == null)
		{
			PAINT_TEXT_TITLE = new Paint();
			PAINT_TEXT_TITLE.setARGB(255, 0, 0, 0);
			PAINT_TEXT_TITLE.setAntiAlias(true);
			PAINT_TEXT_TITLE.setTextSize(TITLE_FONTSIZE);
			PAINT_TEXT_TITLE.setTypeface(AxisFont.getInstance().getFont("나눔고딕Bold", Typeface.BOLD, 0));
		}

		if(PAINT_TEXT_SUB == null)
		{
			PAINT_TEXT_SUB = new Paint();
			PAINT_TEXT_SUB.setARGB(255, 51, 51, 51);
			PAINT_TEXT_SUB.setAntiAlias(true);
			PAINT_TEXT_SUB.setTextSize(SUB_TITLE_FONTSIZE);
			PAINT_TEXT_SUB.setTypeface(AxisFont.getInstance().getFont("나눔고딕Bold", Typeface.BOLD, 0));
		}

		if(PAINT_TEXT_CATEGORY == null)
		{
			PAINT_TEXT_CATEGORY = new Paint();
			PAINT_TEXT_CATEGORY.setARGB(255, 102, 102,	102);
			PAINT_TEXT_CATEGORY.setAntiAlias(true);
			PAINT_TEXT_CATEGORY.setTextSize(TIME_FONTSIZE);
			PAINT_TEXT_CATEGORY.setTypeface(AxisFont.getInstance().getFont("나눔고딕Bold", Typeface.BOLD, 0));
		}

		if(PAINT_TEXT_TIME == null)
		{
			PAINT_TEXT_TIME =  new Paint();
			PAINT_TEXT_TIME.setAntiAlias(true);
			PAINT_TEXT_TIME.setARGB(255, 102, 102, 102);
			PAINT_TEXT_TIME.setTextSize(TIME_FONTSIZE);
			PAINT_TEXT_TIME.setTypeface(AxisFont.getInstance().getFont("나눔고딕Bold", Typeface.BOLD, 0));
		}
	}

	/**
	 * Re-issues the stored URL to the thumbnail view. On a row built from a rejected list it
	 * returns at once.
	 */
	public void refreshThumbnail()
	{
		if(m_imageView == null)
		{
			return;
		}

		m_imageView.setImageUrl(m_info.m_strImageUrl);
	}

	/**
	 * Full-size child that paints every text field and both drawables straight onto the canvas,
	 * reading the outer row's m_info, drawables and shared paints.
	 */
	public class VODItemView extends View
	{
		public VODItemView(Context context)
		{
			super(context);

			setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);

			// 제목
			ObjectUtils.drawText(canvas, PAINT_TEXT_TITLE, m_info.m_strTitle, TITLE_LEFT, TITLE_TOP, TITLE_WIDTH, TITLE_HEIGHT, PADDING, 1, false);

			// 부제목
			ObjectUtils.drawText(canvas, PAINT_TEXT_SUB, m_info.m_strSubTitle, SUB_TITLE_LEFT, SUB_TITLE_TOP, SUB_TITLE_WIDTH, SUB_TITLE_HEIGHT, PADDING, 1, false);

			// 카테고리
			final String HEADER_CATEGORY = "강사 ";
			// The category text gets a fixed label prefix before drawing, so the 148-unit box must
			// hold both.
			String strCategory = HEADER_CATEGORY + m_info.m_strCategory;
			ObjectUtils.drawText(canvas, PAINT_TEXT_CATEGORY, strCategory, CATEGORY_LEFT, CATEGORY_TOP, CATEGORY_WIDTH, CATEGORY_HEIGHT, PADDING, 1, false);

			// 강의 시간
			final String HEADER_TIME = "강의 시간 ";
			// The time text reuses the category row's top and height so both sit on one line, with
			// the separator icon between them.
			ObjectUtils.drawText(canvas, PAINT_TEXT_TIME, HEADER_TIME + m_info.m_strDate, TIME_LEFT, CATEGORY_TOP, TIME_WIDTH, CATEGORY_HEIGHT, PADDING, 1, false);

			// 플레이 이미지
			if(m_drawablePlay != null)
			{
				// Bounds are set on each draw because Drawable.draw paints into whatever bounds
				// the drawable currently holds.
				m_drawablePlay.setBounds(PLAY_IMG_LEFT, PLAY_IMG_TOP, PLAY_IMG_LEFT + PLAY_IMG_WIDTH, PLAY_IMG_TOP + PLAY_IMG_HEIGHT);
				m_drawablePlay.draw(canvas);
			}

			// 세로라인 아이콘
			if(m_drawableIcon != null)
			{
				m_drawableIcon.setBounds(ICON_IMG_LEFT, ICON_TOP, ICON_IMG_LEFT + ICON_WIDTH, ICON_TOP + ICON_HEIGHT);
				m_drawableIcon.draw(canvas);
			}
		}
	}

	/**
	 * Plain holder for the five row strings, filled in list order by the constructor.
	 */
	private class LectVODInfo
	{
		public String m_strImageUrl;
		public String m_strTitle;
		public String m_strSubTitle;
		public String m_strCategory;
		public String m_strDate;

		public LectVODInfo()
		{
			m_strImageUrl = null;
			m_strTitle = null;
			m_strSubTitle = null;
			m_strCategory = null;
			m_strDate = null;
		}
	}

	/**
	 * Collects the wrapped title while the constructor builds it.
	 */
	private StringBuffer m_opSubjectCopy = null;
	/**
	 * The TextView the constructor uses to measure the title; it is never added to the row.
	 */
	private TextView m_pTextView = null;
}

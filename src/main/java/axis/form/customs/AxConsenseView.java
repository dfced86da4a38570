/*
 * Draws a horizontal bar whose red fill and right-aligned one-decimal label show a value as a
 * share of a maximum, which is 5.5 unless lu_setMaxValue changes it. The constructor builds the
 * outer frame with the empty-bar background and reads the visibility bit; nothing is drawn inside
 * it yet. lu_setValue calls setImageData, which discards the old children and rebuilds the fill
 * frame and label from m_fValue, MAX_VALUE and the rect width. lu_setMaxValue only stores the
 * maximum, so it must come before lu_setValue to take effect.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.util.axImageManager;
import axis.form.define.AxisForm;

import java.util.ArrayList;

public class AxConsenseView extends AxisForm
{
	private String TAG = this.getClass().getName();

	private boolean m_bVisible = true;
	
	private Typeface m_TypeFace = null;

    private final String FONT_NAME = "나눔고딕";
    private final int TEXT_COLOR = 1;
    /**
     * Denominator of the fill ratio; lu_setMaxValue replaces it.
     */
    private float MAX_VALUE = 5.5f;
    private float m_fValue = 0f;
    /**
     * Scaled from 25 design units by the shared layout when the object is built.
     */
    private final int MARGIN_RIGHT = (int)(AxisLayout.sharedLayout().convertToWidth(25));
    private int CONTENT_DEFAULT_FONT_SIZE = 20;

    private Context m_pContext = null;
    private Rect m_RectDraw = null;

	//실체 화면에 Add시키게 될 View.
	private FrameLayout m_pSubView = null;


	public AxConsenseView(Context context, fmProperties.foLayoutProperties props, Rect rect)
	{
		super(context, props, rect);

		m_pContext = context;
		m_RectDraw = rect;

		// Font loaded once and reused for each label that setImageData builds.
		m_TypeFace = AxisFont.getInstance().getFont(FONT_NAME, Typeface.NORMAL, 0);

		m_pSubView = new FrameLayout(m_pContext);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( m_RectDraw.width(), m_RectDraw.height());
        Drawable image = axImageManager.getImage(m_pContext, "images/", "bg_alpa_bar.png");

        m_pSubView.setLayoutParams(params);

        // setBackground exists only from API 16 (Jelly Bean), so older devices use the deprecated
        // setBackgroundDrawable; the same split repeats in setImageData.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
        	m_pSubView.setBackgroundDrawable(image);
        } else {
        	m_pSubView.setBackground(image);
        }

        // Bit 2 of m_properties sets m_bVisible; setVisible replaces it.
        if((props.m_properties & 2) > 0) m_bVisible = true;
		else m_bVisible = false;

    }

    // 최대값 세팅.
    public void lu_setMaxValue(String strVal)
    {
    	// A null string keeps the old maximum; a non-numeric one makes Float.valueOf throw
    	// NumberFormatException.
    	if(strVal != null){
    		MAX_VALUE = Float.valueOf(strVal.trim());
    	}
    }

    /**
     * A null string keeps the current value but still redraws, which repaints the bar after a
     * lu_setMaxValue call.
     */
    public void lu_setValue(String strVal)
    {
        if(strVal != null) {
            m_fValue = Float.valueOf(strVal.trim());
        }

        setImageData();
    }

    /**
     * Rebuilds the contents from scratch on each call, so repeated calls never stack old fill
     * frames or labels.
     */
    public void setImageData()
    {

        int currentapiVersion = Build.VERSION.SDK_INT;

        Drawable image;

        //서브뷰 제일 먼저 클리어
        m_pSubView.removeAllViews();

        //컨센서스 width, height
        FrameLayout.LayoutParams subviewparams;

        FrameLayout layout;
        TextView textview;

        // Fresh fill frame and label for this pass; the previous ones were removed just above.
        layout = new FrameLayout(m_pContext);
        textview = new TextView(m_pContext);

        // Filled width in px is proportional to the value: value 2.2, max 5.5 and rect width 500
        // give 200. The fill starts 30 px in, so its own width is value minus 30 (none below 30),
        // and the text box ends MARGIN_RIGHT before the fill does; without that room it takes the
        // text's own width.
        double value = (double) (m_fValue / MAX_VALUE) * m_RectDraw.width();

        //컨센서스 width, height
        subviewparams = new FrameLayout.LayoutParams( Math.max((int)value - 30, 0), m_RectDraw.height() );
        // The 30 px left margin matches the 30 px taken off the fill width, so the fill's right
        // edge lands at the computed value.
        subviewparams.setMargins(30, 0, 0, 0);
        layout.setLayoutParams( subviewparams );
        //컨텐츠 파라미터 세팅.
        textview.setLayoutParams( new LinearLayout.LayoutParams( (int)value - 30 - MARGIN_RIGHT < 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : (int)value - 30 - MARGIN_RIGHT, m_RectDraw.height()) );

        // Exact float comparison: only a value equal to MAX_VALUE gets the full-bar background,
        // and in that case the fill frame is not added.
        if(m_fValue == MAX_VALUE){
            //최대값인 경우 
            image = axImageManager.getImage(m_pContext, "images/", "bg_alpa_bar100.png");
            if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN){
                m_pSubView.setBackground( image );
            } else {
                m_pSubView.setBackgroundDrawable(image);
            }
        	layout.setBackgroundColor(Color.TRANSPARENT);
        } else if(m_fValue != 0) {
        	// Any non-zero value other than the maximum uses the partial background plus an opaque
        	// red fill frame.
        	image = axImageManager.getImage(m_pContext, "images/", "bg_alpa_bar1.png");
			if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN){
                m_pSubView.setBackgroundDrawable(image);
            } else {
                m_pSubView.setBackground(image);
            }

            layout.setBackgroundColor(Color.argb(255, 239, 84, 77));

            m_pSubView.addView(layout);
        } else {
            // Zero keeps the empty-bar background and adds no fill frame.
            image = axImageManager.getImage(m_pContext, "images/", "bg_alpa_bar.png");
            if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN){
                m_pSubView.setBackground( image );
            } else {
                m_pSubView.setBackgroundDrawable(image);
            }
            layout.setBackgroundColor(Color.TRANSPARENT);

		}

        // The size is in raw pixels, not scaled by screen density.
        textview.setTextSize( TypedValue.COMPLEX_UNIT_PX, CONTENT_DEFAULT_FONT_SIZE);
        textview.setTypeface(m_TypeFace);
        textview.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        // Bold is faked through the paint flag, so the loaded typeface is kept.
        textview.setPaintFlags( textview.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG );

       	// One decimal place, so 3 shows as 3.0; the default locale sets the decimal separator.
       	textview.setText( String.format("%.1f", m_fValue ) );
       	textview.setTextColor((int) AxisColor.getColor(TEXT_COLOR));

        // The label is added in every case, and last, so it sits above the fill frame.
        m_pSubView.addView(textview);
    }

	@Override
	public void clear() {
	}

	@Override
	public void setData(String strData, boolean bClear) {
	}

	@Override
	public void setData(byte[] data, int nOffset, int nLength) {
	}

	@Override
	public void setAllData(String strData) {
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	/**
	 * INVISIBLE hides the bar but keeps its layout space.
	 */
	@Override
	public void setVisible(boolean bVisible)
	{
		m_bVisible = bVisible;
		if( m_bVisible ) m_pSubView.setVisibility(View.VISIBLE);
		else m_pSubView.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public void setEnable(boolean bEnable) {
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public void pushData(String strData) {
	}

	@Override
	public void free() {
	}

	@Override
	public void insert(int nRow, String strData) {
	}

	@Override
	public void remove(int nRow) {        
    }
    
    @Override
    public void setTextColor(long lColor) {
        
    }
   
    @Override
    public void setBackColor(long lColor) {     
        
    }

    @Override
    public long getTextColor() {
        return 0;
    }

    @Override
    public long getBackColor() {
        return 0;
    }
  
    @Override
    public void setRect(Rect rect) {
        
    }
    
	@Override
	public void reload(){
		
	}
    
    @Override
	public void setLayout(Rect rect, boolean bMove){
		
	}
	@Override
	public Rect getRect(boolean bOrigin){
		return null;
	}
    
    @Override
    public String getItemData(int nRow, int nColumn) {
        return null;
    }
   
    @Override
    public void setItemData(String strData, int nRow, int nColumn, boolean bPaint) {
       
    }
    
    @Override
    public void pushItemData(String strData, int nRow, int nColumn) {
        
    }

    @Override
    public void refresh() {
       
    }

	@Override
	public void timeout(int nIndex) {
		
	}

	@Override
	public void setGridHeader(String strHeader) {
		
	}

	@Override
	public String getGridHeader() {
		return null;
	}

	@Override
	public int getGridHeaderLength() {
		return 0;
	}
	
	@Override
	public int getColCount(){
		return 0;
	}

	@Override
	public int getRowCount() {
		return 0;
	}

	@Override
	public int getValidRowCount(){
		return 0;
	}

	@Override
	public void setDomino() {
		
	}

	@Override
	public void setFocus() {
        
    }
	
	/**
	 * Returns the outer frame, which is created in the constructor and kept for the object's life.
	 */
	@Override
	public View getView() {
		return m_pSubView;
	}
	
	@Override
	public void pushObject(String strKey, ArrayList<AxisPush> pushArray,
			AxisPush push) {
		
	}
}

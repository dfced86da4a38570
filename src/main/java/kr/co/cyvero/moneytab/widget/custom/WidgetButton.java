/*
 * Draws a custom button inside a TextView, placed at an absolute rectangle in a FrameLayout. The
 * constructor copies a btnProperties into fields and works out the names of the pressed and
 * disabled background images. onDraw picks a background by the m_bPressed and m_bEnable flags,
 * then draws either an icon inset by the padding or a centered title. onTouchEvent sets m_bPressed
 * and requests a redraw. It fires a click through the listener from setEventListener when a press
 * is released inside the view.
 */
package kr.co.cyvero.moneytab.widget.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import kr.co.cyvero.moneytab.widget.WidgetCommon;
import kr.co.cyvero.moneytab.widget.utils.WidgetImageUtil;

public class WidgetButton extends TextView
{
    /**
     * Construction values for the button. m_rect must not be null, because the constructor reads
     * its size and position.
     */
    public static class btnProperties {
        public Rect m_rect;
        public String m_backImage;
        public String m_iconImage = null;
        public String m_strTitle = null;
        public int m_textColor;
        public int m_fontSize;
        public int m_paddingB = 0;
        public int m_paddingT = 0;
        public int m_paddingR = 0;
        public int m_paddingL = 0;
    }

	private WidgetCommon.WidgetEventListener m_event = null;
	
	private String m_strIconImage = null;
	private String m_strBackImage = null;
	private String m_strDownImage = null;
	private String m_strDisableImage = null;
	private Drawable m_drawableImage = null;
	private Paint   m_paintText = null;
	private String  m_strTitle = null;
	private Rect    m_Rect;
	
	public int m_nTextColor;
	public int m_nFontSize;
	
	private int m_nPaddingL;
	private int m_nPaddingR;
	private int m_nPaddingB;
	private int m_nPaddingT;
    
	private boolean m_bPressed = false;
	private boolean m_bEnable = true;
	
	public WidgetButton(Context context)
	{
		super(context);
	}

	public WidgetButton(Context context, btnProperties val) {
        super(context);

        m_Rect = val.m_rect;

        // Names shorter than 5 characters leave all background names null, so no background is
        // drawn. For example, "btn.9.png" drops its last 6 characters and gives "btn_dn.9.png" and
        // "btn_ds.9.png", while "ok.png" drops 4 and gives "ok_dn.png" and "ok_ds.png".
        if (val.m_backImage != null && val.m_backImage.length() >= 5) {
            m_strBackImage = val.m_backImage;
            if (m_strBackImage.contains(".9.png") && m_strBackImage.length() > 6) {
                m_strDownImage = m_strBackImage.substring(0, m_strBackImage.length() - 6) + "_dn.9.png";
                m_strDisableImage = m_strBackImage.substring(0, m_strBackImage.length() - 6) + "_ds.9.png";
            } else {
                m_strDownImage = m_strBackImage.substring(0, m_strBackImage.length() - 4) + "_dn.png";
                m_strDisableImage = m_strBackImage.substring(0, m_strBackImage.length() - 4) + "_ds.png";
            }
        }

        m_strIconImage = val.m_iconImage;
        m_strTitle = val.m_strTitle;

        m_nTextColor = val.m_textColor;
        m_nFontSize = val.m_fontSize;

        m_nPaddingL = val.m_paddingL;
        m_nPaddingR = val.m_paddingR;
        m_nPaddingB = val.m_paddingB;
        m_nPaddingT = val.m_paddingT;

        // The Paint exists only when a title was given. onDraw uses it only for a non-empty title
        // with no icon.
        if (m_strTitle != null) {
            Typeface face = Typeface.DEFAULT;

            if (m_paintText == null) {
                m_paintText = new Paint();
            }

            m_paintText.setTextSize(m_nFontSize);
            m_paintText.setColor(m_nTextColor);
            m_paintText.setTypeface(face);
            m_paintText.setAlpha(255);
        }

        // Sizes the view to the rectangle and positions it through its top and left margins.
        // Padding is zeroed so TextView padding cannot offset the content.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height(), Gravity.LEFT | Gravity.TOP);
        param.setMargins(m_Rect.left, m_Rect.top, 0, 0);
        setLayoutParams(param);
        setPadding(0, 0, 0, 0);
    }
	
	public void setEventListener(WidgetCommon.WidgetEventListener event) {
		m_event = event;
	}
	/**
	 * Sends the event type as Message.what. Nothing happens when no listener is set.
	 */
	private void eventCall(int eventType) {
		if (this.m_event != null) {
			Message msg = new Message();
			msg.what = eventType;
			this.m_event.OnControlEvent(msg, this);
		}
	}
	
    @Override
    protected void onDraw(Canvas canvas)
    {
    	if (m_bEnable == false) {
			if (m_strBackImage != null) m_drawableImage = WidgetImageUtil.getImage(getContext(), m_strDisableImage);			
    	} 
    	
    	
    	if (true == m_bPressed) {
    		if (m_strBackImage != null) m_drawableImage = WidgetImageUtil.getImage(getContext(), m_strDownImage);
    	} else {
    		if (m_strBackImage != null) m_drawableImage = WidgetImageUtil.getImage(getContext(), m_strBackImage);
    	}

    	// m_drawableImage keeps the last image loaded and stays null when there is no background
    	// name.
    	if (m_drawableImage != null) {
    		m_drawableImage.setBounds(0, 0, m_Rect.width(), m_Rect.height());
    		m_drawableImage.draw(canvas);
    	}

    	if (m_strIconImage != null) {
    		Drawable drawableIcon = WidgetImageUtil.getImage(getContext(), m_strIconImage);
    		if (drawableIcon != null) {
	            // The bounds are left, top, right, bottom. With width 100 and both side paddings
	            // at 10, the icon spans x from 10 to 80.
	            drawableIcon.setBounds(m_nPaddingL, m_nPaddingT, m_Rect.width() - m_nPaddingL - m_nPaddingR, m_Rect.height() - m_nPaddingT - m_nPaddingB);
	            drawableIcon.draw(canvas);
	    	}
    	} else {
    		if (m_strTitle != null && m_strTitle.length() > 0) {
				m_paintText.setColor(m_nTextColor);
				m_paintText.setAlpha(255);
				
				// Ascent is negative and descent positive, so half their absolute sum moves the
				// baseline down to center the glyphs. With height 40, ascent -28 and descent 7,
				// the baseline is 20 + 10.5 = 30.5.
				float fCenterY = (m_Rect.height() / 2) + (Math.abs(m_paintText.descent() + m_paintText.ascent()) / 2);
				float fStartX = (m_Rect.width() - m_paintText.measureText(m_strTitle)) / 2;
				
				canvas.drawText(m_strTitle, fStartX, fCenterY, m_paintText);
			}
    	}   	
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
    	super.onTouchEvent(event);

    	// A disabled button returns false after the superclass has seen the event.
    	if (m_bEnable == false) return false;

    	switch(event.getAction())
    	{
    		case MotionEvent.ACTION_DOWN:
    			if (m_bPressed == false) {
					m_bPressed = true;
				}
    			
    			invalidate();
        		// Returning true on DOWN keeps the later MOVE and UP events coming to this view.
        		return true;
        		
    		case MotionEvent.ACTION_MOVE:
        		break;
        		
    		case MotionEvent.ACTION_UP:
    			// fire only when released inside the button bounds
    			if (event.getX() < 0 || event.getX() > getWidth()
    					||event.getY() < 0 || event.getY() > getHeight()) {
    				// Releasing outside the bounds clears the press without a click.
    				m_bPressed = false;
    			} else if (m_bPressed == true) {
    				eventCall(WidgetCommon.WidgetEventListener.event_Click);
    				m_bPressed = false;
    			} 
    			
    			invalidate();
            	break;
            	
    		// CANCEL falls through to OUTSIDE. Both clear the press, but redraw only if the button
    		// was pressed.
    		case MotionEvent.ACTION_CANCEL:
            	
            case MotionEvent.ACTION_OUTSIDE:
            	if (m_bPressed == true) {
					invalidate();
				}
				m_bPressed = false;
				break;
            	
    		default:
    			// Any other action also clears the press and redraws.
    			m_bPressed = false;
    			invalidate();
        }

        return false;
    }
}

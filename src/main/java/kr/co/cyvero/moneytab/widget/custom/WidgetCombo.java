/*
 * A touch-driven combo box drawn directly on a canvas: it shows the selected item's display text
 * over an optional background image and opens a drop-down dialog when tapped. Items come from two
 * parallel strings split on CB_GUBN, one for the text shown and one for the values returned. A tap
 * that ends inside the view builds a Dialog holding a scroll view (axComboScroll) around a content
 * view (axComboContent) that draws every row. Picking a different row updates m_nSelectIndex,
 * which both views read, then notifies the listener and closes the dialog. Closing the dialog
 * clears m_svDialog so the next tap builds a new one.
 */
package kr.co.cyvero.moneytab.widget.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import kr.co.cyvero.moneytab.widget.WidgetCommon;
import kr.co.cyvero.moneytab.widget.utils.WidgetImageUtil;

public class WidgetCombo extends View {
	/**
	 * Separator between items in both the display and value strings; it contains no regex
	 * metacharacters, so split treats it literally.
	 */
	public final static String		CB_GUBN = "#WU_Combo%";
	private WidgetCommon.WidgetEventListener	m_event		= null;	
	
	private String					m_strSelectImage	= null;
	private String					m_strBackImage		= null;
	private String					m_strDownImage		= null;
	private String					m_strDisableImage	= null;
	/**
	 * Background drawable for the view itself, reloaded in onDraw from the back, down or disable
	 * image name.
	 */
	private Drawable                m_drawableImage		= null;

	private Paint					m_paintText			= null;
	private boolean					m_bPressed			= false;
	private Context					m_Context			= null;
	private Rect					m_Rect				= null;

	private boolean					m_bEnable			= true;	
	private String[]				m_arrDisplayData	= null;
	private String[]				m_arrValueData		= null;
	
	private Dialog					m_dialogCombo		= null;
	private axComboScroll			m_svDialog			= null;
	private Paint					m_paintBack			= null;
	private Paint					m_paintDialogText	= null;
	private Paint					m_paintSelect		= null;
	private Paint					m_paintLine			= null;
	private Paint					m_paintOutLine		= null;

	private int						m_nBackColor		= 0xffffffff;
	private int						m_nSelectColor		= 0xaa888888;
	private int						m_nLineColor		= 0xffeaeaea;
	private int						m_nOutLineColor		= 0xff000000;
	public int						m_nFontSize;
	public int						m_nTextColor;
	private int						m_nLeft;
	private int						m_nTop;
	/**
	 * Dialog size, computed in makeDialog and also read by axComboContent when it draws and
	 * measures.
	 */
	private int						m_nDialogWidth		= 0;
	private int						m_nDialogHeight		= 0;
	private int						m_nWidth			= 0;
	private int						m_nHeight			= 0;
	private int						m_nPaddingL;
	/**
	 * Number of rows the dialog shows before scrolling; makeComboData caps it at the item count.
	 */
	private int						m_nVisibleCount		= 0;
	private int						m_nDataCount		= 0;
	/**
	 * Index into both data arrays; -1 means there is no data to show.
	 */
	private int						m_nSelectIndex		= 0;
	/**
	 * Stroke width of the row divider line; the dialog outline uses twice this.
	 */
	private int						m_lineThick			= 1;
	
	/**
	 * Constructor input: position and size in the parent, images, font, padding, the
	 * separator-joined item strings, the starting selection and the number of visible rows.
	 */
	public static class cmbProperties
	{
		public Rect			m_rect;
		public String		m_backImage;
		public String		m_selectImage;
		public int			m_textColor;
		public int			m_fontSize;
		public int			m_paddingL		= 0;
		public String		m_strDisplay	= null;
		public String		m_strValue		= null;
		public int			m_nSelectIndex	= 0;
		public int			m_nVisibleCount	= 1;		
	}



	public WidgetCombo(Context context)
	{
		super(context);
		
		m_Context = context;
	}
	
	public WidgetCombo(Context context, cmbProperties props)
	{
		super(context);
		
		m_Context = context;
		m_Rect = props.m_rect;

		// Image names shorter than five characters count as absent; the pressed and disabled
		// states reuse the back image.
		if( props.m_backImage == null || props.m_backImage.length() < 5 );
		else
		{
			m_strBackImage = props.m_backImage;
			m_strDownImage = m_strBackImage;
			m_strDisableImage = m_strBackImage; 
		}

		if( props.m_selectImage == null || props.m_selectImage.length() < 5 );
		else m_strSelectImage = props.m_selectImage;

		m_nTextColor = props.m_textColor;
		m_nFontSize = props.m_fontSize;
		m_nPaddingL = props.m_paddingL;

		Typeface	baseFont = Typeface.DEFAULT;

		if(m_paintText == null)
			m_paintText = new Paint();
		m_paintText.setTextSize(m_nFontSize);
		m_paintText.setColor(m_nTextColor);
		m_paintText.setTypeface(baseFont);
        m_paintText.setAlpha(255);

		// The view is placed in a FrameLayout parent by margins: a rect of (30,100)-(230,140)
		// gives a 200x40 view at left 30, top 100.
		FrameLayout.LayoutParams	params =
				new FrameLayout.LayoutParams(	m_Rect.width(),
												m_Rect.height(),
												Gravity.TOP|Gravity.LEFT);

		params.setMargins(m_Rect.left, m_Rect.top, 0, 0);
		this.setLayoutParams(params);
		this.setPadding(0, 0, 0, 0);

		if( m_paintBack == null ) m_paintBack = new Paint();
		m_paintBack.setColor(m_nBackColor);
		m_paintBack.setAlpha( 255 );
		
		if( m_paintDialogText == null ) m_paintDialogText = new Paint();
		m_paintDialogText.setTextSize( m_nFontSize );
		m_paintDialogText.setColor( m_nTextColor );
		m_paintDialogText.setTypeface( baseFont );
		m_paintDialogText.setAlpha( 255 );
		
		if( m_paintSelect == null ) m_paintSelect = new Paint();
		m_paintSelect.setAlpha( 255 );
		
		if( m_paintLine == null ) m_paintLine = new Paint();
		m_paintLine.setColor( m_nLineColor );
		m_paintLine.setStrokeWidth(m_lineThick);
		m_paintLine.setAlpha( 255 );
		
		if( m_paintOutLine == null ) m_paintOutLine = new Paint();
		
		m_nSelectIndex = props.m_nSelectIndex;
		m_nVisibleCount = props.m_nVisibleCount;
		
		// These copies of the rect are what makeDialog uses to decide where the drop-down fits.
		m_nTop = m_Rect.top;
		m_nLeft = m_Rect.left;
		m_nWidth = m_Rect.width();
		m_nHeight = m_Rect.height();
		
		makeComboData( props.m_strDisplay, props.m_strValue );
	}
	
	/**
	 * Passes nCode to the listener as Message.what, with this combo as the source; does nothing if
	 * no listener is set.
	 */
	private void eventCall(int nCode)
	{
		if(m_event != null)
		{
			Message		msg = new Message();
			
			msg.what = nCode;
			
			m_event.OnControlEvent(msg, this);
		}
	}	
	
	/**
	 * Splits both strings into parallel arrays. If the display string is empty or the piece counts
	 * differ, all data is cleared and the selection becomes -1. For example, "A#WU_Combo%B" with
	 * "1#WU_Combo%2" gives two items. Trailing empty pieces are dropped by String.split.
	 */
	private void makeComboData(String strDisplay, String strValue)
	{
		if( strDisplay == null || strDisplay.length() < 1 ||
			strDisplay.split(CB_GUBN).length != strValue.split(CB_GUBN).length )
		{
			m_arrDisplayData = null;
			m_arrValueData = null;
			m_nDataCount = 0;
			m_nSelectIndex = -1;
		}
		else
		{
			String[] arrDisplay = strDisplay.split( CB_GUBN );
			String[] arrValue = strValue.split( CB_GUBN );
			m_nDataCount = arrDisplay.length;
			m_arrDisplayData = new String[ m_nDataCount ];
			m_arrValueData = new String[ m_nDataCount ];
			for( int i=0 ; i<m_nDataCount ; i++ )
			{
				m_arrDisplayData[i] = arrDisplay[i];
				m_arrValueData[i] = arrValue[i];
			}
			
			// An earlier selection is kept if it is still in range; otherwise it resets to the
			// first item.
			if( m_nSelectIndex < 0 || m_nSelectIndex > m_nDataCount-1 )
				m_nSelectIndex = 0;
			
			if( m_nVisibleCount > m_nDataCount )
				m_nVisibleCount = m_nDataCount;
		}
	}
	
	/**
	 * Builds and shows the drop-down. The row height is the combo's own height, and the dialog
	 * height is that times the visible count.
	 */
	private void makeDialog()
	{
		// With no items, no dialog is made, so m_svDialog stays null and the next tap tries again.
		if( m_nDataCount < 1 ) return;
		
		m_dialogCombo = new Dialog( m_Context, android.R.style.Theme_Translucent_NoTitleBar );
		m_dialogCombo.setCanceledOnTouchOutside( true );
		m_svDialog = new axComboScroll(m_Context);
		
		m_nDialogWidth = m_nWidth;
		m_nDialogHeight = m_nHeight*m_nVisibleCount;
		int nWindowWidth = m_Context.getResources().getDisplayMetrics().widthPixels;
		int nWindowHeight = m_Context.getResources().getDisplayMetrics().heightPixels;
		// The status bar height comes from the platform dimension resource and is taken off the
		// screen height when testing whether the list fits below.
		int nResourceID = m_Context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		int nStatusBarHeight = m_Context.getResources().getDimensionPixelSize(nResourceID);

		// The dialog widens to fit the longest text plus four times the left padding, capped at
		// the screen width. For example, a 200 px combo with text measuring 230 and padding 5
		// gives 250.
		for( int i=0 ; i<m_arrDisplayData.length ; i++ )
		{
			float fResult = m_paintText.measureText( m_arrDisplayData[i] ) + (m_nPaddingL*4);
			if( fResult > m_nDialogWidth )
			{
				if( fResult > nWindowWidth )
					m_nDialogWidth = nWindowWidth;
				else
					m_nDialogWidth = (int) fResult;
			}
		}
		
		axComboContent ccContent = new axComboContent(m_Context);
		// The content holds every row, so the scroll view can scroll through rows beyond the
		// visible count.
		ccContent.setLayoutParams( new FrameLayout.LayoutParams( m_nDialogWidth, m_nHeight*m_nDataCount, Gravity.TOP|Gravity.LEFT ) );
		ccContent.setBackgroundColor( m_nBackColor );
		m_svDialog.addView( ccContent );
		
		// Scrolling is posted so it runs after the scroll view has its child laid out. When
		// opening below, the selected row is scrolled to the top. When opening above, it goes to
		// the bottom row: selection 7, 5 visible, height 40 scrolls to 40*(7-5+1)=120.
		m_svDialog.post(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// Must match the test below that opens the dialog below or above, so the scroll
					// direction agrees with where it opens.
					if( m_nTop + m_nDialogHeight + m_nHeight <= nWindowHeight-nStatusBarHeight)
						m_svDialog.scrollTo( 0, m_nHeight * m_nSelectIndex );
					else
						m_svDialog.scrollTo( 0, m_nHeight*(m_nSelectIndex-m_nVisibleCount+1) );
				}
				catch( NullPointerException e )
				{
					e.printStackTrace();
				}
			}
		});
		
		
		m_dialogCombo.setContentView( m_svDialog );
		
		WindowManager.LayoutParams param = m_dialogCombo.getWindow().getAttributes();
		param.width = m_nDialogWidth;
		param.height = m_nDialogHeight;
		param.gravity = Gravity.TOP | Gravity.LEFT;
		// The screen position of the view anchors the dialog, which is pushed left to stay 10 px
		// inside the screen edge when it would overflow.
		int[] location = {0,0};
		this.getLocationOnScreen( location );
		if( m_nLeft + m_nDialogWidth + 10 > nWindowWidth )
			param.x = nWindowWidth - m_nDialogWidth - 10;
		else
			param.x = location[0];
		// Opens below the view if it fits. For example, top 700, dialog 200 and height 40 give
		// 940, which fits when screen height minus status bar is 950 or more. Otherwise the dialog
		// sits directly above the view.
		if( m_nTop + m_nDialogHeight + m_nHeight <= nWindowHeight-nStatusBarHeight)
			param.y = location[1] + m_nHeight;
		else
			param.y = location[1] - m_nDialogHeight;
		
		m_dialogCombo.getWindow().setAttributes( param );
		m_dialogCombo.show();
		
		// Clearing m_svDialog lets the next tap build a fresh dialog (see the check in onTouchEvent).
		m_dialogCombo.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				// Restores the unpressed look after the dialog closes.
				if( m_strBackImage != null )
					m_drawableImage = WidgetImageUtil.getImage(m_Context, m_strBackImage);
				else
					m_paintBack.setColor(m_nBackColor);
				m_bPressed = false;
				m_svDialog = null;
				invalidate();
			}
		});
	}
	
	/**
	 * Returns the value string, not the display text, of the selected item, or an empty string
	 * when there is no data.
	 */
	public String getSelectData()
	{
		if( m_nSelectIndex < 0 || m_nDataCount <= 0 ) return "";
		
		return m_arrValueData[m_nSelectIndex];
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
        // The drawable is sized to the constructor rect, not to the measured view size.
        int originWidth = m_Rect.width();
        int originHeight = m_Rect.height();


		if(!m_bEnable && m_strBackImage != null)
	        m_drawableImage = WidgetImageUtil.getImage( m_Context, m_strDisableImage );
        // 버튼 배경을 그린다.
        if(m_bPressed)
        {
	        if( m_strBackImage != null )
	        {
		        // 배경 이미지가 지정되었고
		        m_drawableImage = WidgetImageUtil.getImage( m_Context, m_strDownImage );
	        }
        }
        else
        {
        	if( m_strBackImage != null )
        	{
		        m_drawableImage = WidgetImageUtil.getImage( m_Context, m_strBackImage );
        	}
        }

        if(m_drawableImage != null)
        {
	        m_drawableImage.setBounds(0, 0, originWidth, originHeight);
	        m_drawableImage.draw(canvas);
        }
       
		// With no data, only the background is drawn.
		if( m_nSelectIndex < 0 || m_nDataCount <= 0 ) return;

        m_paintText.setColor( m_nTextColor );
        m_paintText.setAlpha( 255 );
       	float fX = (float) (m_nPaddingL);
       	// Centers the text vertically on its baseline. For example, height 40, ascent -15 and
       	// descent 4 give 20 + 11/2 = 25.5.
       	float fY = (float)(originHeight/2 + (Math.abs(m_paintText.descent() + m_paintText.ascent()) / 2.0f));
       	canvas.drawText( m_arrDisplayData[m_nSelectIndex], fX, fY, m_paintText );
    }

    @Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// When the view is disabled, touches are ignored and false is returned.
		super.onTouchEvent(event);
		
		// disable
		if(!m_bEnable)
			return false;

		// event process
		switch(event.getAction())
		{
			// Returning true here is what makes the view receive the matching ACTION_UP.
			case MotionEvent.ACTION_DOWN:
			{
				if(!m_bPressed)
					m_bPressed = true;

				invalidate();
				
				return true;
			}

			case MotionEvent.ACTION_UP:
				// An up event outside the view's bounds cancels the tap. A non-null m_svDialog
				// means a dialog is still open, so none is built.
				if( event.getX() < 0 || event.getX() > getWidth() ||
					event.getY() < 0 || event.getY() > getHeight() );
				else if( m_bPressed )
				{
					if( m_svDialog == null )
						makeDialog();
					m_bPressed = false;	
				}
				invalidate();
				break;
				
		    case MotionEvent.ACTION_MOVE:
		    	break;

		    case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
			{
				if(m_bPressed)
				{
					invalidate();
				}

				m_bPressed = false;
				break;
			}

			default:
				m_bPressed = false;
				invalidate();
				break;
		}

		return false;
	}

	/**
	 * Replaces the items and redraws. An already open dialog keeps showing the old rows.
	 */
	public void setData( String strDisplay, String strValue )
	{
		makeComboData( strDisplay, strValue );
		
		invalidate();
	}
	
	public void setEventListener( WidgetCommon.WidgetEventListener event )
	{
		m_event = event;
	}
	
	public void setSelectIndex( int nIndex )
	{
		if( nIndex >= 0 && nIndex < m_nDataCount )
		{
			m_nSelectIndex = nIndex;
			invalidate();
		}
	}
	
	/**
	 * Only counts from 1 to the item count are accepted; the new count applies to the next dialog
	 * that is built.
	 */
	public void setVisibleCount( int nCount )
	{
		if( nCount > 0 && nCount <= m_nDataCount )
			m_nVisibleCount = nCount;
	}
	
	private class axComboScroll extends ScrollView
	{

		public axComboScroll(Context context)
		{
			super( context );
		}
		
		/**
		 * The content draws the outline relative to the scroll offset, so it is redrawn on every
		 * scroll to keep the frame on the visible window.
		 */
		@Override
		protected void onScrollChanged( int l, int t, int oldl, int oldt )
		{
			this.getChildAt(0).invalidate();
		}
		
	}
	
	private class axComboContent extends View
	{
		/**
		 * Row under the current finger-down, highlighted until the finger lifts or the touch is
		 * cancelled; -1 means none.
		 */
		private int m_nClickedIndex = -1;
		
		public axComboContent(Context context)
		{
			super( context );
		}
		
		private void drawText( Canvas canvas, String strDraw, int y )
		{
			// Rows are indented by twice the combo padding and centered vertically in a band of
			// the combo's height, offset by y.
			canvas.drawText( strDraw, (float) (m_nPaddingL*2), (float) ( m_nHeight/2 - ((m_paintDialogText.descent()+m_paintDialogText.ascent())/2)+y ), m_paintDialogText );
		}

		@Override
		protected void onDraw( Canvas canvas )
		{
			int nItemY = m_nHeight;
			int nTextY = 0;
			
			for( int i=0 ; i<m_nDataCount ; i++ )
			{
				// Both the committed selection and the row being pressed are highlighted, using
				// the select image if one is set and a translucent grey otherwise.
				if( i == m_nSelectIndex || i == m_nClickedIndex )
				{
					if( m_strSelectImage != null )
					{
						Drawable drawable = WidgetImageUtil.getImage( m_Context, m_strSelectImage );
						drawable.setBounds( 0, nTextY+(m_lineThick/2), m_nDialogWidth, nTextY+nItemY );
						drawable.draw( canvas );
					}
					else
					{
						m_paintSelect.setColor( m_nSelectColor );
						canvas.drawRect( 0, nTextY +(m_lineThick/2), m_nDialogWidth, nTextY + nItemY, m_paintSelect );
					}
				}
				drawText( canvas, m_arrDisplayData[i], nTextY );
				
				nTextY += nItemY;
			}
			
			
			// The outline spans from the scroll offset down by the visible count's rows, so it
			// frames the visible window rather than the full content.
			float nTop = m_svDialog.getScrollY();
			float nRight = m_nDialogWidth;
			float nBottom = m_svDialog.getScrollY()+(m_nHeight*m_nVisibleCount);			
			
			m_paintOutLine.setStrokeWidth( m_lineThick*2 );
			m_paintOutLine.setColor( m_nOutLineColor );
			
			canvas.drawLine( 0, nTop+1, nRight, nTop+1, m_paintOutLine );
			canvas.drawLine( 0, nBottom-1, nRight, nBottom-1, m_paintOutLine );
			canvas.drawLine( 1, nTop, 1, nBottom, m_paintOutLine );
			canvas.drawLine( nRight-1, nTop, nRight-1, nBottom, m_paintOutLine );
		}

		@Override
		protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
		{
			// The size ignores the parent's constraints: dialog width by all rows' height.
			setMeasuredDimension( m_nDialogWidth, m_nHeight*m_nDataCount );
		}

		@Override
		public boolean onTouchEvent( MotionEvent event )
		{
			int nIndex = 0;
			int nItemY = m_nHeight;
			
			switch( event.getAction() )
			{
				case MotionEvent.ACTION_DOWN:
					// The row is worked out from the touch's y position: with rows 40 high, y=95
					// gives row 2.
					m_nClickedIndex = (int)event.getY() / nItemY;
					invalidate();
					return true;
					
				case MotionEvent.ACTION_UP:
					nIndex = (int)event.getY() / nItemY;
					// A selection counts only when the finger lifts on the same row it went down
					// on and that row differs from the current selection; any other up just closes
					// the list.
					if( m_nClickedIndex == nIndex &&
					    m_nClickedIndex != m_nSelectIndex )
					{
							m_nSelectIndex = m_nClickedIndex;
							// The listener call is posted, so it runs on a later turn of the
							// message loop, after the dismiss below has been requested.
							post(new Runnable()
							{
								@Override
								public void run()
								{
									eventCall(WidgetCommon.WidgetEventListener.event_Click);
									invalidate();
								}
							});
					}
					m_nClickedIndex = -1;
					m_dialogCombo.dismiss();
					break;
					
				case MotionEvent.ACTION_CANCEL:
					m_nClickedIndex = -1;
					invalidate();
					break;
			}
			
			return false;
		}		
		
	}

}

/*
 * Presents a fixed-size text field as an AxisForm control: an EditText inside a FrameLayout, both
 * sized to the full layout rect. The constructor parses the properties string, styles the field
 * and wires key, editor-action and focus listeners into hideKeypad, while the static EDIT_KEYPAD
 * holds the AxRichEdit that currently owns the soft keyboard. showKeypad claims ownership and
 * opens the keyboard after a delay; hideKeypad acts only for the owner. Text moves through
 * getData, setData and the lu_ methods; most other AxisForm methods, getRect and setLayout among
 * them, are empty or return constants.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

public class AxRichEdit extends AxisForm 
{
    private static final String PROP_HINT = "Hint";
    private static final String PROP_EDITABLE = "Editable";
    private static final String PROP_LINE_SPACING = "LineSpacing";

    /**
     * Converted once at class load, so AxisLayout.sharedLayout() must be ready before the first
     * AxRichEdit exists.
     */
    private static final int PADDING_HORIZONTAL = (int) AxisLayout.sharedLayout().convertToWidth(10);
    private static final int PADDING_VERTICAL = (int) AxisLayout.sharedLayout().convertToHeight(10);

    /**
     * Keypad owner shared by all AxRichEdit instances; hideKeypad acts only when it equals the
     * calling instance.
     */
    private static AxRichEdit EDIT_KEYPAD = null;

    private boolean m_bVisible = true;
    private FrameLayout     m_pLayout = null;
    private subEditText     m_pEditText;
    private Rect            m_Rect = null;
    FrameLayout.LayoutParams m_params = null;
    private Context         m_pContext = null;
    private AxRichEdit      m_pSelf = null;
    private Handler         m_pHandler = null;

    int m_length = 512;
    
    /**
     * Catches Back before the input method handles it, so dismissing the keyboard also releases
     * ownership.
     */
    private class subEditText extends EditText
    {
        public subEditText(Context context)
        {
            super(context);
        }

        @Override
        public boolean onKeyPreIme(int keyCode, KeyEvent event)
        {
            // Acts on key-up only and returns false so normal Back handling still follows.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
            {
                hideKeypad();
                return false;
            }
            return super.onKeyPreIme(keyCode, event);
        }
    }

    /**
     * Properties are applied before the listeners are attached; setProperties needs m_pEditText
     * created first.
     */
    public AxRichEdit(Context context,
    							fmProperties.foLayoutProperties properties,
    							Rect layoutRc)
    {
    	super(context, properties, layoutRc);

        m_pContext = context;
        m_pSelf = this;
        m_Rect = layoutRc;
        m_pLayout = new FrameLayout(m_pContext);
        m_pLayout.setFocusable(true);
        m_pLayout.setFocusableInTouchMode(true);
        m_pEditText = new subEditText(context);
	    m_pEditText.setSelected(false);
	    m_pEditText.setFocusable(true);
	    m_pEditText.setFocusableInTouchMode(true);
    
        this.setProperties(properties);  
        
        // The main Enter key is not listed, so it passes on to the EditText for normal handling,
        // while numeric-keypad Enter and the other keys end editing. The action is not checked:
        // the key-down releases ownership and the matching key-up finds no owner and returns
        // false.
        m_pEditText.setOnKeyListener(new View.OnKeyListener() 
        {
            public boolean onKey(View v, int keyCode, KeyEvent event) 
            {
                switch (keyCode)
                {
                	case KeyEvent.KEYCODE_ESCAPE:
                	case KeyEvent.KEYCODE_BACK:
                	case KeyEvent.KEYCODE_CALL:
                	case KeyEvent.KEYCODE_NUMPAD_ENTER:
			        	return hideKeypad();
                }
                return false;
            }
        });  
        
        m_pEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() 
        {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
            {
                // These editor actions, or an Enter key-down, close the keyboard and are always
                // reported as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT 
                    || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && actionId == KeyEvent.KEYCODE_ENTER) ) 
                {
                	hideKeypad();
    				return true;
                }
                return false;
            }
        });	 
        
        m_pEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() 
	    {
	       	public void onFocusChange(View v, boolean hasFocus)
	    	{
                // Focus gain sets this instance as owner and raises event 201 with 1; focus loss
                // clears it and raises 201 with 0; a NullPointerException here is ignored.
                try
                {
		    		if (hasFocus)
		    		{
		    			EDIT_KEYPAD = m_pSelf;
		            	ObjectUtils.eventCallWithArguments(m_pSelf, 201, 1, 0);
	    		  	}
	        		else
	        		{
	    		  		EDIT_KEYPAD = null;
	            		ObjectUtils.eventCallWithArguments(m_pSelf, 201, 0, 0);
	    		  	}
                }
	            catch (NullPointerException e)
	            {
	            }
	    	}
		});
			 
        // Bound to the Looper of the constructing thread; it requests the soft keyboard when
        // showKeypad's delayed message arrives.
        m_pHandler = new Handler()
	    {
          	@Override
            public void handleMessage(Message msg)
          	{
            	super.handleMessage(msg);
    			// free may null the EditText before the delayed message is handled.
    			if (m_pContext != null && m_pEditText != null)
    			{
    				InputMethodManager imm = (InputMethodManager)m_pContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(m_pEditText, 0);
    			}
        	}	
	    };
	}
	
    public View getView()
	{
		return m_pLayout;
	}
    
    public String getData()
    {
        if (m_pEditText ==  null)
            return "";
        return m_pEditText.getText().toString();
    }
    
    /**
     * Applied later through post, so an immediate getData can still see the previous text; refresh
     * is not read.
     */
    public void setData(final String data, boolean refresh)
    {
    	try
        {
	        if (m_pEditText ==  null) 
                return;
	        m_pEditText.post(
	        		new Runnable()
	        		{
	        			public void run()
	        			{
	        				// Rechecked because free may run before the posted Runnable.
	        				if (m_pEditText !=  null)
	        					m_pEditText.setText(data);
	                	}
	        		});
        } 
        catch (Exception e)
        {
            e.printStackTrace();
	    }
    }

    public void setAllData(String data)
    {
    }
    
    public void setItemData(String data, int row, int col, boolean refresh)
    {
    }
    
    public String getItemData(int row, int col)
    {
    	return null;
    }
        
    public long getTextColor()
	{
	    return 0;
	}
    
    public void setTextColor(long color)
    {
    }
    
    public long getBackColor()
    {
        return 0;
    }
    
    public void setBackColor(long color)
    {
    }
    
    public void clear()
    {	
    }

    public int getRowCount()
    {
        return 0;
    }
    
    public int getColCount()
    {
        return 0;
    }
    
    public int getValidRowCount()
    {
        return 0;
    }
    
    public void insert(int index, String data)
    {	
    }

    public void pushData(String data)
    {
    }
    
    public void setData(byte[] data, int offset, int length)
    {
    }
    
    public boolean isEnable()
    {
        return false;  	
    }
    
    public void setEnable(boolean enable)
    {
    }
    
    /**
     * Returns null here rather than the construction rect.
     */
    public Rect getRect(boolean filtered)
    {     
        return null;
    }

    public void setRect(Rect toRect)
    {
    }
    
    /**
     * Empty, so size and position stay as setProperties set them from the construction rect.
     */
    public void setLayout(Rect layoutRc, boolean move)
    {
    }

    public boolean isVisible()
    {
        return false;
    }
    
    public void setVisible(boolean visible)
    {
    }

    public void timeout(int index)
    {
    }

    public void setFocus()
    {
    }

    public String getGridHeader()
    {
        return null;
    }

    public int getGridHeaderLength()
    {
    	return 0;
    }

    public void setGridHeader(String value)
    {
    }
    
    public void setDomino()
    {
    }
    
    public void reload()
    {
    }
    
    public void refresh()
    {
    }
    
    /**
     * Releases the EditText and params and clears the static owner if it is this instance; methods
     * with null checks then return early.
     */
    public void free()
    {
		m_pEditText = null;
		m_params = null;
		if (EDIT_KEYPAD == m_pSelf)
			EDIT_KEYPAD = null;
    }
    
    public void remove(int index)
    {
    }
    
    public void pushObject(String attachKind,  ArrayList<AxisPush> pushArray, AxisPush object)
    {
    }
    
    public void pushItemData(String data, int row, int col)
    {
    }

    /**
     * Ownership is set at once; the keyboard request follows 50 ms later through m_pHandler.
     */
    public void showKeypad()
    {
    	EDIT_KEYPAD = m_pSelf;
        m_pHandler.sendEmptyMessageDelayed(1, 50);
    }

    /**
     * Only the owner proceeds; a focused field is unfocused, firing the focus listener, otherwise
     * event 103 is raised; then the keyboard is hidden, ownership cleared and true returned.
     */
    public boolean hideKeypad()
    {
		if (EDIT_KEYPAD != m_pSelf)
			return false;
			
        if (!m_pEditText.hasFocus())
            ObjectUtils.eventCall(m_pSelf, 103);     
        else
			m_pEditText.clearFocus();
		    	
		InputMethodManager imm = (InputMethodManager)m_pContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(m_pEditText.getWindowToken(), 0);
		
		EDIT_KEYPAD = null;
		return true;
    }

    public void lu_onKeypadFree()
    {

    }

    public String lu_getdata()
    {
        return getData();
    }

    public String lu_gettext()
    {
        return getData();
    }

    public void lu_setdata(String value)
    {
        setData(value, true);
    }

    /**
     * Sets the text at once on the calling thread, with no trimming, empty check or post;
     * m_pEditText must not have been freed.
     */
    public void lu_settext(String value)
    {
    	m_pEditText.setText(value);
    }

    public void lu_setVisible(boolean value)
    {
        if (m_pLayout ==  null)
            return;

        // INVISIBLE keeps the container's space in the layout.
        m_bVisible = value;
        m_pLayout.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
    }

    public void lu_clear()
    {
        if (m_pEditText == null)
            return;

        m_pEditText.setText("");
    }

	public void lu_setLineSpacing(String gap)
	{
		// Multiplier only, with zero extra pixels, replacing any pixel spacing from the
		// LineSpacing property; "2" doubles the line spacing.
		m_pEditText.setLineSpacing(0, Float.valueOf(gap));
	}

	/**
	 * Letter spacing is in ems, so 0.1 adds a tenth of the text size between letters; below API 21
	 * the call is skipped.
	 */
	public void lu_setLetterSpacing(float spacing)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			m_pEditText.setLetterSpacing(spacing);
		}
	}
    
    /**
     * Parses Key=Value pairs from properties.m_data, styles the EditText, sizes both views and
     * adds the EditText to the container.
     */
    private void setProperties(fmProperties.foLayoutProperties properties)
    {
        String hint = "";
		int lineSpacingInPixels = 0;
        boolean isEditable = false;
        
        if (ObjectUtils.isStringExist(properties.m_data)) {
            try {
                // Example: "Hint=Memo:LineSpacing=6" gives hint "Memo", 6 units of extra line
                // spacing in pixels and, with Editable missing, a read-only field.
                String[] components = properties.m_data.split(":");
                for (int index = 0; index < components.length; index++) {
                    String[] prop = components[index].split("=");
                    if (prop.length > 1) {
                        if (prop[0].equals(PROP_HINT)) {
                            hint = prop[1];
                        } else if (prop[0].equals(PROP_EDITABLE)) {
                            isEditable = prop[1].equals("true");
                        } else if (prop[0].equals(PROP_LINE_SPACING)) {
                        	// Non-numeric text throws; the catch keeps earlier pieces and drops
                        	// the rest.
                        	int height = Integer.parseInt(prop[1]);
                            lineSpacingInPixels = (int) AxisLayout.sharedLayout().convertToHeight(height);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	    
	    m_pEditText.setHint(hint);
		
	    // Points become pixels and are set in PX units so no further scaling applies.
	    m_pEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AxisFont.getInstance().getFontSizePixelsFromPoints(properties.m_fontSize));
	    // The long colours are cast to int, keeping only their low 32 bits.
	    m_pEditText.setTextColor(AxisColor.getARGB((int)properties.m_textColor));
	    m_pEditText.setGravity(Gravity.TOP);
	    m_pEditText.setBackgroundColor(AxisColor.getARGB((int)properties.m_paintColor));
	    Typeface newFont = AxisFont.getInstance().getFont(properties.m_fontName, properties.m_fontStyle, 0);
	    m_pEditText.setTypeface(newFont);
	    m_pEditText.setPadding(PADDING_HORIZONTAL, PADDING_VERTICAL, PADDING_HORIZONTAL, PADDING_VERTICAL);	
	    
	    // Both container and EditText take the rect's full width and height, so the field keeps
	    // that size however much text it holds; margins place it at the rect's left and top.
	    m_params = new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height(), Gravity.TOP | Gravity.LEFT);
	    // Extra pixels with multiplier 1; zero leaves default spacing.
	    if (lineSpacingInPixels != 0)
	    {
			m_pEditText.setLineSpacing(lineSpacingInPixels, 1);
		}
		
	    m_params.setMargins(m_Rect.left, m_Rect.top, 0, 0);
	    m_pLayout.setLayoutParams(m_params);

	    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height(), Gravity.TOP | Gravity.LEFT);
	    m_pEditText.setLayoutParams(params);

	    // Added only here, so setProperties runs once per instance.
	    m_pLayout.addView(m_pEditText);

	    // Without Editable=true the field is made unfocusable, including in touch mode.
	    if (!isEditable)
        {
        	m_pEditText.setFocusable(false);
    	}
	}   
}

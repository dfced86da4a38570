/*
 * Wraps an EditText in a FrameLayout as an AxisForm control whose width comes from the layout rect
 * and whose height starts as wrap-content, so the field grows with its text until setLayout gives
 * it a fixed height. The constructor parses the properties string, styles the field, and installs
 * key, editor-action and focus listeners that all lead into hideKeypad. The static EDIT_KEYPAD
 * records which instance currently owns the soft keyboard: gaining focus or calling showKeypad
 * sets it, and hideKeypad acts only for that owner before clearing it. The grid, colour and enable
 * methods of AxisForm are empty or return constants; text moves through getData, setData and the
 * lu_ methods.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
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

public class AxResizingEdit extends AxisForm 
{
    /**
     * Keys recognised in the colon-separated properties.m_data string that setProperties parses,
     * each written as Key=Value.
     */
    private static final String PROP_HINT = "Hint";
    private static final String PROP_EDITABLE = "Editable";
    private static final String PROP_LINE_SPACING = "LineSpacing";

    /**
     * Inner padding of the field, converted once when the class loads, so
     * AxisLayout.sharedLayout() must be ready before the first instance is built; every
     * AxResizingEdit shares these values.
     */
    private static final int PADDING_HORIZONTAL = (int) AxisLayout.sharedLayout().convertToWidth(10);
    private static final int PADDING_VERTICAL = (int) AxisLayout.sharedLayout().convertToHeight(10);

    /**
     * The instance that currently owns the soft keyboard, shared by every AxResizingEdit;
     * hideKeypad does nothing for any other instance, and free releases it.
     */
    private static AxResizingEdit EDIT_KEYPAD = null;

    private boolean m_bVisible = true;
    private FrameLayout     m_pLayout = null;
    private subEditText     m_pEditText;
    /**
     * Layout rect given to the constructor; getRect and getTextLines read it, and setLayout does
     * not replace it.
     */
    private Rect            m_Rect = null;
    FrameLayout.LayoutParams m_params = null;
    private Context         m_pContext = null;
    private AxResizingEdit  m_pSelf = null;
    private Handler         m_pHandler = null;
    
    private final String TAG = this.getClass().getName();
	
    /**
     * EditText that catches the Back key before the input method sees it, so closing the keyboard
     * with Back also releases keypad ownership.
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
            // Only the key-up half is handled; returning false lets the normal Back handling run
            // after hideKeypad.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
            {
                hideKeypad();
                return false;
            }
            return super.onKeyPreIme(keyCode, event);
        }
    }

    /**
     * Builds the container and its EditText, applies the properties, then attaches the listeners
     * and the handler that opens the keyboard; setProperties must run after m_pEditText exists
     * because it styles it and adds it to the container.
     */
    public AxResizingEdit(Context context, fmProperties.foLayoutProperties properties, Rect layoutRc)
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

        // The action is not checked, so both the down and up events of these keys call hideKeypad,
        // and a key is consumed only when hideKeypad returns true. Trace: Enter down while this
        // instance owns the keypad returns true and clears the owner; the matching Enter up then
        // finds no owner and returns false.
        m_pEditText.setOnKeyListener(new View.OnKeyListener() 
        {
            public boolean onKey(View v, int keyCode, KeyEvent event) 
            {
                switch (keyCode)
                {
                    case KeyEvent.KEYCODE_ENTER:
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
                // Done, Next and Search actions from the keyboard, or an Enter key-down event,
                // close the keyboard and are reported as handled whatever hideKeypad returns.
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
                // Gaining focus makes this instance the keypad owner and raises event 201 with
                // argument 1; losing focus clears the owner and raises 201 with 0. A
                // NullPointerException from these calls is caught and ignored.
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
        
        // Created without a Looper argument, so it binds to the Looper of the thread running the
        // constructor; showKeypad sends it a delayed message to request the keyboard.
        m_pHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                // free nulls m_pEditText and can run during the 50 ms delay, so the field is
                // checked again here.
                if (m_pContext != null && m_pEditText != null)
                {
                    InputMethodManager imm = (InputMethodManager)m_pContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(m_pEditText, 0);
                }
            }	
        };
    }

    @Override
    public View getView()
    {
        return m_pLayout;
    }

    /**
     * Paint of the EditText, for measuring text in its current font and size; null once free has
     * run.
     */
    public TextPaint getViewPaint()
    {
        if (m_pEditText == null)
            return null;

        return m_pEditText.getPaint();
    }
    
    @Override
    public String getData()
    {
        if (m_pEditText ==  null)
            return "";
        return m_pEditText.getText().toString();
    }
    
    /**
     * The text is applied later through post, so getData called straight after setData still
     * returns the old text; refresh is not read.
     */
    @Override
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
                            // free may run between post and run, hence the second null check.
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

    @Override
    public void setAllData(String data)
    {
    }
    
    @Override
    public void setItemData(String data, int row, int col, boolean refresh)
    {
    }
    
    @Override
    public String getItemData(int row, int col)
    {
        return null;
    }
        
    @Override 
    public long getTextColor()
    {
        return 0;
    }

    @Override
    public void setTextColor(long color)
    {
    }
    
    @Override
    public long getBackColor()
    {
        return 0;
    }

    @Override
    public void setBackColor(long color)
    {
    }
    
    @Override
    public void clear()
    {
    }

    @Override 
    public int getRowCount()
    {
        return 0;
    }

    @Override 
    public int getColCount()
    {
        return 0;
    }

    @Override 
    public int getValidRowCount()
    {
        return 0;
    }

    @Override
    public void insert(int index, String data)
    {	
    }

    @Override
    public void pushData(String data)
    {
    }

    @Override
    public void setData(byte[] data, int offset, int length)
    {
    }
    
    @Override
    public boolean isEnable()
    {
        return false;  	
    }

    @Override
    public void setEnable(boolean enable)
    {
    }
    
    /**
     * Returns the rect from construction whatever filtered is.
     */
    @Override
    public Rect getRect(boolean filtered)
    {
        return m_Rect;
    }

    @Override
    public void setRect(Rect toRect)
    {
    }
    
    /**
     * Replaces the wrap-content height set by setProperties with the fixed height of layoutRc for
     * both container and EditText, and places the container at layoutRc's left and top; move is
     * not read. After this the field no longer grows with its text.
     */
    @Override
    public void setLayout(Rect layoutRc, boolean move)
    {
        m_params = new FrameLayout.LayoutParams(layoutRc.width(), layoutRc.height(), Gravity.TOP | Gravity.LEFT);
        m_params.setMargins(layoutRc.left, layoutRc.top, 0, 0);
        m_pLayout.setLayoutParams(m_params);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutRc.width(), layoutRc.height(), Gravity.TOP | Gravity.LEFT);
        m_pEditText.setLayoutParams(params);
    }

    @Override
    public boolean isVisible()
    {
        return false;
    }
    
    @Override
    public void setVisible(boolean visible)
    {
    }

	@Override
	public void timeout(int index) 
	{
	}
	
	@Override
	public void setFocus()
	{
	}

    @Override
    public String getGridHeader()
    {
        return null;
    }

    @Override
    public int getGridHeaderLength()
    {
        return 0;
    }
    
    @Override
    public void setGridHeader(String value)
    {
    }

    @Override
    public void setDomino()
    {
    }
    
    @Override 
    public void reload()
    {
    }
    
    @Override 
    public void refresh()
    {
    }
    
    /**
     * Drops the EditText and layout params and, if this instance owns the keypad, releases it so
     * the static field no longer refers to it; getData, setData, lu_clear and getViewPaint then
     * return early through their null checks.
     */
    @Override
    public void free()
    {
        m_pEditText = null;
        m_params = null;
        if (EDIT_KEYPAD == m_pSelf)
            EDIT_KEYPAD = null;
    }
    
    @Override
    public void remove(int index)
    {
    }
    
    @Override 
    public void pushObject(String attachKind,  ArrayList<AxisPush> pushArray, AxisPush object)
    {
    }

    @Override 
    public void pushItemData(String data, int row, int col) 
    {
    }

    /**
     * Claims keypad ownership at once, but the input method is asked 50 ms later through
     * m_pHandler.
     */
    public void showKeypad()
    {
        EDIT_KEYPAD = m_pSelf;
        m_pHandler.sendEmptyMessageDelayed(1, 50);
    }

    /**
     * Returns false and does nothing unless this instance owns the keypad. If the EditText has
     * focus, clearFocus triggers the focus listener, which clears the owner and raises event 201;
     * otherwise event 103 is raised. In both cases the soft keyboard is hidden for the window,
     * ownership is cleared and true is returned.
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

    public void lu_settext(String value)
    {
        // Trims and sets the text at once on the calling thread; null or empty input leaves the
        // text unchanged, so lu_clear is the way to empty it. Example: "  42 " becomes "42".
        if (value != null && value.length() > 0) {
            m_pEditText.setText(value.trim());
        }
    }

    public void lu_setVisible(boolean visible)
    {
        if (m_pLayout ==  null)
            return;

        // Hidden uses INVISIBLE, so the container keeps its space in the layout.
        m_bVisible = visible;
        m_pLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void lu_clear()
    {
        if (m_pEditText == null)
            return;

        m_pEditText.setText("");
    }

	public void lu_setLineSpacing(String gap)
	{
		m_pEditText.setLineSpacing(0, Float.valueOf(gap));
	}
	
	/**
	 * AT_MOST caps the width at the construction rect and UNSPECIFIED leaves the height free, so
	 * the count covers every wrapped line of the current text. Multiplied by getEditLineHeight it
	 * gives the text height without padding, for example 3 lines at 40 px is 120 px.
	 */
	public int getTextLines()
	{
		int width = View.MeasureSpec.makeMeasureSpec(m_Rect.width(), View.MeasureSpec.AT_MOST);
		int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		
		m_pEditText.measure(width, height);
		return m_pEditText.getLineCount();
	}
	
	public int getEditLineHeight()
	{
		return m_pEditText.getLineHeight();
	}
    
    /**
     * Reads properties.m_data as Key=Value pairs and styles the EditText from the remaining
     * properties, then sizes the container and EditText and adds the EditText to the container.
     */
    private void setProperties(fmProperties.foLayoutProperties properties)
    {
        String hint = "";
        int lineSpacingInPixels = 0;
        boolean isEditable = false;
        
        if (ObjectUtils.isStringExist(properties.m_data)) {
            try {
                // Example: "Hint=Name:Editable=true:LineSpacing=4" yields hint "Name", an editable
                // field and 4 units of extra line spacing converted to pixels. Pieces without '='
                // are skipped and text after a second '=' in a piece is dropped, so a hint cannot
                // contain ':' or '='.
                String[] components = properties.m_data.split(":");
                for (int index = 0; index < components.length; index++) {
                    String[] prop = components[index].split("=");
                    if (prop.length > 1) {
                        if (prop[0].equals(PROP_HINT)) {
                            hint = prop[1];
                        } else if (prop[0].equals(PROP_EDITABLE)) {
                            isEditable = prop[1].equals("true");
                        } else if (prop[0].equals(PROP_LINE_SPACING)) {
							// A non-numeric value throws here; the catch keeps values parsed from
							// earlier pieces and skips the later ones.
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

	    // Font size is converted from points to pixels and set in PX units so it is not scaled
	    // again.
	    m_pEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AxisFont.getInstance().getFontSizePixelsFromPoints(properties.m_fontSize));
	    // Colours are narrowed from long to int before conversion, so only the low 32 bits count.
	    m_pEditText.setTextColor(AxisColor.getARGB((int)properties.m_textColor));
	    m_pEditText.setGravity(Gravity.TOP);
	    m_pEditText.setBackgroundColor(AxisColor.getARGB((int)properties.m_paintColor));
	    Typeface newFont = AxisFont.getInstance().getFont(properties.m_fontName, properties.m_fontStyle, 0);
	    m_pEditText.setTypeface(newFont);
	    m_pEditText.setPadding(PADDING_HORIZONTAL, PADDING_VERTICAL, PADDING_HORIZONTAL, PADDING_VERTICAL);
	
	    // Width is fixed by the rect but height is WRAP_CONTENT, so the field grows as lines are
	    // added; margins place the container at the rect's left and top within a FrameLayout
	    // parent.
	    m_params = new FrameLayout.LayoutParams(m_Rect.width(), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
	    // Adds these pixels to each line with multiplier 1; zero keeps the default spacing.
	    if (lineSpacingInPixels != 0)
	    {
	        m_pEditText.setLineSpacing(lineSpacingInPixels, 1);
	    }
	    
	    m_params.setMargins(m_Rect.left, m_Rect.top, 0, 0);
	    m_pLayout.setLayoutParams(m_params);

	    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(m_Rect.width(), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
	    m_pEditText.setLayoutParams(params);

	    // The EditText is added only here, so setProperties must run once per instance.
	    m_pLayout.addView(m_pEditText);

	    // Editable defaults to false, so without Editable=true the field cannot take focus;
	    // setFocusable(false) also clears the touch-mode focusability set in the constructor.
	    if (!isEditable) 
	    {
        	m_pEditText.setFocusable(false);
    	}
	}
}

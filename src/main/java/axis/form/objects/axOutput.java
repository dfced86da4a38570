package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

/**
 * Stand-in for the form engine's output: a TextView showing its data formatted by the
 * properties.
 * - m_subAttribute bit 0x40: the first character is a sign code (1 upper limit, 2 up, 3 flat,
 *   4 lower limit, 5 down) and is not shown, e.g. "2300" shows "300" as up.
 * - m_attribute bit 0x01: thousands commas, e.g. "-1234567" shows "-1,234,567".
 * - m_attribute bit 0x40: the text takes m_upColor when the sign is up (sign code, or a leading
 *   '+'), m_downColor when down (sign code, or '-'), else m_textColor.
 * - m_editFormat: its first run of '0', '9', '#', ',' and '.' stands for the value and the rest is
 *   kept, e.g. "0%" turns "1.5" into "1.5%"; an empty value stays empty.
 * pushData is a real-time update: with m_blinkStyle set, a border of m_bPaintColor shows for
 * BLINK_PERIOD ms.
 */
public class axOutput extends AxisForm
{
    private static final long ATTR_COMMA = 0x01;
    private static final long ATTR_SIGNCOLOR = 0x40;
    private static final long SUBATTR_SIGNCODE = 0x40;
    private static final long BLINK_PERIOD = 250;

    private TextView m_pView = null;
    private Drawable m_pBackground = null;
    private Handler m_pHandler = new Handler(Looper.getMainLooper());
    private String m_strData = "";

    // 깜빡임이 끝나면 원래 배경으로
    private final Runnable m_runBlinkOff = new Runnable()
    {
        public void run()
        {
            m_pView.setBackground(m_pBackground);
        }
    };

    public axOutput(Context context, fmProperties.foLayoutProperties properties, Rect layoutRc)
    {
        super(context, properties, layoutRc);

        m_pView = new TextView(context);
        axStyle.setLayout(m_pView, properties, layoutRc);
        axStyle.setText(m_pView, properties);
        m_pBackground = m_pView.getBackground();
        setData(properties.m_data, true);
    }

    @Override
    public View getView()
    {
        return m_pView;
    }

    @Override
    public void setData(String strData, boolean bRefresh)
    {
        m_strData = strData == null ? "" : strData;

        String strText = m_strData.trim();
        int nSign = 0;
        char c = strText.length() > 0 ? strText.charAt(0) : ' ';
        if ((m_pProperties.m_subAttribute & SUBATTR_SIGNCODE) != 0 && c >= '1' && c <= '5')
        {
            nSign = c < '3' ? 1 : c > '3' ? -1 : 0;
            strText = strText.substring(1).trim();
        }
        else if (c == '+' || c == '-')
        {
            nSign = c == '+' ? 1 : -1;
        }

        if ((m_pProperties.m_attribute & ATTR_COMMA) != 0 && strText.matches("[+-]?[0-9]+(\\.[0-9]*)?"))
            strText = ObjectUtils.makeCommaFormat(strText);

        String strFormat = m_pProperties.m_editFormat;
        if (strFormat != null && strFormat.length() > 0 && strText.length() > 0)
        {
            int nStart = 0;
            while (nStart < strFormat.length() && "09#".indexOf(strFormat.charAt(nStart)) < 0)
                nStart++;
            int nEnd = nStart;
            while (nEnd < strFormat.length() && "09#,.".indexOf(strFormat.charAt(nEnd)) >= 0)
                nEnd++;
            strText = strFormat.substring(0, nStart) + strText + strFormat.substring(nEnd);
        }

        long lColor = m_pProperties.m_textColor;
        if ((m_pProperties.m_attribute & ATTR_SIGNCOLOR) != 0 && nSign != 0)
            lColor = nSign > 0 ? m_pProperties.m_upColor : m_pProperties.m_downColor;

        m_pView.setTextColor(AxisColor.getARGB((int) lColor));
        m_pView.setText(strText);
    }

    /** The data as last set, unformatted. */
    @Override
    public String getData()
    {
        return m_strData;
    }

    public String lu_getdata()
    {
        return getData();
    }

    @Override
    public void pushData(String strData)
    {
        setData(strData, true);
        if (m_pProperties.m_blinkStyle == 0)
            return;

        GradientDrawable border = new GradientDrawable();
        border.setStroke((int) Math.max(1, AxisLayout.sharedLayout().convertToWidth(2)), AxisColor.getARGB((int) m_pProperties.m_bPaintColor));
        m_pView.setBackground(m_pBackground == null ? border : new LayerDrawable(new Drawable[] {m_pBackground, border}));
        m_pHandler.removeCallbacks(m_runBlinkOff);
        m_pHandler.postDelayed(m_runBlinkOff, BLINK_PERIOD);
    }

    /** Drops a pending blink end. */
    @Override
    public void free()
    {
        m_pHandler.removeCallbacks(m_runBlinkOff);
    }
}

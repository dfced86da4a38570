package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import axis.common.fmProperties;
import axis.form.define.AxisForm;

/**
 * Stand-in for the form engine's button: a TextView showing m_data over its back image
 * (m_backImage). A tap sends event 101 to the listener.
 */
public class axButton extends AxisForm
{
    private TextView m_pView = null;
    private String m_strData = "";

    public axButton(Context context, fmProperties.foLayoutProperties properties, Rect layoutRc)
    {
        this(context, properties, layoutRc, new TextView(context));
    }

    /** A button drawn by the given view (axSwitch gives a Switch). */
    protected axButton(Context context, fmProperties.foLayoutProperties properties, Rect layoutRc, TextView view)
    {
        super(context, properties, layoutRc);

        m_pView = view;
        axStyle.setLayout(m_pView, properties, layoutRc);
        axStyle.setText(m_pView, properties);
        m_pView.setText(properties.m_data);
        // 리스트 행 안에서도 행의 클릭을 가로채지 않도록
        m_pView.setFocusable(false);
        m_pView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                eventCall(101, 0, 0);
            }
        });
    }

    @Override
    public View getView()
    {
        return m_pView;
    }

    /** Taps after this reach no listener. */
    @Override
    public void free()
    {
        m_pObjectListener = null;
    }

    /** Data a handler's "set" gives: shown as the caption and handed on by a tap. */
    @Override
    public void setData(String strData, boolean bClear)
    {
        m_strData = strData;
        m_pView.setText(strData);
    }

    /** What setData gave; "" for a button nothing set. */
    @Override
    public String getData()
    {
        return m_strData;
    }

    public void lu_settext(String strText)
    {
        m_pView.setText(strText);
    }

    /** Replaces the back image by the image file strImage. */
    public void lu_setimage(String strImage)
    {
        m_pView.setBackground(axStyle.getImage(m_pContext, m_pProperties, strImage));
    }

    public void lu_setvisible(boolean bVisible)
    {
        setVisible(bVisible);
    }
}

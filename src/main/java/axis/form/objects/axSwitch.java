package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.Switch;

import axis.common.fmProperties;
import axis.form.define.AxisForm;

/**
 * Stand-in for the form engine's on/off switch: a Switch labelled with m_data. Its data is "Y"
 * (on) or "N"; a flip by the user sends event 101 to the listener.
 */
public class axSwitch extends AxisForm
{
    private Switch m_pView = null;

    public axSwitch(Context context, fmProperties.foLayoutProperties properties, Rect layoutRc)
    {
        super(context, properties, layoutRc);

        m_pView = new Switch(context);
        axStyle.setLayout(m_pView, properties, layoutRc);
        axStyle.setText(m_pView, properties);
        m_pView.setText(properties.m_data);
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

    /** Flips after this reach no listener. */
    @Override
    public void free()
    {
        m_pObjectListener = null;
    }

    /** "Y" turns it on, anything else off. */
    @Override
    public void setData(String strData, boolean bClear)
    {
        m_pView.setChecked("Y".equals(strData));
    }

    @Override
    public String getData()
    {
        return m_pView.isChecked() ? "Y" : "N";
    }
}

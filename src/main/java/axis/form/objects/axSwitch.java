package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;
import android.widget.Switch;

import axis.common.fmProperties;

/**
 * Stand-in for the form engine's on/off switch: an axButton drawn as a Switch labelled with
 * m_data. Its data is "Y" (on) or "N"; a flip by the user sends event 101 to the listener.
 */
public class axSwitch extends axButton
{
    private Switch m_pSwitch = null;

    public axSwitch(Context context, fmProperties.foLayoutProperties properties, Rect layoutRc)
    {
        this(context, properties, layoutRc, new Switch(context));
    }

    private axSwitch(Context context, fmProperties.foLayoutProperties properties, Rect layoutRc, Switch view)
    {
        super(context, properties, layoutRc, view);
        m_pSwitch = view;
    }

    /** "Y" turns it on, anything else off. */
    @Override
    public void setData(String strData, boolean bClear)
    {
        m_pSwitch.setChecked("Y".equals(strData));
    }

    @Override
    public String getData()
    {
        return m_pSwitch.isChecked() ? "Y" : "N";
    }
}

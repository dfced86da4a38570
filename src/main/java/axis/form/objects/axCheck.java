/*
 * Wraps an Android CheckBox as a form object, laid out and styled from the shared layout
 * properties, with m_data as its label; lu_getchecked reports its tick state.
 */
package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.CheckBox;

import axis.common.fmProperties;
import axis.form.define.AxisForm;

/**
 * Stand-in for the form engine's check box: a CheckBox labelled with m_data.
 */
public class axCheck extends AxisForm
{
    private CheckBox m_pView = null;

    public axCheck(Context context, fmProperties.foLayoutProperties properties, Rect layoutRc)
    {
        super(context, properties, layoutRc);

        m_pView = new CheckBox(context);
        axStyle.setLayout(m_pView, properties, layoutRc);
        axStyle.setText(m_pView, properties);
        m_pView.setText(properties.m_data);
    }

    @Override
    public View getView()
    {
        return m_pView;
    }

    /**
     * Reads the view directly, so the result reflects the user's taps; this class sends no event
     * when the box changes.
     */
    public boolean lu_getchecked()
    {
        return m_pView.isChecked();
    }
}

package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import axis.common.fmProperties;
import axis.form.define.AxisForm;

/**
 * Stand-in for the form engine's label: a TextView showing m_data. Its view is added straight to
 * the form's view, so controllers use the label's parent as the form's ViewGroup.
 */
public class axLabel extends AxisForm
{
    private TextView m_pView = null;

    public axLabel(Context context, fmProperties.foLayoutProperties properties, Rect layoutRc)
    {
        super(context, properties, layoutRc);

        m_pView = new TextView(context);
        axStyle.setLayout(m_pView, properties, layoutRc);
        axStyle.setText(m_pView, properties);
        m_pView.setText(properties.m_data);
    }

    @Override
    public View getView()
    {
        return m_pView;
    }

    public String lu_gettext()
    {
        return m_pView.getText().toString();
    }

    public void lu_setvisible(boolean bVisible)
    {
        setVisible(bVisible);
    }
}

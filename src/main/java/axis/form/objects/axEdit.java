/*
 * Wraps an Android EditText as a one-line form object whose data is the live text. getData reads
 * the view and setData writes it, and the lu_* methods forward to those and to the base enable and
 * visibility helpers.
 */
package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import axis.common.fmProperties;
import axis.form.define.AxisForm;

/**
 * Stand-in for the form engine's edit box: a one-line EditText that starts with m_data.
 */
public class axEdit extends AxisForm
{
    private EditText m_pView = null;

    public axEdit(Context context, fmProperties.foLayoutProperties properties, Rect layoutRc)
    {
        super(context, properties, layoutRc);

        m_pView = new EditText(context);
        axStyle.setLayout(m_pView, properties, layoutRc);
        axStyle.setText(m_pView, properties);
        // Keeps the box to a single line while the user types.
        m_pView.setSingleLine(true);
        m_pView.setText(properties.m_data);
    }

    @Override
    public View getView()
    {
        return m_pView;
    }

    @Override
    public String getData()
    {
        return m_pView.getText().toString();
    }

    /**
     * bRefresh is ignored: the text is replaced at once, and getData returns it as the view now
     * holds it.
     */
    @Override
    public void setData(String strData, boolean bRefresh)
    {
        m_pView.setText(strData);
    }

    public String lu_getdata()
    {
        return getData();
    }

    public void lu_setdata(String strData)
    {
        setData(strData, true);
    }

    public void lu_setenable(boolean bEnable)
    {
        setEnable(bEnable);
    }

    public void lu_setvisible(boolean bVisible)
    {
        setVisible(bVisible);
    }
}

package axis.core.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.fmProperties;
import axis.form.define.AxisForm;

/**
 * Stand-in for the form engine's sub-form object: a FrameLayout at its rect holding the form
 * m_data names. The listener (the engine) makes the child view and attaches that form once it
 * is set, and answers lu_getObject for the objects of that form.
 */
public class axForm extends AxisForm
{
    private FrameLayout m_pLayout = null;
    private int m_nSubKey = -1;

    public axForm(Context context, fmProperties.foLayoutProperties properties, Rect layoutRc)
    {
        super(context, properties, layoutRc);

        m_pLayout = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutRc.width(), layoutRc.height(), Gravity.TOP | Gravity.LEFT);
        params.setMargins(layoutRc.left, layoutRc.top, 0, 0);
        m_pLayout.setLayoutParams(params);
    }

    /** With the first listener, the sub view is made in this layout and the sub-form attached to it. */
    @Override
    public void setOnObjectEventListener(OnObjectEventListener listener)
    {
        super.setOnObjectEventListener(listener);
        if (listener == null || m_nSubKey >= 0)
            return;

        m_nSubKey = createView(new Rect(0, 0, m_rcLayout.width(), m_rcLayout.height()), m_pLayout);
        attachForm(m_nSubKey, m_pProperties.m_data);
    }

    /** The object strName of the sub-form (request 133 with the sub view's key), null when none. */
    public Object lu_getObject(String strName)
    {
        Message msg = new Message();
        msg.what = 133;
        msg.obj = strName;
        msg.arg1 = m_nSubKey;
        OnObjectEvent(msg, this);
        return msg.obj instanceof AxisForm ? msg.obj : null;
    }

    @Override
    public View getView()
    {
        return m_pLayout;
    }
}

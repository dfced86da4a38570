package axis.form.customs;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import axis.common.fmProperties;
import axis.form.define.AxisForm;

/**
 * Stand-in for the form engine's list object: a ListView at its rect showing the adapter a
 * controller gives it.
 */
public class AxListView extends AxisForm
{
    private ListView m_pListView = null;
    private BaseAdapter m_pAdapter = null;

    public AxListView(Context context, fmProperties.foLayoutProperties properties, Rect layoutRc)
    {
        super(context, properties, layoutRc);

        m_pListView = new ListView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutRc.width(), layoutRc.height(), Gravity.TOP | Gravity.LEFT);
        params.setMargins(layoutRc.left, layoutRc.top, 0, 0);
        m_pListView.setLayoutParams(params);
    }

    public void lu_setAdapter(BaseAdapter adapter)
    {
        m_pAdapter = adapter;
        m_pListView.setAdapter(adapter);
    }

    /** Drops the rows shown; the list asks its adapter again. */
    @Override
    public void clear()
    {
        if (m_pAdapter != null)
            m_pAdapter.notifyDataSetInvalidated();
    }

    @Override
    public View getView()
    {
        return m_pListView;
    }
}

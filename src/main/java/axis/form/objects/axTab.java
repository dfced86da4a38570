package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import axis.common.fmProperties;
import axis.form.define.AxisForm;

/**
 * Stand-in for the form engine's tab bar: one TextView per caption of m_data (comma-separated)
 * side by side. A tap selects that tab and sends event 101 with its index as arg1.
 */
public class axTab extends AxisForm
{
    private LinearLayout m_pView = null;
    private int m_nSelected = 0;

    public axTab(Context context, fmProperties.foLayoutProperties properties, Rect layoutRc)
    {
        super(context, properties, layoutRc);

        m_pView = new LinearLayout(context);
        axStyle.setLayout(m_pView, properties, layoutRc);

        String[] captions = properties.m_data == null ? new String[0] : properties.m_data.split(",");
        for (int i = 0; i < captions.length; i++)
        {
            final int nIndex = i;
            TextView tab = new TextView(context);
            axStyle.setText(tab, properties);
            tab.setText(captions[i].trim());
            tab.setSelected(i == 0);
            tab.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tab.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    m_pView.getChildAt(m_nSelected).setSelected(false);
                    m_nSelected = nIndex;
                    v.setSelected(true);
                    eventCall(101, nIndex, 0);
                }
            });
            m_pView.addView(tab);
        }
    }

    /** The arrows shown when tabs overflow; the stand-in's tabs share the bar's width and never do. */
    public static void setArrowImage(String strLeft, String strRight, int nWidth, int nHeight, int nMargin)
    {
    }

    @Override
    public View getView()
    {
        return m_pView;
    }

    /** The selected tab, 0-based. */
    public long lu_getid()
    {
        return m_nSelected;
    }
}

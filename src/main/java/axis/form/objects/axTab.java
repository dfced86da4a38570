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
    // 탭이 넘칠 때의 화살표 이미지 (앱 시작 시 한 번 설정)
    private static String ARROW_LEFT = null;
    private static String ARROW_RIGHT = null;
    private static int ARROW_WIDTH = 0;
    private static int ARROW_HEIGHT = 0;
    private static int ARROW_MARGIN = 0;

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

    /** Keeps the arrow images (file names) and their size and margin for every tab bar. */
    public static void setArrowImage(String strLeft, String strRight, int nWidth, int nHeight, int nMargin)
    {
        ARROW_LEFT = strLeft;
        ARROW_RIGHT = strRight;
        ARROW_WIDTH = nWidth;
        ARROW_HEIGHT = nHeight;
        ARROW_MARGIN = nMargin;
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

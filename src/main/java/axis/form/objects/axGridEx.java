package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.FrameLayout;

import axis.common.fmProperties;

/**
 * Stand-in for the form engine's extended grid: the grid with 1-based lu_* accessors, inserted
 * rows and a movable rect. Column 1 is the check column: a cell "1" is checked.
 */
public class axGridEx extends axGrid
{
    public axGridEx(Context context, fmProperties.foLayoutProperties properties, Rect layoutRc)
    {
        super(context, properties, layoutRc);
    }

    public long lu_getrows()
    {
        return getValidRowCount();
    }

    public boolean lu_isCellChecked(long lRow, int nColumn)
    {
        return "1".equals(lu_getGridData(lRow, nColumn).trim());
    }

    /** Row and column 1-based. */
    public String lu_getGridData(long lRow, int nColumn)
    {
        return getItemData((int) lRow - 1, nColumn - 1);
    }

    /** Puts the rows of strData ('\n' between rows, '\t' between cells) in before row nRow. */
    @Override
    public void insert(int nRow, String strData)
    {
        addRows(Math.min(nRow, m_arrRows.size()), strData);
        refresh();
    }

    @Override
    public void clear()
    {
        m_arrRows.clear();
        refresh();
    }

    @Override
    public void setRect(Rect rect)
    {
        super.setRect(rect);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height(), Gravity.TOP | Gravity.LEFT);
        params.setMargins(rect.left, rect.top, 0, 0);
        m_pView.setLayoutParams(params);
    }
}

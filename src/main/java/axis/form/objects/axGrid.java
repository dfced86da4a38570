package axis.form.objects;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.define.AxisForm;

import java.util.ArrayList;

/**
 * Stand-in for the form engine's grid: rows of text cells shown as a list, one line per row with
 * its cells side by side, starting with the rows of m_data. Rows and columns of
 * setItemData/getItemData are 0-based; lu_getrow is the 1-based row of the last tap. A tap on a
 * row records it (hit position HIT_CELL) and sends event 101 with that row as arg1.
 */
public class axGrid extends AxisForm
{
    /** lu_gethitPos of a tap on a row's cells. */
    public static final int HIT_CELL = 3;

    private static final int ROW_HEIGHT = 80;

    protected ArrayList<ArrayList<String>> m_arrRows = new ArrayList<ArrayList<String>>();
    protected ListView m_pView = null;
    private BaseAdapter m_pAdapter = null;
    private int m_nRowHeight = 0;
    private int m_nRow = 0;
    private int m_nHitPos = 0;

    public axGrid(Context context, fmProperties.foLayoutProperties properties, Rect layoutRc)
    {
        super(context, properties, layoutRc);

        m_nRowHeight = (int) AxisLayout.sharedLayout().convertToHeight(ROW_HEIGHT);
        m_pView = new ListView(context);
        axStyle.setLayout(m_pView, properties, layoutRc);

        m_pAdapter = new BaseAdapter()
        {
            public int getCount()
            {
                return m_arrRows.size();
            }

            public Object getItem(int nPosition)
            {
                return m_arrRows.get(nPosition);
            }

            public long getItemId(int nPosition)
            {
                return nPosition;
            }

            public View getView(int nPosition, View convertView, ViewGroup parent)
            {
                TextView row = (TextView) convertView;
                if (row == null)
                {
                    row = new TextView(m_pContext);
                    axStyle.setText(row, m_pProperties);
                    row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, m_nRowHeight));
                }
                row.setText(TextUtils.join("  ", m_arrRows.get(nPosition)).trim());
                return row;
            }
        };
        addRows(0, properties.m_data);
        m_pView.setAdapter(m_pAdapter);

        m_pView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int nPosition, long lId)
            {
                m_nRow = nPosition + 1;
                m_nHitPos = HIT_CELL;
                eventCall(101, m_nRow, 0);
            }
        });
    }

    @Override
    public View getView()
    {
        return m_pView;
    }

    /** Replaces every row by strData: rows separated by '\n', cells by '\t'. */
    @Override
    public void setAllData(String strData)
    {
        m_arrRows.clear();
        addRows(0, strData);
        refresh();
    }

    /** Puts the rows of strData ('\n' between rows, '\t' between cells) in at nRow. */
    protected void addRows(int nRow, String strData)
    {
        if (strData == null)
            return;
        for (String strRow : strData.split("\n"))
        {
            if (strRow.length() == 0)
                continue;
            ArrayList<String> row = new ArrayList<String>();
            for (String strCell : strRow.split("\t", -1))
                row.add(strCell);
            m_arrRows.add(nRow++, row);
        }
    }

    /** Sets one cell; rows and columns up to it are added empty. */
    @Override
    public void setItemData(String strData, int nRow, int nColumn, boolean bPaint)
    {
        while (m_arrRows.size() <= nRow)
            m_arrRows.add(new ArrayList<String>());
        ArrayList<String> row = m_arrRows.get(nRow);
        while (row.size() <= nColumn)
            row.add("");
        row.set(nColumn, strData == null ? "" : strData);
        if (bPaint)
            refresh();
    }

    /** The cell's text, "" when the grid has no such cell. */
    @Override
    public String getItemData(int nRow, int nColumn)
    {
        if (nRow < 0 || nRow >= m_arrRows.size() || nColumn < 0 || nColumn >= m_arrRows.get(nRow).size())
            return "";
        return m_arrRows.get(nRow).get(nColumn);
    }

    @Override
    public int getValidRowCount()
    {
        return m_arrRows.size();
    }

    @Override
    public void refresh()
    {
        m_pAdapter.notifyDataSetChanged();
    }

    /** The 1-based row of the last tap ("0" before any), what an "onClick" handler gets. */
    @Override
    public String getData()
    {
        return String.valueOf(m_nRow);
    }

    public int lu_getrow()
    {
        return m_nRow;
    }

    public int lu_gethitPos()
    {
        return m_nHitPos;
    }
}

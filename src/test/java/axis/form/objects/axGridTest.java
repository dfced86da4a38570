/*
 * Drives an axGrid outside any activity: setAllData loads newline-separated records of
 * tab-separated cells, and a click on its ListView reaches the listener given to
 * setOnObjectEventListener. The checks read back cells, the valid row count, the row recorded
 * during the click and the hit position.
 */
package axis.form.objects;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ListView;

import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.define.AxisForm;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The grid as the engine's TR handler fills it and as controllers read it and take its taps. */
@RunWith(RobolectricTestRunner.class)
public class axGridTest {
    private axGrid m_grid;
    private final ArrayList<Message> m_arrEvents = new ArrayList<Message>();

    @Before
    public void setUp() {
        // Layout is initialised before the grid is built, with the same 800 by 1280 size given for
        // both pairs.
        AxisLayout.initializeLayout(800, 1280, 800, 1280);
        fmProperties.foLayoutProperties props = new fmProperties.foLayoutProperties();
        props.m_properties = 2;
        m_grid = new axGrid(RuntimeEnvironment.getApplication(), props, new Rect(0, 0, 800, 600));
    }

    @Test
    public void setAllDataReplacesTheRowsWithTabSeparatedCells() {
        m_grid.setAllData("old\n");
        // The second load replaces the first outright: the "old" row is gone and only the two new
        // records count.
        m_grid.setAllData("00\t관심1\t\n01\t관심2\t3\n");

        assertEquals(2, m_grid.getValidRowCount());
        assertEquals("00", m_grid.getItemData(0, 0));
        assertEquals("관심2", m_grid.getItemData(1, 1));
        assertEquals("3", m_grid.getItemData(1, 2));
        // An empty cell after a trailing tab and a row past the end both read as an empty string,
        // not null and not an exception.
        assertEquals("", m_grid.getItemData(0, 2));
        assertEquals("", m_grid.getItemData(2, 0));
    }

    @Test
    public void aTapOnARowRecordsItOneBasedAndSendsAClick() {
        m_grid.setAllData("a\nb\nc");
        m_grid.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
            public int createView(Rect rect, ViewGroup parent) { return 0; }
            public Object getObject(String strName) { return null; }
            public void closeView(int nViewKey, ViewGroup parent) {}
            public boolean attachForm(int nViewKey, String strFormName) { return false; }
            public boolean getWait() { return false; }
            // A copy is stored, so the recorded event does not depend on what the grid does with
            // msg after the call.
            public Message OnObject(Message msg, Object sender) {
                // The row is read while the click is handled, as InterestView does.
                m_arrEvents.add(Message.obtain(msg));
                assertEquals(2, m_grid.lu_getrow());
                return null;
            }
        });

        ((ListView) m_grid.getView()).performItemClick(null, 1, 1);

        // One tap gives exactly one event with what 101; ListView position 1 is the second record,
        // which lu_getrow reports one-based as 2 during the callback, and the hit position is a
        // cell hit.
        assertEquals(1, m_arrEvents.size());
        assertEquals(101, m_arrEvents.get(0).what);
        assertEquals(axGrid.HIT_CELL, m_grid.lu_gethitPos());
    }
}

/*
 * Checks that axForm, given layout properties whose m_data names a sub-form, uses its
 * OnObjectEventListener to create a view and attach that form into it. It then finds objects by
 * name by sending message 133 through OnObject. The listener records every createView and
 * attachForm call, so the test can count them after the listener has been set twice.
 */
package axis.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import axis.common.fmProperties;
import axis.form.define.AxisForm;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A sub-form object asks the engine for its view and form, then for the objects in it. */
@RunWith(RobolectricTestRunner.class)
public class axFormTest {
    /**
     * The view key the listener hands out; OnObject answers only requests that carry this key.
     */
    private static final int SUB_KEY = 7;

    private final ArrayList<String> m_arrCalls = new ArrayList<String>();
    private ViewGroup m_pCreatedIn;

    /** The engine's side: view SUB_KEY holds one object, "ctEdit". */
    private final AxisForm m_pChild = new AxisForm(null, null, null) {
        // Returns null, so the child needs no real view.
        public View getView() { return null; }
    };

    private final AxisForm.OnObjectEventListener m_listener = new AxisForm.OnObjectEventListener() {
        public int createView(Rect rect, ViewGroup parent) {
            m_arrCalls.add("createView " + rect.toShortString());
            m_pCreatedIn = parent;
            return SUB_KEY;
        }
        public Object getObject(String strName) { return null; }
        public void closeView(int nViewKey, ViewGroup parent) {}
        public boolean attachForm(int nViewKey, String strFormName) {
            m_arrCalls.add("attachForm " + nViewKey + " " + strFormName);
            return true;
        }
        public boolean getWait() { return false; }
        // Only a request with what 133, arg1 SUB_KEY and obj "ctEdit" gets the child; any other
        // request comes back unchanged, and lu_getObject then returns null, as the last assertion
        // shows.
        public Message OnObject(Message msg, Object sender) {
            if (msg.what == 133 && msg.arg1 == SUB_KEY && "ctEdit".equals(msg.obj))
                msg.obj = m_pChild;
            return msg;
        }
    };

    @Test
    public void theSubFormIsBuiltOnceAndItsObjectsAreReachedByName() {
        fmProperties.foLayoutProperties props = new fmProperties.foLayoutProperties();
        props.m_data = "MT270002";
        axForm form = new axForm(RuntimeEnvironment.getApplication(), props, new Rect(10, 20, 410, 320));

        form.setOnObjectEventListener(m_listener);
        // Setting the same listener a second time adds no calls, so the sub-form is built only
        // once.
        form.setOnObjectEventListener(m_listener);

        assertEquals(2, m_arrCalls.size());
        // The form rectangle (10,20)-(410,320) arrives as its 400x300 size at origin 0,0, and the
        // new view is created inside the form's own view.
        assertEquals("createView [0,0][400,300]", m_arrCalls.get(0));
        assertEquals("attachForm 7 MT270002", m_arrCalls.get(1));
        assertSame(form.getView(), m_pCreatedIn);

        assertSame(m_pChild, form.lu_getObject("ctEdit"));
        assertNull(form.lu_getObject("ctNone"));
    }
}

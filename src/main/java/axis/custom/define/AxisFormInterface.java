package axis.custom.define;

import android.graphics.Rect;
import android.os.Message;
import android.view.ViewGroup;

import java.util.HashSet;

/**
 * What the engine hands a form's controller: the form (m_FormInterface) and, back, the controller
 * (m_Listener) with the kinds of messages it asked for.
 */
public class AxisFormInterface
{
    public interface piAxisFormInterface
    {
        Object getObject(String strName);
        void runScript(String strFunction, String strArg);
        void OnMessage(Message msg);
        void setFormEvent(String strName, int nEvent);
        boolean attachForm(int nViewKey, String strFormName);
        int createView(Rect rect, ViewGroup parent);
        void closeView(int nViewKey, ViewGroup parent);
    }

    public piAxisFormListener m_Listener = null;
    public piAxisFormInterface m_FormInterface = null;

    private final HashSet<String> m_hashListen = new HashSet<String>();

    public AxisFormInterface(piAxisFormInterface form)
    {
        m_FormInterface = form;
    }

    /** "STREAM_LISTENER" (kind 1), "PUSH_LISTENER" (2), "FMEVENT_LISTENER" (3), "RUNMETHOD_LISTENER" (4). */
    public void setListener(String strKind)
    {
        m_hashListen.add(strKind);
    }

    /** Delivers a message of the given kind when the controller listens for it (kind 5 always). */
    public boolean onRecv(int nKind, Message msg)
    {
        String[] kinds = {"", "STREAM_LISTENER", "PUSH_LISTENER", "FMEVENT_LISTENER", "RUNMETHOD_LISTENER"};
        if (m_Listener == null || (nKind < 5 && !m_hashListen.contains(kinds[nKind])))
            return false;
        m_Listener.onRecv(nKind, msg);
        return true;
    }
}

/*
 * Base class for form objects: it holds the context, layout properties and rect, and routes events
 * and view requests to the single OnObjectEventListener that setOnObjectEventListener sets.
 * eventCall packs an event code and two arguments into a Message for the listener's OnObject.
 * OnObjectEvent forwards a request message and copies the reply's obj back into the caller's
 * message. createView, attachForm and closeView pass straight through, with fallback results when
 * no listener is set. Subclasses supply getView; the visibility, enable and focus helpers act on
 * that view, and most other methods are empty or constant defaults for subclasses to override.
 */
package axis.form.define;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import axis.common.AxisPush;
import axis.common.fmProperties;

import java.util.ArrayList;

/**
 * Base of every form object. It keeps the object's properties and rect, and hands its events
 * (clicks, edits, sub-form requests) to the one listener the form or a row sets.
 */
public abstract class AxisForm
{
    /**
     * Callbacks the owning form implements; each object holds one, and a later
     * setOnObjectEventListener call replaces it.
     */
    public interface OnObjectEventListener
    {
        int createView(Rect rect, ViewGroup parent);
        Object getObject(String strName);
        void closeView(int nViewKey, ViewGroup parent);
        boolean attachForm(int nViewKey, String strFormName);
        boolean getWait();
        Message OnObject(Message msg, Object sender);
    }

    protected Context m_pContext = null;
    protected fmProperties.foLayoutProperties m_pProperties = null;
    protected Rect m_rcLayout = null;
    /**
     * Null until a listener is set; every forwarding method checks it and falls back to null, -1,
     * false or doing nothing.
     */
    protected OnObjectEventListener m_pObjectListener = null;

    public AxisForm(Context context, fmProperties.foLayoutProperties properties, Rect layoutRc)
    {
        m_pContext = context;
        m_pProperties = properties;
        m_rcLayout = layoutRc;
    }

    public void setOnObjectEventListener(OnObjectEventListener listener)
    {
        m_pObjectListener = listener;
    }

    public String getName()
    {
        // Gives "" for missing properties or a missing name, so callers need no null check.
        return m_pProperties == null || m_pProperties.m_name == null ? "" : m_pProperties.m_name;
    }

    /** Sends event nEvent (101 click, 103/104 edit, 201 focus, …) to the listener. */
    public Message eventCall(int nEvent, int nArg1, int nArg2)
    {
        // Without a listener the event is dropped and null is returned, so callers must accept a
        // null reply.
        if (m_pObjectListener == null)
            return null;
        // A new Message is built on each call. For example, eventCall(101, 3, 0) reaches OnObject
        // with what 101, arg1 3, arg2 0, and this object as sender.
        Message msg = new Message();
        msg.what = nEvent;
        msg.arg1 = nArg1;
        msg.arg2 = nArg2;
        return m_pObjectListener.OnObject(msg, this);
    }

    public int createView(Rect rect, ViewGroup parent)
    {
        // -1 tells the caller that no view was created because no listener is set.
        return m_pObjectListener == null ? -1 : m_pObjectListener.createView(rect, parent);
    }

    public boolean attachForm(int nViewKey, String strFormName)
    {
        return m_pObjectListener != null && m_pObjectListener.attachForm(nViewKey, strFormName);
    }

    public void closeView(int nViewKey, ViewGroup parent)
    {
        if (m_pObjectListener != null)
            m_pObjectListener.closeView(nViewKey, parent);
    }

    /** Requests to the form (133 get object, 135 run script); a reply's obj is written back into msg. */
    public void OnObjectEvent(Message msg, AxisForm sender)
    {
        if (m_pObjectListener == null)
            return;
        // The listener sees the sender that was passed in, not necessarily this object.
        Message reply = m_pObjectListener.OnObject(msg, sender);
        // A listener that fills msg in place and returns it needs no copy, and a null reply leaves
        // msg untouched.
        if (reply != null && reply != msg)
            msg.obj = reply.obj;
    }

    public abstract View getView();

    public void clear() {}
    public void setData(String strData, boolean bClear) {}
    public void setData(byte[] data, int nOffset, int nLength) {}
    /**
     * Passes bClear true to setData; subclasses that ignore bClear treat this as a plain set.
     */
    public void setAllData(String strData) { setData(strData, true); }
    /**
     * Only VISIBLE counts, so INVISIBLE also reads as hidden; setVisible(false) uses GONE, so the
     * view also gives up its layout space.
     */
    public boolean isVisible() { return getView() != null && getView().getVisibility() == View.VISIBLE; }
    public void setVisible(boolean bVisible) { if (getView() != null) getView().setVisibility(bVisible ? View.VISIBLE : View.GONE); }
    public boolean isEnable() { return getView() != null && getView().isEnabled(); }
    public void setEnable(boolean bEnable) { if (getView() != null) getView().setEnabled(bEnable); }
    public String getData() { return ""; }
    public void pushData(String strData) { setData(strData, true); }
    public void free() {}
    public void insert(int nRow, String strData) {}
    public void remove(int nRow) {}
    public void setTextColor(long lColor) {}
    public void setBackColor(long lColor) {}
    public long getTextColor() { return 0; }
    public long getBackColor() { return 0; }
    /**
     * Only stores the rect; the view keeps its layout params unless a subclass moves it. getRect
     * ignores bOrigin and returns this stored rect.
     */
    public void setRect(Rect rect) { m_rcLayout = rect; }
    public void reload() {}
    public void setLayout(Rect rect, boolean bMove) { setRect(rect); }
    public Rect getRect(boolean bOrigin) { return m_rcLayout; }
    public String getItemData(int nRow, int nColumn) { return ""; }
    public void setItemData(String strData, int nRow, int nColumn, boolean bPaint) {}
    public void pushItemData(String strData, int nRow, int nColumn) {}
    public void refresh() {}
    public void timeout(int nIndex) {}
    public void setGridHeader(String strHeader) {}
    public String getGridHeader() { return ""; }
    public int getGridHeaderLength() { return 0; }
    public int getColCount() { return 0; }
    public int getRowCount() { return 0; }
    public int getValidRowCount() { return 0; }
    public void setDomino() {}
    public void setFocus() { if (getView() != null) getView().requestFocus(); }
    public void pushObject(String strKey, ArrayList<AxisPush> pushArray, AxisPush push) {}
}

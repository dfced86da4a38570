/*
 * Implements piAxisWizard: it hosts numbered form views inside a portrait root and an optional
 * landscape root, loads form descriptions from JSON, builds their widget objects and an optional
 * controller class by reflection, and runs the forms' declarative handlers. navigateAxis opens the
 * main and asset sessions and sets the package, script host, app class and login code. Replies
 * come back from AxisSession on the main thread through onFrame, which routes login replies,
 * errors, per-view replies and unkeyed replies. Status reaches the registered listener through
 * post(). Each FormView owns its objects, handler table and pending TR actions, and closes the
 * sub-views it created when it unloads. The asset session downloads the listed files one reply at
 * a time, then posts whatRUN.
 */
package axis.core.define;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.util.axFile;
import axis.common.util.axRepository;
import axis.custom.define.AxisFormInterface;
import axis.form.define.AxisForm;
import axis.services.login.axLogin;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import kr.co.cyvero.moneytab.common.axLog;
import kr.co.cyvero.moneytab.main.MainConstants;
import kr.co.cyvero.moneytab.widget.InternalSymbol;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the form engine: keeps views by key in the root it is given, loads forms
 * (form/NAME.json from the resource folder, else from assets), builds their objects and
 * controller, runs their handlers, and carries TR packets over AxisSession to the servers.
 */
public class AxisWizard implements piAxisWizard
{
    private static final String TAG = "AxisWizard";
    /**
     * Charset used for all TR bodies and reply text; form files themselves are read as UTF-8.
     */
    static final Charset MS949 = Charset.forName("MS949");
    /**
     * A form object's "type" is tried in each package in this order, and the first class found is
     * used.
     */
    private static final String[] OBJECT_PACKAGES = {"axis.form.objects.", "axis.form.customs.", "axis.core.view."};

    private Context m_pContext = null;
    /**
     * Bound to the main looper, so work posted from the session threads runs on the UI thread.
     */
    private final Handler m_pHandler = new Handler(Looper.getMainLooper());
    /**
     * Index 0 is the portrait root and index 1 the landscape root; m_nLayout picks the one that
     * new views and popups go into.
     */
    private FrameLayout[] m_arrRoot = new FrameLayout[2];
    private int m_nLayout = 0;
    /**
     * Holds every open view (top-level, popup or sub-view). Keys count up from 1, so 0 never names
     * a view; popups and replies use 0 to mean "none".
     */
    private final HashMap<Integer, FormView> m_hashView = new HashMap<Integer, FormView>();
    private int m_nNextKey = 1;
    private OnWizardEventListener m_pListener = null;

    /**
     * The object whose public methods "call" handlers invoke by reflection; set through
     * navigateAxis group 2, command 20.
     */
    private Object m_pScriptHost = null;
    private Object m_pCodeObj = null;
    private String m_strPackage = "";
    private String m_strAppClass = "";
    /**
     * Shared key/value data, written and read by navigateAxis, controller messages, handlers and
     * fillCells.
     */
    private final HashMap<String, String> m_hashShared = new HashMap<String, String>();

    private AxisSession m_pMain = null;
    private AxisSession m_pAsset = null;
    /**
     * TR code whose reply is treated as the login reply; navigateAxis command 9 replaces it.
     */
    private String m_strLoginTr = "MNLOGON";

    // ---------------------------------------------------------------- views

    @Override
    public void createWizard(ViewGroup root, Rect rect)
    {
        // The context taken here is used for every later view, object, controller and dialog, so
        // createWizard must run before any view is created.
        m_pContext = root.getContext();
        m_arrRoot[0] = addRoot(root, rect);
    }

    @Override
    public void createLandscapeWizard(ViewGroup root, Rect rect)
    {
        m_arrRoot[1] = addRoot(root, rect);
        // Starts hidden; setWizardLayout(1) shows it.
        m_arrRoot[1].setVisibility(View.GONE);
    }

    private FrameLayout addRoot(ViewGroup root, Rect rect)
    {
        FrameLayout layout = new FrameLayout(root.getContext()) {
            // 뒤로 가기: 맨 위 팝업이 있으면 그 폼의 "close" 처리기를 실행하거나 팝업을 닫는다
            // (제 키로 열린 팝업, 곧 화면의 유일한 내용은 액티비티에 맡긴다)
            @Override
            public boolean dispatchKeyEvent(KeyEvent event)
            {
                // Finds the view whose layout is the topmost child of this root. Only a popup
                // counts (an opener other than 0 and other than itself). Both the down and up
                // events are consumed so the activity sees none of the press, but the action
                // happens on the up event only.
                for (FormView view : m_hashView.values()) {
                    if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || view.m_pLayout != getChildAt(getChildCount() - 1)
                            || view.m_nOpener == 0 || view.m_nOpener == view.m_nKey)
                        continue;
                    // A form's own "close" handler decides what happens; without one, the popup is
                    // simply closed.
                    if (event.getAction() == KeyEvent.ACTION_UP && view.m_pHandlers.has("close"))
                        view.runMethod("close", "");
                    else if (event.getAction() == KeyEvent.ACTION_UP)
                        closeView(view.m_nKey);
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
        };
        root.addView(layout, frameParams(rect));
        return layout;
    }

    static FrameLayout.LayoutParams frameParams(Rect rect)
    {
        // The rect is in pixels; with top-left gravity the margins act as the absolute position.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height(), Gravity.TOP | Gravity.LEFT);
        params.leftMargin = rect.left;
        params.topMargin = rect.top;
        return params;
    }

    @Override
    public void deleteWizard()
    {
        // Keys are copied first because closeView removes entries and also closes sub-views.
        for (Integer key : new ArrayList<Integer>(m_hashView.keySet()))
            closeView(key);
        if (m_pMain != null)
            m_pMain.close();
        if (m_pAsset != null)
            m_pAsset.close();
        m_pMain = m_pAsset = null;
    }

    @Override
    public void deleteLandscapeWizard()
    {
        if (m_arrRoot[1] != null && m_arrRoot[1].getParent() != null)
            ((ViewGroup) m_arrRoot[1].getParent()).removeView(m_arrRoot[1]);
        m_arrRoot[1] = null;
    }

    @Override
    public void setOnWizardEventListener(OnWizardEventListener listener)
    {
        m_pListener = listener;
    }

    @Override
    public void setWizardLayout(int nLayout)
    {
        // Falls back to portrait when no landscape root exists; for example, setWizardLayout(1)
        // before createLandscapeWizard gives 0.
        m_nLayout = (nLayout == 1 && m_arrRoot[1] != null) ? 1 : 0;
        if (m_arrRoot[0] != null)
            m_arrRoot[0].setVisibility(m_nLayout == 0 ? View.VISIBLE : View.GONE);
        if (m_arrRoot[1] != null)
            m_arrRoot[1].setVisibility(m_nLayout == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int createView(Rect rect)
    {
        // Top-level views have no owner, so unloading another form never closes them.
        return addView(rect, m_arrRoot[m_nLayout], null);
    }

    private int addView(Rect rect, ViewGroup parent, FormView owner)
    {
        // Keys are never reused, so a late reply addressed to a closed view finds nothing instead
        // of reaching a newer view.
        int nKey = m_nNextKey++;
        FormView view = new FormView(nKey, owner);
        // Frame parents get the position through margins; any other parent, such as a container
        // supplied by an object, gets only the size.
        if (parent instanceof FrameLayout)
            parent.addView(view.m_pLayout, frameParams(rect));
        else
            parent.addView(view.m_pLayout, new ViewGroup.LayoutParams(rect.width(), rect.height()));
        m_hashView.put(nKey, view);
        return nKey;
    }

    @Override
    public boolean attachForm(int nViewKey, String strFormName, int nType)
    {
        FormView view = m_hashView.get(nViewKey);
        // Returns false for an unknown key or an unreadable form. Because load() unloads only
        // after a successful read, the form already attached then stays in place.
        return view != null && view.load(strFormName);
    }

    @Override
    public void closeView(int nViewKey)
    {
        // The view is removed before unloading, so nested closeView calls made during unload
        // cannot process it a second time.
        FormView view = m_hashView.remove(nViewKey);
        if (view == null)
            return;
        view.unload();
        ViewGroup parent = (ViewGroup) view.m_pLayout.getParent();
        if (parent != null)
            parent.removeView(view.m_pLayout);
    }

    @Override
    public int createPopup(int nParentKey, int nIndex, int nType, String strFormName, Rect rect)
    {
        FrameLayout root = m_arrRoot[m_nLayout];
        // A null rect fills the current root; that is 0 × 0 if the root has not been laid out yet.
        int nKey = createView(rect != null ? rect : new Rect(0, 0, root.getWidth(), root.getHeight()));
        // 팝업은 아래 화면을 가리고 터치를 막는다
        FormView popup = m_hashView.get(nKey);
        // Near-opaque white hides the views beneath, clickable stops touches from passing through,
        // and focus sends key events through the root's back-key handling.
        popup.m_pLayout.setBackgroundColor(0xF0FFFFFF);
        popup.m_pLayout.setClickable(true);
        popup.m_pLayout.setFocusableInTouchMode(true);
        popup.m_pLayout.requestFocus();
        // The opener key makes the back key treat this view as a popup, and it is the target of a
        // "close" action's "opener".
        popup.m_nOpener = nParentKey;
        // If the form cannot be attached, the empty popup is removed again and -1 is returned.
        if (!attachForm(nKey, strFormName, nType)) {
            closeView(nKey);
            return -1;
        }
        return nKey;
    }

    @Override
    public void trigger(int nViewKey, String strFunction, String strArg)
    {
        FormView view = m_hashView.get(nViewKey);
        // Unknown keys are ignored.
        if (view != null)
            view.runMethod(strFunction, strArg);
    }

    // ---------------------------------------------------------------- navigate

    @Override
    public Object navigateAxis(int nGroup, int nCommand, Object arg, int nArg1, int nArg2)
    {
        // Group 2 holds settings and shared data; every other group is handled by the connection
        // commands below.
        if (nGroup == 2) {
            switch (nCommand) {
                case 9: {               // 공유 데이터 설정 "KEY\tVALUE"
                    // The split limit of 2 keeps later tabs inside the value: "A\tB\tC" gives key
                    // "A" and value "B\tC", and text with no tab gives the value "".
                    String[] pair = ((String) arg).split("\t", 2);
                    m_hashShared.put(pair[0], pair.length > 1 ? pair[1] : "");
                    break;
                }
                case 10:                // 공유 데이터 조회
                    return shared((String) arg);
                case 11:                // 실시간 on/off
                    if (m_pMain != null)
                        m_pMain.send(AxisSession.TR_RTS, 0, 0, (nArg2 == 1 ? "1" : "0").getBytes(), false);
                    break;
                case 16: m_strPackage = (String) arg; break;
                case 17: m_pCodeObj = arg; break;
                case 18: m_strAppClass = (String) arg; break;
                case 20: m_pScriptHost = arg; break;
            }
            return null;
        }
        switch (nCommand) {
            case 1:                     // 메인 서버 접속
                // The old session is closed first; its closed flag stops it from posting whatCLOSE
                // about itself.
                if (m_pMain != null)
                    m_pMain.close();
                m_pMain = new AxisSession(this, 1, (String) arg, nArg1);
                break;
            case 6:                     // 자료 서버 접속
                if (m_pAsset != null)
                    m_pAsset.close();
                m_pAsset = new AxisSession(this, 6, (String) arg, nArg1);
                break;
            case 4:
                if (m_pMain != null)
                    m_pMain.close();
                m_pMain = null;
                break;
            case 7:
                if (m_pAsset != null)
                    m_pAsset.close();
                m_pAsset = null;
                break;
            case 9:
                m_strLoginTr = (String) arg;
                break;
            case 2:                     // 로그인 전문 전송
                // whatWAIT with arg1 1 is posted even without a main session; the login reply in
                // onFrame posts whatWAIT with 0.
                post(whatWAIT, 1, 0, null);
                if (m_pMain != null)
                    m_pMain.send(m_strLoginTr, 0, 0, (byte[]) arg, true);
                break;
        }
        return null;
    }

    /** The shared value of that key, "" when none is set. */
    private String shared(String strKey)
    {
        // A missing key yields "" instead of null, so callers can use the result directly.
        return m_hashShared.containsKey(strKey) ? m_hashShared.get(strKey) : "";
    }

    @Override
    public void sendPacket(String strTrCode, int nTrKey, byte[] body, int nLength, int nArg1, int nArg2)
    {
        // Win key 0 sends the reply to the listener as whatTRX instead of to a view.
        if (m_pMain != null)
            m_pMain.send(strTrCode, 0, nTrKey, copy(body, nLength), false);
    }

    private static byte[] copy(byte[] body, int nLength)
    {
        // Clamps the length to the body: nLength 10 on a 6-byte body copies 6 bytes, and a
        // negative length copies none.
        byte[] data = new byte[Math.max(0, Math.min(nLength, body.length))];
        System.arraycopy(body, 0, data, 0, data.length);
        return data;
    }

    // ---------------------------------------------------------------- from the sessions

    void post(int what, int arg1, int arg2, Object obj)
    {
        // The Message is built now, but the listener is looked up when the runnable runs, so a
        // listener set in between still receives it.
        final Message msg = Message.obtain(null, what, arg1, arg2, obj);
        m_pHandler.post(new Runnable() {
            public void run() {
                if (m_pListener != null)
                    m_pListener.OnWizard(msg);
            }
        });
    }

    void postDelayed(Runnable r, long lDelay)
    {
        m_pHandler.postDelayed(r, lDelay);
    }

    /** A reply frame from a session, on the main thread. */
    void onFrame(AxisSession session, String strTrCode, int nWinKey, int nSubKey, boolean bError, byte[] body)
    {
        // Asset frames never reach the login or view routing below.
        if (session.m_nKind == 6) {
            onAssetFrame(session, strTrCode.trim(), bError, body);
            return;
        }
        String strText = new String(body, MS949);
        // The login reply ends the wait begun in navigateAxis. An error goes to the listener as
        // whatERROR with arg1 0; success passes the raw body to the login service, then posts
        // whatAXIS.
        if (strTrCode.trim().equals(m_strLoginTr)) {
            post(whatWAIT, 0, 0, null);
            if (bError) {
                post(whatERROR, 0, 0, strText);
            } else {
                axLogin.sharedService().loggedIn(body);
                post(whatAXIS, 0, 0, null);
            }
            return;
        }
        // Errors for other requests go out as whatERROR with arg1 1.
        if (bError) {
            post(whatERROR, 1, 0, strText);
            return;
        }
        // Real-time on/off acknowledgements carry nothing to deliver.
        if (strTrCode.trim().equals(AxisSession.TR_RTS))
            return;
        // A positive win key routes to that view, and the reply is dropped if the view is gone.
        // Key 0 goes to the listener: a 120-byte reply with sub key 3 posts whatTRX with arg1 120
        // and arg2 3.
        FormView view = nWinKey > 0 ? m_hashView.get(nWinKey) : null;
        if (view != null)
            view.onTrReply(strTrCode.trim(), nSubKey, body);
        else if (nWinKey == 0)
            post(whatTRX, body.length, nSubKey, body);
    }

    /** A real-time frame: to every form whose controller listens for pushes. */
    void onRealtime(String strBody)
    {
        AxisPush push = new AxisPush(strBody);
        // The values are copied because push handlers may open or close views.
        for (FormView view : new ArrayList<FormView>(m_hashView.values()))
            view.onPush(push);
    }

    // ---------------------------------------------------------------- asset download

    private ArrayList<String> m_arrFiles = null;
    private int m_nFileIndex = 0;

    void onAssetOpen(AxisSession session)
    {
        // Asks for the list of files for the app class set by navigateAxis group 2, command 18.
        session.send(AxisSession.TR_FILELIST, 0, 0, m_strAppClass.getBytes(), false);
    }

    private void onAssetFrame(AxisSession session, String strTrCode, boolean bError, byte[] body)
    {
        // An error ends the download, but whatRUN is still posted.
        if (bError) {
            post(whatERROR, 1, 0, new String(body, MS949));
            post(whatRUN, 0, 0, null);
            return;
        }
        if (strTrCode.equals(AxisSession.TR_FILELIST)) {
            // Keeps the first tab field of each non-blank line: "data/a.dat\t1234" becomes
            // "data/a.dat". A new list starts again from index 0.
            m_arrFiles = new ArrayList<String>();
            for (String line : new String(body, MS949).split("\n"))
                if (line.trim().length() > 0)
                    m_arrFiles.add(line.split("\t")[0].trim());
            m_nFileIndex = 0;
        } else if (m_arrFiles != null && m_nFileIndex < m_arrFiles.size()) {
            String strPath = m_arrFiles.get(m_nFileIndex++);
            writeResource(strPath, body);
            post(whatSTAT, 0, 0, "종목정보\t" + m_nFileIndex + "\t" + m_arrFiles.size());
        }
        // Requests the next file, or posts whatRUN when the list is finished; an empty list posts
        // whatRUN at once.
        if (m_arrFiles != null && m_nFileIndex < m_arrFiles.size())
            session.send(AxisSession.TR_FILEGET, 0, 0, m_arrFiles.get(m_nFileIndex).getBytes(MS949), false);
        else
            post(whatRUN, 0, 0, null);
    }

    private void writeResource(String strPath, byte[] body)
    {
        try {
            File file = new File(MainConstants.getStrResourcePath() + strPath);
            // Paths are relative to the resource folder, and missing directories are created. A
            // write failure is only logged, and the download goes on.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            out.write(body);
            out.close();
        } catch (Exception e) {
            axLog.d(TAG, "writeResource " + strPath + " : " + e);
        }
    }

    // ---------------------------------------------------------------- forms

    private JSONObject readForm(String strFormName)
    {
        try {
            // A missing file or unparsable JSON both yield null, which makes load() return false.
            byte[] text = axFile.readFile(m_pContext, "kr.co.cyvero.moneytab", "form", strFormName + ".json");
            return text == null ? null : new JSONObject(new String(text, "UTF-8"));
        } catch (Exception e) {
            axLog.d(TAG, "form " + strFormName + " : " + e);
            return null;
        }
    }

    /** A view and the form attached to it; also the form's face to its objects and controller. */
    private class FormView implements AxisFormInterface.piAxisFormInterface, AxisForm.OnObjectEventListener
    {
        final int m_nKey;
        /**
         * Set for sub-views created by this form's objects; unload() closes them, and "close"
         * actions climb this chain.
         */
        final FormView m_pOwner;
        int m_nOpener = 0;              // 팝업을 연 화면의 키 (팝업이 아니면 0)
        final FrameLayout m_pLayout;
        String m_strFormName = "";
        /**
         * Maps a handler name to its action object; empty until a form is loaded.
         */
        JSONObject m_pHandlers = new JSONObject();
        final LinkedHashMap<String, AxisForm> m_hashObject = new LinkedHashMap<String, AxisForm>();
        /**
         * Each object's raw JSON, kept so its "onClick" can be found when the object reports an
         * event.
         */
        final HashMap<String, JSONObject> m_hashObjectJson = new HashMap<String, JSONObject>();
        /**
         * The one event number the controller registered for each object; OnObject forwards only
         * that one.
         */
        final HashMap<String, Integer> m_hashFormEvent = new HashMap<String, Integer>();
        /**
         * Maps a TR code to the action that sent it, for one pending reply per code: a second send
         * of the same code replaces the action, and the reply consumes it.
         */
        final HashMap<String, JSONObject> m_hashGridTr = new HashMap<String, JSONObject>();
        AxisFormInterface m_pInterface = null;

        FormView(int nKey, FormView owner)
        {
            m_nKey = nKey;
            m_pOwner = owner;
            // 폼 위의 가로 플리킹은 탭이 아니라 onFlicking("x1\ty1\tx2\ty2", 폼 좌표)이 된다
            final GestureDetector flick = new GestureDetector(m_pContext, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float fVelocityX, float fVelocityY)
                {
                    // A fling counts only when it is mostly horizontal (|dx| > |dy|) and there is
                    // a controller or an "onFlicking" handler. Pixels are divided by the layout
                    // ratios to get form units: x 300 at ratio 2.0 becomes 150.
                    if (e1 == null || Math.abs(e2.getX() - e1.getX()) <= Math.abs(e2.getY() - e1.getY())
                            || (m_pInterface == null && !m_pHandlers.has("onFlicking")))
                        return false;
                    AxisLayout layout = AxisLayout.sharedLayout();
                    runMethod("onFlicking", (int) (e1.getX() / layout.getWidthRatio()) + "\t" + (int) (e1.getY() / layout.getHeightRatio())
                            + "\t" + (int) (e2.getX() / layout.getWidthRatio()) + "\t" + (int) (e2.getY() / layout.getHeightRatio()));
                    return true;
                }
            });
            flick.setIsLongpressEnabled(false);
            m_pLayout = new FrameLayout(m_pContext) {
                @Override
                public boolean onInterceptTouchEvent(MotionEvent event)
                {
                    // Feeding every touch to the detector lets a fling intercept the gesture,
                    // which cancels the child's touch so no tap fires.
                    return flick.onTouchEvent(event);
                }
            };
        }

        boolean load(String strFormName)
        {
            // The form is read first, so a failed read leaves the current form in place.
            JSONObject form = readForm(strFormName);
            if (form == null)
                return false;
            // Clears the previous objects, controller and sub-views before building the new form.
            unload();
            m_strFormName = strFormName;
            m_pHandlers = form.optJSONObject("handlers") != null ? form.optJSONObject("handlers") : new JSONObject();
            JSONArray objects = form.optJSONArray("objects");
            // Objects are created in file order; later views are added on top of earlier ones.
            for (int i = 0; objects != null && i < objects.length(); i++)
                addObject(objects.optJSONObject(i));
            String strClass = form.optString("class", "");
            if (strClass.length() > 0) {
                try {
                    // The interface is created before the controller so the controller can be
                    // handed it. It stays set even if the controller's constructor throws.
                    m_pInterface = new AxisFormInterface(this);
                    Class.forName(strClass).getConstructor(Context.class, AxisFormInterface.class).newInstance(m_pContext, m_pInterface);
                } catch (Exception e) {
                    axLog.d(TAG, "controller " + strClass + " : " + e);
                    if (e.getCause() != null)
                        e.getCause().printStackTrace();
                }
            }
            // onLoad runs after the objects and the controller exist.
            String strOnLoad = form.optString("onLoad", "");
            if (strOnLoad.length() > 0)
                runMethod(strOnLoad, "");
            return true;
        }

        private void addObject(JSONObject json)
        {
            try {
                // "rect" is [x, y, width, height] in form units, scaled to pixels by the shared
                // layout.
                JSONArray rc = json.getJSONArray("rect");
                AxisLayout layout = AxisLayout.sharedLayout();
                int x = (int) layout.convertToWidth(rc.getInt(0)), y = (int) layout.convertToHeight(rc.getInt(1));
                Rect rect = new Rect(x, y, x + (int) layout.convertToWidth(rc.getInt(2)), y + (int) layout.convertToHeight(rc.getInt(3)));
                fmProperties.foLayoutProperties props = new fmProperties.foLayoutProperties();
                // Defaults come first so any form key can override them, for example "textColor".
                props.m_properties = 2;
                props.m_textColor = 1;      // 글자색을 적지 않은 객체는 글자색 1 (0은 바탕색)
                // Every JSON key is tried as a property; the name and rect are set afterwards, so
                // they always win.
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    setProperty(props, key, json.get(key));
                }
                props.m_name = json.getString("name");
                props.m_rect = rect;
                AxisForm obj = null;
                // ClassNotFoundException moves on to the next package; any other reflection error
                // ends this object in the outer catch, which only logs it.
                for (String pkg : OBJECT_PACKAGES) {
                    try {
                        obj = (AxisForm) Class.forName(pkg + json.getString("type"))
                                .getConstructor(Context.class, fmProperties.foLayoutProperties.class, Rect.class)
                                .newInstance(m_pContext, props, rect);
                        break;
                    } catch (ClassNotFoundException e) {
                        // 다음 패키지
                    }
                }
                // Insertion order keeps form-file order for lookups and for free().
                m_hashObject.put(props.m_name, obj);
                m_hashObjectJson.put(props.m_name, json);
                // Views that already have a parent are not added again.
                if (obj.getView() != null && obj.getView().getParent() == null)
                    m_pLayout.addView(obj.getView(), frameParams(rect));
                // The object's events come back to OnObject.
                obj.setOnObjectEventListener(this);
            } catch (Exception e) {
                axLog.d(TAG, "object " + json + " : " + e);
            }
        }

        /** Form-file key "backImage" sets m_backImage, "data" m_data, … */
        private void setProperty(fmProperties.foLayoutProperties props, String key, Object value) throws Exception
        {
            Field field;
            try {
                // A key maps to the public field "m_" + key; keys with no matching field are
                // ignored. Only int, long and String fields are set. A non-number for an int field
                // throws, which drops the object in addObject.
                field = fmProperties.foLayoutProperties.class.getField("m_" + key);
            } catch (NoSuchFieldException e) {
                return;
            }
            if (field.getType() == int.class)
                field.setInt(props, ((Number) value).intValue());
            else if (field.getType() == long.class)
                field.setLong(props, ((Number) value).longValue());
            else if (field.getType() == String.class)
                field.set(props, String.valueOf(value));
        }

        void unload()
        {
            // Iterates over a copy because closing a sub-view unloads it in turn and changes the
            // map.
            for (FormView view : new ArrayList<FormView>(m_hashView.values()))
                if (view.m_pOwner == this)
                    AxisWizard.this.closeView(view.m_nKey);
            // Code 5 tells the controller that its form is going away, before its objects are
            // freed.
            if (m_pInterface != null)
                m_pInterface.onRecv(5, new Message());
            m_pInterface = null;
            for (AxisForm obj : m_hashObject.values())
                if (obj != null)
                    obj.free();
            m_hashObject.clear();
            m_hashObjectJson.clear();
            m_hashFormEvent.clear();
            m_hashGridTr.clear();
            m_pLayout.removeAllViews();
        }

        // ------------------------------------------------ script stand-in

        /** Runs the form's handler of that name, or hands it to the controller as a run-method. */
        void runMethod(String strName, String strArg)
        {
            // The form's handler table is checked first; otherwise the controller gets code 4 with
            // (name, arg). With neither, nothing happens.
            JSONObject action = m_pHandlers.optJSONObject(strName);
            if (action != null) {
                runAction(action, strArg);
                return;
            }
            if (m_pInterface != null)
                m_pInterface.onRecv(4, message(0, 0, args(strName, strArg)));
        }

        private void runAction(JSONObject action, String strArg)
        {
            try {
                Object result = null;
                // The action keys are checked in this fixed order, and the first one present
                // decides the action.
                if (action.has("call")) {
                    // {"call": …, "set": obj}: 호출 결과가 그 객체의 데이터가 된다
                    result = callHost(action.getString("call"), action.optJSONArray("args"), strArg);
                    // A null result leaves the object unchanged; any other result is set as text
                    // through String.valueOf.
                    AxisForm obj = m_hashObject.get(action.optString("set"));
                    if (obj != null && result != null)
                        obj.setAllData(String.valueOf(result));
                } else if (action.has("store")) {
                    // {"store": "GROUP/KEY"}: arg 를 설정 저장소(SAVE_KEY)에 저장한다 ("from": grid 면 arg 번째 행의 첫 칸)
                    String[] key = action.getString("store").split("/", 2);
                    // With a grid, the argument is a 1-based row: "3" stores cell 0 of row index
                    // 2. A key without '/' throws, and the error is only logged.
                    AxisForm grid = m_hashObject.get(action.optString("from"));
                    axRepository.getInstance(m_strPackage).setValue("SAVE_KEY", key[0], key[1],
                            grid != null ? grid.getItemData(Integer.parseInt(strArg.trim()) - 1, 0) : strArg);
                } else if (action.has("set")) {
                    // {"set": obj}: 인자가 데이터가 된다; "load": "GROUP/KEY" 면 저장된 설정값, "shared": KEY 면 공유 데이터 KEY 의 값
                    String[] key = action.optString("load").split("/", 2);
                    AxisForm obj = m_hashObject.get(action.getString("set"));
                    if (obj != null)
                        obj.setData(key.length == 2 ? axRepository.getInstance(m_strPackage).getValue("SAVE_KEY", key[0], key[1])
                                : action.has("shared") ? shared(action.getString("shared")) : strArg, true);
                } else if (action.has("popup")) {
                    // Opens the popup over the whole root, with this view as opener.
                    createPopup(m_nKey, -2, 1, action.getString("popup"), null);
                } else if (action.has("close")) {
                    // 하위 화면에서는 그 화면을 품은 폼을 닫는다; "opener": 연 화면에 보낼 run-method
                    FormView top = this;
                    // Climbs to the top form of the owner chain, so closing from a sub-view closes
                    // the whole form. The "opener" script goes to that top view's opener; opener 0
                    // matches no view.
                    while (top.m_pOwner != null)
                        top = top.m_pOwner;
                    AxisWizard.this.closeView(top.m_nKey);
                    if (action.has("opener"))
                        trigger(top.m_nOpener, action.getString("opener"), "");
                } else if (action.has("message")) {
                    new AlertDialog.Builder(m_pContext).setTitle("알림").setMessage(strArg).setPositiveButton("확인", null).show();
                } else if (action.has("tr")) {
                    // {"tr": CODE, "grid": obj, "then": run-method, "next": obj}: "next" (optional)
                    // gets cell 0 of the reply's last row (다음 자료 유무); "arg" (optional) is sent
                    // instead of the argument, "shared" (optional) sends that shared value;
                    // "fields" {obj: [offset, length]} cuts a fixed-width reply
                    m_hashGridTr.put(action.getString("tr"), action);
                    strArg = action.optString("arg", strArg);
                    if (action.has("shared"))
                        strArg = shared(action.getString("shared"));
                    if (m_pMain != null)
                        m_pMain.send(action.getString("tr"), m_nKey, 0, strArg.getBytes(MS949), false);
                    return;
                }
                // "then": 이어서 실행할 핸들러 (호출 결과가 false 면 "else")
                String strNext = action.optString(Boolean.FALSE.equals(result) ? "else" : "then");
                if (strNext.length() > 0)
                    runMethod(strNext, strArg);
            } catch (Exception e) {
                axLog.d(TAG, "handler " + action + " : " + e);
            }
        }

        /** {"call": "lu_…", "args": [...]}: the script host's method of that name and argument count; its result. */
        private Object callHost(String strName, JSONArray args, String strArg) throws Exception
        {
            // Methods are matched by name and parameter count only, and the first match from
            // getMethods() is used. "$arg" becomes the handler's argument; int, long and boolean
            // parameters are parsed, and a parse error ends up in runAction's log.
            int nCount = args == null ? 0 : args.length();
            for (Method method : m_pScriptHost.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (!method.getName().equals(strName) || types.length != nCount)
                    continue;
                Object[] values = new Object[nCount];
                for (int i = 0; i < nCount; i++) {
                    String value = "$arg".equals(args.get(i)) ? strArg : String.valueOf(args.get(i));
                    if (types[i] == int.class)
                        values[i] = Integer.parseInt(value.trim());
                    else if (types[i] == long.class)
                        values[i] = Long.parseLong(value.trim());
                    else if (types[i] == boolean.class)
                        values[i] = Boolean.parseBoolean(value.trim());
                    else
                        values[i] = value;
                }
                return method.invoke(m_pScriptHost, values);
            }
            axLog.d(TAG, "no script host method " + strName + "/" + nCount);
            return null;
        }

        // ------------------------------------------------ replies and pushes

        void onTrReply(String strTrCode, int nSubKey, byte[] body)
        {
            // The action is removed, so one send is answered by one reply.
            JSONObject action = m_hashGridTr.remove(strTrCode);
            if (action != null) {
                String strText = new String(body, MS949);
                AxisForm grid = m_hashObject.get(action.optString("grid"));
                if (grid != null)
                    grid.setAllData(strText);
                // "next" gets cell 0 of the last row: "A\t1\nB\t0" gives "B". split() drops
                // trailing empty lines, so a final newline does not matter.
                AxisForm next = m_hashObject.get(action.optString("next"));
                if (next != null) {
                    String[] rows = strText.split("\n");
                    next.setData(rows[rows.length - 1].split("\t")[0], true);
                }
                JSONObject fields = action.optJSONObject("fields");
                // Offsets count bytes of the raw body: [10, 5] on a 12-byte body cuts bytes 10–11.
                // An offset past the end skips the object.
                for (Iterator<String> names = fields != null ? fields.keys() : null; names != null && names.hasNext(); ) {
                    String strName = names.next();
                    JSONArray at = fields.optJSONArray(strName);
                    if (m_hashObject.get(strName) != null && at.optInt(0) < body.length)
                        m_hashObject.get(strName).setData(new String(body, at.optInt(0), Math.min(at.optInt(1), body.length - at.optInt(0)), MS949).trim(), true);
                }
                if (action.optJSONObject("cells") != null)
                    fillCells(action.optJSONObject("cells"), strText.split("\n"));
                // An array runs its names across layout passes; a plain string runs once, right
                // away.
                if (action.optJSONArray("then") != null)
                    runAfterLayout(action.optJSONArray("then"), 0);
                else if (action.has("then"))
                    runMethod(action.optString("then"), "");
                return;
            }
            // With no pending action, the controller gets code 1 with (length, sub key, body).
            if (m_pInterface != null)
                m_pInterface.onRecv(1, message(body.length, nSubKey, body));
        }

        /**
         * {"cells": {"obj": col, "obj.lu_method": col, "KEY": col}}: the column's values over the
         * reply's rows (repeats left out, '\n' between) go to the object of this form or of its
         * sub-forms (setData, or that method), else to the shared value of that name.
         */
        private void fillCells(JSONObject cells, String[] rows)
        {
            for (Iterator<String> names = cells.keys(); names.hasNext(); ) {
                String strName = names.next();
                LinkedHashSet<String> values = new LinkedHashSet<String>();
                for (String row : rows) {
                    // The -1 limit keeps trailing empty cells so the column indexes stay aligned,
                    // and rows too short for the column are skipped. The set keeps first-seen
                    // order and drops repeats: "A", "B", "A" gives "A\nB".
                    String[] cell = row.split("\t", -1);
                    if (cells.optInt(strName) < cell.length)
                        values.add(cell[cells.optInt(strName)].trim());
                }
                String strValue = TextUtils.join("\n", values);
                String[] part = strName.split("\\.", 2);
                // Looks in this form first, then in the sub-views it owns directly; the first
                // match found wins.
                AxisForm obj = m_hashObject.get(part[0]);
                for (FormView view : m_hashView.values())
                    if (obj == null && view.m_pOwner == this)
                        obj = view.m_hashObject.get(part[0]);
                // With no object found, the value is stored as shared data under the full name,
                // including any ".method" part.
                if (obj == null)
                    m_hashShared.put(strName, strValue);
                else if (part.length == 1)
                    obj.setData(strValue, true);
                else {
                    try {
                        // The text after the first dot names a public method taking one String.
                        obj.getClass().getMethod(part[1], String.class).invoke(obj, strValue);
                    } catch (Exception e) {
                        axLog.d(TAG, "cells " + strName + " : " + e);
                    }
                }
            }
        }

        /** "then": [a, b, …]: a now, each next one after the form's next layout pass and what was posted before it (texts set). */
        private void runAfterLayout(final JSONArray names, final int nIndex)
        {
            // The current name runs now; the next waits for a layout pass and then one more post,
            // so it sees the layout produced by the data just set.
            runMethod(names.optString(nIndex), "");
            // The chain stops once this view has been closed.
            if (nIndex + 1 < names.length() && m_hashView.get(m_nKey) == this)
                m_pLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        // The listener removes itself so it fires only once.
                        m_pLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        m_pLayout.post(new Runnable() {
                            public void run() {
                                runAfterLayout(names, nIndex + 1);
                            }
                        });
                    }
                });
        }

        void onPush(AxisPush push)
        {
            // Only views with a controller get pushes, as code 2 with (push code, null, push).
            if (m_pInterface != null)
                m_pInterface.onRecv(2, message(0, 0, args(push.getCode(), null, push)));
        }

        // ------------------------------------------------ piAxisFormInterface (controllers)

        @Override
        public Object getObject(String strName)
        {
            return m_hashObject.get(strName);
        }

        @Override
        public void runScript(String strFunction, String strArg)
        {
            runMethod(strFunction, strArg);
        }

        @Override
        public void setFormEvent(String strName, int nEvent)
        {
            m_hashFormEvent.put(strName, nEvent);
        }

        @Override
        public void OnMessage(Message msg)
        {
            // args is null unless obj is an evArgs; cases 132, 134 and 135 depend on it.
            AxisEvents.evArgs args = msg.obj instanceof AxisEvents.evArgs ? (AxisEvents.evArgs) msg.obj : null;
            switch (msg.what) {
                case 129:               // 화면 닫기
                    AxisWizard.this.closeView(m_nKey);
                    break;
                case 130: {             // 공유 데이터 저장 "key\tvalue"
                    String[] pair = ((String) msg.obj).split("\t", 2);
                    m_hashShared.put(pair[0], pair.length > 1 ? pair[1] : "");
                    break;
                }
                case 131:               // 공유 데이터 조회
                    // The result goes back to the caller in the same Message's obj.
                    msg.obj = shared((String) msg.obj);
                    break;
                case 132: {             // 팝업 {form, …, width, height} (크기는 픽셀)
                    FrameLayout root = m_arrRoot[m_nLayout];
                    // Entries 6 and 7 are the pixel size. The popup is centred in the root and
                    // clamped to 0 when it is larger: width 1200 in a 1080-wide root gives x 0.
                    int w = ((Number) args.m_obj[6]).intValue(), h = ((Number) args.m_obj[7]).intValue();
                    int x = Math.max(0, (root.getWidth() - w) / 2), y = Math.max(0, (root.getHeight() - h) / 2);
                    createPopup(m_nKey, -2, 1, (String) args.m_obj[0], new Rect(x, y, x + w, y + h));
                    break;
                }
                case 133:               // 객체 조회
                    OnObject(msg, null);
                    break;
                case 134:               // TR {null, key, code, body, length, option}
                    // Entries: 1 sub key, 2 code, 3 body, 4 length. The win key is this view, so
                    // the reply comes back here.
                    if (m_pMain != null)
                        m_pMain.send((String) args.m_obj[2], m_nKey, (Integer) args.m_obj[1],
                                copy((byte[]) args.m_obj[3], (Integer) args.m_obj[4]), false);
                    break;
                case 135: {             // 하위 화면 스크립트 {viewKey, object, script}
                    // Runs a script in another view by key, passing entry 1 as the argument.
                    FormView view = m_hashView.get((Integer) args.m_obj[0]);
                    if (view != null)
                        view.runMethod((String) args.m_obj[2], (String) args.m_obj[1]);
                    break;
                }
            }
        }

        // ------------------------------------------------ OnObjectEventListener (objects)

        @Override
        public int createView(Rect rect, ViewGroup parent)
        {
            // Records this form as owner, so the new view is closed when this form unloads.
            return addView(rect, parent, this);
        }

        @Override
        public boolean attachForm(int nViewKey, String strFormName)
        {
            // Attaches with type 2.
            return AxisWizard.this.attachForm(nViewKey, strFormName, 2);
        }

        @Override
        public void closeView(int nViewKey, ViewGroup parent)
        {
            AxisWizard.this.closeView(nViewKey);
        }

        @Override
        public boolean getWait()
        {
            return false;
        }

        @Override
        public Message OnObject(Message msg, Object sender)
        {
            if (msg.what == 133) {
                // A positive arg1 that names an open view is searched there; otherwise this form
                // is searched. The object found replaces msg.obj.
                FormView view = msg.arg1 > 0 && m_hashView.containsKey(msg.arg1) ? m_hashView.get(msg.arg1) : this;
                msg.obj = view.m_hashObject.get((String) msg.obj);
                return msg;
            }
            if (msg.what == 135) {
                OnMessage(msg);
                return msg;
            }
            if (!(sender instanceof AxisForm))
                return msg;
            String strName = ((AxisForm) sender).getName();
            JSONObject json = m_hashObjectJson.get(strName);
            // An event 101 on an object with "onClick" runs that handler, with the object's data
            // as the argument.
            if (msg.what == 101 && json != null && json.has("onClick"))
                runMethod(json.optString("onClick"), ((AxisForm) sender).getData());
            Integer nEvent = m_hashFormEvent.get(strName);
            // The controller gets code 3 only for the event number it registered for this object.
            if (m_pInterface != null && nEvent != null && nEvent == msg.what)
                m_pInterface.onRecv(3, message(msg.what, msg.arg2, args(strName)));
            return msg;
        }
    }

    /**
     * Wraps the values in order with their count, the form controllers receive through onRecv.
     */
    private static AxisEvents.evArgs args(Object... values)
    {
        AxisEvents.evArgs args = new AxisEvents.evArgs();
        args.m_countObj = values.length;
        args.m_obj = values;
        return args;
    }

    private static Message message(int arg1, int arg2, Object obj)
    {
        Message msg = new Message();
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        return msg;
    }
}

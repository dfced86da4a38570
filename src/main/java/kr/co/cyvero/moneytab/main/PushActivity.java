/*
 * Shows a single push message as a popup over a transparent window and closes itself once nothing
 * is pending. onCreate takes a wake lock, hides the window, and reads the search key from the
 * "msgSkey" extra. It then builds the wizard UI and the AxisAnyTime client and sends a
 * registration request. Replies arrive in onAnyTime, which requests either the day list or one
 * message's detail, and renders the detail through the wizard popup "MT190400". Instance fields
 * carry the current search key and a cursor into the day list between replies, while the wake lock
 * and push interface are static and shared across instances.
 */
package kr.co.cyvero.moneytab.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;

import axis.anytime.piAxisAnyTime;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.util.axRepository;
import axis.common.util.axStorage;
import axis.core.define.AxisWizard;
import axis.core.define.piAxisWizard;
import axis.form.customs.AxCodeObj;
import axis.services.login.axLogin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kr.co.cyvero.moneytab.R;
import kr.co.cyvero.moneytab.common.axLog;
import kr.co.cyvero.moneytab.external.anytime.AxisAnyTime;
import kr.co.cyvero.moneytab.push.inter.AxisPushInterface;
import kr.co.cyvero.moneytab.user.UserSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the host for three callbacks: wizard events, push-interface calls such as exitActivity
 * and startMainActivityWithIntent, and AnyTime replies delivered as Messages.
 */
public class PushActivity extends Activity implements
        piAxisWizard.OnWizardEventListener,
        AxisPushInterface.piAxisPushListener,
        piAxisAnyTime.OnAnyTimeEventListener {

    private String TAG = this.getClass().getName();

    private piAxisWizard m_pWizard          = null;
    private ViewGroup m_viewGroup           = null;
    private AxisAnyTime m_pAnyTime          = null;
    private String m_strPushSearchKey       = "";
    /**
     * Compared against "1" in onCreate and onAnyTimePushDetail, but this class never reassigns it
     * after this initializer.
     */
    private String m_strPushType            = "1";
    private String m_strPushDayList         = "";
    /**
     * Index of the next "gridData" entry in m_strPushDayList to request; reset to 0 whenever the
     * list is cleared or replaced.
     */
    private int m_nIndex                    = 0;
    /**
     * Checked together with m_strPushType in onAnyTimePushDetail to choose between showing the
     * popup and stepping through the day list; this class never reassigns it.
     */
    private boolean m_bIsHome               = true;
    private Ringtone m_ringTone             = null;
    private AxisMain m_pAxisMain            = null;

    /**
     * Static, so a lock taken by one instance is still visible to, and released by, a later
     * instance.
     */
    private static PowerManager.WakeLock sCpuWakeLock;
    /**
     * Set in initialize and cleared in onDestroy, so getPushInterface returns null before the
     * first onCreate and after destruction.
     */
    private static AxisPushInterface m_pAxisPushInterface   = null;
    public static AxisPushInterface getPushInterface()      { return m_pAxisPushInterface; }

    @TargetApi(23)
    private boolean checkNeededPermission() {
        // Below API 23, permissions are granted at install time, so there is nothing to check at
        // runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            // All four permissions must be held; missing any one makes this return false.
            if (checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        }
    }



    /**
     * Returns 0 for null or for names of two characters or fewer, 1 for names starting with "MT",
     * and 2 otherwise; for example "MT190400" gives 1 and "AB12" gives 2.
     */
    private int typeForFormName(String strFormName) {
        if (strFormName == null) return 0;
        if (strFormName.length() <= 2) return 0;

        String strCompare = strFormName.substring(0, 2);
        if (strCompare.equals("MT")) {
            return 1;
        }

        return 2;
    }

    /**
     * Returns -1 without a wizard or with an empty name; otherwise it returns the handle from the
     * wizard, which callers pass to trigger. nFlgPosition is not forwarded.
     */
    public int createPopup(String strFormName, Rect rcBounds, int nFlgPosition) {
        if (m_pWizard == null) return -1;
        if (strFormName.length() < 1) return -1;

        int nType = typeForFormName(strFormName);

        return m_pWizard.createPopup(1, -2, nType, strFormName, rcBounds);
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public void paletteSetting() {
        AxisColor.loadPalette(getContext(), "kr.co.cyvero.moneytab", "PALETTE.INI", "White");
    }

    public String getStringLoadData(String strBucket, String strKey) {
        SharedPreferences shardPref = getSharedPreferences(strBucket, Context.MODE_PRIVATE);
        return (shardPref != null) ? shardPref.getString(strBucket, strKey) : "";
    }

    @Override
    public void OnWizard(Message msg) {
        axLog.d("wizard", "OnWizard[" + msg.what + "][" + msg.arg1 + "][" + msg.arg2 + "]");
    }

    /** 푸시 메시지 팝업 표시 */
    public void ShowPushPopup(String szData) {
        // Runs first so that the screen wake lock from onCreate ends as soon as a message arrives,
        // whether or not a popup is shown.
        releaseWakeLock();

        if(szData == null || szData.trim().length() < 1) {
            exitActivity();
        }

        try	{
            if(szData != null && szData.trim().length() >= 1)	{
                JSONObject oJson = new JSONObject(szData);
                Rect rcBounds = getRectInfo();
                String strMsgGubn = AxisAnyTimeFunction.getJsonString(oJson, "msgGubn");
                // Only message type "400" produces a popup; any other value creates nothing and
                // leaves the window at alpha 0.
                if(strMsgGubn.equals("400")){
                    int nHandle = createPopup("MT190400",  rcBounds, -2);
                    // 팝업은 이 창 안에 그려지므로 창을 보이게 한다
                    getWindow().getDecorView().setAlpha(1);
                    // Line breaks arrive encoded as "||", so "a||b" is displayed as two lines, "a"
                    // and "b".
                    m_pWizard.trigger(nHandle, "setContext", AxisAnyTimeFunction.getJsonString(oJson, "context").replace("||", "\n"));
                    m_pWizard.trigger(nHandle, "setTitle",   AxisAnyTimeFunction.getJsonString(oJson, "title") );
                    // The raw link is passed through the AnyTime client before the popup receives
                    // it, so the popup loads the rewritten URL.
                    String strLink = m_pAnyTime.onUrlLoading(AxisAnyTimeFunction.getJsonString(oJson, "linkUrl"));
                    m_pWizard.trigger(nHandle, "setUrl",     strLink                       );
                }
            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the full display size in pixels with its origin at 0,0; this is used both as the
     * wizard's frame and as the popup bounds.
     */
    public Rect getRectInfo() {
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        int right = d.getWidth();
        int bottom = d.getHeight();
        return new Rect(0, 0, right, bottom);
    }

    void acquireCpuWakeLock(Context context) {
        if (null != sCpuWakeLock) {
            releaseWakeLock();
            return;
        }

        // These flags turn the screen on brightly when the lock is acquired and keep it on briefly
        // after it is released, so an incoming push lights the device.
        int      flags   = PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE;
        PowerManager pm  = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        sCpuWakeLock     = pm.newWakeLock(flags, "PushWakeLock");
        sCpuWakeLock.acquire();
    }

    /**
     * Safe to call repeatedly; the static reference is cleared so the next acquireCpuWakeLock
     * creates a fresh lock.
     */
    public void releaseWakeLock() {
        if (null != sCpuWakeLock) {
            if (sCpuWakeLock.isHeld()) { sCpuWakeLock.release(); }
            sCpuWakeLock = null;
        }
    }

    /**
     * ALRAM_SET chooses the feedback: "1" vibrates, "2" plays the sound, "3" does both, and null
     * or any other value does nothing.
     */
    public void playNotiPopupSound() {
        String strBellType = UserSetting.getValue("ALRAM", "ALRAM_SET");
        if (strBellType != null && strBellType.equals("1")) {
            playNotificationVib();
        }
        else if (strBellType != null && strBellType.equals("2")) {
            playNotificationSound();
        }
        else if (strBellType != null && strBellType.equals("3")) {
            playNotificationVib();
            playNotificationSound();
        }
    }

    private void playNotificationSound() {
        String strAlramMusic = UserSetting.getValue("ALRAM", "ALRAM_MUSIC");
        int nAlramMusic = -1;
        // ALRAM_MUSIC is 1-based, and a non-numeric value throws NumberFormatException out of this
        // method; empty or missing leaves -1, so no sound plays.
        if(strAlramMusic != null && strAlramMusic.length() > 0)	nAlramMusic = Integer.parseInt(strAlramMusic);

        // A ringtone still playing from an earlier message is stopped first, even when no new one
        // will play.
        if(m_ringTone != null){
            if(m_ringTone.isPlaying())  m_ringTone.stop();
        }

        RingtoneManager manager = new RingtoneManager(this);
        manager.setType(RingtoneManager.TYPE_NOTIFICATION);
        // RingtoneManager resolves getRingtoneUri from its cursor, so the cursor must be loaded
        // before the lookup.
        manager.getCursor();
        if(nAlramMusic > 0) {
            // The stored value is shifted to a 0-based cursor position; for example a setting of 3
            // picks the third notification sound, at position 2.
            m_ringTone= RingtoneManager.getRingtone(this, manager.getRingtoneUri(nAlramMusic-1));
            m_ringTone.play();
        }
    }

    private void stopRingTone()	{
        if(m_ringTone != null){
            if(m_ringTone.isPlaying())  m_ringTone.stop();
        }
    }

    private void playNotificationVib()	{
        Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern alternates off and on durations in milliseconds, giving wait 100, buzz 100,
        // wait 100, buzz 100; a repeat index of -1 plays it once.
        long[] liPattern = new long[]{100,100,100,100};
        vibrator.vibrate(liPattern, -1);
    }

    public void requestKillProcess(final Context context) {
        // Before API 8, the package is restarted at once; later versions poll from a background
        // thread instead.
        if (Integer.parseInt(Build.VERSION.SDK) < 8) {
            // 프로세스를 중지
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            manager.restartPackage(getPackageName());
            return;
        } else {
            Thread killer = new Thread(new Runnable()	{
                public void run() {
                    final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    final String strMyProcessName = getApplicationInfo().processName;

                    while (true) {
                        List<ActivityManager.RunningAppProcessInfo> listProcesses = manager.getRunningAppProcesses();
                        for (Iterator<ActivityManager.RunningAppProcessInfo> iterator = listProcesses.iterator(); iterator.hasNext(); ) {
                            ActivityManager.RunningAppProcessInfo info = iterator.next();
                            if (info.processName.equals(strMyProcessName)) {
                                // The restart is requested only once this app's process has
                                // dropped to background importance or lower; otherwise the thread
                                // yields and checks again. A break leaves only the for loop, so
                                // polling continues.
                                if (info.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                                    // 프로세스를 중지
                                    manager.restartPackage(getPackageName());
                                    break;
                                } else {
                                    Thread.yield();
                                    break;
                                }
                            }
                        }
                    }
                }
            }, "Process Killer");
            killer.start();
        }
    }

    public void onPushInit() {
        axLog.d("anytime", "PushActivity-onPushInit");
        try	{
            String         strPushKey = getStringLoadData("AXISANYTIME_PUSH_KEY", "");
            String     strPushVersion = getStringLoadData("AXISANYTIME_PUSH_VERSION", "");
            String   strRegistrationIn = "N";

            // The device counts as already registered only when both the stored push key and
            // version are non-blank, which sends "Y" as registrationInit.
            if(strPushKey != null && strPushKey.trim().length() > 0 &&
                    strPushVersion != null && strPushVersion.trim().length() > 0) {
                strRegistrationIn = "Y";
            }
            JSONObject pJson = new JSONObject();
            // The server host can be overridden with the "moneytab.server" system property;
            // otherwise the built-in default is used.
            pJson.put("ip",                 System.getProperty("moneytab.server", "203.0.113.10"));	                                    // string
            pJson.put("port",               15801);                                                 // int
            pJson.put("registrationInGubn", "R");			                                        // string
            pJson.put("registrationID",     strPushKey);		                                    // string
            pJson.put("userID",             UserSetting.getValue("USER_INFO", "KEY_USER_ID")); // string
            pJson.put("uniqueUserID",       getDeviceUUID()); // string
            pJson.put("deviceID",           getDeviceId_2());	                                    // string
            pJson.put("osGubn",             "A");	                                                // string
            pJson.put("deviceGubn",         "P");	                                                // string
            pJson.put("receive",            UserSetting.getValue("ALRAM", "ALRAM_RECV"));		    // string
            pJson.put("registrationInit",   strRegistrationIn); 		                            // string
            pJson.put("registrationAlways", "N"); 		                                            // string

            // Command 2 is the init request; its reply arrives as case 2 in onAnyTime, which
            // triggers the list or detail request.
            onAnyTimeSend(2, pJson.toString());
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Sends command 5 with an empty continueKey; the reply is handled by onAnyTimePushDayList.
     */
    private void onAnyTimePushLoop() {
        try	{
            String strUUID = getDeviceUUID(); // 단말UUID
            JSONObject pJson = new JSONObject();
            pJson.put("registrationInGubn", "l");
            pJson.put("userID", UserSetting.getValue("USER_INFO", "KEY_USER_ID")); // 로그인ID;
            pJson.put("uniqueUserID", strUUID);
            pJson.put("continueKey", "");

            onAnyTimeSend(5, pJson.toString());
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * A null or blank key sends nothing, so no reply comes back and the activity stays open until
     * something else calls exitActivity.
     */
    private void sendAnyTimePushPopup(String strSearchKey) {
        axLog.d(PushActivity.class.getSimpleName(), "@@ sendAnyTimePushPopup strSearchKey: " + strSearchKey);
        if(strSearchKey != null) {
            try	{
                if(strSearchKey.trim().length() >= 1) {
                    JSONObject pJson = new JSONObject();
                    pJson.put("registrationInGubn", "S");
                    pJson.put("uniqueUserID", getDeviceUUID()); // 단말UUID
                    pJson.put("searchKey", strSearchKey);

                    // Command 6 asks for one message's detail; the reply is routed to
                    // onAnyTimePushDetail.
                    onAnyTimeSend(6, pJson.toString());
                }
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Any failure, for example a SecurityException when READ_PHONE_STATE is missing, yields ""
     * instead of propagating; the manager may still return null.
     */
    private String getDeviceId_2()	{
        String _result = "";
        try	{
            final TelephonyManager mgr = (TelephonyManager) PushActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
            if (null != mgr) { _result = mgr.getDeviceId(); }
        } catch (Exception ignore) { _result = ""; }
        return _result;
    }

    private String getDeviceUUID() {
        String _result = "";

        // The device key is the first line of this file on external storage, read as EUC-KR.
        final String strFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kr.co.cyvero.StockTalk/deviceKey.txt";

        try {
            // A missing file throws FileNotFoundException here; as an IOException it is caught by
            // the outer handler and leaves the result as "".
            FileInputStream fins = new FileInputStream(strFilePath);
            // make reader
            BufferedReader br = null;
            try {
                br = new BufferedReader(new InputStreamReader(fins, "euc-kr"));
                String line = br.readLine();
                // An empty file makes readLine return null, so callers can receive null rather
                // than "".
                _result = line;
                br.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return _result;
    }


    /**
     * Each call requests the detail of one gridData entry and advances the cursor. With two
     * entries, the first call sends entry 0 and sets the index to 1, and the second sends entry 1
     * and clears the list. A third call then finds the list empty and exits.
     */
    private void showAnyTimePushDayListPopup() {
        try	{
            if(m_strPushDayList == null || m_strPushDayList.trim().length() < 1) {
                exitActivity();
                return;
            }
            JSONObject pJson = new JSONObject(m_strPushDayList);
            // A missing or null gridData ends the walk and closes the activity.
            if(pJson.isNull("gridData")) {
                m_strPushDayList = "";
                m_nIndex = 0;
                exitActivity();
                return;
            }
            JSONArray pArray = (JSONArray)pJson.get("gridData");
            // Guards against a cursor left past the end, for example after the array has shrunk.
            if(m_nIndex >= pArray.length()) {
                m_strPushDayList = "";
                m_nIndex = 0;
                exitActivity();
                return;
            }
            // The entry is copied into a new JSONObject so getJsonString can read its searchKey.
            JSONObject pData = new JSONObject(pArray.get(m_nIndex).toString());
            String strSearchKey = AxisAnyTimeFunction.getJsonString(pData, "searchKey");

            sendAnyTimePushPopup(strSearchKey);

            // Once the last entry has been sent, the list and index are cleared now, so the next
            // call exits instead of reading past the end.
            m_nIndex++;
            // 끝에 도달한 경우
            if(m_nIndex >= pArray.length()) {
                m_strPushDayList = "";
                m_nIndex = 0;
            }
        }catch(JSONException e){
            e.printStackTrace();
            exitActivity();
        }
    }

    /**
     * Clears any earlier walk first, so a new list always starts at index 0; blank text or a
     * missing gridData closes the activity instead.
     */
    private void setAnyTimePushDayListPopup(String strDateList)	{
        try	{
            m_strPushDayList = "";
            m_nIndex = 0;
            if(strDateList == null || strDateList.trim().length() < 1) {
                exitActivity();
                return;
            }
            JSONObject pJson = new JSONObject(strDateList);
            if(pJson.isNull("gridData")) {
                exitActivity();
                return;
            }
            m_strPushDayList = strDateList;
            m_nIndex = 0;
            showAnyTimePushDayListPopup();
        }catch(JSONException e){
            e.printStackTrace();
            exitActivity();
        }
    }

    @Override
    public void exitActivity() {
        releaseWakeLock();
        stopRingTone();
        if(m_pAnyTime != null) {
            // The activity finishes only when the AnyTime client reports no pending messages, or
            // when the client was never created; otherwise it stays open to handle the remaining
            // replies.
            if(m_pAnyTime == null || (m_pAnyTime != null && m_pAnyTime.getMessageCount() <= 0)) { finish(); }
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);

        // The lock is taken before anything else so the screen wakes as soon as the push activity
        // launches.
        acquireCpuWakeLock(getContext());
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        // The window is fully transparent until ShowPushPopup sets alpha back to 1; View.setAlpha
        // exists only from API 11, which is why the version check is there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) { getWindow().getDecorView().setAlpha(0); }

        Intent intent = new Intent(getIntent());
        Bundle extras = intent.getExtras();
        // msgSkey is either a message search key or "LOOP", which requests the day list instead;
        // onAnyTimePushInit chooses between the two.
        if (extras != null) { if (extras.get("msgSkey") != null) { m_strPushSearchKey = extras.get("msgSkey").toString(); }}
        if (!checkNeededPermission()) {
            finish(); // //권한이 부여 되지 않으면 종료
        }
        if (m_strPushSearchKey == null || m_strPushSearchKey.isEmpty()) {
            finish(); // //푸쉬 종류가 없으면 종료
        }
        // initialize must run before createWizard, because storage, fonts, layout, palette and
        // environment have to be set before the wizard and its popups are built.
        if (m_strPushType != null && m_strPushType.trim().equals("1")) { initialize(); createWizard(); }

        axLogin.sharedService().setContext(this);
        new File(MainConstants.getStrResourcePath(), "dev");

        // The client is created only after the wizard, and onPushInit sends through it, so this
        // order is needed for the first request to go out.
        m_pAnyTime = new AxisAnyTime(this, null, MainInterface.SENDER_ID_REAL, "kr.co.cyvero.moneytab", "kr.co.cyvero.moneytab.main.MainActivity");

        onPushInit();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.get("msgSkey") != null) {
                m_strPushSearchKey = extras.get("msgSkey").toString();
            }
        }
        // A new intent reuses this instance and sends its request directly, without repeating
        // registration; if the intent carries no msgSkey, the previous key is sent again.
        if (m_strPushSearchKey.equals("LOOP")) { onAnyTimePushLoop(); }
        else { sendAnyTimePushPopup(m_strPushSearchKey); }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseWakeLock();
        // Detaching the activity before free stops the client from calling back into this instance
        // during teardown.
        if(m_pAnyTime != null) {
            m_pAnyTime.setActivity(null);
            m_pAnyTime.free();
            m_pAnyTime = null;
        }
        // The static interface is cleared so getPushInterface no longer hands out a reference tied
        // to this destroyed instance.
        m_pAxisPushInterface = null;

        if(m_pWizard != null) {
            m_pWizard.deleteLandscapeWizard();
            m_pWizard.deleteWizard();
            m_pWizard = null;
        }
        if(m_viewGroup != null) {
            m_viewGroup.removeAllViews();
            m_viewGroup = null;
        }

        m_strPushSearchKey 	= null;
        m_strPushDayList    = null;
        m_nIndex			= 0;
    }

    private int getStatusBarHeight() {
        // Looks up the platform dimension by name; if the resource is absent, the height stays 0.
        int _bar = 0; int result = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (result > 0) { _bar = getResources().getDimensionPixelSize(result); }
        return _bar;
    }


    private void setFont() {
        AxisFont.getInstance(getBaseContext(), "kr.co.cyvero.moneytab");
        // A base size of 0 is passed to the font library, and the same face name is used for both
        // regular and bold text.
        AxisFont.getInstance().setFontBaseSize(0);

        AxisFont.getInstance().setDefaultFont("나눔고딕");
        AxisFont.getInstance().setDefaultBoldFont("나눔고딕");
    }

    private void initializeLayout(int orientation)
    {
        int layoutWidthDefault  = 1280;
        int layoutHeightDefault = 800;

        // Orientation 4 keeps the 1280x800 landscape design size; any other value swaps it to
        // 800x1280. initialize passes 3, so the portrait size is used.
        if (orientation != 4) {
            layoutWidthDefault 	 = 800;
            layoutHeightDefault	 = 1280;
        }

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();

        int _bar_height = getStatusBarHeight(); // Status bar height
        int _screen = isTablet();
        // Only a result of 2 from isTablet lays out against the real display width and the height
        // minus the status bar; results 0 and 1 use the context-based overload.
        if(_screen == 1 || _screen != 2) {
            AxisLayout.initializeLayout(this, layoutWidthDefault, layoutHeightDefault);
        } else {
            AxisLayout.initializeLayout(d.getWidth(), (d.getHeight() - _bar_height), layoutWidthDefault, layoutHeightDefault);
        }
    }

    private void initialize() {
        axStorage.initStorage(this);
        axRepository.setInstance(this);
        setFont();
        initializeLayout(3);
        paletteSetting();
        diffSetting();
        // The push interface is created last, after the environment it may rely on has been set.
        m_pAxisPushInterface = new AxisPushInterface(this);
    }

    /**
     * Maps price-change codes to the symbols shown: "1" and "4" map to plain arrows, "2", "5", "+"
     * and "-" to filled triangles, and "0" and "3" to a blank. These are registered together with
     * the MS949 charset.
     */
    private void diffSetting() {
        HashMap<String, String> siseDiffIcon = new HashMap<String, String> ();
        siseDiffIcon.put("1", "\u2191");		// up
        siseDiffIcon.put("2", "\u25B2");		// up;plus
        siseDiffIcon.put("3", " ");		        // remove;null;space
        siseDiffIcon.put("4", "\u2193");		// down
        siseDiffIcon.put("5", "\u25BC");		// down;minus
        siseDiffIcon.put("0", " ");		        // null;space
        siseDiffIcon.put("+", "\u25B2");		// up
        siseDiffIcon.put("-", "\u25BC");		// down

        AxisEnvironments.setEnvironment("kr.co.cyvero.moneytab", "MS949", siseDiffIcon);
    }

    private void createWizard() {
        // push_root comes from activity_push, so this must run after setContentView.
        m_viewGroup = (ViewGroup) findViewById(R.id.push_root);

        m_pWizard = new AxisWizard();
        m_pWizard.createWizard(m_viewGroup, getRectInfo());

        m_pAxisMain = new AxisMain(this);
        // Passes the AxisMain bridge, the package name and the code object to the wizard before
        // its event listener and layout are set.
        m_pWizard.navigateAxis(2, 20, m_pAxisMain, 0, 0);
        m_pWizard.navigateAxis(2, 16, "kr.co.cyvero.moneytab", 0, 0);
        m_pWizard.navigateAxis(2, 17, AxCodeObj.getInstance(getApplicationContext(), null, new Rect(0, 0, 0, 0)), 0, 0);

        m_pWizard.setOnWizardEventListener(this); //외부에서 librrary 이벤트 받기
        m_pWizard.setWizardLayout(0);
    }

    private int isTablet() {
        int nResult = 0;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Both operands are ints, so the quotient is truncated before it becomes a float; for
        // example 1080 px at 480 dpi gives 2.
        float screenScale = Math.min(dm.widthPixels, dm.heightPixels) / dm.densityDpi;

        int statusBarHeight=0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) { statusBarHeight = getResources().getDimensionPixelSize(resourceId); }

        int navigationBarHeight=0;
        resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) { navigationBarHeight = getResources().getDimensionPixelSize(resourceId); }

        // A ratio of 2 or less returns 1; a larger ratio returns 2 only when the status and
        // navigation bar heights differ, and 0 when they are equal.
        if(screenScale <= 2) { nResult = 1; }
        else {
            if(statusBarHeight != navigationBarHeight) { nResult = 2; }
        }

        return nResult;
    }

    @Override
    public void startMainActivityWithIntent(String strCode, String strView, String strViewTab, String strLinkUrl) {
        Intent _intent = new Intent(Intent.ACTION_VIEW);
        _intent.setClassName("kr.co.cyvero.moneytab", "kr.co.cyvero.moneytab.main.MainActivity");
        // NEW_TASK, CLEAR_TOP and SINGLE_TOP together bring an existing MainActivity to the front
        // and deliver the extras to it, instead of stacking a new copy.
        _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        _intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Only non-blank values are trimmed and attached, so MainActivity can use the presence of
        // an extra to decide which push target to open.
        if(strCode != null && strCode.trim().length() > 0) _intent.putExtra("PUSH_CODE",		strCode.trim());
        if(strView != null && strView.trim().length() > 0) _intent.putExtra("PUSH_VIEW",		strView.trim());
        if(strViewTab != null && strViewTab.trim().length() > 0) _intent.putExtra("PUSH_VIEW_TAB",	strViewTab.trim());
        if(strLinkUrl != null && strLinkUrl.trim().length() > 0) _intent.putExtra("PUSH_LINK_URL",	strLinkUrl.trim());

        startActivity(_intent);

        // Closes this activity after handing off; it stays open only if the AnyTime client still
        // reports pending messages.
        exitActivity();
    }

    private void onAnyTimeSend(int nCmdID, Object nInput) {
        axLog.d("anytime", "PushActivity-onAnyTimeSend ");
        axLog.d("anytime", "PushActivity-onAnyTimeSend m_pAnyTime : " + m_pAnyTime);
        // Requests made before the client exists, or after onDestroy, are dropped silently.
        if(m_pAnyTime != null) {
            m_pAnyTime.onAnyTimeSend(nCmdID, nInput);
        }
    }

    private void onAnyTimePushInit() {
        // "LOOP" 이면 목록 조회, 아니면 해당 검색키로 상세 조회
        if(m_strPushSearchKey.equals("LOOP")) { onAnyTimePushLoop(); }
        else { sendAnyTimePushPopup(m_strPushSearchKey); }
    }

    private void onAnyTimePushDetail(Message msg) {
        // With the push type "1" and m_bIsHome set, the detail is shown as a popup; otherwise it
        // becomes a notification and the next day-list entry is requested.
        if(m_strPushType != null && m_strPushType.trim().equals("1") && m_bIsHome) {
            try	{
                // The reply is JSON whose "PushData" field is itself a JSON string, which
                // ShowPushPopup parses again.
                JSONObject oJson = new JSONObject((String)msg.obj);
                String szMessage = AxisAnyTimeFunction.getJsonString(oJson, "PushData");
                playNotiPopupSound();
                ShowPushPopup(szMessage);

                if(m_pAnyTime != null) { m_pAnyTime.onPushBadgeAdd(); }
            }catch(org.json.JSONException e){
                e.printStackTrace();
            }
        } else {
            // Each detail reply in this branch requests the next entry, so the day list is walked
            // one reply at a time until showAnyTimePushDayListPopup exits.
            if(m_pAnyTime != null) { m_pAnyTime.showNotification((String)msg.obj);}
            showAnyTimePushDayListPopup();
        }
    }

    private void onAnyTimePushDayList(Message msg) {
        setAnyTimePushDayListPopup((String)msg.obj);
    }

    @Override
    public void onAnyTime(Message msg) {
        // Dispatches AnyTime replies by command: 2, 5, 6 and 8 continue the flow, 1, 4 and 7 are
        // only logged, and 9 closes the activity; unknown codes are ignored.
        switch(msg.what) {
            case 1:
                axLog.d("anytime", "PushActivity-onAnyTime-whatCloudInit");
                break;
            case 2:
                axLog.d("anytime", "PushActivity-onAnyTime-whatPushInit");
                onAnyTimePushInit();
                break;
            case 4:
                axLog.d("anytime", "PushActivity-onAnyTime-whatPushList");
                break;
            case 7:
                axLog.d("anytime", "PushActivity-onAnyTime-whatPushDelete");
                break;
            case 6:
                axLog.d("anytime", "PushActivity-onAnyTime-whatPushDetail");
                onAnyTimePushDetail(msg);
                break;
            case 5:
                axLog.d("anytime", "PushActivity-onAnyTime-whatPushDayList");
                onAnyTimePushDayList(msg);
                break;
            case 8:
                axLog.d("anytime", "PushActivity-onAnyTime-whatPushLoop");
                onAnyTimePushLoop();
                break;
            // An error reply goes through exitActivity, so the activity still stays open if the
            // client reports pending messages.
            case 9:
                axLog.d("anytime", "PushActivity-onAnyTime-whatError");
                exitActivity();
                break;
        }
    }


}

/*
 * Runs the app's single screen. onCreate checks for rooting and network, then initPrevPermission
 * builds the layout, menu maps, wizard and the connect, screen and settings components; once the
 * four startup permissions are granted, initAfterPermission starts the push service and the
 * connection sequence. Wizard events arrive in OnWizard and msgFromWizard routes them to the
 * connect component, the progress dialog or onReconnect, while push-service events arrive in
 * onAnyTime. The connect component calls back into connect step by step until mi_COMPLETE, which
 * opens the screen named by a launch push or deep link. Order requests store ORDER_* values in the
 * wizard through setPushData and read them back in onPackageRun before launching, or installing,
 * an external trading app.
 */
package kr.co.cyvero.moneytab.main;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import axis.anytime.piAxisAnyTime;
import axis.common.AxisColor;
import axis.common.util.axStorage;
import axis.core.define.AxisWizard;
import axis.core.define.piAxisWizard;
import axis.form.customs.AxCodeObj;
import axis.services.login.axLogin;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.cyvero.moneytab.R;
import kr.co.cyvero.moneytab.code.CodeHistoryList;
import kr.co.cyvero.moneytab.code.CodeList;
import kr.co.cyvero.moneytab.code.Code_NewKeyList;
import kr.co.cyvero.moneytab.code.Code_VoiceList;
import kr.co.cyvero.moneytab.common.AppSetUpParser;
import kr.co.cyvero.moneytab.common.axLog;
import kr.co.cyvero.moneytab.common.axProgressDialog;
import kr.co.cyvero.moneytab.connect.Connect;
import kr.co.cyvero.moneytab.external.External;
import kr.co.cyvero.moneytab.external.FireBaseAnalytics;
import kr.co.cyvero.moneytab.external.anytime.AnyTimeService;
import kr.co.cyvero.moneytab.menu.MenuInfo;
import kr.co.cyvero.moneytab.menu.MenuList;
import kr.co.cyvero.moneytab.menu.MenuParser;
import kr.co.cyvero.moneytab.screen.Screen;
import kr.co.cyvero.moneytab.screen.ScreenConstants;
import kr.co.cyvero.moneytab.user.UserInfo;
import kr.co.cyvero.moneytab.user.UserSetting;
import android.app.ActivityManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.common.AxisLayout;
import axis.common.util.axRepository;
import axis.custom.data.DataUtils;
import axis.form.objects.axTab;
import com.android.volley.VolleySingleton;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import kr.co.cyvero.moneytab.alarm.AlarmReceiveList;
import org.json.JSONException;
import org.json.JSONObject;
import android.Manifest;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import androidx.core.app.NotificationCompat;
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.form.util.ObjectUtils;
import org.json.JSONArray;
import android.content.SharedPreferences;
import android.database.Cursor;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.Stack;
import kr.co.cyvero.moneytab.code.CodeInfo;
import android.content.res.Configuration;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import java.util.Iterator;
import java.util.Set;
import kr.co.cyvero.moneytab.connect.ConnectUtil;
import kr.co.cyvero.moneytab.external.rooting.RootingModule;
import android.content.ActivityNotFoundException;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;

/**
 * Main Activity
 * - Main화면 생성 및 Wizard생성
 */
public class MainActivity extends Activity implements piAxisWizard.OnWizardEventListener, MainInterface.piAxisMain, piAxisAnyTime.OnAnyTimeEventListener {

    /**
     * Holds the same value as the literal request code that checkPermission passes and
     * onRequestPermissionsResult matches for the four startup permissions.
     */
    private final int REQ_CODE_PERMISSION = 1001;
    /**
     * Same value as the literal code that reqVoicePermission sends for the microphone permission;
     * onRequestPermissionsResult answers a refusal of it with a toast.
     */
    private final int REQ_VOICE_PERMISSION = 1002;

    /**
     * Log tag built from the runtime class name.
     */
    private String TAG = this.getClass().getName();

    /**
     * Static version fields filled by initSystemVersion from the package info: versionName
     * "1.1.14" gives major 1, minor 1 and beta 14, while a two-part name such as "2.3" leaves beta
     * at 0.
     */
    public static int m_nAppBetaVersion = 0;
    public static int m_nAppMajorVersion = 0;
    public static int m_nAppMinorVersion = 0;
    public static int m_nAppVersionCode = 0;
    public static int m_nSDKVersion = 0;
    /**
     * Version name returned by getAppVersionText; initialize and verifyVerion compare it with a
     * stored or received version to decide whether cached folders are wiped.
     */
    public static String m_strAppVerName = "";

    /**
     * Static handle to this activity, set in createComponent so other classes can reach it through
     * getMainInterface; it stays null until initPrevPermission has run.
     */
    private static MainInterface.piAxisMain m_piAxisMain = null;
    /**
     * Cleared in onStop and set again in onRestart; while it is false, OnWizard parks wizard
     * messages of kind 2, 23 or 24 instead of handling them.
     */
    private boolean m_bAppUse = true;

    /**
     * Copy of the most recent parked wizard message; a newer one recycles the older, and onResume
     * later replays or discards it.
     */
    private Message m_lastWizardMsg = null;
    /**
     * When true, startMoneyTab skips the REG_KEY registration check; getDeviceTest exposes the
     * flag to other classes.
     */
    private boolean m_bDeviceTest = false;
    /**
     * Both layout fields are looked up from the same main_root view; the wizard views are built
     * inside m_vgMain.
     */
    private FrameLayout m_flMain = null;
    private ViewGroup m_vgMain = null;

    private Context mContext;
    /**
     * Static so getConnect can hand the connection component to other classes; onDestroy sets it
     * back to null.
     */
    private static MainInterface.piAxisConnect m_piAxisConnect = null;        // 접속부 인터페이스
    /**
     * Handed to the wizard in createWizard and also used by the push detail popup to expand its
     * link URL.
     */
    private AxisMain m_pAxisMain = null;                                    // 실스크린
    private piAxisWizard m_pWizard = null;                                // 위자드
    private MainInterface.piAxisScreen m_piAxisScreen = null;                    // 화면부 인터페이스

    /**
     * Static settings object; connect reloads its keys during the login step and onDestroy clears
     * it.
     */
    private static UserSetting m_pUserSetting = null;
    private MainInterface.piAxisExternal m_piAxisExternal = null;                // 단말부 인터페이스

    /**
     * The code lists are created in initialize, which runs after permission, so lookups such as
     * getCodeInfo need initAfterPermission to have run first.
     */
    private CodeList m_pCodeList = null;
    private CodeHistoryList m_pHistoryList = null;
    private Code_VoiceList m_pCodeVoiceList = null;
    private Code_NewKeyList m_pCodeNewKeyList = null;

    /**
     * Chooses the AxisLayout.initializeLayout form in setMainLayout: the display-size form when
     * true, the context form otherwise.
     */
    public boolean m_bTablet = false;
    /**
     * Status bar height in pixels from getStatusBarHeight; layout code subtracts it from the
     * display height whenever it sizes the layout from display pixels.
     */
    public int m_nStatusBarHeight = 0;

    /**
     * Rects built by setRect under keys 1, 2 and 3; createWizard uses 1 for the portrait wizard
     * and 3 for the landscape one, and getRectInfo reads them through the MainInterface layout
     * keys.
     */
    private HashMap<Integer, Rect> m_hRectInfo = null;
    private MenuParser m_pMenuParser = null;
    /**
     * Menu lookups filled by MenuParser.getMenus; the index map is keyed by a four-digit
     * zero-padded index, so menu 12 is stored under "0012".
     */
    private HashMap<String, MenuInfo> m_hMenuByIndex = null;
    private HashMap<String, MenuInfo> m_hMenuByFormName = null;
    private HashMap<String, MenuList> m_hMenuLists = null;
    /**
     * Reused list of video, program and audio flag for ei_PLAY_VIDEO; it is a field so the confirm
     * dialog's click listener can still read it after showLandViedoView has returned.
     */
    private ArrayList<Object> m_arrVideoData = new ArrayList<>();

    /**
     * View key that wizard triggers such as refresh, onProgressEvent and onAnyTime are sent to;
     * attachForm and refreshView keep it current.
     */
    private int m_nCurrentMainViewKey = 0;
    /**
     * View key of the menu bar, or -1 until the first updateMenuBar for a form that uses the bar
     * creates it.
     */
    private int m_nMenuKey = -1;
    private UserInfo m_pUserInfo = null;

    /**
     * Deep link query values from the launch or new intent; they are acted on when the connection
     * completes or in onNewIntent, then reset to empty.
     */
    private String m_strUrlScrNo = "";
    private String m_strUrlTabNo = "";
    private String m_strUrlEtc = "";

    /**
     * Push extras copied from the intent; connect at mi_COMPLETE, or onNewIntent for a logged-in
     * user, acts on them and resets them to empty.
     */
    private String m_strPushSearchKey = "";
    private String m_strPushCode = "";
    private String m_strPushView = "";
    private String m_strPushViewTab = "";
    private String m_strPushLinkUrl = "";
    /**
     * Type of the last request sent through onAnyTimeSend; onAnyTimePushDetail compares it with
     * the reply type to decide whether to post a system notification, then resets it to 0.
     */
    private int m_nAnyTimeType = 0;
    private axProgressDialog m_pProgressDialog = null;
    /**
     * Counter shared by showProgressDialog and hideProgressDialog; the dialog is dismissed when it
     * drops below 1.
     */
    private int m_nProgressCount = 0;
    /**
     * JSON text holding a gridData array of pending pushes, walked one entry per call by
     * showAnyTimePushDayListPopup with m_nIndex as the next position.
     */
    private String m_strPushDayList = "";

    private int m_nIndex = 0;
    /**
     * Intent of the push service this activity started or adopted; onDestroy stops the service
     * with it.
     */
    private Intent serviceIntent = null;
    /**
     * Version received from the server through setRecvVersion; verifyVerion compares it with the
     * app version name.
     */
    private String m_strRecvVersion = "";
    /**
     * Player for ringtone previews; onAudioPlay stops and releases the previous one before it
     * creates another.
     */
    private MediaPlayer m_pMediaPlayer = null;
    /**
     * Package whose install page onPackageRun opens; it is a field because the dialog's click
     * listener reads it after onPackageRun has returned.
     */
    private String m_strPackageName = null;
    /**
     * ACTION and CODE extras from the launch intent, kept until mi_COMPLETE passes them to
     * startMoneyTab and clears them.
     */
    private String m_pSendAction = null;
    private String m_pSendCode = null;
    /**
     * Action that sent the pending user check; the TRKEY_AUTH reply in msgFromWizard reads it to
     * choose the popup or view and then clears it.
     */
    private String m_pTempAction = null;
    private FireBaseAnalytics mFireAnalytics;

    /**
     * Set once the four startup permissions are granted; exitActivity saves storage only when it
     * is true.
     */
    private boolean m_bPermission = false;

    /**
     * View key of the exit form created by showExitDialog, or -1 when none is open; onBackPressed
     * and showExitDialog check it to switch to the confirm dialog.
     */
    private int m_nShowExitPopup = -1;

    /**
     * Handler created with the activity; changeView posts to it so screen changes run on a later
     * pass of the looper, and onReconnect posts delayed HM_TIMEOUT retries to it.
     */
    private Handler m_pHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MainInterface.MESSAGE_CHANGE_VIEW) {
                if (m_piAxisScreen != null) {
                    // arg1 carries the form id given to changeView, handed to the screen component
                    // as a change-view command.
                    m_piAxisScreen.OnRecv(MainInterface.si_CHANGEVIEW, msg.arg1);
                }
            } else if (msg.what == MainConstants.HM_FINISH) {
                exitActivity();
            } else if (msg.what == MainConstants.HM_TIMEOUT) {
                // A timeout retry is replayed as whatCLOSE so onReconnect takes its reconnect
                // branch instead of closing the connection again.
                onReconnect(piAxisWizard.whatCLOSE, null);
            }
        }
    };

    /**
     * 권한 확인 전 초기화 (레이아웃, 메뉴, 위자드, 인터페이스 생성)
     */
    private void initPrevPermission() {
        // The order of these steps matters: setMainLayout needs the status bar height, setRect
        // reads AxisLayout's height ratio after setMainLayout has initialized it, createWizard
        // reads rects 1 and 3 from setRect, and createComponent hands the new wizard to Connect.
        m_flMain = (FrameLayout) findViewById(R.id.main_root);
        m_vgMain = (ViewGroup) findViewById(R.id.main_root);

        setFont();
        isTablet();
        getStatusBarHeight();
        axLog.d(TAG, "@@ statusBarHeight : " + m_nStatusBarHeight);
        setMainLayout(false);
        setRect();
        // Loads the named color palette for this package before any form is created.
        AxisColor.loadPalette(this, "kr.co.cyvero.moneytab", "PALETTE.INI", "White");

        m_hMenuByIndex = new HashMap<>();
        m_hMenuByFormName = new HashMap<>();
        m_hMenuLists = new HashMap<>();
        // getMenus fills the three menu maps in one pass; getMenuInfo, getPortFormName and
        // getLandFormName read them later.
        m_pMenuParser = new MenuParser(getBaseContext());
        m_pMenuParser.getMenus(m_hMenuByIndex, m_hMenuByFormName, m_hMenuLists);

        // UserInfo must exist before createComponent publishes this activity, because getUserInfo
        // reads and writes it.
        m_pUserInfo = new UserInfo();
        createWizard();
        createComponent();
        // Storage is initialized here so that initialize, run after permission, can read
        // key.system.version.
        axStorage.initStorage(this);
    }

    /**
     * 권한 확인 후 초기화 (서비스 시작, 접속, 실행 Intent 데이터 처리)
     */
    private void initAfterPermission() {
        // initialize prepares version fields, folders and code lists before the service and the
        // connection are started below.
        initialize();
        // External is created only after permission; onAnyTimeSend, voice search, notifications
        // and media playback go through it.
        m_piAxisExternal = new External(getBaseContext(), this);

        // 이미 실행 중인 서비스의 Intent가 있으면 그대로 사용한다.
        Intent runningIntent = AnyTimeService.serviceIntent;
        // When the service already recorded a running intent, that intent is adopted instead of
        // starting a second one, and onDestroy can still stop it.
        if (runningIntent == null) {
            serviceIntent = new Intent(this, AnyTimeService.class);
            // 서비스의 주기 조회(AxisServiceAlarm)가 이 값들을 그대로 쓴다
            serviceIntent.putExtra("ip", MainInterface.PUSH_IP_REAL);
            serviceIntent.putExtra("port", Integer.toString(MainInterface.PUSH_PORT_REAL));
            serviceIntent.putExtra("userID", UserSetting.getValue("USER_INFO", "KEY_USER_ID"));
            // getDeviceUUID reads a file on external storage, so this step relies on the storage
            // permissions granted before initAfterPermission runs.
            serviceIntent.putExtra("uniqueUserID", getDeviceUUID());
            startService(serviceIntent);
        } else {
            serviceIntent = runningIntent;
        }

        // Shows the intro view and starts the connection; each later step comes back through
        // connect.
        startConnect();

        Intent intent = new Intent(getIntent());
        Bundle extras = getIntent().getExtras();
        // ACTION and CODE are only stored here; mi_COMPLETE passes them to startMoneyTab once the
        // login finishes.
        if (extras != null) {
            m_pSendAction = extras.getString("ACTION");
            m_pSendCode = extras.getString("CODE");
        }

        // Example: a link carrying scrno=0500&tabno=2 stores "0500" and "2"; at completion
        // FORCE_TAB 2 is set and view 500 opens.
        Uri uri = intent.getData();
        if (uri != null) {
            m_strUrlScrNo = uri.getQueryParameter("scrno");
            // A screen number that is not a number opens no screen.
            if (m_strUrlScrNo != null && !m_strUrlScrNo.matches("[0-9]+")) m_strUrlScrNo = "";
            // tabno and etc are stored as given; etc is only reset later and not otherwise read
            // here.
            m_strUrlTabNo = uri.getQueryParameter("tabno");
            m_strUrlEtc = uri.getQueryParameter("etc");
        }

        if (extras != null) {
            // Only five push keys are kept and other extras are ignored; values go through
            // toString, so a numeric extra arrives as its decimal text.
            for (String strKey : extras.keySet()) {
                String strValue = extras.get(strKey).toString();
                if (strKey.equals("PUSH_SEARCH_KEY")) m_strPushSearchKey = strValue;
                else if (strKey.equals("PUSH_CODE")) m_strPushCode = strValue;
                else if (strKey.equals("PUSH_VIEW")) m_strPushView = strValue;
                else if (strKey.equals("PUSH_VIEW_TAB")) m_strPushViewTab = strValue;
                else if (strKey.equals("PUSH_LINK_URL")) m_strPushLinkUrl = strValue;
            }
        }
    }

    /**
     * @method        : createComponent
     * @access        : private
     * @param        :
     * @see            : 영역별 Interface 생성
     */
    private void createComponent() {
        // Sets the static main interface first, then builds the connect, screen and settings
        // components; Connect receives the wizard, so createWizard must already have run.
        m_piAxisMain = this;
        m_piAxisConnect = new Connect(getBaseContext(), this, m_pWizard);
        m_piAxisScreen = new Screen(getBaseContext(), this);
        m_pUserSetting = new UserSetting();
        // Registers this activity with the shared code object used by the forms.
        AxCodeObj.getInstance().setMainInterface(this);
    }

    /**
     * @method        : createWizard
     * @access        : private
     * @param        :
     * @see            : 위자드 생성
     */
    private void createWizard() {
        // The login service gets this activity as its context before the wizard is built.
        axLogin.sharedService().setContext(this);

        m_pWizard = new AxisWizard();
        // The portrait wizard fills rect 1 and the landscape wizard rect 3, both computed by
        // setRect.
        m_pWizard.createWizard(m_vgMain, m_hRectInfo.get(1));
        m_pWizard.createLandscapeWizard(m_vgMain, m_hRectInfo.get(3));

        m_pAxisMain = new AxisMain(getBaseContext());

        // Passes the AxisMain instance, the package name and the shared code object into the
        // wizard through its navigateAxis channel.
        m_pWizard.navigateAxis(2, 20, m_pAxisMain, 0, 0);
        m_pWizard.navigateAxis(2, 16, "kr.co.cyvero.moneytab", 0, 0);
        AxCodeObj codeObj = AxCodeObj.getInstance(this, null, new Rect(0, 0, 0, 0));
        m_pWizard.navigateAxis(2, 17, codeObj, 0, 0);
        // Wizard events come back to this activity through OnWizard.
        m_pWizard.setOnWizardEventListener(this);
        // Starts in layout 0, the one changeScreen selects for every key except 4.
        m_pWizard.setWizardLayout(0);

    }

    private void changeScreen(int nMainKey) {

        // Does nothing before the wizard exists.
        if (m_pWizard == null) return;

        // Example: a rotation to landscape passes 4, which sets a 1280x800 design size and wizard
        // layout 1; portrait passes 3 and gets 800x1280 with layout 0.
        initializeLayout(nMainKey);
        if (nMainKey == 4) m_pWizard.setWizardLayout(1);
        else m_pWizard.setWizardLayout(0);
        // The screen component receives the same key as a command.
        m_piAxisScreen.OnRecv(nMainKey, 0);
    }

    private void deleteSDFolder() {
        // Wipes seven cached folders under the resource path; makeDir recreates form, trlayout,
        // images, user and tab afterwards but not Chart or infoRSC, and recreating tab copies the
        // bundled PDFs again.
        removeFileList(getStrResourcePath() + "Chart");
        removeFileList(getStrResourcePath() + "form");
        removeFileList(getStrResourcePath() + "images");
        removeFileList(getStrResourcePath() + "tab");
        removeFileList(getStrResourcePath() + "trlayout");
        removeFileList(getStrResourcePath() + "user");
        removeFileList(getStrResourcePath() + "infoRSC");
    }

    private void errorCheck(Message msg) {
        // msg.obj carries the error text; null or blank text is ignored.
        String strMsg = (String) msg.obj;

        if (strMsg == null || strMsg.trim().length() < 1) return;

        // arg1 0 shows a centered long toast and posts message 1002 to the handler three seconds
        // later; arg1 1 shows a dialog with an OK button; other values show nothing.
        if (msg.arg1 == 0) {
            Toast toast = Toast.makeText(MainActivity.this, strMsg.trim(), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            m_pHandler.sendEmptyMessageDelayed(1002, 3000);
        } else if (msg.arg1 == 1) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("알림");
            alert.setMessage(strMsg.trim());
            alert.setPositiveButton("확인", null);
            alert.show();
        }
    }

    public static String getAppVersionText() {
        return m_strAppVerName;
    }

    public static MainInterface.piAxisMain getMainInterface() {
        return m_piAxisMain;
    }

    public static MainInterface.piAxisConnect getConnect() {
        return m_piAxisConnect;
    }

    private String getMacAddress() {
        // Colons are stripped from the reported MAC text; a null from the platform is returned as
        // null, and "" is returned only when the Wi-Fi service is missing.
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager != null) {
            WifiInfo info = manager.getConnectionInfo();
            String address = info.getMacAddress();
            if (address != null && address.contains(":"))
                address = address.replaceAll(":", "");

            return address;
        } else
            return "";

    }

    private String getDeviceId_2() {
        // Any exception from the telephony call, such as a refused permission, leaves the empty
        // string; a null from getDeviceId is returned as null.
        String deviceId = "";

        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                deviceId = tm.getDeviceId();
            }
        } catch (Exception e) {
        }

        return deviceId;
    }

    private String getEmail() {
        // Returns the name of the first Google-type account, or "" when there is none or no
        // account service.
        AccountManager accountManager = (AccountManager) this.getSystemService(Context.ACCOUNT_SERVICE);
        if (accountManager != null) {
            Account[] accounts = accountManager.getAccountsByType("com.google");
            if (accounts.length > 0) {
                return accounts[0].name;
            }
        }
        return "";
    }

    //--------------------------------------------------------------------------------------------------------------
    //
    //	내부 처리
    //		routine			: GetString			(Character Byte Buffer로부터 String얻기.)
    //						  FindChar			(Character Byte Buffer로부터 특정 Character 검색.)
    //
    //--------------------------------------------------------------------------------------------------------------

    private int FindChar(byte[] byBuff, int nStart, char csearchdata) {
        // Returns the first index at or after nStart holding the character, or -10 when the start
        // is negative or nothing matches; callers treat any negative value as not found. The char
        // is compared with a signed byte, so this suits single-byte delimiters such as tab.
        int i;

        if (nStart < 0) return -10;

        for (i = nStart; i < byBuff.length; i++) {
            if (byBuff[i] == csearchdata) return i;
        }

        return -10;
    }

    private String GetString(byte[] byBuff, int nStart, int nEnd, boolean bCheckByte) throws UnsupportedEncodingException {
        // Copies bytes from nStart up to but not including nEnd, then decodes them as MS949 when
        // bCheckByte is set and with the platform charset otherwise; nStart 2 and nEnd 5 give a
        // three-byte string.
        int nSize = nEnd - nStart;
        byte[] byBuffer = new byte[nSize];

        for (int i = 0; i < nSize; i++) {
            byBuffer[i] = byBuff[nStart + i];
        }

        String str = null;
        if (bCheckByte) str = new String(byBuffer, "MS949");
        else str = new String(byBuffer);
        return str;
    }

    // 구분 문자로 나눈 문자열을 strbuff에 담고 그 개수를 돌려준다.
    private int ParsingCharByte(byte[] byBuff, ArrayList<String> strbuff, char cTochar) {
        // Example: "A\tB\tC" adds "A" and "B" at the two delimiter hits and the tail "C" after the
        // last one, returning 3. Text with no delimiter adds nothing and returns 0, fields between
        // adjacent delimiters are kept as empty strings, and an empty trailing field is dropped.
        int nStart = 0;
        int nEnd = 0;
        int nCount = 0;
        String str;

        try {
            nEnd = FindChar(byBuff, nStart, cTochar);
            while (nEnd >= 0) {
                str = GetString(byBuff, nStart, nEnd, true);
                strbuff.add(str.trim());
                nCount++;

                nStart = nEnd + 1;
                nEnd = FindChar(byBuff, nStart, cTochar);

                // After the last delimiter the remainder is added once, trimmed, when it is not
                // blank; the following FindChar is still negative, so the loop ends.
                if ((nEnd < 0) && (nStart < byBuff.length)) {
                    str = GetString(byBuff, nStart, byBuff.length, true);
                    str = str.trim();
                    if (str.length() > 0) {
                        strbuff.add(str);
                        nCount++;
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return nCount;
    }

    private void copyAssetsFiles(String paramDir) {
        // Copies every file listed under the asset folder to the matching folder on external
        // storage; copyAssetsFile skips names without ".pdf".
        if ((paramDir == null) || (paramDir.length() < 1)) {
            return;
        }
        AssetManager mng = getAssets();
        if (mng == null) {
            return;
        }
        try {
            String[] arr = mng.list(paramDir);
            if ((arr == null) || (arr.length < 1)) {
                return;
            }
            for (int i = 0; i < arr.length; i++) {
                copyAssetsFile(paramDir, arr[i]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void copyAssetsFile(String paramDir, String paramFile) {
        // Reads the whole asset into a buffer sized by available(), then deletes and recreates the
        // target file before writing the buffer into it.
        if ((paramDir == null) || (paramDir.length() < 1)) {
            return;
        }
        if ((paramFile == null) || (paramFile.length() < 1)) {
            return;
        }
        // The check is a substring test, so any name containing ".pdf" anywhere passes.
        if (!paramFile.contains(".pdf")) {
            return;
        }
        AssetManager mng = getAssets();
        if (mng == null) {
            return;
        }
        String strPath = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(strPath + "/kr.co.cyvero.moneytab/" + paramDir + "/" + paramFile);
        try {
            InputStream in = mng.open(paramDir + "/" + paramFile);
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();

            file.delete();
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(buffer);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getStrResourcePath() {
        // Root folder on external storage, ending in a slash, that the cache paths in this class
        // build on.
        String rst = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kr.co.cyvero.moneytab/";
        return rst;
    }

    private void goMarget() {
        // Opens the install link AppSetUpParser lists for m_strPackageName, or the store details
        // page for that package when the parser has none.
        Uri uri = null;
        Intent intent = null;

        AppSetUpParser parser = new AppSetUpParser(getApplicationContext());
        String str_url = parser.getURLInfo(m_strPackageName);
        if (str_url != null) {
            uri = Uri.parse(str_url);
            intent = new Intent(Intent.ACTION_VIEW, uri);
        } else {
            uri = Uri.parse("market://details?id=" + m_strPackageName);
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }
        startActivity(intent);
    }

    private void checkOrderStock() {
        // Maps the ORDER_STOCK setting to an external trading app and stores that app's ORDER_VIEW
        // and ORDER_VIEW_TAB in the wizard, where onPackageRun and sendOrderPacket read them back.
        String strPackageName = null;
        String strName = null;
        String stockCode = UserSetting.getValue("ORDER", "ORDER_STOCK");


        // Example: code "007" stores view 0600 and tab 1, and sendOrderPacket later sends type 2
        // with flag 2 because the tab is "1".
        switch (stockCode) {
            case "007":{ //신한
                strPackageName = "kr.co.cyvero.StockWinShinhan";
                strName = "신한i";
                setPushData("ORDER_VIEW","0600");
                setPushData("ORDER_VIEW_TAB","1");
            }
            break;
            case "012":{//하나금융투자
                strPackageName = "com.hanasec.stock";
                strName = "하나금융투자 스마트하나HT";
                setPushData("ORDER_VIEW","1130");
                setPushData("ORDER_VIEW_TAB","0");
            }
            break;
            case "013":{//미래에셋
                strPackageName = "com.miraeasset.trade";
                strName = "미래에셋 증권 M.Stock";
                // Some codes also store ORDER_SEND_GBN; sendOrderPacket reads it for the package
                // chosen under code 014, where "2" becomes flag 2.
                setPushData("ORDER_VIEW","quote_stock");
                setPushData("ORDER_VIEW_TAB","0");
                setPushData("ORDER_SEND_GBN","0");
            }
            break;
            case "014":{//키움증권
                strPackageName = "com.linkzen.app";
                strName = "키움 증권 영웅문S";
                setPushData("ORDER_VIEW","0002");
                setPushData("ORDER_VIEW_TAB","jusikc");
                setPushData("ORDER_SEND_GBN","2");
            }
            break;
            case "015":{//대신증권
                strPackageName = "com.daishin.creon";
                strName = "대신 증권 크레온";
                // Code 015 stores tab 4001, which sendOrderPacket turns into flag 2 and
                // onPackageRun passes as the submenu.
                setPushData("ORDER_VIEW","104");
                setPushData("ORDER_VIEW_TAB","4001");
            }
            break;
            case "016":{//유안타증권
                strPackageName = "com.yuanta.tradarm";
                strName = "유안타 증권";
                setPushData("ORDER_VIEW","1010");
                setPushData("ORDER_VIEW_TAB","1");
            }
            break;
            case "017":{//이베스트
                strPackageName = "com.ebest.mine";
                strName = "이베스트";
                // Code 017 stores a tab that is itself a query fragment; onPackageRun splices it
                // between the view and the code in the launch link.
                setPushData("ORDER_VIEW","5100");
                setPushData("ORDER_VIEW_TAB","&param=2^^");
            }
            break;
            case "018":{//NH투자증권
                strPackageName = "com.wooriwm.txsmart";
                strName = "NH투자증권";
                setPushData("ORDER_VIEW","1");
                setPushData("ORDER_VIEW_TAB","2110");
            }
            break;
            case "019":{//유진투자증권
                strPackageName = "com.eugenefn.smartchampion2";
                strName = "유진투자증권";
                setPushData("ORDER_VIEW","1");
                setPushData("ORDER_VIEW_TAB","1");
            }
            break;
            case "020":{//삼성증권
                strPackageName = "com.samsungpop.android.mpop";
                strName = "삼성증권";
                setPushData("ORDER_VIEW","1");
                setPushData("ORDER_VIEW_TAB","1");
            }
            break;
            case "021":{//한국투자증권
                strPackageName = "com.truefriend.neosmarta";
                strName = "한국투자증권";
                setPushData("ORDER_VIEW","0");
                setPushData("ORDER_VIEW_TAB","0");
            }
            break;
            case "022":{//SK증권
                strPackageName = "com.sks.android.neojoopasoo";
                strName = "SK증권";
                setPushData("ORDER_VIEW","0");
                setPushData("ORDER_VIEW_TAB","0");
            }
            break;
            case "023":{//교보증권
                strPackageName = "kr.com.wink";
                strName = "교보증권";
                setPushData("ORDER_VIEW","0");
                setPushData("ORDER_VIEW_TAB","0");
            }
            break;
            case "024":{//현대차증권
                strPackageName = "com.hmsec.mobile";
                strName = "현대차증권";
                setPushData("ORDER_VIEW","0");
                setPushData("ORDER_VIEW_TAB","0");
            }
            break;
            default:{
                // Unknown codes open the in-app order screen instead, with view and tab "2", and
                // no external app is started.
                setPushData("ORDER_VIEW","2");
                setPushData("ORDER_VIEW_TAB","2");
                changeView(ScreenConstants.SI_SCREEN_INDEX_ORDER);
                return;
            }
        }

        // Each known code reaches here with the package and the display name used in the install
        // prompt.
        startOrderStock(strPackageName, strName);
    }

    private Uri getNotificationSoundUri(Context context) {
        // ALRAM_MUSIC holds a 1-based ringtone position: "3" selects cursor row 2, while an empty
        // value or 0 leaves the result null so no custom sound is used.
        String sNum = UserSetting.getValue("ALRAM", "ALRAM_MUSIC");
        int num = -1;

        if ((sNum != null) && (sNum.length() > 0)) {
            num = Integer.parseInt(sNum);
        }
        RingtoneManager manager = new RingtoneManager(context);
        manager.setType(RingtoneManager.TYPE_NOTIFICATION);
        // The notification ringtone cursor is loaded before getRingtoneUri is asked for a
        // position.
        manager.getCursor();
        Uri selectedUri = null;
        if (num > 0) {
            selectedUri = manager.getRingtoneUri(num - 1);
        }
        return selectedUri;
    }

    private void initSystemVersion(Context pContext) {
        try {
            // Example: versionName "1.1.14" sets major 1, minor 1 and beta 14; the running SDK
            // level is recorded as well.
            PackageManager pm = pContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pContext.getPackageName(), 0);
            m_strAppVerName = pi.versionName;
            m_nAppVersionCode = pi.versionCode;

            String[] pVerArr = m_strAppVerName.split("\\.");

            if( pVerArr.length > 0 ) {
                m_nAppMajorVersion = Integer.parseInt(pVerArr[0]);
                m_nAppMinorVersion = Integer.parseInt(pVerArr[1]);

                if( pVerArr.length > 2 )
                    m_nAppBetaVersion = Integer.parseInt(pVerArr[2]);
                else
                    m_nAppBetaVersion = 0;
            }

            m_nSDKVersion = android.os.Build.VERSION.SDK_INT;

        } catch( PackageManager.NameNotFoundException nnfe ) {
            nnfe.printStackTrace();
        }
    }

    private void initialize()
    {
        // The repository gets this activity before anything reads settings through it.
        axRepository.setInstance(this);

        MainActivity.this.initSystemVersion(this);

        // 업데이트 후 전체 데이터 삭제
        if( !axStorage.getValue("key.system.version", "0").equals(this.getAppVersionText()) ) {
            deleteSDFolder();
            axStorage.setValue("key.system.version", this.getAppVersionText(), false );
        }

        // Folders are recreated after a wipe, and a fresh tab folder receives the bundled PDFs.
        makeDir();
        setContrastSymbol();

        // Arrow images and sizes used by scrolling tab strips.
        axTab.setArrowImage("img_moreleft.png", "img_moreright.png", 11, 16, 3);

        // Code, history, new-key and voice lists are built here, after the storage permissions
        // were granted.
        m_pCodeList = new kr.co.cyvero.moneytab.code.CodeList(this);
        m_pHistoryList = new kr.co.cyvero.moneytab.code.CodeHistoryList(this);
        m_pCodeNewKeyList = new kr.co.cyvero.moneytab.code.Code_NewKeyList(this);
        m_pCodeVoiceList = new kr.co.cyvero.moneytab.code.Code_VoiceList(getBaseContext());

        // Volley is set up before any request path can use it.
        VolleySingleton.initVolley(this);

        mFireAnalytics = new FireBaseAnalytics(this);
    }


    private void initializeLayout(int bMode) {
        // bMode 4 means landscape and uses a 1280x800 design size; any other value uses 800x1280.
        int nEncodeWidth = 1280;
        int nEncodeHeight = 800;

        if( bMode == 4 ) {
            nEncodeWidth = 1280;
            nEncodeHeight = 800;
        } else {
            nEncodeWidth = 800;
            nEncodeHeight = 1280;
        }

        Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // isTablet type 2 sizes the layout from display pixels minus the status bar; types 1 and 0
        // use the context form.
        int nTabletType = this.isTablet();
        if( nTabletType == 1 ) {
            AxisLayout.initializeLayout(this, nEncodeWidth, nEncodeHeight);
        } else if( nTabletType == 2 ) {
            AxisLayout.initializeLayout(display.getWidth(), display.getHeight() - m_nStatusBarHeight, nEncodeWidth, nEncodeHeight);
        } else {
            AxisLayout.initializeLayout(this, nEncodeWidth, nEncodeHeight);
        }
    }

    private int isTablet() {
        // The shorter screen side is divided by densityDpi in integer arithmetic before the float
        // assignment, so 1080 px at 420 dpi gives 2 and the method returns 1.
        double dScreenWidth = getResources().getDisplayMetrics().widthPixels;
        double dScreenHeight = getResources().getDisplayMetrics().heightPixels;

        int nMinPixel = (int) Math.min(dScreenWidth, dScreenHeight );
        int nDensityDpi = getResources().getDisplayMetrics().densityDpi;

        float fInches = nMinPixel / nDensityDpi;

        int nStatusBarID = MainActivity.this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int nStatusBarHeight = nStatusBarID > 0 ? MainActivity.this.getResources().getDimensionPixelSize(nStatusBarID) : 0;

        int nNavigationBarID = MainActivity.this.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int nNavigationBarHeight = nNavigationBarID > 0 ? MainActivity.this.getResources().getDimensionPixelSize(nNavigationBarID) : 0;

        // Returns 1 for a computed size of 2 or less, 2 when the status bar and navigation bar
        // heights differ, and 0 otherwise.
        if( fInches <= 2 )
            return 1;
        else if( nStatusBarHeight != nNavigationBarHeight )
            return 2;
        else
            return 0;
    }

    private void makeDir() {
        // Creates the cache folders that do not exist yet; existing ones are left untouched.
        File    pDirFile = new File(getStrResourcePath(), "form");
        File    pDirTLayout = new File(getStrResourcePath(), "trlayout");

        File    pDirImages = new File(getStrResourcePath(), "images");
        File    pDirUser = new File(getStrResourcePath(), "user");
        File    pDirTab = new File(getStrResourcePath(), "tab");


        if (!pDirFile.exists())
            pDirFile.mkdirs();

        if (!pDirTLayout.exists())
            pDirTLayout.mkdirs();

        if (!pDirImages.exists())
            pDirImages.mkdirs();

        {
            // A ".nomedia" entry inside images keeps media scanners from listing the cached
            // images.
            File    pNoMedia = new File(pDirImages.getAbsolutePath() + "/.nomedia");

            if (!pNoMedia.exists()) {
                pNoMedia.mkdir();
            }
        }

        if (!pDirUser.exists())	pDirUser.mkdirs();

        // 디폴트 탭 생성
        if (!pDirTab.exists()) {
            // The bundled tab PDFs are copied only when the tab folder is new, which also happens
            // after deleteSDFolder removed it.
            pDirTab.mkdirs();
            MainActivity.this.copyAssetsFiles("tab");
        }

    }

    private void msgFromWizard(Message msg)
    {
        // Wait events drive the progress dialog, transaction, open, run and axis events go to the
        // connect component, and close, network and timeout events go to onReconnect.
        System.out.println("msgFromWizard [" + msg.what + "][" + msg.arg1 + "][" + msg.arg2 + "]");

        switch (msg.what)
        {
            case piAxisWizard.whatNOTICE:	System.out.println("OnWizard-whatNOTICE[" + msg.arg1 + "][" + msg.arg2 + "][" + (String) msg.obj + "]");								break;
            case piAxisWizard.whatWAIT:	System.out.println("OnWizard-whatWAIT[" + msg.arg1 + "]");
                // arg1 1 shows the progress dialog and arg1 0 hides it; other values do nothing.
                if( msg.arg1 == 1 ) {
                    showProgressDialog();
                } else if( msg.arg1 == 0 ) {
                    hideProgressDialog();
                }
                break;
            case piAxisWizard.whatLOGINWAIT:	System.out.println("OnWizard-whatLOGINWAIT"); 	break;
            case piAxisWizard.whatTRX:	System.out.println("OnWizard-whatTRX");

                // A user-check reply is handled here instead of being passed to the connect
                // component.
                if( msg.arg2 == Connect.TRKEY_AUTH ) {


                    // The first 99 bytes are decoded, and single characters at offsets 81 and 85
                    // are read as the access flags for the two gated actions; "1" grants access.
                    String strUserInfoData = DataUtils.getSubByteToString((byte[])msg.obj, 0, 99);
                    axLog.d(TAG, "@@ recv UserCheck : " + strUserInfoData);

                    String strAlphago = strUserInfoData.substring(81, 82);
                    String strVODList = strUserInfoData.substring(85, 86);

                    axLog.d(TAG, "@@ recv strAlphago : " + strAlphago);
                    axLog.d(TAG, "@@ recv strVODList : " + strVODList);

                    // Example: with ACTION_MONEY_ALPHAGO pending and '1' at offset 81, popup
                    // MT270001 opens; any other value shows the membership toast.
                    if( m_pTempAction != null && m_pTempAction.equals("ACTION_MONEY_ALPHAGO") ) {
                        if( strAlphago != null && strAlphago.equals("1") ) {
                            this.createPopup("MT270001", MainActivity.this.getRectInfo(MainInterface.si_PORT_VIEW), -2);
                        } else {
                            makeToast("U머니탭 회원이 아닙니다.\n서비스 가입 후 이용해주세요.\n\n가입문의: 02-0000-0000");
                        }
                    } else if( m_pTempAction != null && m_pTempAction.equals("ACTION_MONEY_DETAIL_VDEIO") ) {
                        if( strVODList != null && strVODList.equals("1") ) {
                            changeView(500);
                        } else {
                            makeToast("U머니탭 회원이 아닙니다.\n서비스 가입 후 이용해주세요.\n\n가입문의: 02-0000-0000");
                        }
                    }

                    // Cleared after every reply, so a later reply without a new request opens
                    // nothing.
                    m_pTempAction = null;
                } else {
                    m_piAxisConnect.OnRecv(MainInterface.ci_CONNECT, msg.arg2, msg);
                }

                break;
            case piAxisWizard.whatTIMEOUT:	System.out.println("OnWizard-whatTIMEOUT[" + msg.arg1 + "][" + msg.arg2 + "]");
                onReconnect(msg.what, msg);
                break;
            case piAxisWizard.whatERROR:	System.out.println("OnWizard-whatERROR");		this.errorCheck(msg);				break;
            case piAxisWizard.whatNETUP:	System.out.println("OnWizard-whatNETUP[" + msg.arg1 + "][" + msg.arg2 + "]");	this.onReconnect(msg.what, msg);									break;
            case piAxisWizard.whatNETDOWN:	System.out.println("OnWizard-whatNETDOWN");	this.onReconnect(msg.what, msg);    												break;
            case piAxisWizard.whatPREV:	System.out.println("OnWizard-whatPREV");		this.onBackPressed();				break;
            case piAxisWizard.whatDLG:	System.out.println("OnWizard-whatDLG[" + msg.arg1 + "][" + msg.arg2 + "][" + (String) msg.obj + "]");	break;
            case piAxisWizard.whatREN:
                System.out.println("OnWizard-whatREN");
                // msg.obj holds the target view key as text.
                int nKey = Integer.parseInt((String)msg.obj);
                m_piAxisScreen.OnRecv(MainInterface.si_CHANGEVIEW, nKey);
                break;

            case piAxisWizard.whatCLOSE:	System.out.println("OnWizard-whatCLOSE[" + msg.arg1 + "][" + msg.arg2 + "]");	this.onReconnect(msg.what, msg);									break;
            // Download progress text is turned into a percentage message by resourceDownload.
            case piAxisWizard.whatSTAT:	System.out.println("OnWizard-whatSTAT");		this.resourceDownload((String)msg.obj);				break;

            case piAxisWizard.whatAXIS:	System.out.println("OnWizard-whatAXIS");		m_piAxisConnect.OnRecv(MainInterface.ci_CONNECT, 0, msg);				break;
            case piAxisWizard.whatORNT:	System.out.println("OnWizard-whatORNT");		this.setOrientation(msg);			break;

            case piAxisWizard.whatOPEN:	System.out.println("OnWizard-whatOPEN[" + msg.arg1 + "][" + msg.arg2 + "]");
                // A positive arg2 is passed on as a successful open; otherwise onReconnect treats
                // the open as failed and reconnects.
                if( msg.arg2 > 0 ) {
                    m_piAxisConnect.OnRecv(MainInterface.ci_CONNECT, 0, msg);
                } else {
                    onReconnect(msg.what, msg);
                }

                break;
            case piAxisWizard.whatRUN:	System.out.println("OnWizard-whatRUN");		m_piAxisConnect.OnRecv(MainInterface.ci_CONNECT, msg.what, msg);			break;
            default:				break;
        }
    }

    private void onAnyTimeCloudInit() {
        // Advances the connection to its next step and resumes it with a connect command.
        m_piAxisConnect.setNextStep();
        m_piAxisConnect.OnRecv(MainInterface.ci_CONNECT, 0, null);
    }

    private void onAnyTimeError() {
        this.hideProgressDialog();

        // Hides the progress dialog and tells the current view that the push request failed.
        m_pWizard.trigger(this.m_nCurrentMainViewKey, "onAnyTime", "whatError");
    }

    private void onAnyTimePushDayList( Message pMessage) {
        this.hideProgressDialog();

        // msg.obj carries the day-list JSON, which starts the walk over pending pushes.
        setAnyTimePushDayListPopup((String)pMessage.obj);
    }

    private void onAnyTimePushDelete() {
        this.hideProgressDialog();

        // Tells the current view the delete finished, after hiding the progress dialog.
        m_pWizard.trigger(this.m_nCurrentMainViewKey, "onAnyTime", "whatPushDelete");
    }

    private void onAnyTimePushInit() {
        try {

            this.hideProgressDialog();

            // The connection advances past the push step first; the list request below is an extra
            // on top of it.
            m_piAxisConnect.setNextStep();
            m_piAxisConnect.OnRecv(MainInterface.ci_CONNECT, 0, null);

            // 푸시 리스트 요청 (8~19시 사이에만 실행)
            Calendar calendar = Calendar.getInstance();
            // Example: at 19:59 the hour is 19 and the request is sent, at 20:00 it is not; the
            // window runs from 08:00 through 19:59.
            SimpleDateFormat sdf = new SimpleDateFormat("HH");
            String strTime = sdf.format(calendar.getTime());

            int nTime = Integer.parseInt(strTime);

            if( nTime >= 8 && nTime < 20 ) {
                // The request also needs the ALRAM_RECV setting to be "Y".
                if (UserSetting.getValue("ALRAM", "ALRAM_RECV").equals("Y")) {
                    String strUserID = UserSetting.getValue("USER_INFO", "KEY_USER_ID");

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("registrationInGubn", "l");
                    jsonObject.put("userID", strUserID);
                    // The UUID is read from UserInfo, so it must have been stored through
                    // getUserInfo with mi_DATA_SET earlier.
                    jsonObject.put("uniqueUserID", MainActivity.this.getUserInfo(MainInterface.mi_USER_UUID, MainInterface.mi_DATA_GET, ""));
                    jsonObject.put("continueKey", "");

                    // Type 5 asks for the day list, which comes back through onAnyTime case 5.
                    this.onAnyTimeSend(5, jsonObject.toString(), "");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onAnyTimePushLoop() {
        try {

            // Sends the same day-list request as onAnyTimePushInit but with no hour window and
            // without advancing the connection; before createComponent it returns at once.
            if( m_piAxisMain == null )
                return;

            this.hideProgressDialog();

            if (UserSetting.getValue("ALRAM", "ALRAM_RECV").equals("Y")) {
                String strUserID = UserSetting.getValue("USER_INFO", "KEY_USER_ID");

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("registrationInGubn", "l");
                jsonObject.put("userID", strUserID);
                jsonObject.put("uniqueUserID", MainActivity.this.getUserInfo(MainInterface.mi_USER_UUID, MainInterface.mi_DATA_GET, ""));
                jsonObject.put("continueKey", "");

                this.onAnyTimeSend(5, jsonObject.toString(), "");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onAnyTimePushList( Message pMessage) {

        this.hideProgressDialog();

        // Stores the list in the AlarmReceiveList singleton, then triggers the current view so it
        // reads the new list.
        String strData = (String)pMessage.obj;

        AlarmReceiveList        pAlarmReceived;
        pAlarmReceived = AlarmReceiveList.getInstance();
        pAlarmReceived.set(strData);

        m_pWizard.trigger(this.m_nCurrentMainViewKey, "onAnyTime", "whatPushList");

    }


    private void onAnyTimePushDetail( Message pMessage) {

        // The inner overload also calls showProgressDialog, but the counter rises only while the
        // dialog is hidden, so the single hide below dismisses it.
        this.showProgressDialog();

        String strData = (String)pMessage.obj;

        try {
            JSONObject jsonDetailObject = new JSONObject(strData);

            // The reply wraps the push itself under PushData.
            this.onAnyTimePushDetail(jsonDetailObject.getString("PushData"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        m_pWizard.trigger(this.m_nCurrentMainViewKey, "onAnyTime", "whatPushDetail");

        // A reply of the same type as the last request, type 6 from sendAnyTimePushPopup, skips
        // the notification; a detail arriving after a different request, such as type 5, also
        // posts a notification and refreshes the alarm count.
        if( m_nAnyTimeType != pMessage.what ) {
            m_piAxisExternal.OnRecv(MainInterface.ei_SHOW_NOTIFICATION, strData);
            m_pWizard.trigger(this.m_nCurrentMainViewKey, "refreshAlarmCount", "");
        }

        m_nAnyTimeType = 0;

        // 하이라이트의 회색오류 처리
        this.hideProgressDialog();

        this.onMoveForeground();

        // Requests the next day-list entry, so each detail reply pulls the following one until the
        // list runs out.
        showAnyTimePushDayListPopup();

    }

    private void onAnyTimePushDetail( String strData ) {
        this.showProgressDialog();

        // Null data returns with the dialog shown; the calling overload hides it afterwards.
        if( strData == null )
            return;

        try {

            if( strData.trim().length() >= 1 ) {

                JSONObject json = new JSONObject(strData);

                Rect rect = MainActivity.this.getRectInfo(MainInterface.si_PORT_VIEW);
                String strMsgGubn = AxisAnyTimeFunction.getJsonString(json, "msgGubn");
                int nPopUpID = 0;
                
                Log.d(TAG, "@@ onAnyTimePushDetail strData :  " + strData);

                // Only msgGubn "400" opens a popup; other kinds show nothing.
                if( strMsgGubn.equals("400") ) {
                    nPopUpID = this.createPopup("MT190400", rect, -2);

                    // "||" in the context text becomes a line break, so "a||b" shows on two lines.
                    m_pWizard.trigger(nPopUpID, "setContext", AxisAnyTimeFunction.getJsonString(json, "context").replace("||", "\n") );
                    m_pWizard.trigger(nPopUpID, "setTitle", AxisAnyTimeFunction.getJsonString(json, "title") );
                    // 알림의 링크처럼 devk, phno 등 빈 파라미터를 채운다
                    m_pWizard.trigger(nPopUpID, "setUrl", m_pAxisMain.lu_GetUrlLoading(AxisAnyTimeFunction.getJsonString(json, "linkUrl")) );
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void sendAnyTimePushPopup( String strSearchKey ) {
        try {
            // Blank search keys are ignored; other keys send a type 6 detail request marked "S".
            if( strSearchKey != null && strSearchKey.trim().length() >= 1 ) {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("registrationInGubn", "S");
                jsonObject.put("uniqueUserID", this.getUserInfo(MainInterface.mi_USER_UUID, MainInterface.mi_DATA_GET, ""));
                jsonObject.put("searchKey", strSearchKey);

                this.onAnyTimeSend(6, jsonObject.toString(), "");
            }
        }
        catch( JSONException e ) {
            e.printStackTrace();
        }
    }

    private void onMoveForeground() {
        // Brings the first recent task whose base intent is this package and whose class name
        // contains MainActivity to the front, together with the home screen.
        if( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
            ActivityManager pActivityManager = (ActivityManager)this.getSystemService(ACTIVITY_SERVICE);

            List<ActivityManager.RecentTaskInfo> appTaskList = pActivityManager.getRecentTasks(Integer.MAX_VALUE, 2);
            ActivityManager.RecentTaskInfo appTask = null;

            if( appTaskList.size() > 0 )
            {
                for( int i = 0; i < appTaskList.size(); i++ )
                {
                    if( appTaskList.get(i).baseIntent.getComponent().getPackageName().equals(getPackageName()) &&
                            appTaskList.get(i).baseIntent.getComponent().getShortClassName().contains("MainActivity") )
                    {
                        appTask = appTaskList.get(i);
                        break;
                    }
                }
            }

            if( appTask != null ) {
                if( appTask.id > -1 ) {
                    pActivityManager.moveTaskToFront(appTask.persistentId, ActivityManager.MOVE_TASK_WITH_HOME);
                }
            }
        }
    }

    private boolean removeFileList(String strPath) {

        // Deletes depth first, so a directory is already empty when its own delete runs; returns
        // false when the path does not exist.
        File file = new File(strPath);

        // 디렉토리 인 경우

        if( file.isDirectory() ) {

            String[] children = file.list();

            for( int i = 0; i < children.length; i++ ) {

                // 하위 폴더도 재귀 함수를 이용해서 전부 삭제해준다.
                removeFileList(strPath + File.separator + children[i]);
            }
        }

        // 정상적으로 로직을 타면 삭제를 실행하고, 파라미터로 넘어온 file 이 파일인 경우 즉시 삭제다.

        if( !file.exists() ) {
            return false;
        }

        return file.delete();

    }


    private void resourceDownload(String strData) {
        // The text is tab separated as name, done and total. Example: "images\t3\t12" gives
        // round(3 / 12 * 100) = 25 and the message "images[3/12]25%".
        ArrayList<String> pArray = new ArrayList<String>();

        // Encoded back to MS949 so ParsingCharByte can split it and decode each field with the
        // same charset.
        ParsingCharByte( strData.getBytes(Charset.forName("MS949")), pArray, '\t' );

        int nRate = (int)Math.round(Double.parseDouble(pArray.get(1)) / Double.parseDouble(pArray.get(2)) * 100);

        String strMessage = pArray.get(0) + "[" + pArray.get(1) + "/" + pArray.get(2) + "]" + nRate + "%";

        if( m_pWizard != null )
            m_pWizard.trigger( m_nCurrentMainViewKey, "onMessageEvent", strMessage);


    }

	private void sendOrderPacket(String packageName) {
		// Builds a fixed-width order record of a 4-character type, a 6-character code, a
		// 1-character side flag and the 36-character device UUID, each passed through
		// convertStringToNString with its width, and sends it as ORDER_TR.
		StringBuffer sb = new StringBuffer();
		String orderCode = getPushData("ORDER_CODE").trim();
		String orderViewTab;
		String orderSendGbn;
		// The type depends on the package and the flag on ORDER_VIEW_TAB, ORDER_VIEW or
		// ORDER_SEND_GBN as checkOrderStock stored them; in branches with no else case, a value
		// matching neither test adds no flag.
		if (packageName.equals("com.miraeasset.trade") || packageName.equals("com.hanasec.stock")) {
			sb.append(packageName.equals("com.hanasec.stock") ? ObjectUtils.convertStringToNString("3", 4, true)
					: ObjectUtils.convertStringToNString("1", 4, true));
			sb.append(ObjectUtils.convertStringToNString(orderCode, 6, true));
			orderViewTab = getPushData("ORDER_VIEW_TAB");
			if (orderViewTab.equals("0")) {
				sb.append(ObjectUtils.convertStringToNString("2", 1, true));
			} else if (orderViewTab.equals("1")) {
				sb.append(ObjectUtils.convertStringToNString("1", 1, true));
			}
		} else if (packageName.equals("com.daishin.creon")) {
			sb.append(ObjectUtils.convertStringToNString("6", 4, true));
			sb.append(ObjectUtils.convertStringToNString(orderCode, 6, true));
			orderViewTab = getPushData("ORDER_VIEW_TAB");
			// Example: tab "4001", stored for code 015, gives type "6" and flag "2".
			if (orderViewTab.equals("4001")) {
				sb.append(ObjectUtils.convertStringToNString("2", 1, true));
			} else if (orderViewTab.equals("4002")) {
				sb.append(ObjectUtils.convertStringToNString("1", 1, true));
			}
		} else if (packageName.equals("com.ebest.mine")) {
			sb.append(ObjectUtils.convertStringToNString("7", 4, true));
			sb.append(ObjectUtils.convertStringToNString(orderCode, 6, true));
			orderViewTab = getPushData("ORDER_VIEW_TAB");
			if (orderViewTab.equals("&param=2^^")) {
				sb.append(ObjectUtils.convertStringToNString("2", 1, true));
			} else if (orderViewTab.equals("&param=1^^")) {
				sb.append(ObjectUtils.convertStringToNString("1", 1, true));
			}
		} else if (packageName.equals("com.wooriwm.txsmart")) {
			sb.append(ObjectUtils.convertStringToNString("8", 4, true));

			sb.append(ObjectUtils.convertStringToNString(orderCode, 6, true));
			orderViewTab = getPushData("ORDER_VIEW");

			if (orderViewTab.equals("1")) {
				sb.append(ObjectUtils.convertStringToNString("2", 1, true));
			} else if (orderViewTab.equals("0")) {
				sb.append(ObjectUtils.convertStringToNString("1", 1, true));
			}
		} else if (packageName.equals("com.linkzen.app")) {
			sb.append(ObjectUtils.convertStringToNString("4", 4, true));
			sb.append(ObjectUtils.convertStringToNString(orderCode, 6, true));
			orderSendGbn = getPushData("ORDER_SEND_GBN");
			if (orderSendGbn.equals("1")) {
				sb.append(ObjectUtils.convertStringToNString("1", 1, true));
			} else if (orderSendGbn.equals("2")) {
				sb.append(ObjectUtils.convertStringToNString("2", 1, true));
			}
		} else if (packageName.equals("com.eugenefn.smartchampion2") || packageName.equals("com.samsungpop.android.mpop")) {
			sb.append(ObjectUtils.convertStringToNString(packageName.equals("com.eugenefn.smartchampion2") ? "9" : "10", 4, true));
			sb.append(ObjectUtils.convertStringToNString(orderCode, 6, true));
			orderSendGbn = getPushData("ORDER_VIEW");
			if (orderSendGbn.equals("1")) {
				sb.append(ObjectUtils.convertStringToNString("2", 1, true));
			} else if (orderSendGbn.equals("2")) {
				sb.append(ObjectUtils.convertStringToNString("1", 1, true));
			}
		} else if (packageName.equals("com.truefriend.neosmarta")) {
			sb.append(ObjectUtils.convertStringToNString("11", 4, true));
			sb.append(ObjectUtils.convertStringToNString(orderCode, 6, true));
			orderSendGbn = getPushData("ORDER_VIEW");
			// In this branch any value other than "0" or "1" gives flag "0".
			if (orderSendGbn.equals("0")) {
				sb.append(ObjectUtils.convertStringToNString("2", 1, true));
			} else if (orderSendGbn.equals("1")) {
				sb.append(ObjectUtils.convertStringToNString("1", 1, true));
			} else {
				sb.append(ObjectUtils.convertStringToNString("0", 1, true));
			}
		} else if (packageName.equals("com.sks.android.neojoopasoo")) {
			sb.append(ObjectUtils.convertStringToNString("12", 4, true));
			sb.append(ObjectUtils.convertStringToNString(orderCode, 6, true));
			orderSendGbn = getPushData("ORDER_VIEW");
			if (orderSendGbn.equals("0")) {
				sb.append(ObjectUtils.convertStringToNString("2", 1, true));
			} else if (orderSendGbn.equals("1")) {
				sb.append(ObjectUtils.convertStringToNString("1", 1, true));
			} else {
				sb.append(ObjectUtils.convertStringToNString("0", 1, true));
			}
		} else if (packageName.equals("com.sks.android.neojoopasoo")) {
			sb.append(ObjectUtils.convertStringToNString("12", 4, true));
			sb.append(ObjectUtils.convertStringToNString(orderCode, 6, true));
			orderSendGbn = getPushData("ORDER_VIEW");
			if (orderSendGbn.equals("0")) {
				sb.append(ObjectUtils.convertStringToNString("2", 1, true));
			} else if (orderSendGbn.equals("1")) {
				sb.append(ObjectUtils.convertStringToNString("1", 1, true));
			} else {
				sb.append(ObjectUtils.convertStringToNString("0", 1, true));
			}
		} else if (packageName.equals("kr.com.wink")) {
			sb.append(ObjectUtils.convertStringToNString("13", 4, true));
			sb.append(ObjectUtils.convertStringToNString(orderCode, 6, true));
			orderSendGbn = getPushData("ORDER_VIEW");
			if (orderSendGbn.equals("0")) {
				sb.append(ObjectUtils.convertStringToNString("2", 1, true));
			} else if (orderSendGbn.equals("1")) {
				sb.append(ObjectUtils.convertStringToNString("1", 1, true));
			} else {
				sb.append(ObjectUtils.convertStringToNString("0", 1, true));
			}
		} else if (packageName.equals("com.hmsec.mobile")) {
			sb.append(ObjectUtils.convertStringToNString("14", 4, true));
			sb.append(ObjectUtils.convertStringToNString(orderCode, 6, true));
			orderSendGbn = getPushData("ORDER_VIEW");
			if (orderSendGbn.equals("0")) {
				sb.append(ObjectUtils.convertStringToNString("2", 1, true));
			} else if (orderSendGbn.equals("1")) {
				sb.append(ObjectUtils.convertStringToNString("1", 1, true));
			} else {
				sb.append(ObjectUtils.convertStringToNString("0", 1, true));
			}
		} else {
			// Two packages get type 2 or 5 here; any other package reaching this branch gets no
			// type field, so its record starts with the code.
			if (packageName.equals("kr.co.cyvero.StockWinShinhan")) {
				sb.append(ObjectUtils.convertStringToNString("2", 4, true));
			} else if (packageName.equals("com.yuanta.tradarm")) {
				sb.append(ObjectUtils.convertStringToNString("5", 4, true));
			}
			sb.append(ObjectUtils.convertStringToNString(orderCode, 6, true));
			orderViewTab = getPushData("ORDER_VIEW_TAB");
			// This branch trims the tab before comparing it.
			if (orderViewTab.trim().equals("1")) {
				sb.append(ObjectUtils.convertStringToNString("2", 1, true));
			} else if (orderViewTab.trim().equals("2")) {
				sb.append(ObjectUtils.convertStringToNString("1", 1, true));
			}
		}
		String deviceUUID = getDeviceUUID();
		sb.append(ObjectUtils.convertStringToNString(deviceUUID, 36, true));
		// The length passed is the character count of the built string.
		m_pWizard.sendPacket(Connect.ORDER_TR, Connect.TRKEY_ORDER, sb.toString().getBytes(), sb.toString().length(), 0, 0);
	}

	private void sendUserCheck() {
		// Sends the 36-character device UUID as a user check; the reply comes back to
		// msgFromWizard as a transaction with TRKEY_AUTH.
		String deviceUUID = getMainInterface().getDeviceUUID();
		String sTrKey = ObjectUtils.convertStringToNString(deviceUUID, 36, true);
		byte[] pBuf = DataUtils.SetTRByte(new byte[36], sTrKey, 0, 36, false);
		// Without a wizard nothing is sent, and m_pTempAction stays set until a later reply.
		if (m_pWizard != null) {
			axLog.d(TAG, "@@ sendUserCheck");
			m_pWizard.sendPacket(Connect.CHECK_AUTH_TR, Connect.TRKEY_AUTH, pBuf, pBuf.length, 0, 0);
		}
	}

	private void setAnyTimePushDayListPopup(String strPush) {
		try {
			// Resets the walk, then keeps the JSON only when it has a gridData entry and sends the
			// first detail request.
			m_strPushDayList = "";
			m_nIndex = 0;
			if (strPush == null || strPush.trim().length() < 1)
				return;
			JSONObject obj = new JSONObject(strPush);
			if (obj.isNull("gridData"))
				return;
			m_strPushDayList = strPush;
			m_nIndex = 0;
			showAnyTimePushDayListPopup();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setContrastSymbol() {
		// Maps change-sign codes to display symbols: "2" and "+" show an up triangle, "5" and "-"
		// a down triangle, "1" and "4" arrows, and "0" and "3" a blank; the map and MS949 encoding
		// are registered for this package.
		HashMap<String, String> hSymbol = new HashMap<String, String>();
		hSymbol.put("1", "↑");
		hSymbol.put("2", "▲");
		hSymbol.put("3", " ");
		hSymbol.put("4", "↓");
		hSymbol.put("5", "▼");
		hSymbol.put("0", " ");
		hSymbol.put("+", "▲");
		hSymbol.put("-", "▼");
		AxisEnvironments.setEnvironment("kr.co.cyvero.moneytab", "MS949", hSymbol);
	}

	/************************************************************************************/
	// Font 적용 - 나눔고딕
	/************************************************************************************/
	private void setFont() {
		// Sets up the font singleton for this package with base size 0 and the default font name.
		AxisFont.getInstance(getBaseContext(), "kr.co.cyvero.moneytab");
		AxisFont.getInstance().setFontBaseSize(0);
		AxisFont.getInstance().setDefaultFont("나눔고딕");
	}

	private void setMainLayout(boolean bPortraite) {
		// true uses a 1280x800 design size and false 800x1280, the value passed at startup.
		int w = 1280;
		int h = 800;
		if (!bPortraite) {
			w = 800;
			h = 1280;
		}
		Display currentDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		if (!m_bTablet) {
			AxisLayout.initializeLayout(this, w, h);
		} else if(m_bTablet) {
			AxisLayout.initializeLayout(currentDisplay.getWidth(), currentDisplay.getHeight() - m_nStatusBarHeight,
					w, h);
		}
	}

	private void setRect() {
		// Example: a height ratio of 1.5 gives gap 1920 and tempGap 120, so rect 1 is the full
		// width by 1920, rect 2 the 120-pixel strip at its bottom, and rect 3 is 2040 wide by the
		// display width tall for the landscape wizard.
		Display currentDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		float ratio = AxisLayout.sharedLayout().getHeightRatio();
		int gap = (int) (1280 * ratio);
		int tempGap = (int) (80 * ratio);

		m_hRectInfo = new HashMap<Integer, Rect>();
		m_hRectInfo.put(1, new Rect(0, 0, currentDisplay.getWidth(), gap));
		m_hRectInfo.put(2, new Rect(0, gap - tempGap, currentDisplay.getWidth(), gap));
		m_hRectInfo.put(3, new Rect(0, 0, gap + tempGap, currentDisplay.getWidth()));
	}

	private void showAnyTimePushDayListPopup() {
		try {
			String strPush = "";
			// Each call sends at most one detail request, for gridData[m_nIndex], and advances the
			// index; when the data is gone or the index reaches the end, the walk is reset.
			// Example: three entries go out on three calls and the fourth call resets.
			if (m_strPushDayList == null || m_strPushDayList.trim().length() < 1) {
				m_strPushDayList = "";
				m_nIndex = 0;
				return;
			}
			JSONObject obj = new JSONObject(m_strPushDayList);
			if (obj.isNull("gridData")) {
				m_strPushDayList = "";
				m_nIndex = 0;
				return;
			}
			JSONArray sData = (JSONArray) obj.get("gridData");
			if (m_nIndex >= sData.length()) {
				m_strPushDayList = "";
				m_nIndex = 0;
				return;
			}
			JSONObject objPush = new JSONObject(sData.get(m_nIndex).toString());
			strPush = AxisAnyTimeFunction.getJsonString(objPush, "searchKey");
			sendAnyTimePushPopup(strPush);
			++m_nIndex;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showNotRootingDialog() {
		// Not cancelable, so the only way out is the button, which exits.
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setTitle("알림");
		builder.setMessage("루팅된 기기에서는 사용할 수 없습니다. 루팅을 해제한 후 사용해주십시요.");
		builder.setCancelable(false);
		builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				exitActivity();
			}
		});
		builder.show();
	}

	@SuppressWarnings("deprecation")
	private void showNotification(Context context, String sTiker, int iconID, String title, String text) {
		// ALRAM_SET "1" vibrates, "2" plays the chosen sound, "3" does both, and any other value
		// adds neither.
		String strAlramSet = UserSetting.getValue("ALRAM", "ALRAM_SET");

		Uri notiSound = getNotificationSoundUri(context);

		// The flags bring back the running activity, which then receives the tap through
		// onNewIntent.
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = null;
		// Request code and notification id are both 1111, so a newer notification replaces the
		// previous one.
		PendingIntent pIntent = PendingIntent.getActivity(context, 1111, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mBuilder = new NotificationCompat.Builder(context.getApplicationContext());
			mBuilder.setContentTitle(title);
			mBuilder.setContentText(text);
			mBuilder.setSmallIcon(iconID);
			mBuilder.setContentIntent(pIntent);
			mBuilder.setTicker(sTiker);
			mBuilder.setAutoCancel(true);

			if (strAlramSet != null && strAlramSet.equals("1")) {
				mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
				long[] vibrates = { 100 };
				mBuilder.setVibrate(vibrates);
			} else if (strAlramSet != null && strAlramSet.equals("2")) {
				mBuilder.setSound(notiSound);
			} else if (strAlramSet != null && strAlramSet.equals("3")) {
				mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
				long[] vibrates = { 100 };
				mBuilder.setVibrate(vibrates);
				mBuilder.setSound(notiSound);
			}

			Notification noti = mBuilder.build();

			nm.notify(1111, noti);
		}
	}

	private void startConnect() {
		// The intro view change is queued on the handler, while INIT and CONNECT go to the connect
		// component at once; it calls back into connect for each step.
		changeView(ScreenConstants.SI_SCREEN_INDEX_INTRO);
		m_piAxisConnect.OnRecv(MainInterface.ci_INIT, 0, null);
		m_piAxisConnect.OnRecv(MainInterface.ci_CONNECT, 0, null);
	}

	private void startOrderStock(String packageName, String appName) {
		// The install prompt is requested only when the app is missing; onPackageRun checks
		// installation again itself.
		if (onPackageCheck(packageName)) {
			onPackageRun(packageName, "", false);
		} else {
			onPackageRun(packageName, appName + " 앱을 설치하셔야 합니다.", true);
		}
	}

	private int typeForFormName(String formName) {
		// Names starting with "MT" give type 1, other names longer than two characters give 2, and
		// null or shorter names give 0; "MT170003" is type 1 and "MT" alone is 0.
		int nType = 0;

		if (formName != null && formName.length() > 2) {
			String type = formName.substring(0, 2);
			if (type.equals("MT")) {
				nType = 1;
			} else
				nType = 2;
		}

		return nType;
	}

	/**
	 * getMenuInfo returns Boolean false for an unknown index, so the cast also unboxes for menus
	 * not in the map.
	 */
	@SuppressWarnings("unused")
	private boolean useMenuBar(int nFormID) {
		return (boolean) getMenuInfo(MainInterface.mi_MENU_USE_MENU_BAR, nFormID);
	}

	private void verifyVerion() {

		// 각 버전 체크하여 다르면 파일 삭제 및 디렉토리 생성
		axLog.d("axMsg", "@@ CheckVersion " + getAppVersionText() + "Server: " + getRecvVersion());
		// A differing server version clears only the form and images folders, records the app
		// version and recreates the folders; an empty received version also counts as different.
		if (!getRecvVersion().equals(getAppVersionText())) {
			
			removeFileList(getStrResourcePath() + "form");
			removeFileList(getStrResourcePath() + "images");
			axStorage.setValue("key.system.version", getAppVersionText(), false);
			
			makeDir();
		}
	}

	@Override
	public void ActivityStart(Intent it) {
		startActivity(it);
	}

	// WIZARD에서 전송되는 메시지를 받을 핸들러
	@Override
	public void OnWizard(Message msg) {
		// While the activity is stopped, messages of kind 2, 23 and 24 are parked; other kinds go
		// through at once.
		System.out.println("OnWizard[" + msg.what + "][" + msg.arg1 + "][" + msg.arg2 + "]");

		if (!m_bAppUse) {
			switch (msg.what) {
			case 2:
			case 24:
			case 23: {
				if (m_lastWizardMsg != null) {
					m_lastWizardMsg.recycle();
				}

				m_lastWizardMsg = new Message();
				// Only a copy is kept, and only the latest, since the previous one is recycled
				// first.
				m_lastWizardMsg.copyFrom(msg);

				return;
			}
			default:
				break;
			}
		}

		msgFromWizard(msg);
	}

	@Override
	public void addHisotry(String formName) {
		m_pHistoryList.addHistory(formName);
	}

	@Override
	public boolean attachForm(int nViewKey, int nMenuID, String sFormName, int nViewCnt) {
		axLog.d("main", "main attachForm["+nViewKey+"]["+nMenuID+"]["+sFormName+"]["+sFormName+"]["+nViewCnt+"]["+nViewCnt+"]");
		// On failure the home screen is queued 200 ms later and false returned; on success the
		// view becomes current and the menu bar is updated.
		boolean bAttach = false;
		int type = typeForFormName(sFormName);

		if (m_pWizard != null) {
			bAttach = m_pWizard.attachForm(nViewKey, sFormName, type);
		}

		if (!bAttach) {
			changeView(ScreenConstants.SI_SCREEN_INDEX_HOME, 200);
			return false;
		}

		m_nCurrentMainViewKey = nViewKey;
		// updateMenuBar may attach the menu form through this method with menu id -1, which
		// formats as "-001" and has no menu entry, so the nested call does not attach again.
		updateMenuBar(nMenuID, nViewCnt);

		return bAttach;
	}

	@Override
	public void changeView(int nFormID) {
		// The change is posted, so the screen handles it after the current call returns; after
		// onDestroy the handler is null and the request is dropped.
		Message msg = new Message();
		msg.what = MainInterface.MESSAGE_CHANGE_VIEW;
		msg.arg1 = nFormID;

		if (m_pHandler != null) {
			m_pHandler.sendMessage(msg);
		}
	}

	@Override
	public void changeView(int nFormID, long nDelay) {
		// Same as the one-argument form, but delivered after nDelay milliseconds.
		Message msg = new Message();
		msg.what = MainInterface.MESSAGE_CHANGE_VIEW;
		msg.arg1 = nFormID;

		if (m_pHandler != null) {
			m_pHandler.sendMessageDelayed(msg, nDelay);
		}
	}

	public void checkExitActivity() {

		// The negative button exits; the positive one offers the home view when REG_KEY is set and
		// otherwise only cancels.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
				android.R.style.Theme_Holo_Light_Dialog));
		String sAuthkey = getMainInterface().getStringLoadData("REG_KEY", "");
		builder.setTitle("종료하시겠습니까?").setNegativeButton("확인", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				exitActivity();
			}
		}).setPositiveButton(sAuthkey.isEmpty() ? "취소" : "홈화면", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				String sAuthkey = MainActivity.getMainInterface().getStringLoadData("REG_KEY", "");

				// With a registration key, the exit view is closed and home opens; without one the
				// dialog just closes.
				if (!sAuthkey.isEmpty()) {
					// 화면 모두 닫기
					closeExitView();

					// 홈메뉴로 이동
					changeView(ScreenConstants.SI_SCREEN_INDEX_HOME, 0);
				}

				dialog.dismiss();
			}
		});

		builder.show();

	}
	
	/**
	 * Requests the four permissions that onCreate checks, under code 1001.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void checkPermission() {
	
		// 권한 요청
		  requestPermissions(new String[] { Manifest.permission.GET_ACCOUNTS,
		    Manifest.permission.READ_PHONE_STATE,
		    Manifest.permission.WRITE_EXTERNAL_STORAGE,
		    Manifest.permission.READ_EXTERNAL_STORAGE , 
		    }, 1001);	
		}

	/**
	 * Below API 23 permissions are granted at install time, so the method returns true.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public boolean checkVoicePermission() {
		// API23 이상일때 권한 체크
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (this.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
				return false;
			} else {
				return true;
			}
		}
		return true;
	}
	
	@Override
	public void clearHisotry(int nSize) {
		m_pHistoryList.clearHistory(nSize);
	}

	@Override
	public void close(int nViewKey, String sTrKey, int nInfo) {
		// mi_CLOSEAXIS and mi_CLOSEASSET close their connection with the key and info; other keys
		// are ignored.
		switch (nViewKey) {
		case MainInterface.mi_CLOSEAXIS:
			m_pWizard.navigateAxis(1, 4, sTrKey, nInfo, 0);
			break;
		case MainInterface.mi_CLOSEASSET:
			m_pWizard.navigateAxis(1, 7, sTrKey, nInfo, 0);
			break;
		default:
			break;
		}
	}
	public void closeExitView() {

		// Resets the key so the next back press creates a fresh exit form.
		m_pWizard.closeView(m_nShowExitPopup);
		m_nShowExitPopup = -1;

	}

    @Override
    public void closeView(int nViewKey) {
        // Negative view keys, such as the -1 used for none, are ignored.
        if (nViewKey >= 0)
            m_pWizard.closeView(nViewKey);
    }

    // Drives the connection sequence; each step type triggers the next request or screen.
    @Override
    public void connect(int nType, String strIP, int nPort, Message pMessage) {
        // For the packet steps, strIP carries the payload text and nPort its length rather than an
        // address and a port.
        if (nType == MainInterface.mi_LOGINAXIS) {
            if (m_pWizard == null)
                return;
            // Each step first reports its stage to the current view: 0 first login, 2 asset login,
            // 1 version, 3 key check, 4 login, 6 push registration, 7 completion.
            m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "0");
            m_pWizard.navigateAxis(1, 1, strIP, nPort, 0);
        } else if (nType == MainInterface.mi_LOGINASSET) {
            if (m_pWizard == null)
                return;
            m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "2");
            m_pWizard.navigateAxis(2, 18, "mnt", 6, 0);
            m_pWizard.navigateAxis(1, 6, strIP, nPort, 0);
        } else if (nType == MainInterface.mi_VERSION) {
            System.out.println("ddong connect-cn_VERSION [" + new String(strIP.getBytes()) + "]");
            if (m_pWizard != null)
                m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "1");
            m_pWizard.sendPacket(Connect.VERSION_TR, Connect.TRKEY_VERSION, strIP.getBytes(), nPort, 0, 0);
        } else if (nType == MainInterface.mi_CONNECT1SEC) {
            // Code 153 is passed to onReconnect, which closes and retries when the code is
            // positive and not one of its reconnect events.
            onReconnect(153, null);
        } else {
            String strEtc_1 = "";
            String strPushKey = "";
            String strAlramRecv = "";
            // Type 6 sends the device key check as a PIMOUUID packet.
            if (nType == 6) {
                System.out.println("ddong main request CHECKKEY");
                if (m_pWizard != null) {
                    m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "3");
                    m_pWizard.sendPacket("PIMOUUID", 2, strIP.getBytes(), nPort, 0, 0);
                }
            } else if (nType == MainInterface.mi_LOGIN) {
                if (m_pWizard == null)
                    return;
                m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "4");
                m_pWizard.navigateAxis(1, 9, Connect.LOGON_TR, nPort, 0);
                m_pWizard.navigateAxis(1, 2, strIP.getBytes(), nPort, 0);
                // Saved setting keys are reloaded alongside the login.
                if (m_pUserSetting != null)
                    m_pUserSetting.loadSettingKey();
            } else if (nType == MainInterface.mi_ANYTIME_PUSH) {
                System.out.println("ddong connect-cn_ANYTIME_PUSH");
                if (m_pWizard != null)
                    m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "6");
                try {
                    strAlramRecv = UserSetting.getValue("ALRAM", "ALRAM_RECV");
                    axLog.d("main", "@@ strAlramRecv : " + strAlramRecv);
                    strPushKey = getStringLoadData("AXISANYTIME_PUSH_KEY", "");
                    strEtc_1 = getStringLoadData("AXISANYTIME_PUSH_VERSION", "");
                    String strRegInit = "N";
                    // registrationInit is "Y" only when both a stored push key and a stored push
                    // version exist.
                    if (strPushKey != null && strPushKey.trim().length() > 0 && strEtc_1 != null && strEtc_1.trim().length() > 0)
                        strRegInit = "Y";
                    JSONObject pPacket = new JSONObject();
                    pPacket.put("ip", strIP);
                    pPacket.put("port", nPort);
                    pPacket.put("registrationInGubn", "R");
                    pPacket.put("registrationID", strPushKey);
                    pPacket.put("userID", (axLogin.sharedService()).m_user);
                    pPacket.put("uniqueUserID", getDevice(MainInterface.mi_DEVICE_UUID));
                    pPacket.put("deviceID", getDevice(MainInterface.mi_DEVICE_DEVICE_ID));
                    pPacket.put("osGubn", "A");
                    pPacket.put("deviceGubn", "P");
                    pPacket.put("receive", strAlramRecv);
                    pPacket.put("registrationInit", strRegInit);
                    pPacket.put("registrationAlways", "Y");
                    // Type 2 registers with the push server; the reply comes back as onAnyTime
                    // case 2.
                    onAnyTimeSend(2, pPacket.toString(), "");
                    System.out.println("ddong connect-cn_ANYTIME_PUSH onAnyTimeSend msg : " + pPacket.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (nType == MainInterface.mi_COMPLETE) {
                if (m_pWizard != null)
                    m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "7");
                // verifyVerion runs first so cached forms match the server version before any view
                // opens.
                verifyVerion();
                // The logged-in user id is saved for the service intent that initAfterPermission
                // builds.
                UserSetting.setValue("USER_INFO", "KEY_USER_ID", axLogin.sharedService().m_user);
                if (m_strPushSearchKey != null && m_strPushSearchKey.trim().length() > 0)
                    ;
                if (m_strPushCode != null && m_strPushCode.trim().length() > 0)
                    m_pHistoryList.addHistory(m_strPushCode.trim());
                // The target view comes from the push first, then the deep link, then home.
                // Example: PUSH_VIEW "0400" with a tab sets STOCK_CURRENT_TAB and opens view 400.
                if (m_strPushView != null && m_strPushView.equals("0400") && m_strPushViewTab != null && m_strPushViewTab.trim().length() > 0)
                    m_pWizard.navigateAxis(2, 9, "STOCK_CURRENT_TAB\t" + m_strPushViewTab, 0, 0);
                if (m_strPushView != null && m_strPushView.trim().length() > 0) {
                    if (m_strPushView.equals("0320"))
                        m_pWizard.navigateAxis(2, 9, "CURRENT_CODE\t" + m_strPushCode.trim(), 0, 0);
                    // The push view must be numeric; otherwise parseInt throws
                    // NumberFormatException.
                    getMainInterface().changeView(Integer.parseInt(m_strPushView));
                } else if (m_strUrlScrNo != null && m_strUrlScrNo.length() > 0) {
                    if (m_strUrlTabNo != null && m_strUrlTabNo.length() > 0)
                        m_pWizard.navigateAxis(2, 9, "FORCE_TAB\t" + m_strUrlTabNo, 0, 0);
                    getMainInterface().changeView(Integer.parseInt(m_strUrlScrNo));
                } else {
                    getMainInterface().changeView(ScreenConstants.SI_SCREEN_INDEX_HOME);
                }
                // A push link opens in an outside viewer after the view change is queued.
                if (m_strPushLinkUrl != null && m_strPushLinkUrl.trim().length() > 0)
                    loadUrl(m_strPushLinkUrl);
                if (m_pSendAction != null && m_pSendCode != null) {
                    axLog.d(TAG, "@@ main connect complete m_pSendAction :  " + m_pSendAction);
                    axLog.d(TAG, "@@ main connect complete m_pSendCode :  " + m_pSendCode);
                    // The stored launch action runs with a 1000 ms delay for views it opens.
                    startMoneyTab(m_pSendAction, m_pSendCode, 1000);
                    m_pSendAction = null;
                    m_pSendCode = null;
                }
                // All launch and push values are reset so a later completion after a reconnect
                // does not reopen them.
                m_strUrlScrNo = "";
                m_strUrlTabNo = "";
                m_strUrlEtc = "";
                m_strPushSearchKey = "";
                m_strPushCode = "";
                m_strPushView = "";
                m_strPushViewTab = "";
                m_strPushLinkUrl = "";
            } else if (nType == MainInterface.mi_RECOMPLETE) {
                hideProgressDialog();
                // Hides the dialog, hands code 0 to onReconnect and refreshes the current view
                // after a reconnect.
                onReconnect(0, null);
                refreshView();
            } else if (nType == MainInterface.mi_CONNECTDIALOG) {
                hideProgressDialog();
                // Not cancelable: the first button asks the connect component to reconnect, the
                // other finishes the activity.
                new AlertDialog.Builder(this)
                        .setTitle("알림")
                        .setMessage("통신상태가 원활하지 않습니다.\n\n이동통신사 혹은 와이파이의 상태를\n확인하시기 바랍니다.")
                        .setPositiveButton("재접속", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                m_piAxisConnect.OnRecv(MainInterface.ci_RECONNECTUSER, 0, null);
                            }
                        })
                        .setNegativeButton("종료",
                                (new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                })).setCancelable(false).show();
            } else if (nType == MainInterface.mi_NOTICE) {
                axLog.d("connect", "connect-cn_NOTICE");
                if (m_pWizard != null)
                    m_pWizard.sendPacket(Connect.NOTICE_TR, Connect.TRKEY_NOTICE, strIP.getBytes(), nPort, 0, 0);
            } else if (nType == MainInterface.mi_NOTICEPOPUP) {
                axLog.d("connect", "connect-cn_NOTICEPOPUP");
                String strNoToDay = UserSetting.getValue("CONNECTNOTICE", "CONNECTNOTICE_NOTODAY");
                String strUrl = UserSetting.getValue("CONNECTNOTICE", "CONNECTNOTICE_URL");
                String strSeqn = UserSetting.getValue("CONNECTNOTICE", "CONNECTNOTICE_SEQN");
                // Example: "u,3,7" gives URL "u" and sequence "37"; the popup is skipped when both
                // match the stored values and not-today is "1".
                String[] strSplit = strIP.split(",");
                String strUrlTemp = strSplit[0];
                String strSeqnTemp = strSplit[1] + strSplit[2];
                // Skip the notice if the user already chose not to see this one today
                if (strUrl != null && strUrl.equals(strUrlTemp) && strSeqn != null && strSeqn.equals(strSeqnTemp) && strNoToDay != null && strNoToDay.equals("1"))
                    return;
                // The popup receives the whole text as its URL.
                int viewKey = createPopup("MT150001", getRectInfo(MainInterface.si_PORT_VIEW), -2);
                m_pWizard.trigger(viewKey, "setURL", strIP);
                axLog.d("connect", "noticepopup=" + viewKey + "," + strIP);
            }
        }
    }

    @Override
    public int createPopup(String FormName, Rect rectSize, int nShowType) {
        // Returns -1 with no wizard or an empty form name; otherwise the popup goes under parent
        // view 1 with the portrait rect, whatever rectSize and nShowType were passed.
        if (m_pWizard == null || FormName.length() < 1)
            return -1;
        int nFormType = typeForFormName(FormName);
        int nParentViewKey = 1;
        Rect rectParentSize = getRectInfo(MainInterface.si_PORT_VIEW);
        return m_pWizard.createPopup(nParentViewKey, -2, nFormType, FormName, rectParentSize);
    }

    @Override
    public int createView(Rect rectSize) {
        return m_pWizard.createView(rectSize);
    }

    @Override
    public void deleteMenuHistory(int idx) {
        m_piAxisScreen.OnRecv(MainInterface.si_DELETE_HISTORY, idx);
    }

    @Override
    public void editHisotry(int idx, String strCode, int codeType) {
        m_pHistoryList.addHistory(codeType, strCode, idx);
    }

    @Override
    public void exitActivity() {
        // Storage is saved only when the permissions were granted and the wizard exists.
        if (m_bPermission && m_pWizard != null) {
            axStorage.saveStorage();
            getWindow().clearFlags(128);
        }
        finish();
    }

    @Override
    public String findVoiceName(String strCode) {
        return m_pCodeVoiceList.findVoice(strCode);
    }

    @Override
    public String getAppVersionCode() {
        // Fixed version strings, separate from the package version read by initSystemVersion.
        return "010114";
    }

    @Override
    public String getAudioList() {
        String strAudioList = "";
        // Joins column 1, the title column of the ringtone cursor, with line breaks: entries "A"
        // and "B" give "A\nB", and no entries give "".
        RingtoneManager ringtoneManager = new RingtoneManager(this);
        ringtoneManager.setType(2);
        Cursor alarms = ringtoneManager.getCursor();
        if (alarms != null) {
            if (alarms.moveToFirst()) {
                String strAudio = "";
                do {
                    String strName = alarms.getString(1);
                    if (strAudio == null || strAudio.trim().length() < 1) {
                        strAudio = strName.trim();
                        continue;
                    }
                    strAudio = strAudio + String.format("\n%s", strName.trim());
                } while (alarms.moveToNext());
                strAudioList = strAudio;
            }
        }
        return strAudioList;
    }

    @Override
    public CodeInfo getCodeInfo(int nChar, String pString) {
        return m_pCodeList.getCodeInfo(nChar, pString);
    }

    @Override
    public ArrayList<CodeInfo> getCodeList(int kind) {
        return m_pCodeList.getSortCodeData(kind);
    }

    @Override
    public CodeList getCodeList() {
        return m_pCodeList;
    }

    @Override
    public String getCurrentVersion() {
        return "01.01.14";
    }

    @Override
    public Object getData(int fieldKey) {
        // mi_MAIN_ACTIVITY returns this activity and ei_SENDER_ID the sender id constant; other
        // keys return null.
        if (fieldKey == MainInterface.mi_MAIN_ACTIVITY)
            return this;
        if (fieldKey == MainInterface.ei_SENDER_ID)
            return MainInterface.SENDER_ID_REAL;
        return null;
    }

    @Override
    public String getDate() {
        Calendar c = Calendar.getInstance();
        // Returns a 14-digit local timestamp, year first down to seconds.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(c.getTime());
    }

    @Override
    public String getDevice(int key) {
        String strValue = "";
        // Unknown keys return "".
        if (key == MainInterface.mi_DEVICE_PHONE_NUMBER) {
            strValue = getPhoneNumber();
        } else if (key == MainInterface.mi_DEVICE_MAC_ADDRESS) {
            strValue = getMacAddress();
        } else if (key == MainInterface.mi_DEVICE_DEVICE_ID) {
            strValue = getDeviceId_2();
        } else if (key == MainInterface.mi_DEVICE_EMAIL) {
            strValue = getEmail();
        } else if (key == MainInterface.mi_DEVICE_UUID) {
            strValue = getDeviceUUID();
        }
        return strValue;
    }

    @Override
    public boolean getDeviceTest() {
        return m_bDeviceTest;
    }

    @Override
    public String getDeviceUUID() {
        // Reads the first line of deviceKey.txt, decoded as euc-kr, from a sibling package folder
        // on external storage; a missing file returns "" because the outer handler catches its
        // exception, and an empty file returns null.
        String strUUID = "";
        try {
            FileInputStream fs = new FileInputStream("" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/kr.co.cyvero.StockTalk/deviceKey.txt");
            try {
                BufferedReader bufferReader = new BufferedReader(new InputStreamReader(fs, "euc-kr"));
                strUUID = bufferReader.readLine();
                bufferReader.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                fs.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strUUID;
    }

    @Override
    public String getFormName(int menuIndex, int menuType) {
        String pValue = "";
        // Other menu types return "".
        if(menuType == MainInterface.si_PORT_VIEW){
            pValue = (String)getPortFormName(menuIndex);
        }
        else if(menuType == MainInterface.si_LAND_VIEW){
            pValue = (String)getLandFormName(menuIndex);
        }

        return pValue;
    }

    @Override
    public String getHistoryLastCodeType(int nKind) {
        return m_pHistoryList.getHistoryLastCodeType(nKind);
    }

    @Override
    public CodeHistoryList getHistoryList() {
        return m_pHistoryList;
    }

    @Override
    public ArrayList<CodeInfo> getHistroyList(int kind) {
        return m_pHistoryList.getCodeList(kind);
    }

    @Override
    public String getIP(int nType) {
        String strIP = "";

        // Each of the three server types reads the same system property with the same fallback;
        // other types return "".
        if (nType == MainInterface.mi_PUSH) {
            strIP = System.getProperty("moneytab.server", "203.0.113.10");
            Log.d(TAG, "@@ connect get push ip : " + strIP);
        }
        else if (nType == MainInterface.mi_SEVER) {
            strIP = System.getProperty("moneytab.server", "203.0.113.10");
            Log.d(TAG, "@@ connect get server ip : " + strIP);
        }
        else if (nType == MainInterface.mi_ASSET) {
            strIP = System.getProperty("moneytab.server", "203.0.113.10");
            Log.d(TAG, "@@ connect get asset ip : " + strIP);
        }
        return  strIP;
    }

    @Override
    public int getIntLoadData(String strKey, int defValue) {
        // Each key has its own preferences file named after the key, holding a value under that
        // same key.
        int resultValue = 1;
        SharedPreferences pshere = getSharedPreferences(strKey, Context.MODE_PRIVATE);
        if (pshere != null)
            resultValue = pshere.getInt(strKey, defValue);
        return resultValue;
    }

    public Object getLandFormName(int nMenuIndex) {
        // Returns the landscape form name for the four-digit menu index, or null.
        String strMenuIndex = String.format("%04d", nMenuIndex);
        MenuInfo pTempMenuInfo = this.m_hMenuByIndex.get(strMenuIndex);
        if (pTempMenuInfo != null)
            return pTempMenuInfo.landFormName;
        else
            return null;
    }

    @Override
    public int getMainView() {
        return (Integer) m_piAxisScreen.OnRecv(MainInterface.si_GET_MAIN_VIEW, 0);
    }

    @Override
    public int getMainViewKey() {
        return (Integer) m_piAxisScreen.OnRecv(MainInterface.si_VIEW_KEY, 0);
    }

    @Override
    public Stack<Integer> getMenuHistory() {
        return (Stack<Integer>) m_piAxisScreen.OnRecv(MainInterface.si_GET_HISTORY, 0);
    }

    @Override
    public Object getMenuInfo(int nVtype, int nIndex) {
        // Example: index 12 is looked up as "0012". mi_MENU_HISTROY and mi_MENU_USE_MENU_BAR give
        // false for unknown menus, mi_MENU_IS_MENU_BAR tells whether the menu exists, mi_MENU_NAME
        // gives the short name or Boolean false, and other types give null.
        boolean bRet = false;
        String strIndex = String.format("%04d", nIndex);
        Object pReturnValue = null;
        MenuInfo menuInfo = this.m_hMenuByIndex.get(strIndex);
        if (nVtype == MainInterface.mi_MENU_HISTROY) {
            pReturnValue = false;
            if (menuInfo == null)
                return pReturnValue;
            bRet = menuInfo.histroy;
            return bRet;
        }
        switch (nVtype) {
            case MainInterface.mi_MENU_IS_MENU_BAR:
                pReturnValue = false;
                if (menuInfo != null)
                    bRet = true;
                return bRet;

            case MainInterface.mi_MENU_USE_MENU_BAR:
                pReturnValue = false;
                if (menuInfo == null)
                    return pReturnValue;

                bRet = menuInfo.useMenuBar;
                return bRet;
            case MainInterface.mi_MENU_NAME:
                pReturnValue = false;
                if (menuInfo != null)
                    pReturnValue = menuInfo.shortName;
                return pReturnValue;
        }
        return null;
    }

    @Override
    public Code_NewKeyList getNewKeyList() {
        return this.m_pCodeNewKeyList;
    }

    @Override
    public String getPhoneNumber() {
        // A stored phone number is returned as is, even when empty; only a missing one falls back
        // to the line number.
        String phoneNumber = UserSetting.getValue("USER_INFO", "KEY_USER_PHONE");

        if (phoneNumber != null ){
            return phoneNumber;
        }

        TelephonyManager phoneMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);

        if (phoneMgr != null) {
            try
            {
                phoneNumber = phoneMgr.getLine1Number();
            } catch ( Exception e ) {
                phoneNumber = null;
            }

            // Line numbers shorter than nine characters give ""; a leading + or - is dropped and a
            // leading 82 replaced by 0, so "+82" and ten digits become eleven digits starting with
            // 0.
            if (phoneNumber != null && phoneNumber.length() >= 9 )
            {
                char c = phoneNumber.charAt(0);

                if ( c == '+' || c == '-') {
                    phoneNumber = phoneNumber.substring(1);
                }

                String s00 = phoneNumber.substring(0, 2);

                // 국가번호 82를 국내 형식 0으로 바꾼다.
                if ( s00.equals("82") ) {
                    phoneNumber = phoneNumber.substring(2);
                    phoneNumber = "0" + phoneNumber;
                }
            }
            else {
                phoneNumber = "";
            }
        }
        else {
            phoneNumber = "";
        }

        return phoneNumber;
    }

    @Override
    public int getPort(int n) {
        int nPort = 0;

        // Unknown types give port 0.
        switch(n){
            case MainInterface.mi_ASSET:
                nPort = MainInterface.ASSET_PORT_REAL;
                break;
            case MainInterface.mi_PUSH:
                nPort = MainInterface.PUSH_PORT_REAL;
                break;
            case MainInterface.mi_SEVER:
                nPort = MainInterface.SERVER_PORT_REAL;
                break;
        }

        return nPort;
    }

    public Object getPortFormName(int nPortType)
    {
        // Menu index formatted to four digits; an unknown index gives null.
        MenuInfo pMenuInfo = m_hMenuByIndex.get(String.format("%04d",  nPortType));

        return (pMenuInfo != null)?pMenuInfo.formName:null;
    }

    @Override
    public String getPushData(String key) {
        String result="";
        // Reads from the wizard's key store that setPushData writes; a null result becomes "".
        String str = (String)m_pWizard.navigateAxis(2, 10, key, 0, 0);
        if(str!= null)
            result = str;

        return result;
    }

    @Override
    public String getPushKey() {
        return this.getStringLoadData("AXISANYTIME_PUSH_KEY", "");
    }

    @Override
    public boolean getRadioState(){
        // External reports 1 while audio plays.
        int nResult = m_piAxisExternal.OnRecv(MainInterface.ei_IS_AUDIO_PLAYING, 0);

        return nResult == 1;
    }

    @Override
    public Rect getRectInfo(int n) {
        HashMap<Integer, Rect> pRect = null;
        Rect nRect = null;
        // Other view types return null.
        switch(n) {
            case MainInterface.si_PORT_VIEW:
                pRect = m_hRectInfo;
                nRect = pRect.get(MainInterface.LAYOUT_MAIN_VIEW);
                break;

            case MainInterface.si_LAND_VIEW:
                pRect = m_hRectInfo;
                nRect = pRect.get(MainInterface.LAYOUT_LAND_VIEW);
                break;

            case MainInterface.si_MENU_VIEW:
                pRect = m_hRectInfo;
                nRect = pRect.get(MainInterface.LAYOUT_MENU_VIEW);
                break;
        }

        return nRect;
    }

    @Override
    public String getRecvVersion() {
        return m_strRecvVersion;
    }

    public void getStatusBarHeight(){
        // 0 when the platform has no status bar dimension.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            m_nStatusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        else{
            m_nStatusBarHeight = 0;
        }
    }

    @Override
    public String getStringLoadData(String key, String defaultValue) {
        // Reads the per-key preferences file that setStringSaveData writes.
        SharedPreferences save = getSharedPreferences(key, Context.MODE_PRIVATE);

        if(save != null) {
            String data = save.getString(key, defaultValue);
            return data;
        }

        return "";
    }

    @Override
    public String getUserInfo(int nMode, int nPosition, Object obj) {
        // mi_DATA_SET stores obj and mi_DATA_GET returns the value; setting the temporary name
        // also saves it as LOGIN_NAME. Unknown modes return "".
        String strUserInfo = "";
        // nPosition: 51 = 쓰기, 52 = 읽기
        switch (nMode) {
            case MainInterface.mi_USER_ID:
                if(nPosition == MainInterface.mi_DATA_SET){
                    m_pUserInfo.setUserId((String)obj);
                }else if(nPosition == MainInterface.mi_DATA_GET){
                    strUserInfo = m_pUserInfo.getUserId();
                }
                break;
            case MainInterface.mi_USER_TEMP_NAME:
                if(nPosition == MainInterface.mi_DATA_SET){
                    m_pUserInfo.setTempName((String)obj);
                    UserSetting.setValue("LOGIN", "LOGIN_NAME",(String)obj);
                }else if(nPosition == MainInterface.mi_DATA_GET){
                    strUserInfo = m_pUserInfo.getTempName();
                }
                break;
            case MainInterface.mi_DEVICE_PHONE_NUMBER:
                strUserInfo = this.getPhoneNumber();
                break;
            case MainInterface.mi_USER_UUID:
                if(nPosition == MainInterface.mi_DATA_SET){
                    m_pUserInfo.setUUID((String)obj);
                }else if(nPosition == MainInterface.mi_DATA_GET){
                    strUserInfo = m_pUserInfo.getUUID();
                }
                break;
            case MainInterface.mi_USER_UPDATE_URL:
                if(nPosition == MainInterface.mi_DATA_SET){
                    m_pUserInfo.setUpdateUrl((String)obj);
                }else if(nPosition == MainInterface.mi_DATA_GET){
                    strUserInfo = m_pUserInfo.getUpdateUrl();
                }
                break;
        }

        return strUserInfo;
    }

    public void hideProgressDialog()
    {
        System.out.println("ddong dialog hideProgressDialog " + m_nProgressCount);

        // The counter never drops below zero, so an extra hide leaves it at zero, and the dialog
        // is dismissed once it reaches zero.
        m_nProgressCount--;

        if ( m_nProgressCount < 0 )	m_nProgressCount = 0;

        if ( m_pProgressDialog != null ) {
            if ( m_nProgressCount < 1 ) {
                m_pProgressDialog.dismiss();
            }
        }
    }

    @Override
    public void loadUrl(String url) {
        Intent intent = null;
        Uri uri = null;
        uri = Uri.parse(url);
        intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public void makeToast(String str) {
        Toast toast = Toast.makeText(this, str, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without result data nothing happens.
        if ( data == null ) return;

        if ( m_piAxisExternal != null ) {
            // The voice request code belongs to External, so results for other request codes are
            // ignored.
            int resultVoiceCode = m_piAxisExternal.OnRecv(MainInterface.ei_VOICE_REQUEST_CODE, 0);

            if (requestCode == resultVoiceCode) {
                if (resultCode == RESULT_OK) {
                    //인식 결과는 RecognizerIntent.EXTRA_RESULTS 파라메터로 전달받는다.
                    if (data != null) {
                        ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                        if (matches != null && matches.size() > 0) {
                            String hanName = matches.get(0);

                            // Example: a result "ab cd" is looked up as "abcd"; a matching voice
                            // name is sent, otherwise the space-free text itself.
                            String str = hanName.replaceAll(" ", "");
                            hanName = findVoiceName(str);

                            if (hanName != null && hanName.length() > 0) {
                                m_piAxisExternal.OnRecv(MainInterface.ei_VOICE_RES, hanName);
                            } else {
                                m_piAxisExternal.OnRecv(MainInterface.ei_VOICE_RES, str);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onAnyTime(Message msg) {
        // Push service events by type: 1 cloud init, 2 push init which also binds the service, 4
        // list, 5 day list, 6 detail, 7 delete, 8 loop and 9 error.
        axLog.d("main", "onAnyTime msg.what : " + msg.what);

        switch (msg.what)
        {
            case 1:
                Log.d("anytime", "MainActivity-onAnyTime-whatCloudInit");
                onAnyTimeCloudInit();
                break;
            case 2:
                Log.d("anytime", "MainActivity-onAnyTime-whatPushInit");
                onAnyTimePushInit();

                if ( m_piAxisExternal != null ) {
                    m_piAxisExternal.startServiceBind();
                }
                break;

            case 4:
                Log.d("anytime", "MainActivity-onAnyTime-whatPushList");
                onAnyTimePushList(msg);
                break;
            case 5:
                Log.d("anytime", "MainActivity-onAnyTime-whatPushDayList");
                onAnyTimePushDayList(msg);
                break;

            case 6:
                Log.d("anytime", "MainActivity-onAnyTime-whatPushDetail");
                onAnyTimePushDetail(msg);
                break;

            case 7:
                Log.d("anytime", "MainActivity-onAnyTime-whatPushDelete");
                onAnyTimePushDelete();
                break;
            case 8:
                Log.d("anytime", "MainActivity-onAnyTime-whatPushLoop");
                onAnyTimePushLoop();
                break;

            case 9:
                Log.d("anytime", "MainActivity-onAnyTime-whatError");
                onAnyTimeError();
                break;
        }
    }

    @Override
    public void onAnyTimeSend(int type, String sendData, String sentPushKey) {
        // The type is recorded before sending so onAnyTimePushDetail can tell replies to its own
        // detail requests from others.
        m_nAnyTimeType = type;
        m_piAxisExternal.onAnyTimeSend(type, sendData);
    }

    @Override
    public void onAudioPlay(int nNumber) {
        try {
            // nNumber is 1-based, so 1 plays the first notification ringtone.
            RingtoneManager manager = new RingtoneManager(this);
            manager.setType(RingtoneManager.TYPE_NOTIFICATION);
            manager.getCursor();

            //가져올 벨소리 번호
            Uri uri = manager.getRingtoneUri(nNumber - 1);

            // The previous player is stopped and released first.
            if( m_pMediaPlayer != null ) {
                m_pMediaPlayer.stop();
                m_pMediaPlayer.release();
                m_pMediaPlayer = null;
            }

            m_pMediaPlayer = MediaPlayer.create(this, uri);
            m_pMediaPlayer.setLooping(false);

            // A seek completion stops playback.
            m_pMediaPlayer.setOnSeekCompleteListener( new MediaPlayer.OnSeekCompleteListener() {
                public void onSeekComplete(MediaPlayer mp) {
                    mp.stop();
                    return;
                }
            });

            m_pMediaPlayer.start();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackGroundActivity() {
        moveTaskToBack(false);
    }

    @Override
    public void onBackPressed() {
        axLog.d("main", "onBackPressed");

        // When the screen reports no mode, back forces portrait and goes no further.
        if( m_piAxisScreen != null && (m_piAxisScreen.OnRecv(MainInterface.si_SCREEN_MODE, 0) == null) ){
            Message msg = new Message();
            msg.arg1 = 0;
            setOrientation(msg);
            return;
        }

        if(m_piAxisScreen != null ){
            if( m_nShowExitPopup != -1 ){
                checkExitActivity();
            }else{
                // si_PREVIOUS returns "1" when the screen went back; any other value opens the
                // exit form.
                int nResult = Integer.parseInt((String)m_piAxisScreen.OnRecv(MainInterface.si_PREVIOUS, 0));
                if(nResult != 1){
                    showExitDialog();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orient = newConfig.orientation;

        // Portrait gives key 3 and landscape key 4; other orientations change nothing.
        switch(orient){
            case Configuration.ORIENTATION_PORTRAIT:
                changeScreen(3);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                changeScreen(4);
                break;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mContext = getApplicationContext();

        // A rooted device gets a blocking dialog and nothing else is initialized.
        if(RootingModule.checkRooting()){
            this.showNotRootingDialog();
            return;
        }

        // Without a network the app exits through a dialog.
        if(!ConnectUtil.checkNetwork(this)){
            this.showNotConnectDialog();
            return;
        }

        // Layout, menus, wizard and components are built before the permission check so the
        // permission screen can be shown.
        initPrevPermission();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Missing any of the four permissions shows the permission screen; the grant arrives
            // in onRequestPermissionsResult, which then runs initAfterPermission.
            if( checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ){
                m_bPermission = false;

                //위험 권한들에 대한 요청 작업. Dangerous Permissions requesting operation.
                changeView(ScreenConstants.SI_SCREEN_INDEX_PERMISSION);

                return;
            }

            m_bPermission = true;
        }else{
            m_bPermission = true;
        }

        if( m_bPermission ) {
            initAfterPermission();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.d(TAG, "@@ main onDestroy");

        // The wizard is torn down first and the push badge cleared.
        if (m_pWizard != null) {
            m_pWizard.deleteLandscapeWizard();
            m_pWizard.deleteWizard();

            m_pWizard = null;

            if(m_piAxisExternal != null){
                m_piAxisExternal.OnRecv(MainInterface.ei_PUSH_BADGE_CLEAR, 0);
            }
        }

        // Pending messages are removed and the handler nulled, so later changeView calls are
        // dropped.
        if ( m_pHandler != null )
        {
            m_pHandler.removeMessages(1001);
            m_pHandler.removeMessages(1002);

            m_pHandler.removeMessages(1);

            m_pHandler = null;
        }

        if( m_lastWizardMsg != null ){
            m_lastWizardMsg.recycle();
            m_lastWizardMsg = null;
        }

        // External is freed, then the shared components, including the static ones, are cleared.
        if(m_piAxisExternal != null){
            m_piAxisExternal.free();

            m_piAxisExternal = null;
        }

        m_piAxisConnect = null;
        m_piAxisScreen = null;
        m_pAxisMain = null;
        m_pUserSetting = null;

        // The push service is stopped with the intent this activity started or adopted.
        if ( serviceIntent != null ) {
            stopService(serviceIntent);
            serviceIntent = null;
        }
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // A long back press shows the exit form or confirm dialog directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return false;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if ( intent == null ) return;

        Bundle bundle = intent.getExtras();

        if( bundle != null )
        {
            // ACTION and CODE run at once with no delay and are then cleared.
            m_pSendAction   = bundle.getString("ACTION");
            m_pSendCode     = bundle.getString("CODE");

            axLog.d(TAG, "@@ onNewIntent m_pSendAction :  " + m_pSendAction);
            axLog.d(TAG, "@@ onNewIntent m_pSendCode :  "   + m_pSendCode);

            startMoneyTab(m_pSendAction, m_pSendCode, 0);

            m_pSendAction   = null;
            m_pSendCode     = null;
        }

        Uri uri = intent.getData();

        if ( uri != null )
        {
            // Same scrno check as initAfterPermission.
            m_strUrlScrNo = uri.getQueryParameter("scrno");
            // A screen number that is not a number opens no screen.
            if ( m_strUrlScrNo != null && !m_strUrlScrNo.matches("[0-9]+") ) m_strUrlScrNo = "";
            m_strUrlTabNo = uri.getQueryParameter("tabno");
            m_strUrlEtc = uri.getQueryParameter("etc");
        }

        if ( bundle != null ) {
            Set<String> stringKeySet = bundle.keySet();
            Iterator<String> iter = stringKeySet.iterator();

            while ( iter.hasNext() ) {
                String strIndex = iter.next();
                String strValue = bundle.get(strIndex).toString();

                if ( strIndex.equals("PUSH_SEARCH_KEY") ) {
                    m_strPushSearchKey = strValue;
                }
                else if ( strIndex.equals("PUSH_CODE") ) {
                    m_strPushCode = strValue;
                }
                else if ( strIndex.equals("PUSH_VIEW") ) {
                    m_strPushView = strValue;
                }
                else if ( strIndex.equals("PUSH_VIEW_TAB") ) {
                    m_strPushViewTab = strValue;
                }
                else if ( strIndex.equals("PUSH_LINK_URL") ) {
                    m_strPushLinkUrl = strValue;
                }
            }
        }

        // With a logged-in user the push values are applied at once; "LOOP" as the search key
        // reruns the day-list request.
        if ( axLogin.sharedService().m_user != null && axLogin.sharedService().m_user.trim().length() > 0 ) {
            if ( m_strPushSearchKey != null && m_strPushSearchKey.trim().length() > 0 ) {
                if ( m_strPushSearchKey.equals("LOOP") ) {
                    onAnyTimePushLoop();
                }
            }

            if ( m_strPushCode != null && m_strPushCode.trim().length() > 0 ) {
                m_pHistoryList.addHistory(m_strPushCode.trim());
            }

            if ( m_strPushView != null && m_strPushView.equals("0400") ) {
                if ( m_strPushViewTab != null && m_strPushViewTab.trim().length() > 0 ) {
                    m_pWizard.navigateAxis(2, 9, "STOCK_CURRENT_TAB" + "\t" + m_strPushViewTab, 0, 0);
                }
            }

            if ( m_strPushView != null && m_strPushView.trim().length() > 0 ) {
                // View "0420" also sets CURRENT_CODE from the push code before the view opens.
                if ( m_strPushView.equals("0420") ) {
                    m_pWizard.navigateAxis(2, 9, "CURRENT_CODE" + "\t" + m_strPushCode.trim(), 0, 0);
                }

                getMainInterface().changeView(Integer.parseInt(m_strPushView));
            } else {
                if ( m_strUrlScrNo != null && m_strUrlScrNo.length() > 0 ) {
                    if ( m_strUrlTabNo != null && m_strUrlTabNo.length() > 0 ) {
                        m_pWizard.navigateAxis(2, 9, "FORCE_TAB" + "\t" + m_strUrlTabNo, 0, 0);
                    }

                    getMainInterface().changeView(Integer.parseInt(m_strUrlScrNo));
                }
            }

            if ( m_strPushLinkUrl != null && m_strPushLinkUrl.trim().length() > 0 ) {
                loadUrl(m_strPushLinkUrl);
            }

            m_strUrlScrNo = "";
            m_strUrlTabNo = "";
            m_strUrlEtc = "";

            m_strPushSearchKey = "";
            m_strPushCode = "";
            m_strPushView = "";
            m_strPushViewTab = "";
            m_strPushLinkUrl = "";
        } else {
            // Without a logged-in user only the deep link is applied, and the push values stay
            // stored for the completion step.
            if (m_strUrlScrNo != null && m_strUrlScrNo.length() > 0) {
                if (m_strUrlTabNo != null && m_strUrlTabNo.length() > 0) {
                    m_pWizard.navigateAxis(2, 9, "FORCE_TAB" + "\t" + m_strUrlTabNo, 0, 0);
                }

                getMainInterface().changeView(Integer.parseInt(m_strUrlScrNo));
            }

            m_strUrlScrNo = "";
            m_strUrlTabNo = "";
            m_strUrlEtc = "";
        }
    }

    @Override
    public boolean onPackageCheck(String Packageid) {
        PackageManager manager;

        // One internal package id is replaced by the installed app's id before the lookup;
        // onPackageRun makes the same substitution for the install page.
        if( Packageid.equals("kr.co.cyvero.StockWinShinhan") ){
            Packageid = "com.shinhaninvest.nsmts";
        }

        manager = getPackageManager();
        try {
            manager.getPackageInfo(Packageid, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the chosen trading app with the pending order values, or, when the app is not
     * installed, sends the user to its install page.
     */
    @Override
    public void onPackageRun(final  String strPackageName, final String strMessage, final boolean bAlert) {
        if (onPackageCheck(strPackageName)) {

            // With bAlert the launch waits for the user to confirm the message; without it the
            // launch happens at once.
            if (bAlert) {

                AlertDialog.Builder notiAlert = new AlertDialog.Builder(this);
                notiAlert.setTitle("알림");
                notiAlert.setMessage(strMessage);
                notiAlert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        if (strPackageName.equals("com.miraeasset.trade")){//미래에셋대우
                            String orderItem = getPushData("ORDER_CODE");
                            String orderMenuID = getPushData("ORDER_VIEW");
                            String orderTab = getPushData("ORDER_VIEW_TAB");
                            // Each app branch builds its own deep-link URI from ORDER_CODE,
                            // ORDER_VIEW and ORDER_VIEW_TAB; launch failures become toasts.
                            Uri uri = Uri.parse(String.format("miraeassetTrade://content?menuId=%s&itemCd=%s", orderMenuID.trim(), orderItem.trim()));

                            Intent intent=new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ae) {
                                Toast.makeText(MainActivity.this.mContext, "[미래에셋대우] 미래에셋대우 New M.Stock 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(MainActivity.this.mContext, "[미래에셋대우] 주문 연동 오류 입니다  ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        else if (strPackageName.equals("com.daishin.creon")){//대신증권
                            String orderItem = getPushData("ORDER_CODE");
                            String orderMenuID = getPushData("ORDER_VIEW");
                            String orderTab = getPushData("ORDER_VIEW_TAB");

                            String orderItemName = "";
                            // The code name is looked up only for a nonblank code.
                            if(!orderItem.trim().isEmpty()) {
                                CodeInfo codeInfo = getCodeInfo(8, orderItem.trim());
                                orderItemName = codeInfo.strCodeName;
                            }

                            Uri uri;
                            // An empty ORDER_VIEW opens the app's main screen without parameters.
                            if(orderMenuID.trim().isEmpty()) {
                                uri = Uri.parse(String.format("creonmainapp://com.daishin.creon"));
                            } else {
                                uri = Uri.parse(String.format("creonmainapp://com.daishin.creon?menu=104&submenu=%s&code=%s&name=%s", orderTab.trim(),orderItem.trim(),orderItemName.trim()));
                            }
                            Intent intent=new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ae) {
                                Toast.makeText(MainActivity.this.mContext, "[대신증권] 대신 증권 크레온 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(MainActivity.this.mContext, "[대신증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        else if (strPackageName.equals("com.linkzen.app")) {//키움증권
                            String orderItem = getPushData("ORDER_CODE");
                            String orderMenuID = getPushData("ORDER_VIEW");
                            String orderTab = getPushData("ORDER_VIEW_TAB");

                            Uri uri;
                            if(orderMenuID.trim().isEmpty()) {
                                uri= Uri.parse(String.format("kiwoomheros://kiwoomheroshost"));
                            }else {
                                uri = Uri.parse(String.format("kiwoomheros://kiwoomheroshost?menu=%s&code=%s&from=jusikc"
                                        ,orderMenuID.trim(),orderItem.trim(),orderTab.trim()));
                            }
                            Intent intent=new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ae) {
                                Toast.makeText(MainActivity.this.mContext, "[키움증권] 영웅문 S 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(MainActivity.this.mContext, "[키움증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }

                        }
                        else if (strPackageName.equals("com.hanasec.stock")) {//하나금융투자
                            String orderItem = getPushData("ORDER_CODE");
                            String orderMenuID = getPushData("ORDER_VIEW");
                            String orderTab = getPushData("ORDER_VIEW_TAB");
                            Uri uri;

                            if(orderMenuID.trim().isEmpty()) {
                                uri= Uri.parse(String.format("hanaoneqpro://openScreen"));
                            }else {
                                uri=Uri.parse(String.format("hanaoneqpro://openScreen?screenNumber=%s&openData=FROMHANKYUNG;%s;%s", orderMenuID.trim(), orderItem.trim(), orderTab.trim()));  // screenNumber -> ORDER_VIEW
                            }
                            Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ae) {
                                Toast.makeText(MainActivity.this.mContext, "[하나금융투자] 하나원큐프로 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(MainActivity.this.mContext, "[하나금융투자] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        else if (strPackageName.equals("com.ebest.mine")) {//이베스트
                            String orderMenuID = getPushData("ORDER_VIEW");
                            String orderTab = getPushData("ORDER_VIEW_TAB");
                            String orderItem = getPushData("ORDER_CODE");

                            // Parts are joined without separators: view 5100, tab "&param=2^^" and
                            // code 123456 give scrno=5100&param=2^^123456.
                            Uri uri = Uri.parse(String.format("ebest://com.ebest.mine?scrno=%s%s%s", orderMenuID.trim(), orderTab.trim(), orderItem.trim()));
                            Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ae) {
                                Toast.makeText(MainActivity.this.mContext, "[이베스트] 이베스트 모바일 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(MainActivity.this.mContext, "[이베스트] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }

                        }
                        else if (strPackageName.equals("com.yuanta.tradarm")) {
                            String orderItem = getPushData("ORDER_CODE");
                            String orderMenuID = getPushData("ORDER_VIEW");
                            String orderTab = getPushData("ORDER_VIEW_TAB");

                            String strData = "yuanta://tradarm";

                            if(orderMenuID.trim().isEmpty()) {
                                strData = "yuanta://tradarm";
                            } else {
                                strData = "yuanta://tradarm?menu=" + orderMenuID.trim() + "&code=" + orderItem.trim();
                            }

                            PackageManager pm= getPackageManager();
                            // This branch starts the app's launch intent and sets the built link
                            // as its data.
                            Intent intent = pm.getLaunchIntentForPackage("com.yuanta.tradarm");

                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            intent.setData(Uri.parse(strData));

                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ae) {
                                Toast.makeText(MainActivity.this.mContext, "[유안타증권] 유안타 증권 티레이터 M 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(MainActivity.this.mContext, "[유안타증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        else if (strPackageName.equals("com.wooriwm.txsmart")) {//nh증권
                            String orderItem = getPushData("ORDER_CODE");
                            String orderMenuID = getPushData("ORDER_VIEW");
                            String orderTab = getPushData("ORDER_VIEW_TAB");
                            Uri uri;
                            if(orderMenuID.trim().isEmpty()) {
                                uri= Uri.parse(String.format("txsmart://txrun/"));
                            }else {
                                uri=Uri.parse(String.format("txsmart://txrun/openscreen?scrno="+orderTab.trim()+"&opendata="+orderMenuID.trim()+"^"+orderItem.trim()));
                            }
                            Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ae) {
                                Toast.makeText(MainActivity.this.mContext, "[NH투자증권] NH투자증권 나무 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(MainActivity.this.mContext, "[NH투자증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        else if (strPackageName.equals("com.eugenefn.smartchampion2")) {//유진투자증권
                            String orderItem = getPushData("ORDER_CODE");
                            String orderMenuID = getPushData("ORDER_VIEW");
                            Uri uri;
                            uri=Uri.parse(String.format("com.eugenefn.smartchampion2://eugenesmartchampion2?openscreen=0201"+"&opendata="+orderItem.trim()+"^"+orderMenuID.trim()));
                            Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ae) {
                                Toast.makeText(MainActivity.this.mContext, "[유진투자증권] 유진투자증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(MainActivity.this.mContext, "[유진투자증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        else if (strPackageName.equals("com.samsungpop.android.mpop")) {//삼성증권
                            String orderCdoe = getPushData("ORDER_CODE");
                            String orderView = getPushData("ORDER_VIEW");

                            Uri uri;

                            // An empty code opens screen 9998; ORDER_VIEW "1" sends the bare code
                            // and any other value appends "^1".
                            if(orderCdoe.trim().isEmpty()) {
                                uri= Uri.parse(String.format("mpopapp://S/9998/"));
                            } else {
                                if(orderView.trim().equals("1"))
                                    uri= Uri.parse(String.format("mpopapp://S/1149/" + orderCdoe.trim()));
                                else
                                    uri= Uri.parse(String.format("mpopapp://S/1149/" + orderCdoe.trim() + "^1"));
                            }
                            Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ae) {
                                Toast.makeText(MainActivity.this.mContext, "[삼성증권] 삼성증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(MainActivity.this.mContext, "[삼성증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        else if (strPackageName.equals("com.truefriend.neosmarta")) {//한국투자증권
                            String orderItem = getPushData("ORDER_CODE");
                            String orderMenuID = getPushData("ORDER_VIEW");

                            // An empty ORDER_VIEW is sent as "0".
                            Uri uri = Uri.parse(String.format("eFriendNeoSmarta://content?menuNum=0806&openData=" + "STOCK_ORDER^SEP2^%s^SEP2^%s", orderItem, orderMenuID.trim().isEmpty() ? "0" : orderMenuID));
                            Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ae) {
                                Toast.makeText(MainActivity.this.mContext, "[한국투자증권] 한국투자증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(MainActivity.this.mContext, "[한국투자증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        else if (strPackageName.equals("com.sks.android.neojoopasoo")) {//SK증권주파수가
                            String orderCdoe = getPushData("ORDER_CODE");

                            Uri uri;
                            uri= Uri.parse(String.format("joopasoo://jump?pagename=curprice&code=" + orderCdoe.trim()));
                            Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ae) {
                                Toast.makeText(MainActivity.this.mContext, "[sk증권] sk증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(MainActivity.this.mContext, "[sk증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        else if (strPackageName.equals("kr.co.cyvero.StockWinShinhan")) {//신한증권
                            String orderItem = getPushData("ORDER_CODE");
                            String orderTab = getPushData("ORDER_VIEW_TAB");

                            // An ORDER_VIEW_TAB of "2" is sent as tab 0, and any other value
                            // passes through. The comparison runs before trim, so only exactly "2"
                            // is mapped. Example: tab "2" and code 123456 give
                            // tabidx=0&param=scode^123456.
                            Uri uri = Uri.parse(String.format("newshinhanialpha://action?mw=&sno=5006&tabidx=%s&param=scode^%s", (orderTab.equals("2") ? "0" : orderTab).trim(), orderItem.trim()));
                            Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ae) {
                                Toast.makeText(MainActivity.this.mContext, "[신한증권] 신한i 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(MainActivity.this.mContext, "[신한증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        else if (strPackageName.equals("kr.com.wink")) {//교보증권
                            String orderCdoe = getPushData("ORDER_CODE");
                            String strData = "kyoboapp://content?code=" + orderCdoe.trim();

                            Uri uri;
                            uri= Uri.parse(String.format(strData));
                            Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ae) {
                                Toast.makeText(getApplicationContext(), "[교보증권] 교보증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "[교보증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                        else if (strPackageName.equals("com.hmsec.mobile")) {//현대차증권
                            String orderItem = getPushData("ORDER_CODE");

                            CodeInfo codeInfo = getMainInterface().getCodeInfo(8, orderItem);

                            Uri uri= Uri.parse(String.format("thehmoblie://hmsec?code=%s&name=%s&menu=1200",orderItem.trim(), codeInfo.strCodeName));
                            Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ae) {
                                Toast.makeText(getApplicationContext(), "[현대차증권] 현대차증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "[현대차증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }

                        }
                        else {
                            // Packages without their own branch get the launch intent with the
                            // order values and user id as extras.
                            PackageManager pm = getPackageManager();
                            Intent intent = pm.getLaunchIntentForPackage(strPackageName); //packagename
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            intent.putExtra("ORDER_CODE", getPushData("ORDER_CODE"));
                            intent.putExtra("ORDER_VIEW", getPushData("ORDER_VIEW"));
                            intent.putExtra("ORDER_VIEW_TAB", getPushData("ORDER_VIEW_TAB"));
                            intent.putExtra("ORDER_PRICE", getPushData("ORDER_PRICE"));
                            intent.putExtra("ORDER_USERID", axLogin.sharedService().m_user);

                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException ae) {
                                Toast.makeText(MainActivity.this.mContext, "[" + strPackageName + "] 주문 연동 앱을 찾을 수 없습니다", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(MainActivity.this.mContext, "[" + strPackageName + "] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }

                        // The stored order values are cleared after the launch attempt so a later
                        // order starts empty.
                        setPushData("ORDER_CODE", "");
                        setPushData("ORDER_VIEW", "");
                        setPushData("ORDER_VIEW_TAB", "");
                        setPushData("ORDER_PRICE", "");
                        setPushData("ORDER_SEND_GBN", "");
                    }
                }).show();
            } else {
                if (strPackageName.equals("com.miraeasset.trade")){//미래에셋대우
                    String orderItem = getPushData("ORDER_CODE");
                    String orderMenuID = getPushData("ORDER_VIEW");
                    String orderTab = getPushData("ORDER_VIEW_TAB");
                    Uri uri = Uri.parse(String.format("miraeassetTrade://content?menuId=%s&itemCd=%s", orderMenuID.trim(), orderItem.trim()));
                    Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ae) {
                        Toast.makeText(MainActivity.this.mContext, "[미래에셋대우] 미래에셋대우 New M.Stock 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this.mContext, "[미래에셋대우] 주문 연동 오류 입니다  ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                else if (strPackageName.equals("com.daishin.creon")){//대신증권
                    String orderItem = getPushData("ORDER_CODE");
                    String orderMenuID = getPushData("ORDER_VIEW");
                    String orderTab = getPushData("ORDER_VIEW_TAB");

                    String orderItemName = "";
                    if(!orderItem.trim().isEmpty()) {
                        CodeInfo codeInfo = getCodeInfo(8, orderItem.trim());
                        orderItemName = codeInfo.strCodeName;
                    }

                    Uri uri;
                    if(orderMenuID.trim().isEmpty()) {
                        uri = Uri.parse(String.format("creonmainapp://com.daishin.creon"));
                    } else {
                        uri = Uri.parse(String.format("creonmainapp://com.daishin.creon?menu=104&submenu=%s&code=%s&name=%s", orderTab.trim(),orderItem.trim(),orderItemName.trim()));
                    }
                    Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ae) {
                        Toast.makeText(MainActivity.this.mContext, "[대신증권] 대신 증권 크레온 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this.mContext, "[대신증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                else if (strPackageName.equals("com.linkzen.app")) {//키움증권
                    String orderItem = getPushData("ORDER_CODE");
                    String orderMenuID = getPushData("ORDER_VIEW");
                    String orderTab = getPushData("ORDER_VIEW_TAB");


                    Uri uri;
                    if(orderMenuID.trim().isEmpty()) {
                        // Here an empty ORDER_VIEW still opens menu 002 with the code.
                        uri= Uri.parse(String.format("kiwoomheros://kiwoomheroshost?menu=002&code=%s&from=jusikc", orderItem.trim()));
                    }else {
                        uri = Uri.parse(String.format("kiwoomheros://kiwoomheroshost?menu=%s&code=%s&from=jusikc"
                                ,orderMenuID.trim(),orderItem.trim(),orderTab.trim()));
                    }
                    Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ae) {
                        Toast.makeText(MainActivity.this.mContext, "[키움증권] 영웅문 S 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this.mContext, "[키움증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }
                else if (strPackageName.equals("com.hanasec.stock")) {//하나금융투자
                    String orderItem = getPushData("ORDER_CODE");
                    String orderMenuID = getPushData("ORDER_VIEW");
                    String orderTab = getPushData("ORDER_VIEW_TAB");
                    Uri uri;

                    if(orderMenuID.trim().isEmpty()) {
                        uri= Uri.parse(String.format("hanaoneqpro://openScreen"));
                    }else {
                        uri=Uri.parse(String.format("hanaoneqpro://openScreen?screenNumber=%s&openData=FROMHANKYUNG;%s;%s", orderMenuID.trim(), orderItem.trim(), orderTab.trim()));  // screenNumber -> ORDER_VIEW
                    }
                    Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ae) {
                        Toast.makeText(MainActivity.this.mContext, "[하나금융투자] 하나원큐프로 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this.mContext, "[하나금융투자] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                else if (strPackageName.equals("com.ebest.mine")) {//이베스트
                    String orderMenuID = getPushData("ORDER_VIEW");
                    String orderTab = getPushData("ORDER_VIEW_TAB");
                    String orderItem = getPushData("ORDER_CODE");

                    Uri uri = Uri.parse(String.format("ebest://com.ebest.mine?scrno=%s%s%s", orderMenuID.trim(), orderTab.trim(), orderItem.trim()));
                    Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ae) {
                        Toast.makeText(MainActivity.this.mContext, "[이베스트] 이베스트 모바일 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this.mContext, "[이베스트] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }
                else if (strPackageName.equals("com.yuanta.tradarm")) {
                    String orderItem = getPushData("ORDER_CODE");
                    String orderMenuID = getPushData("ORDER_VIEW");
                    String orderTab = getPushData("ORDER_VIEW_TAB");

                    String strData = "yuanta://tradarm";

                    if(orderMenuID.trim().isEmpty()) {
                        strData = "yuanta://tradarm";
                    } else {
                        strData = "yuanta://tradarm?menu=" + orderMenuID.trim() + "&code=" + orderItem.trim();
                    }

                    PackageManager pm= getPackageManager();
                    Intent intent = pm.getLaunchIntentForPackage("com.yuanta.tradarm");

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    intent.setData(Uri.parse(strData));

                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ae) {
                        Toast.makeText(MainActivity.this.mContext, "[유안타증권] 유안타 증권 티레이터 M 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this.mContext, "[유안타증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                else if (strPackageName.equals("com.eugenefn.smartchampion2")) {//유진투자증권
                    String orderItem = getPushData("ORDER_CODE");
                    String orderMenuID = getPushData("ORDER_VIEW");
                    String orderTab = getPushData("ORDER_VIEW_TAB");
                    Uri uri;
                    uri=Uri.parse(String.format("com.eugenefn.smartchampion2://eugenesmartchampion2?openscreen=0201"+"&opendata="+orderItem.trim()+"^"+orderMenuID.trim()));
                    Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ae) {
                        Toast.makeText(MainActivity.this.mContext, "[유진투자증권] 유진투자증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this.mContext, "[유진투자증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                else if (strPackageName.equals("com.wooriwm.txsmart")) {//nh증권
                    String orderItem = getPushData("ORDER_CODE");
                    String orderMenuID = getPushData("ORDER_VIEW");
                    String orderTab = getPushData("ORDER_VIEW_TAB");
                    Uri uri;
                    if(orderMenuID.trim().isEmpty()) {
                        uri= Uri.parse(String.format("txsmart://txrun/"));
                    }else {
                        uri=Uri.parse(String.format("txsmart://txrun/openscreen?scrno="+orderTab.trim()+"&opendata="+orderMenuID.trim()+"^"+orderItem.trim()));
                    }
                    Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ae) {
                        Toast.makeText(MainActivity.this.mContext, "[NH투자증권] NH투자증권 나무 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this.mContext, "[NH투자증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                else if (strPackageName.equals("com.samsungpop.android.mpop")) {//삼성증권
                    String orderCdoe = getPushData("ORDER_CODE");
                    String orderView = getPushData("ORDER_VIEW");
                    String orderTab = getPushData("ORDER_VIEW_TAB");

                    Uri uri;

                    if(orderCdoe.trim().isEmpty()) {
                        uri= Uri.parse(String.format("mpopapp://S/9998/"));
                    } else {
                        if(orderView.trim().equals("1"))
                            uri= Uri.parse(String.format("mpopapp://S/1149/" + orderCdoe.trim()));
                        else
                            uri= Uri.parse(String.format("mpopapp://S/1149/" + orderCdoe.trim() + "^1"));
                    }
                    Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ae) {
                        Toast.makeText(MainActivity.this.mContext, "[삼성증권] 삼성증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this.mContext, "[삼성증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                else if (strPackageName.equals("com.truefriend.neosmarta")) {//한국투자증권
                    String orderItem = getPushData("ORDER_CODE");
                    String orderMenuID = getPushData("ORDER_VIEW");

                    Uri uri = Uri.parse(String.format("eFriendNeoSmarta://content?menuNum=0806&openData=" + "STOCK_ORDER^SEP2^%s^SEP2^%s", orderItem, orderMenuID.trim().isEmpty() ? "0" : orderMenuID));
                    Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ae) {
                        Toast.makeText(MainActivity.this.mContext, "[한국투자증권] 한국투자증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this.mContext, "[한국투자증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                else if (strPackageName.equals("com.sks.android.neojoopasoo")) {//SK증권주파수가
                    String orderItem = getPushData("ORDER_CODE");

                    Uri uri = Uri.parse(String.format("joopasoo://jump?pagename=curprice&code="+orderItem.trim()));
                    Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ae) {
                        Toast.makeText(MainActivity.this.mContext, "[sk증권] sk증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this.mContext, "[sk증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                else if (strPackageName.equals("kr.co.cyvero.StockWinShinhan")) {//신한증권
                    String orderItem = getPushData("ORDER_CODE");
                    String orderTab = getPushData("ORDER_VIEW_TAB");

                    Uri uri = Uri.parse(String.format("newshinhanialpha://action?mw=&sno=5006&tabidx=%s&param=scode^%s", (orderTab.equals("2") ? "0" : orderTab).trim(), orderItem.trim()));
                    Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ae) {
                        Toast.makeText(MainActivity.this.mContext, "[신한증권] 신한i 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this.mContext, "[신한증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                else if (strPackageName.equals("kr.com.wink")) {//교보증권
                    String orderItem = getPushData("ORDER_CODE");

                    String strData = "kyoboapp://content?code=" + orderItem.trim();

                    Uri uri = Uri.parse(String.format(strData));
                    Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ae) {
                        Toast.makeText(getApplicationContext(), "[교보증권] 교보증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "[교보증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                else if (strPackageName.equals("com.hmsec.mobile")) {//현대차증권
                    String orderItem = getPushData("ORDER_CODE");

                    CodeInfo codeInfo = getMainInterface().getCodeInfo(8, orderItem.trim());

                    Uri uri= Uri.parse(String.format("thehmoblie://hmsec?code=%s&name=%s&menu=1200",orderItem.trim(), codeInfo.strCodeName));
                    Intent intent=new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면의 주소
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ae) {
                        ae.printStackTrace();
                        Toast.makeText(getApplicationContext(), "[현대차증권] 현대차증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "[현대차증권] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    PackageManager pm = getPackageManager();
                    Intent intent = pm.getLaunchIntentForPackage(strPackageName); //packagename
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    intent.putExtra("ORDER_CODE", getPushData("ORDER_CODE"));
                    intent.putExtra("ORDER_VIEW", getPushData("ORDER_VIEW"));
                    intent.putExtra("ORDER_VIEW_TAB", getPushData("ORDER_VIEW_TAB"));
                    intent.putExtra("ORDER_PRICE", getPushData("ORDER_PRICE"));
                    intent.putExtra("ORDER_USERID", axLogin.sharedService().m_user);

                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ae) {
                        Toast.makeText(MainActivity.this.mContext, "[" + strPackageName + "] 주문 연동 앱을 찾을 수 없습니다", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this.mContext, "[" + strPackageName + "] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                // Only this direct path reports the order to the server before clearing the stored
                // values.
                sendOrderPacket(strPackageName);
                setPushData("ORDER_CODE", "");
                setPushData("ORDER_VIEW", "");
                setPushData("ORDER_VIEW_TAB", "");
                setPushData("ORDER_PRICE", "");
                setPushData("ORDER_SEND_GBN", "");
            }
            return;
        }

        // 앱이 설치되어 있지 않으면 설치 페이지로 이동
        m_strPackageName = strPackageName;
        // The install page uses a translated id for one internal package, matching onPackageCheck.
        if (strPackageName.equals("kr.co.cyvero.StockWinShinhan")) {
            m_strPackageName = "com.shinhaninvest.nsmts";
        }

        // AppSetUpParser's link is used first and the store details page otherwise; with bAlert it
        // opens after confirmation, without it at once.
        if (bAlert) {
            AlertDialog.Builder notiAlert = new AlertDialog.Builder(this);
            notiAlert.setTitle("알림");
            notiAlert.setMessage(strMessage);
            notiAlert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();

                    AppSetUpParser parser = new AppSetUpParser(getApplicationContext());
                    String strUrl = parser.getURLInfo(m_strPackageName);
                    Intent intent;
                    if(strUrl != null) {
                        Uri uri = Uri.parse(strUrl); // 호출할 화면의 주소
                        intent = new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면 지정
                    }
                    else {
                        Uri uri = Uri.parse("market://details?id=" + m_strPackageName); // 호출할 화면의 주소
                        intent = new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면 지정
                    }

                    startActivity(intent); // 화면 이동 실행
                }
            }).show();
        } else {
            AppSetUpParser parser = new AppSetUpParser(getApplicationContext());
            String strUrl = parser.getURLInfo(m_strPackageName);
            Intent intent;
            if(strUrl != null) {
                Uri uri = Uri.parse(strUrl); // 호출할 화면의 주소
                intent = new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면 지정
            }
            else {
                Uri uri = Uri.parse("market://details?id=" + m_strPackageName); // 호출할 화면의 주소
                intent = new Intent(Intent.ACTION_VIEW, uri); // 호출할 화면 지정
            }

            startActivity(intent); // 화면 이동 실행
        }
    }

    @Override
    public void onRadioPlay(boolean play, final String strUrl) {
        axLog.d(TAG, "onRadioPlay["+play+"]["+strUrl+"]");
        // Playing first warns about mobile data and then tells the view "1"; stopping tells it
        // "0".
        if(play) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("알림")
                    .setMessage("와이파이 연결이 아닌 경우 별도의 데이터 이용료가 부과될 수 있습니다.")
                    .setPositiveButton("실행", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            m_piAxisExternal.OnRecv(MainInterface.ei_PLAY_AUDIO, strUrl);
                            if(m_pWizard != null)
                                m_pWizard.trigger(m_nCurrentMainViewKey, "onRadioState", "1");
                        }
                    })
                    .setNegativeButton("중지", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();


                        }
                    })
                    .setCancelable(false)
                    .show();
        } else {
            m_piAxisExternal.OnRecv(MainInterface.ei_STOP_AUDIO, "");
            if(m_pWizard != null)
                m_pWizard.trigger(m_nCurrentMainViewKey, "onRadioState", "0");
        }


    }

    public void onReconnect(int nWhat, Message msg) {
        axLog.d("connect", "onReconnec nWhat="+nWhat);
        // Close, network down, open failure and network up ask the connect component to reconnect;
        // a timeout closes it and posts HM_TIMEOUT after 5 s, another positive code closes it and
        // posts after 1 s, and zero or negative only hides the dialog. HM_TIMEOUT comes back as
        // whatCLOSE, so each delayed retry ends in the reconnect branch.
        if (nWhat == piAxisWizard.whatCLOSE || nWhat == piAxisWizard.whatNETDOWN || nWhat == piAxisWizard.whatOPEN || nWhat == piAxisWizard.whatNETUP)
        {
            hideProgressDialog();
            m_piAxisConnect.OnRecv(MainInterface.ci_RECONNECT, 0, msg);
        }
        else
        {
            hideProgressDialog();
            if(nWhat == piAxisWizard.whatTIMEOUT)
            {
                m_piAxisConnect.OnRecv(MainInterface.ci_CLOSECONNECT, 0, null);
                m_pHandler.sendEmptyMessageDelayed(MainConstants.HM_TIMEOUT, 5000);
            }
            else if(nWhat > 0)
            {
                m_piAxisConnect.OnRecv(MainInterface.ci_CLOSECONNECT, 0, null);
                m_pHandler.sendEmptyMessageDelayed(MainConstants.HM_TIMEOUT, 1000);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String permissions[],
            int[] grantResults) {

        switch(requestCode)
        {
            case 1001:
                // An empty result array, as when the request is interrupted, changes nothing.
                if (grantResults.length > 0) {

                    boolean bRet = true;
                    for(int i=0; i<grantResults.length; i++)
                    {
                        // A single refusal finishes the activity.
                        if(grantResults[i] != PackageManager.PERMISSION_GRANTED)
                        {
                            bRet = false;
                        }
                    }

                    if(bRet)
                    {
                        m_bPermission = true;
                        initAfterPermission();
                    }
                    else
                    {
                        finish();
                    }
                }
                break;
            case 1002:
                if (grantResults.length > 0) {

                    if(grantResults[0] != PackageManager.PERMISSION_GRANTED)
                    {
                        makeToast("음성 검색을 이용하려면 먼저 마이크 권한을 허용해주세요.");
                    }

                }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Marks the app in use again so OnWizard stops parking messages.
        m_bAppUse = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A parked message of kind 2, 23 or 24 is replayed with the progress dialog shown, and the
        // rest of onResume is skipped; any other parked message is dropped.
        if(m_bAppUse && m_piAxisConnect != null && m_lastWizardMsg != null) {
            if (m_lastWizardMsg.what == 2 || m_lastWizardMsg.what==23 || m_lastWizardMsg.what==24) {

                showProgressDialog();
                msgFromWizard(m_lastWizardMsg);
                m_lastWizardMsg.recycle();
                m_lastWizardMsg = null;
                return;
            } else {
                m_lastWizardMsg.recycle();
                m_lastWizardMsg = null;
            }
        }
        // Real-time updates are re-enabled and the current view refreshed.
        setRts(true);
        refreshView();
    }

    @Override
    public void onSettingAlramRecv() {
        String strValue = UserSetting.getValue("ALRAM", "ALRAM_RECV");
        axLog.d("main", "onSettingAlramRecv["+strValue+"]");
        JSONObject json = new JSONObject();
        try {
            // Type 3 tells the push server the new receive setting.
            json.put("registrationInGubn", "R");
            json.put("receive", strValue);
            this.onAnyTimeSend(3, json.toString(), "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSettingAlwaysOn() {
        String strValue = UserSetting.getValue("SETTING", "SETTING_ALWAYS_ON");
        Log.d("main", "onSettingAlwaysOn["+strValue+"]");
        // "Y" keeps the screen on; any other value clears the flag.
        if(strValue.equals("Y"))
        {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else
        {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks the app not in use so OnWizard parks messages.
        m_bAppUse = false;
    }

    @Override
    public void onTrigger(String strMsg, String strData) {
        m_pWizard.trigger(m_nCurrentMainViewKey, strMsg, strData);
    }

    @Override
    public void refreshView() {
        if(m_piAxisScreen != null) {
            // The screen returns its view key as text, which becomes the trigger target.
            String strKey = (String) m_piAxisScreen.OnRecv(MainInterface.si_VIEW_KEY, 0);
            m_nCurrentMainViewKey = Integer.parseInt(strKey);

            m_pWizard.trigger(m_nCurrentMainViewKey, "refresh", "");
        }
    }

    @Override
    public void reloadCodeList() {
        if(m_pCodeList != null)
        {
            m_pCodeList.reInit();
        }
    }

	@Override
	@TargetApi(Build.VERSION_CODES.M)
	public void reqVoicePermission()
	{
		// Uses code 1002, answered in onRequestPermissionsResult.
		this.requestPermissions( new String[] {Manifest.permission.RECORD_AUDIO} , 1002);
	}

    @Override
    public void runVoiceSearch(Object nDiv) {
        m_piAxisExternal.OnRecv(MainInterface.ei_VOICE_RUN, nDiv);
    }

    @Override
    public void sendAnalytics(String strCategory, String strAction) {
        if(mFireAnalytics != null)
            mFireAnalytics.sendEvent(strCategory, strAction);
    }

    @Override
    public void setIntSaveData(String strKey, int nValue) {
        // Writes into the per-key preferences file; commit writes synchronously.
        SharedPreferences sf = getSharedPreferences(strKey, Context.MODE_PRIVATE);

        if (sf != null) {
            Editor ed = sf.edit();

            if (ed != null) {
                ed.putInt(strKey, nValue);
                ed.commit();
            }
        }

    }

    @Override
    public void setIntSaveData(String strKey, String strValue)
    {
        // Stores a string under the key in the same per-key file that getStringLoadData reads.
        SharedPreferences sf = getSharedPreferences(strKey, Context.MODE_PRIVATE);

        if (sf != null) {
            Editor ed = sf.edit();

            if (ed != null) {
                ed.putString(strKey, strValue);
                ed.commit();
            }
        }

    }

    @Override
    public void setOrientation(Message msg) {
        // arg1 0 locks portrait, 1 landscape; other values change nothing.
        if(msg.arg1 == 0)
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else if(msg.arg1 == 1)
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

    }

    @Override
    public void setPushData(String strKey, String strValue) {
        // Writes "key\tvalue" into the wizard's key store that getPushData reads.
        m_pWizard.navigateAxis(2,
                9,
                strKey+"\t"+strValue, 0, 0);
    }


    @Override
    public void setRecvVersion(String strVersion)
    {
        m_strRecvVersion = strVersion;
    }

    public void setRts(boolean bEnable)
    {
        if(m_pWizard != null)
        {
            // The last argument is 1 to enable and 0 to disable.
            m_pWizard.navigateAxis(2,
                    11,
                    null, 0, bEnable ? 1 : 0);
        }
    }

    @Override
    public void setStringSaveData(String strKey, String strValue) {
        SharedPreferences sf = getSharedPreferences(strKey, Context.MODE_PRIVATE);

        if (sf != null) {
            Editor ed = sf.edit();

            if (ed != null) {
                ed.putString(strKey, strValue);
                ed.commit();
            }
        }
    }

    @Override
    public void showAlarmRecvView() {
        String strValue = UserSetting.getValue("ALRAM", "ALRAM_RECV");

        // The prompt appears only when reception is not "Y"; its first button opens settings.
        if(strValue == null || !strValue.equals("Y"))
        {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("알림")
                    .setMessage("좌측 하단 메뉴에서 설정으로 들어가셔서 알림메시지 수신을 ON으로 변경해주세요.")
                    .setPositiveButton("변경하기", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            changeView(ScreenConstants.SI_SCREEN_INDEX_SETTING);
                        }
                    })
                    .setNegativeButton("취소", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();


                        }
                    }).show();
        }
    }

    public void showExitDialog()
    {
        // The first call creates a view with exit form MT170003 and keeps its key; a second call
        // while it is open asks for confirmation.
        if(m_nShowExitPopup == -1)
        {
            Rect pRect = getRectInfo(MainInterface.si_PORT_VIEW);
            m_nShowExitPopup = m_pWizard.createView(pRect);

            m_pWizard.attachForm(m_nShowExitPopup, "MT170003", 1);
        }
        else
        {
            checkExitActivity();
        }
    }

    @Override
    public String showHintNumber() {
        return getDevice(MainInterface.mi_DEVICE_PHONE_NUMBER);
    }

    @Override
    public void showLandViedoView(String strVideo, String strProgram, boolean bAudio, boolean bRadioAlert) {

        // Values are trimmed and stored as video, program and audio flag; with bRadioAlert and a
        // live activity, playback waits for confirmation.
        if(strVideo != null)
            strVideo = strVideo.trim();

        if(strProgram != null)
            strProgram = strProgram.trim();

        m_arrVideoData.clear();

        m_arrVideoData.add(strVideo);
        m_arrVideoData.add(strProgram);
        m_arrVideoData.add(bAudio);

        if(bRadioAlert && !isFinishing())
        {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("알림")
                    .setMessage("와이파이 연결이 아닌 경우 별도의 데이터 이용료가 부과될 수 있습니다.")
                    .setPositiveButton("실행", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            m_piAxisExternal.OnRecv(MainInterface.ei_PLAY_VIDEO, m_arrVideoData);
                        }
                    })
                    .setNegativeButton("중지", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();


                        }
                    })
                    .setCancelable(false)
                    .show();

        }
        else
        {
            m_piAxisExternal.OnRecv(MainInterface.ei_PLAY_VIDEO, m_arrVideoData);
        }
    }

    public void showNotConnectDialog()
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // Not cancelable, so the button, which exits, is the only way out.
        dialog.setCancelable(false);
        dialog.setTitle("알림");
        dialog.setMessage("Network 연결이 되어 있지 않아 어플리케이션을 종료합니다.");
        dialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitActivity();
            }
        });

        dialog.show();
    }
    @Override
    public void showPdfFile(String strFilePath) {

        try {
            // Opens the PDF under the tab folder of MainConstants' resource path; failures are
            // only printed.
            Uri uri = Uri.fromFile(new File(MainConstants.getStrResourcePath()+"/tab/" + strFilePath));
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.addCategory(Intent.CATEGORY_DEFAULT);
            it.setDataAndType(uri, "application/pdf");
            startActivity(it);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void showProgressDialog() {

        System.out.println("ddong dialog showProgressDialog "+m_nProgressCount);
        // The dialog is created once; the counter rises only when it is actually shown, so
        // repeated calls while it is visible do not stack.
        if (m_pProgressDialog == null)
            m_pProgressDialog = new axProgressDialog(this);

        if ((m_pProgressDialog != null) && ! m_pProgressDialog.isShowing() && !isFinishing()) {
            ++m_nProgressCount;
            m_pProgressDialog.show();
        }
    }

    @Override
    public void startMoneyTab(String strAction, String nCode, int nPosition) {
        Log.d(TAG, "@@ startMoneyTab action : " + strAction);
        Log.d(TAG, "@@ startMoneyTab strCode : " + nCode);

        if (strAction == null) {
            return;
        }

        String strRegKey = (getMainInterface()).getStringLoadData("REG_KEY", "");
        // Without a registration key, unless in device test mode, view 3 opens instead.
        if ((strRegKey == null || strRegKey.length() == 0) && !m_bDeviceTest) {
            (getMainInterface()).changeView(3);
            return;
        }

        if (getMainInterface() == null) {
            Log.d(TAG, "@@ startMoneyTab MainActivity.getMainInterface() : " + getMainInterface());
            return;
        }

        // Example: ACTION_MONEY_PUSH from mi_COMPLETE arrives with 1000 and opens view 802 one
        // second later; from onNewIntent the delay is 0.
        switch (strAction) {
            case "ACTION_MONEY_HOME":
                changeView(ScreenConstants.SI_SCREEN_INDEX_HOME);
                break;

            case "ACTION_MONEY_TV":
                getMainInterface().setPushData("START_HOME", "TV");
                break;

            // This action and the video one store their data and send a user check; the popup or
            // view opens only when the reply grants access.
            case "ACTION_MONEY_ALPHAGO":
                if (nCode == null) return;
                sendAnalytics("종목알파고", "종목알파고");
                getMainInterface().setPushData("CHAT_UUID", getDeviceUUID());
                getMainInterface().setPushData("SEARCH_ALPHAGO_DATA", nCode);
                m_pTempAction = strAction;
                sendUserCheck();
                break;

            case "ACTION_MONEY_DETAIL_VDEIO":
                if (nCode == null) return;
                getMainInterface().setPushData("VIDEO_GBN", nCode);
                m_pTempAction = strAction;
                sendUserCheck();
                break;

            case "ACTION_MONEY_RADIO":
                getMainInterface().setPushData("START_HOME", "RADIO");
                break;

            case "ACTION_MONEY_NEWS":
                getMainInterface().setPushData("START_HOME", "NEWS");
                int currentView = (int) m_piAxisScreen.OnRecv(MainInterface.si_GET_MAIN_VIEW, 0);
                Log.d(TAG, "@@ currentView : " + currentView);

                // Home opens unless the current view is 200 or -1.
                if (currentView != 200 && currentView != -1)
                    changeView(ScreenConstants.SI_SCREEN_INDEX_HOME);
                break;

            case "ACTION_MONEY_ORDER":
                if (nCode == null) return;
                sendAnalytics("매수화면", "매수화면");
                // The code is stored first so checkOrderStock and onPackageRun can read it back.
                setPushData("ORDER_CODE", nCode);
                checkOrderStock();
                break;

            case "ACTION_MONEY_SETTING":
                changeView(ScreenConstants.SI_SCREEN_INDEX_SETTING);
                break;

            case "ACTION_MONEY_PUSH":
                changeView(802, nPosition);
                break;

            case "ACTION_MONEY_PROMOTION_TV":
                getMainInterface().setPushData("START_HOME", "PROMTION_TV");
                break;

            default:
                break;
        }
    }

    // 주식톡 앱의 해당 화면으로 이동
    @Override
    public void startStockTalk(String action, String stockCode) {
        if (action == null) {
            return;
        }

        // Without the app installed, a toast is shown and nothing starts.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage("kr.co.cyvero.StockTalk");
        if (launchIntent == null) {
            makeToast("주식창 앱을 설치 후 이용 가능합니다.");
            return;
        }

        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (action) {
            case "ACTION_LOCATION_CHAT":
                launchIntent.putExtra("PUSH_VIEW", "2400");
                launchIntent.putExtra("PUSH_VIEW_TAB", "0");
                break;
            case "ACTION_LOCATION_CURRENT":
                // These two actions need a stock code and return without launching when it is
                // null.
                if (stockCode == null) {
                    return;
                }
                launchIntent.putExtra("PUSH_VIEW", "0300");
                launchIntent.putExtra("PUSH_CODE", stockCode);
                launchIntent.putExtra("PUSH_VIEW_TAB", "1");
                break;
            case "ACTION_LOCATION_JISUCHART":
                if (stockCode == null) {
                    return;
                }
                launchIntent.putExtra("PUSH_VIEW", "0701");
                launchIntent.putExtra("PUSH_CODE", stockCode);
                break;
            // 관심종목 추가
            case "ACTION_ADD_INTEREST":
                launchIntent.putExtra("PUSH_VIEW", "0200");
                launchIntent.putExtra("PUSH_VIEW_TAB", "1");
                // 선택된 관심종목 코드 전달

                String groupCode = axRepository
                        .getInstance("kr.co.cyvero.moneytab")
                        .getValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE");
                axLog.d(TAG, "@@ groupCode : " + groupCode);

                // 관심 그룹 코드가 없으면 기본값 00을 전달
                if (groupCode == null) {
                    launchIntent.putExtra("PUSH_VIEW_GROUP", "00");
                } else {
                    launchIntent.putExtra("PUSH_VIEW_GROUP", groupCode);
                }
                break;
            // 관심종목 편집
            case "ACTION_EDIT_INTEREST":
                launchIntent.putExtra("PUSH_VIEW", "0200");
                launchIntent.putExtra("PUSH_VIEW_TAB", "2");
                // 선택된 관심종목 코드 전달
                String groupCode2 = axRepository
                        .getInstance("kr.co.cyvero.moneytab")
                        .getValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE");
                axLog.d(TAG, "@@ groupCode : " + groupCode2);
                // 관심 그룹 코드가 없으면 기본값 00을 전달
                if (groupCode2 == null) {
                    launchIntent.putExtra("PUSH_VIEW_GROUP", "00");
                } else {
                    launchIntent.putExtra("PUSH_VIEW_GROUP", groupCode2);
                }
                break;
            // 관심종목 검색
            case "ACTION_SEARCH_INTEREST":
                launchIntent.putExtra("PUSH_VIEW", "0200");
                launchIntent.putExtra("PUSH_VIEW_TAB", "3");
                break;

        }

        // Actions matching no case launch the app with no screen extras.
        getMainInterface().ActivityStart(launchIntent);
    }

    @Override
    public void updateMenuBar(int cmd, int nBadge) {
        // Only forms whose menu entry enables the bar show it; the bar view with form MT000001 is
        // created once, then told the current menu id.
        if (useMenuBar(cmd) == true) {
            if (m_nMenuKey == -1) {
                // create view
                Rect rc = getRectInfo(MainInterface.si_MENU_VIEW);
                m_nMenuKey = createView(rc);

                attachForm(m_nMenuKey, -1, "MT000001", nBadge);
            }

            if (m_pWizard != null) {
                m_pWizard.trigger(m_nMenuKey, "updateMenuBar", String.format("%d", cmd));
            }
        }
    }

    @Override
    public void versionCheck(int result) {
        AlertDialog.Builder alert = null;

        // UPDATE_PASS lets the user update or continue the connection, UPDATE offers only the
        // update, CANCEL only exits, and other results show nothing.
        switch (result) {
            case MainInterface.mi_VERSION_CHECK_UPDATE_PASS:
                alert = new AlertDialog.Builder(this).setTitle("알림").setMessage("업데이트 버전이있습니다.")
                        .setPositiveButton("업데이트", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                                // The update link comes from UserInfo, stored earlier through
                                // getUserInfo.
                                String url = getUserInfo(MainInterface.mi_USER_UPDATE_URL, MainInterface.mi_DATA_GET, "");
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);

                                exitActivity();
                            }
                        })
                        .setNegativeButton("확인", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                                m_piAxisConnect.setNextStep();
                                m_piAxisConnect.OnRecv(MainInterface.ci_CONNECT, 0, null);
                            }
                        });
                break;
            case MainInterface.mi_VERSION_CHECK_UPDATE:
                alert = new AlertDialog.Builder(this).setTitle("알림").setMessage("업데이트 버전이있습니다.")
                        .setPositiveButton("업데이트", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                                String url = getUserInfo(MainInterface.mi_USER_UPDATE_URL, MainInterface.mi_DATA_GET, "");
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);

                                exitActivity();
                            }
                        });
                break;
            case MainInterface.mi_VERSION_CHECK_CANCEL:
                alert = new AlertDialog.Builder(this).setTitle("알림").setMessage("업데이트 오류입니다.")
                        .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                exitActivity();
                            }
                        });
                break;
        }

        if (alert == null) {
            return;
        }

        // Not cancelable, so the user must pick one of the buttons.
        alert.setCancelable(false).show();
    }
}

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
import kr.co.cyvero.moneytab.user.UserInfo;
import kr.co.cyvero.moneytab.user.UserSetting;

/**
 * Main Activity
 * - Main화면 생성 및 Wizard생성
 */
public class MainActivity extends Activity implements piAxisWizard.OnWizardEventListener, MainInterface.piAxisMain, piAxisAnyTime.OnAnyTimeEventListener {

    private final int REQ_CODE_PERMISSION = 1001;
    private final int REQ_VOICE_PERMISSION = 1002;

    private String TAG = this.getClass().getName();

    public static int m_nAppBetaVersion = 0;
    public static int m_nAppMajorVersion = 0;
    public static int m_nAppMinorVersion = 0;
    public static int m_nAppVersionCode = 0;
    public static int m_nSDKVersion = 0;
    public static String m_strAppVerName = "";

    private static MainInterface.piAxisMain m_piAxisMain = null;
    private boolean m_bAppUse = true;

    private Message m_lastWizardMsg = null;
    private boolean m_bDeviceTest = false;
    private FrameLayout m_flMain = null;
    private ViewGroup m_vgMain = null;

    private Context mContext;
    private static MainInterface.piAxisConnect m_piAxisConnect = null;        // 접속부 인터페이스
    private AxisMain m_pAxisMain = null;                                    // 실스크린
    private piAxisWizard m_pWizard = null;                                // 위자드
    private MainInterface.piAxisScreen m_piAxisScreen = null;                    // 화면부 인터페이스

    private static UserSetting m_pUserSetting = null;
    private MainInterface.piAxisExternal m_piAxisExternal = null;                // 단말부 인터페이스

    private CodeList m_pCodeList = null;
    private CodeHistoryList m_pHistoryList = null;
    private Code_VoiceList m_pCodeVoiceList = null;
    private Code_NewKeyList m_pCodeNewKeyList = null;

    public boolean m_bTablet = false;
    public int m_nStatusBarHeight = 0;

    private HashMap<Integer, Rect> m_hRectInfo = null;
    private MenuParser m_pMenuParser = null;
    private HashMap<String, MenuInfo> m_hMenuByIndex = null;
    private HashMap<String, MenuInfo> m_hMenuByFormName = null;
    private HashMap<String, MenuList> m_hMenuLists = null;
    private ArrayList<Object> m_arrVideoData = new ArrayList<>();

    private int m_nCurrentMainViewKey = 0;
    private int m_nMenuKey = -1;
    private UserInfo m_pUserInfo = null;

    private String m_strUrlScrNo = "";
    private String m_strUrlTabNo = "";
    private String m_strUrlEtc = "";

    private String m_strPushSearchKey = "";
    private String m_strPushCode = "";
    private String m_strPushView = "";
    private String m_strPushViewTab = "";
    private String m_strPushLinkUrl = "";
    private int m_nAnyTimeType = 0;
    private axProgressDialog m_pProgressDialog = null;
    private int m_nProgressCount = 0;
    private String m_strPushDayList = "";

    private int m_nIndex = 0;
    private Intent serviceIntent = null;
    private String m_strRecvVersion = "";
    private MediaPlayer m_pMediaPlayer = null;
    private String m_strPackageName = null;
    private String m_pSendAction = null;
    private String m_pSendCode = null;
    private String m_pTempAction = null;
    private FireBaseAnalytics mFireAnalytics;

    private boolean m_bPermission = false;

    private int m_nShowExitPopup = -1;

    private Handler m_pHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 forwards arg1 to the screen as message 1. what 1002 closes the activity and
            // is posted by errorCheck. what 1001 reconnects with type 2.
            if (msg.what == 1) {
                if (m_piAxisScreen != null) {
                    m_piAxisScreen.OnRecv(1, msg.arg1);
                }
            } else if (msg.what == 1002) {
                exitActivity();
            } else if (msg.what == 1001) {
                onReconnect(2, null);
            }
        }
    };

    /**
     * 권한 확인 전 초기화 (레이아웃, 메뉴, 위자드, 인터페이스 생성)
     */
    private void initPrevPermission() {
        // m_flMain and m_vgMain refer to the same root view.
        m_flMain = (FrameLayout) findViewById(R.id.main_root);
        m_vgMain = (ViewGroup) findViewById(R.id.main_root);

        setFont();
        isTablet();
        getStatusBarHeight();
        axLog.d(TAG, "@@ statusBarHeight : " + m_nStatusBarHeight);
        setMainLayout(false);
        // setRect must run before createWizard, which reads rectangles 1 and 3 from m_hRectInfo.
        // m_vgMain must also be set before then.
        setRect();
        AxisColor.loadPalette(this, "kr.co.cyvero.moneytab", "PALETTE.INI", "White");

        m_hMenuByIndex = new HashMap<>();
        m_hMenuByFormName = new HashMap<>();
        m_hMenuLists = new HashMap<>();
        m_pMenuParser = new MenuParser(getBaseContext());
        m_pMenuParser.getMenus(m_hMenuByIndex, m_hMenuByFormName, m_hMenuLists);

        m_pUserInfo = new UserInfo();
        // createWizard must come before createComponent, because Connect is built with m_pWizard.
        createWizard();
        createComponent();
        axStorage.initStorage(this);
    }

    /**
     * 권한 확인 후 초기화 (서비스 시작, 접속, 실행 Intent 데이터 처리)
     */
    private void initAfterPermission() {
        initialize();
        m_piAxisExternal = new External(getBaseContext(), this);

        // 이미 실행 중인 서비스의 Intent가 있으면 그대로 사용한다.
        Intent runningIntent = AnyTimeService.serviceIntent;
        if (runningIntent == null) {
            serviceIntent = new Intent(this, AnyTimeService.class);
            startService(serviceIntent);
        } else {
            serviceIntent = runningIntent;
        }

        startConnect();

        Intent intent = new Intent(getIntent());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            m_pSendAction = extras.getString("ACTION");
            m_pSendCode = extras.getString("CODE");
        }

        Uri uri = intent.getData();
        // getQueryParameter returns null for an absent parameter, so these fields lose their ""
        // defaults when the URI lacks them.
        if (uri != null) {
            m_strUrlScrNo = uri.getQueryParameter("scrno");
            m_strUrlTabNo = uri.getQueryParameter("tabno");
            m_strUrlEtc = uri.getQueryParameter("etc");
        }

        // Only the five exact PUSH_ keys are kept; other extras are ignored. ACTION and CODE are
        // read separately above.
        if (extras != null) {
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
        // The static getters return null until this method has run.
        m_piAxisMain = this;
        m_piAxisConnect = new Connect(getBaseContext(), this, m_pWizard);
        m_piAxisScreen = new Screen(getBaseContext(), this);
        m_pUserSetting = new UserSetting();
        AxCodeObj.getInstance().setMainInterface(this);
    }

    /**
     * @method        : createWizard
     * @access        : private
     * @param        :
     * @see            : 위자드 생성
     */
    private void createWizard() {
        axLogin.sharedService().setContext(this);

        m_pWizard = new AxisWizard();
        m_pWizard.createWizard(m_vgMain, m_hRectInfo.get(1));
        m_pWizard.createLandscapeWizard(m_vgMain, m_hRectInfo.get(3));

        m_pAxisMain = new AxisMain(getBaseContext());

        m_pWizard.navigateAxis(2, 20, m_pAxisMain, 0, 0);
        m_pWizard.navigateAxis(2, 16, "kr.co.cyvero.moneytab", 0, 0);
        AxCodeObj codeObj = AxCodeObj.getInstance(this, null, new Rect(0, 0, 0, 0));
        m_pWizard.navigateAxis(2, 17, codeObj, 0, 0);
        // The listener is attached only after the navigateAxis setup calls.
        m_pWizard.setOnWizardEventListener(this);
        m_pWizard.setWizardLayout(0);

    }

    private void changeScreen(int nMainKey) {

        // Does nothing before createWizard has run.
        if (m_pWizard == null) return;

        initializeLayout(nMainKey);
        // Main key 4 uses wizard layout 1; every other key uses layout 0.
        if (nMainKey == 4) m_pWizard.setWizardLayout(1);
        else m_pWizard.setWizardLayout(0);
        m_piAxisScreen.OnRecv(nMainKey, 0);
    }

    private void deleteSDFolder() {
        removeFileList(getStrResourcePath() + "Chart");
        removeFileList(getStrResourcePath() + "form");
        removeFileList(getStrResourcePath() + "images");
        removeFileList(getStrResourcePath() + "tab");
        removeFileList(getStrResourcePath() + "trlayout");
        removeFileList(getStrResourcePath() + "user");
        removeFileList(getStrResourcePath() + "infoRSC");
    }

    private void errorCheck(Message msg) {
        String strMsg = (String) msg.obj;

        // A null or blank message is ignored.
        if (strMsg == null || strMsg.trim().length() < 1) return;

        // arg1 0 shows a centered toast and closes the activity 3000 ms later. arg1 1 only shows a
        // dialog. Other values do nothing.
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
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager != null) {
            WifiInfo info = manager.getConnectionInfo();
            String address = info.getMacAddress();
            // Colons are removed, so colon-separated hex pairs come back as one unbroken string.
            if (address != null && address.contains(":"))
                address = address.replaceAll(":", "");

            return address;
        } else
            return "";

    }

    private String getDeviceId_2() {
        String deviceId = "";

        // Any exception, such as a missing permission, is swallowed and "" is returned.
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
        AccountManager accountManager = (AccountManager) this.getSystemService(Context.ACCOUNT_SERVICE);
        if (accountManager != null) {
            // Only the first account of type "com.google" is used; "" when there is none.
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
        int i;

        if (nStart < 0) return -10;

        for (i = nStart; i < byBuff.length; i++) {
            if (byBuff[i] == csearchdata) return i;
        }

        return -10;
    }

    /**
     * nEnd is exclusive. With bCheckByte the bytes are decoded as MS949; without it, the platform
     * default charset is used.
     */
    private String GetString(byte[] byBuff, int nStart, int nEnd, boolean bCheckByte) throws UnsupportedEncodingException {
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

                // Runs only once no further delimiter exists, so the tail is added at most once,
                // just before the loop ends.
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
        if ((paramDir == null) || (paramDir.length() < 1)) {
            return;
        }
        AssetManager mng = getAssets();
        if (mng == null) {
            return;
        }
        try {
            // list returns a single level of entries; each one goes through copyAssetsFile's
            // filters.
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

    /**
     * Only file names containing ".pdf" are copied. An existing target is deleted and recreated.
     * The asset is read in a single read into a buffer sized by available().
     */
    private void copyAssetsFile(String paramDir, String paramFile) {
        if ((paramDir == null) || (paramDir.length() < 1)) {
            return;
        }
        if ((paramFile == null) || (paramFile.length() < 1)) {
            return;
        }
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

    /**
     * Ends with "/", so callers append folder names directly, as deleteSDFolder does.
     */
    public static String getStrResourcePath() {
        String rst = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kr.co.cyvero.moneytab/";
        return rst;
    }

    private void goMarget() {
        Uri uri = null;
        Intent intent = null;

        // A URL configured for the package takes precedence over the market details URI.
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
        String strPackageName = null;
        String strName = null;
        String stockCode = UserSetting.getValue("ORDER", "ORDER_STOCK");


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
                setPushData("ORDER_VIEW","quote_stock");
                setPushData("ORDER_VIEW_TAB","0");
                setPushData("ORDER_SEND_GBN","0");
            }
            break;
            // This case and one other also set ORDER_SEND_GBN.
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
            // Unknown codes set both ORDER_ values to "2", switch to view 600 and return without
            // calling startOrderStock.
            default:{
                setPushData("ORDER_VIEW","2");
                setPushData("ORDER_VIEW_TAB","2");
                changeView(600);
                return;
            }
        }

        startOrderStock(strPackageName, strName);
    }

    /**
     * The stored setting is 1-based. For example, "3" selects cursor position 2. A missing, empty
     * or zero setting returns null.
     */
    private Uri getNotificationSoundUri(Context context) {
        String sNum = UserSetting.getValue("ALRAM", "ALRAM_MUSIC");
        int num = -1;

        if ((sNum != null) && (sNum.length() > 0)) {
            num = Integer.parseInt(sNum);
        }
        RingtoneManager manager = new RingtoneManager(context);
        manager.setType(RingtoneManager.TYPE_NOTIFICATION);
        // The cursor is loaded here, before getRingtoneUri reads a position from it.
        manager.getCursor();
        Uri selectedUri = null;
        if (num > 0) {
            selectedUri = manager.getRingtoneUri(num - 1);
        }
        return selectedUri;
    }
}

package kr.co.cyvero.moneytab.main;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import axis.anytime.piAxisAnyTime;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.common.AxisLayout;
import axis.common.util.axRepository;
import axis.common.util.axStorage;
import axis.core.define.piAxisWizard;
import axis.custom.data.DataUtils;
import axis.form.objects.axTab;

import com.android.volley.VolleySingleton;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import kr.co.cyvero.moneytab.alarm.AlarmReceiveList;
import kr.co.cyvero.moneytab.common.axLog;
import kr.co.cyvero.moneytab.external.FireBaseAnalytics;
import kr.co.cyvero.moneytab.user.UserSetting;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen that receives wizard messages (msgFromWizard) and AnyTime push events, and forwards
 * results to the connect, screen and external handlers.
 */
public class MainActivity extends Activity implements piAxisWizard.OnWizardEventListener, MainInterface.piAxisMain, piAxisAnyTime.OnAnyTimeEventListener
{
    private String TAG = getClass().getName();

    /**
     * Static, so it outlives a single instance; onAnyTimePushLoop treats null here as "no main
     * screen" and sends nothing.
     */
    private static MainInterface.piAxisMain m_piAxisMain = null;
    private static MainInterface.piAxisConnect m_piAxisConnect = null;

    private piAxisWizard            m_pWizard       = null;
    private MainInterface.piAxisScreen   m_piAxisScreen  = null;
    private MainInterface.piAxisExternal m_piAxisExternal = null;

    private kr.co.cyvero.moneytab.code.CodeList          m_pCodeList         = null;
    private kr.co.cyvero.moneytab.code.CodeHistoryList   m_pHistoryList      = null;
    private kr.co.cyvero.moneytab.code.Code_VoiceList    m_pCodeVoiceList    = null;
    private kr.co.cyvero.moneytab.code.Code_NewKeyList   m_pCodeNewKeyList   = null;

    public static int m_nAppMajorVersion;
    public static int m_nAppMinorVersion;
    public static int m_nAppBetaVersion;
    public static int m_nAppVersionCode;
    public static int m_nSDKVersion;

    public static String m_strAppVerName   = "";

    public int m_nStatusBarHeight = 0;

    private int m_nCurrentMainViewKey = 0;
    /**
     * One-shot action name checked when the user-check reply (msg.arg2 == 6) arrives; cleared
     * after every such reply, matched or not.
     */
    private String m_pTempAction = null;

    /**
     * Compared with the incoming message's what in onAnyTimePushDetail and reset to 0 there, so a
     * value set here affects only the next detail message.
     */
    private int m_nAnyTimeType = 0;

    private FireBaseAnalytics   mFireAnalytics;

    private void initSystemVersion(Context pContext) {
        try {
            PackageManager pm = pContext.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pContext.getPackageName(), 0);
            m_strAppVerName = pi.versionName;
            m_nAppVersionCode = pi.versionCode;

            String[] pVerArr = m_strAppVerName.split(".");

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
        axRepository.setInstance(this);

        MainActivity.this.initSystemVersion(this);

        // 업데이트 후 전체 데이터 삭제
        if( !axStorage.getValue("key.system.version", "0").equals(this.getAppVersionText()) ) {
            deleteSDFolder();
            axStorage.setValue("key.system.version", this.getAppVersionText(), false );
        }

        // Must follow the delete above so the resource folders are recreated on the same launch.
        makeDir();
        setContrastSymbol();

        axTab.setArrowImage("img_moreleft.png", "img_moreright.png", 11, 16, 3);

        m_pCodeList = new kr.co.cyvero.moneytab.code.CodeList(this);
        m_pHistoryList = new kr.co.cyvero.moneytab.code.CodeHistoryList(this);
        m_pCodeNewKeyList = new kr.co.cyvero.moneytab.code.Code_NewKeyList(this);
        m_pCodeVoiceList = new kr.co.cyvero.moneytab.code.Code_VoiceList(getBaseContext());

        VolleySingleton.initVolley(this);

        mFireAnalytics = new FireBaseAnalytics(this);
    }


    private void initializeLayout(int bMode) {
        int nEncodeWidth = 1280;
        int nEncodeHeight = 800;

        // Mode 4 lays out against a 1280x800 landscape design; any other value uses 800x1280
        // portrait.
        if( bMode == 4 ) {
            nEncodeWidth = 1280;
            nEncodeHeight = 800;
        } else {
            nEncodeWidth = 800;
            nEncodeHeight = 1280;
        }

        Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        int nTabletType = this.isTablet();
        if( nTabletType == 1 ) {
            AxisLayout.initializeLayout(this, nEncodeWidth, nEncodeHeight);
        } else if( nTabletType == 2 ) {
            // Uses the raw display size minus m_nStatusBarHeight; that field starts at 0, so it
            // must be set before this call to have any effect.
            AxisLayout.initializeLayout(display.getWidth(), display.getHeight() - m_nStatusBarHeight, nEncodeWidth, nEncodeHeight);
        } else {
            AxisLayout.initializeLayout(this, nEncodeWidth, nEncodeHeight);
        }
    }

    /**
     * Returns 1 when the shorter side divided by densityDpi is at most 2, 2 when the status and
     * navigation bar heights differ, otherwise 0.
     */
    private int isTablet() {
        double dScreenWidth = getResources().getDisplayMetrics().widthPixels;
        double dScreenHeight = getResources().getDisplayMetrics().heightPixels;

        int nMinPixel = (int) Math.min(dScreenWidth, dScreenHeight );
        int nDensityDpi = getResources().getDisplayMetrics().densityDpi;

        float fInches = nMinPixel / nDensityDpi;

        int nStatusBarID = MainActivity.this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int nStatusBarHeight = nStatusBarID > 0 ? MainActivity.this.getResources().getDimensionPixelSize(nStatusBarID) : 0;

        int nNavigationBarID = MainActivity.this.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int nNavigationBarHeight = nNavigationBarID > 0 ? MainActivity.this.getResources().getDimensionPixelSize(nNavigationBarID) : 0;

        if( fInches <= 2 )
            return 1;
        else if( nStatusBarHeight != nNavigationBarHeight )
            return 2;
        else
            return 0;
    }

    private void makeDir() {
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
            // Only the images folder gets a .nomedia entry.
            File    pNoMedia = new File(pDirImages.getAbsolutePath() + "/.nomedia");

            if (!pNoMedia.exists()) {
                pNoMedia.mkdir();
            }
        }

        if (!pDirUser.exists())	pDirUser.mkdirs();

        // 디폴트 탭 생성
        if (!pDirTab.exists()) {
            // Default tab files are copied only when the folder is first created; an existing tab
            // folder is left as it is.
            pDirTab.mkdirs();
            MainActivity.this.copyAssetsFiles("tab");
        }

    }

    private void msgFromWizard(Message msg)
    {
        System.out.println("msgFromWizard [" + msg.what + "][" + msg.arg1 + "][" + msg.arg2 + "]");

        switch (msg.what)
        {
            case 18:    /* whatNOTICE */	System.out.println("OnWizard-whatNOTICE[" + msg.arg1 + "][" + msg.arg2 + "][" + (String) msg.obj + "]");								break;
            case 64:    /* whatWAIT */		System.out.println("OnWizard-whatWAIT[" + msg.arg1 + "]");
                if( msg.arg1 == 1 ) {
                    showProgressDialog();
                } else if( msg.arg1 == 0 ) {
                    hideProgressDialog();
                }
                break;
            case 65:    /* whatLOGINWAIT */	System.out.println("OnWizard-whatLOGINWAIT"); 	break;
            case 16:    /* whatTRX */		System.out.println("OnWizard-whatTRX");

                // User-check reply: flags are single characters at offsets 81 and 85 of the
                // string, so it must be at least 86 characters long or substring throws.
                if( msg.arg2 == 6 ) {


                    String strUserInfoData = DataUtils.getSubByteToString((byte[])msg.obj, 0, 99);
                    axLog.d(TAG, "@@ recv UserCheck : " + strUserInfoData);

                    String strAlphago = strUserInfoData.substring(81, 82);
                    String strVODList = strUserInfoData.substring(85, 86);

                    axLog.d(TAG, "@@ recv strAlphago : " + strAlphago);
                    axLog.d(TAG, "@@ recv strVODList : " + strVODList);

                    if( m_pTempAction != null && m_pTempAction.equals("ACTION_MONEY_ALPHAGO") ) {
                        if( strAlphago != null && strAlphago.equals("1") ) {
                            // Only the value "1" opens the screen; any other character shows the
                            // non-member toast.
                            this.createPopup("MT270001", MainActivity.this.getRectInfo(3), -2);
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

                    m_pTempAction = null;
                } else {
                    m_piAxisConnect.OnRecv(2, msg.arg2, msg);
                }

                break;
            case 22:    /* whatTIMEOUT */	System.out.println("OnWizard-whatTIMEOUT[" + msg.arg1 + "][" + msg.arg2 + "]");
                onReconnect(msg.what, msg);
                break;
            case 5:     /* whatERROR */		System.out.println("OnWizard-whatERROR");		this.errorCheck(msg);				break;
            case 24:    /* whatNETUP */		System.out.println("OnWizard-whatNETUP[" + msg.arg1 + "][" + msg.arg2 + "]");	this.onReconnect(msg.what, msg);									break;
            case 23:    /* whatNETDOWN */	System.out.println("OnWizard-whatNETDOWN");	this.onReconnect(msg.what, msg);    												break;
            case 34:    /* whatPREV */ 		System.out.println("OnWizard-whatPREV");		this.onBackPressed();				break;
            case 21:    /* whatDLG */		System.out.println("OnWizard-whatDLG[" + msg.arg1 + "][" + msg.arg2 + "][" + (String) msg.obj + "]");	break;
            case 33:    /* whatREN */
                System.out.println("OnWizard-whatREN");
                // msg.obj must hold a decimal string, or parseInt throws NumberFormatException.
                int nKey = Integer.parseInt((String)msg.obj);
                m_piAxisScreen.OnRecv(1, nKey);
                break;

            case 2:     /* whatCLOSE */		System.out.println("OnWizard-whatCLOSE[" + msg.arg1 + "][" + msg.arg2 + "]");	this.onReconnect(msg.what, msg);									break;
            // msg.obj must be a tab-separated string; see resourceDownload.
            case 6:     /* whatSTAT */		System.out.println("OnWizard-whatSTAT");		this.resourceDownload((String)msg.obj);				break;

            case 4:     /* whatAXIS */		System.out.println("OnWizard-whatAXIS");		m_piAxisConnect.OnRecv(2, 0, msg);				break;
            case 35:    /* whatORNT */		System.out.println("OnWizard-whatORNT");		this.setOrientation(msg);			break;

            case 1:     /* whatOPEN */		System.out.println("OnWizard-whatOPEN[" + msg.arg1 + "][" + msg.arg2 + "]");
                // A positive arg2 means the open went through and is handed on; zero or negative
                // goes down the reconnect path.
                if( msg.arg2 > 0 ) {
                    m_piAxisConnect.OnRecv(2, 0, msg);
                } else {
                    onReconnect(msg.what, msg);
                }

                break;
            case 3:     /* whatRUN */		System.out.println("OnWizard-whatRUN");		m_piAxisConnect.OnRecv(2, msg.what, msg);			break;
            default:				break;
        }
    }

    private void onAnyTimeCloudInit() {
        m_piAxisConnect.setNextStep();
        m_piAxisConnect.OnRecv(2, 0, null);
    }

    private void onAnyTimeError() {
        this.hideProgressDialog();

        m_pWizard.trigger(this.m_nCurrentMainViewKey, "onAnyTime", "whatError");
    }

    private void onAnyTimePushDayList( Message pMessage) {
        this.hideProgressDialog();

        setAnyTimePushDayListPopup((String)pMessage.obj);
    }

    private void onAnyTimePushDelete() {
        this.hideProgressDialog();

        m_pWizard.trigger(this.m_nCurrentMainViewKey, "onAnyTime", "whatPushDelete");
    }

    private void onAnyTimePushInit() {
        try {

            this.hideProgressDialog();

            // The connect sequence advances before the time and alarm checks, so startup continues
            // even when no list is requested.
            m_piAxisConnect.setNextStep();
            m_piAxisConnect.OnRecv(2, 0, null);

            // 푸시 리스트 요청 (8~19시 사이에만 실행)
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("HH");
            String strTime = sdf.format(calendar.getTime());

            int nTime = Integer.parseInt(strTime);

            // Window is 08:00 to 19:59 in the device's default time zone; at hour 20 nothing is
            // sent.
            if( nTime >= 8 && nTime < 20 ) {
                // Only users with ALRAM_RECV set to "Y" are asked for their push list.
                if (UserSetting.getValue("ALRAM", "ALRAM_RECV").equals("Y")) {
                    String strUserID = UserSetting.getValue("USER_INFO", "KEY_USER_ID");

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("registrationInGubn", "l");
                    jsonObject.put("userID", strUserID);
                    jsonObject.put("uniqueUserID", MainActivity.this.getUserInfo(25, 52, ""));
                    jsonObject.put("continueKey", "");

                    this.onAnyTimeSend(5, jsonObject.toString(), "");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onAnyTimePushLoop() {
        try {

            if( m_piAxisMain == null )
                return;

            this.hideProgressDialog();

            if (UserSetting.getValue("ALRAM", "ALRAM_RECV").equals("Y")) {
                String strUserID = UserSetting.getValue("USER_INFO", "KEY_USER_ID");

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("registrationInGubn", "l");
                jsonObject.put("userID", strUserID);
                jsonObject.put("uniqueUserID", MainActivity.this.getUserInfo(25, 52, ""));
                jsonObject.put("continueKey", "");

                this.onAnyTimeSend(5, jsonObject.toString(), "");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onAnyTimePushList( Message pMessage) {

        this.hideProgressDialog();

        String strData = (String)pMessage.obj;

        AlarmReceiveList        pAlarmReceived;
        pAlarmReceived = AlarmReceiveList.getInstance();
        pAlarmReceived.set(strData);

        m_pWizard.trigger(this.m_nCurrentMainViewKey, "onAnyTime", "whatPushList");

    }


    private void onAnyTimePushDetail( Message pMessage) {

        this.showProgressDialog();

        String strData = (String)pMessage.obj;

        try {
            JSONObject jsonDetailObject = new JSONObject(strData);

            this.onAnyTimePushDetail(jsonDetailObject.getString("PushData"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        m_pWizard.trigger(this.m_nCurrentMainViewKey, "onAnyTime", "whatPushDetail");

        // External handler and alarm count are refreshed only when this message type differs from
        // m_nAnyTimeType.
        if( m_nAnyTimeType != pMessage.what ) {
            m_piAxisExternal.OnRecv(5, strData);
            m_pWizard.trigger(this.m_nCurrentMainViewKey, "refreshAlarmCount", "");
        }

        m_nAnyTimeType = 0;

        // 하이라이트의 회색오류 처리
        this.hideProgressDialog();

        // Brings the app's task forward before the day-list popup is shown.
        this.onMoveForeground();

        showAnyTimePushDayListPopup();

    }

    private void onAnyTimePushDetail( String strData ) {
        this.showProgressDialog();

        if( strData == null )
            return;

        try {

            if( strData.trim().length() >= 1 ) {

                JSONObject json = new JSONObject(strData);

                Rect rect = MainActivity.this.getRectInfo(3);
                String strMsgGubn = AxisAnyTimeFunction.getJsonString(json, "msgGubn");
                int nPopUpID = 0;
                
                Log.d(TAG, "@@ onAnyTimePushDetail strData :  " + strData);

                // Only msgGubn "400" opens a popup; other values are parsed and then ignored.
                if( strMsgGubn.equals("400") ) {
                    nPopUpID = this.createPopup("MT190400", rect, -2);

                    // Context, title and link are pushed into the new popup after it is created,
                    // keyed by its returned ID.
                    m_pWizard.trigger(nPopUpID, "setContext", AxisAnyTimeFunction.getJsonString(json, "context") );
                    m_pWizard.trigger(nPopUpID, "setTitle", AxisAnyTimeFunction.getJsonString(json, "title") );
                    m_pWizard.trigger(nPopUpID, "setUrl", AxisAnyTimeFunction.getJsonString(json, "linkUrl") );
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void sendAnyTimePushPopup( String strSearchKey ) {
        try {
            // A null or blank key sends no request.
            if( strSearchKey != null && strSearchKey.trim().length() >= 1 ) {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("registrationInGubn", "S");
                jsonObject.put("uniqueUserID", this.getUserInfo(25, 52, ""));
                jsonObject.put("searchKey", strSearchKey);

                this.onAnyTimeSend(6, jsonObject.toString(), "");
            }
        }
        catch( JSONException e ) {
            e.printStackTrace();
        }
    }

    private void onMoveForeground() {
        if( android.os.Build.VERSION.SDK_INT >= 11 ) {
            ActivityManager pActivityManager = (ActivityManager)this.getSystemService(ACTIVITY_SERVICE);

            // Scans recent tasks for the first one whose base component is in this package with a
            // short class name containing "MainActivity".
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
                // An id of -1 marks a task that is not running, so only a live task is moved; the
                // move itself uses persistentId.
                if( appTask.id > -1 ) {
                    pActivityManager.moveTaskToFront(appTask.persistentId, ActivityManager.MOVE_TASK_WITH_HOME);
                }
            }
        }
    }

    /**
     * Depth-first delete: children go first so each directory is empty by the time it is deleted.
     */
    private boolean removeFileList(String strPath) {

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
            // A path that does not exist returns false; otherwise the result is that of the
            // top-level delete only, not of the children.
            return false;
        }

        return file.delete();

    }


    private void resourceDownload(String strData) {
        ArrayList<String> pArray = new ArrayList<String>();

        // Expects at least three fields: label, current count and total count.
        ParsingCharByte( strData.getBytes(), pArray, '\t' );

        // Percentage rounded to the nearest whole number, e.g. "3" and "12" give 25, shown as
        // "label[3/12]25%".
        int nRate = (int)Math.round(Double.parseDouble(pArray.get(1)) / Double.parseDouble(pArray.get(2)) * 100);

        String strMessage = pArray.get(0) + "[" + pArray.get(1) + "/" + pArray.get(2) + "]" + nRate + "%";

        // No progress message is sent before the wizard exists.
        if( m_pWizard != null )
            m_pWizard.trigger( m_nCurrentMainViewKey, "onMessageEvent", strMessage);


    }

}

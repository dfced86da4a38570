package kr.co.cyvero.moneytab.main;
import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Toast;

import axis.anytime.piAxisAnyTime;
import axis.core.define.piAxisWizard;
import axis.services.login.axLogin;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import kr.co.cyvero.moneytab.R;
import kr.co.cyvero.moneytab.code.CodeHistoryList;
import kr.co.cyvero.moneytab.common.axLog;
import kr.co.cyvero.moneytab.common.axProgressDialog;
import kr.co.cyvero.moneytab.connect.ConnectUtil;
import kr.co.cyvero.moneytab.external.rooting.RootingModule;
import kr.co.cyvero.moneytab.menu.MenuInfo;
import kr.co.cyvero.moneytab.user.UserInfo;
import kr.co.cyvero.moneytab.user.UserSetting;

public class MainActivity extends Activity implements piAxisWizard.OnWizardEventListener, MainInterface.piAxisMain, piAxisAnyTime.OnAnyTimeEventListener {
    private Context mContext;
    private String TAG = getClass().getName();
    private Message m_lastWizardMsg                 = null;

    private AxisMain                    m_pAxisMain             = null;
    private piAxisWizard                m_pWizard               = null;
    private MainInterface.piAxisScreen     m_piAxisScreen          = null;
    private MainInterface.piAxisExternal   m_piAxisExternal        = null;
    private static MainInterface.piAxisConnect  m_piAxisConnect         = null;
    private CodeHistoryList     		m_pHistoryList          = null;

    private Intent serviceIntent;

    public int m_nStatusBarHeight = 0;

    private HashMap<Integer, Rect> m_hRectInfo = null;
    private HashMap<String, MenuInfo> m_hMenuByIndex = null;
    private UserInfo 		      	  m_pUserInfo			  = null;
    private static UserSetting        m_pUserSetting          = null;

    // URL로 들어올경우
    private String m_strUrlScrNo                            = "";
    private String m_strUrlTabNo                            = "";
    private String m_strUrlEtc                              = "";

    private String m_strPushSearchKey                       = "";
    private String m_strPushCode                            = "";
    private String m_strPushView                            = "";
    private String m_strPushViewTab                         = "";
    private String m_strPushLinkUrl                         = "";

    private int m_nAnyTimeType = 0;
    private axProgressDialog m_pProgressDialog = null;
    private int m_nProgressCount = 0;
    private String m_strRecvVersion = "";
    private MediaPlayer m_pMediaPlayer = null;

    private String m_pSendAction    = null;
    private String m_pSendCode      = null;

    private boolean m_bPermission;
    private int m_nShowExitPopup;
    private Handler m_pHandler;

    @Override
    public String getPhoneNumber() {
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

        switch(n){
            case 54:
                nPort = 15701;
                break;
            case 57:
                nPort = 15801;
                break;
            case 53:
                nPort = 15222;
                break;
        }

        return nPort;
    }

    public Object getPortFormName(int nPortType)
    {
        MenuInfo pMenuInfo = m_hMenuByIndex.get(String.format("%04d",  nPortType));

        return (pMenuInfo != null)?pMenuInfo.formName:null;
    }

    @Override
    public String getPushData(String key) {
        String result="";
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
        int nResult = (int)m_piAxisExternal.OnRecv(21, 0);

        return ((nResult == 1)?true:false);
    }

    @Override
    public Rect getRectInfo(int n) {
        HashMap<Integer, Rect> pRect = null;
        Rect nRect = null;
        switch(n) {
            case 3:
                pRect = m_hRectInfo;
                nRect = pRect.get(1);
                break;

            case 4:
                pRect = m_hRectInfo;
                nRect = pRect.get(3);
                break;

            case 6:
                pRect = m_hRectInfo;
                nRect = pRect.get(2);
                break;
        }

        return nRect;
    }

    @Override
    public String getRecvVersion() {
        return m_strRecvVersion;
    }

    public void getStatusBarHeight(){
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
        SharedPreferences save = getSharedPreferences(key, Context.MODE_PRIVATE);

        if(save != null) {
            String data = save.getString(key, defaultValue);
            return data;
        }

        return "";
    }

    @Override
    public String getUserInfo(int nMode, int nPosition, Object obj) {
        String strUserInfo = "";
        // nPosition: 51 = 쓰기, 52 = 읽기
        switch (nMode) {
            case 34:
                if(nPosition == 51){
                    m_pUserInfo.setUserId((String)obj);
                }else if(nPosition == 52){
                    strUserInfo = m_pUserInfo.getUserId();
                }
                break;
            case 32:
                if(nPosition == 51){
                    m_pUserInfo.setTempName((String)obj);
                    UserSetting.setValue("LOGIN", "LOGIN_NAME",(String)obj);
                }else if(nPosition == 52){
                    strUserInfo = m_pUserInfo.getTempName();
                }
                break;
            case 35:
                this.getPhoneNumber();
                break;
            case 25:
                if(nPosition == 51){
                    m_pUserInfo.setUUID((String)obj);
                }else if(nPosition == 52){
                    strUserInfo = m_pUserInfo.getUUID();
                }
                break;
            case 33:
                if(nPosition == 51){
                    m_pUserInfo.setUpdateUrl((String)obj);
                }else if(nPosition == 52){
                    strUserInfo = m_pUserInfo.getUpdateUrl();
                }
                break;
        }

        return strUserInfo;
    }

    public void hideProgressDialog()
    {
        System.out.println("ddong dialog hideProgressDialog " + m_nProgressCount);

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
        if ( data == null ) return;

        if ( m_piAxisExternal != null ) {
            int resultVoiceCode = (int) m_piAxisExternal.OnRecv(2, 0);

            if (requestCode == resultVoiceCode) {
                if (resultCode == RESULT_OK) {
                    //인식 결과는 RecognizerIntent.EXTRA_RESULTS 파라메터로 전달받는다.
                    if (data != null) {
                        ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                        if (matches != null && matches.size() > 0) {
                            String hanName = matches.get(0);

                            String str = hanName.replaceAll(" ", "");
                            hanName = findVoiceName(str);

                            if (hanName != null && hanName.length() > 0) {
                                m_piAxisExternal.OnRecv(3, hanName);
                            } else {
                                m_piAxisExternal.OnRecv(3, str);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onAnyTime(Message msg) {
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
        m_nAnyTimeType = type;
        m_piAxisExternal.onAnyTimeSend(type, sendData);
    }

    @Override
    public void onAudioPlay(int nNumber) {
        try {
            RingtoneManager manager = new RingtoneManager(this);
            manager.setType(RingtoneManager.TYPE_NOTIFICATION);
            manager.getCursor();

            //가져올 벨소리 번호
            Uri uri = manager.getRingtoneUri(nNumber - 1);

            if( m_pMediaPlayer != null ) {
                m_pMediaPlayer.stop();
                m_pMediaPlayer = null;
            }

            m_pMediaPlayer = MediaPlayer.create(this, uri);
            m_pMediaPlayer.setLooping(false);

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

        if( m_piAxisScreen != null && (m_piAxisScreen.OnRecv(7, 0) == null) ){
            Message msg = new Message();
            msg.arg1 = 0;
            setOrientation(msg);
            return;
        }

        if(m_piAxisScreen != null ){
            if( m_nShowExitPopup != -1 ){
                checkExitActivity();
            }else{
                int nResult = Integer.parseInt((String)m_piAxisScreen.OnRecv(5, 0));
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

        if(RootingModule.checkRooting()){
            this.showNotRootingDialog();
            return;
        }

        if(!ConnectUtil.checkNetwork(this)){
            this.showNotConnectDialog();
            return;
        }

        initPrevPermission();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if( checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ){
                m_bPermission = false;

                //위험 권한들에 대한 요청 작업. Dangerous Permissions requesting operation.
                changeView(4);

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

        if (m_pWizard != null) {
            m_pWizard.deleteLandscapeWizard();
            m_pWizard.deleteWizard();

            m_pWizard = null;

            if(m_piAxisExternal != null){
                m_piAxisExternal.OnRecv(6, 0);
            }
        }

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

        if(m_piAxisExternal != null){
            m_piAxisExternal.free();

            m_piAxisExternal = null;
        }

        m_piAxisConnect = null;
        m_piAxisScreen = null;
        m_pAxisMain = null;
        m_pUserSetting = null;

        if ( serviceIntent != null ) {
            stopService(serviceIntent);
            serviceIntent = null;
        }
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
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
            m_strUrlScrNo = uri.getQueryParameter("scrno");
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
}

/*
 * Connects a push and real-time messaging base class to the app's two host activities,
 * MainActivity and PushActivity. It forwards service messages to whichever of them is attached,
 * binds AnyTimeService, keeps an unread badge count in UserSetting and fills placeholder query
 * parameters in links. For a push, showNotification(String) clears the shared fields,
 * showNotificationData fills the title, message and image URL by message type, and the private
 * showNotification builds and posts the system notification, downloading a big picture on a worker
 * thread when there is an image URL. After a post or a parse failure, onShowNotificationEvent
 * closes a PushActivity host.
 */
package kr.co.cyvero.moneytab.external.anytime;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationCompat;

import axis.anytime.piAxisAnyTime;
import axis.anytime.service.piAnyTimeService;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.form.util.ObjectUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import kr.co.cyvero.moneytab.R;
import kr.co.cyvero.moneytab.common.axLog;
import kr.co.cyvero.moneytab.main.MainActivity;
import kr.co.cyvero.moneytab.main.PushActivity;
import kr.co.cyvero.moneytab.user.UserSetting;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method checks m_pActivity, the host activity inherited from the base class, and does
 * nothing for a host that is neither MainActivity nor PushActivity.
 */
public class AxisAnyTime extends piAxisAnyTime {
    
    /**
     * Written on the image download thread and read on the UI thread, so it must be set before the
     * UI runnable is posted.
     */
    private Bitmap m_pBigPicture = null;
    
    private  String m_strSearchKey = "";
    private  String m_strTitle = "";
    private  String m_strMsg = "";
    private  String m_strImageURL = "";
    /**
     * Set to the fixed value 1111 before each post, so each new push replaces the previous
     * notification instead of stacking.
     */
    private int m_nNotiId = 0;
    private NotificationManager m_pNotificationManager = null;
    
    /**
     * Kept as a field so the background image thread can wrap the same builder in a
     * BigPictureStyle after the download finishes.
     */
    private NotificationCompat.Builder m_pNotification = null;

    public AxisAnyTime(Activity pActivity, piAnyTimeService pService, String strSenderId, String strMainPackage, String strMainClass) {
        super(pActivity, pService, strSenderId, strMainPackage, strMainClass);
    }

    /**
     * Drops the host reference; afterwards onAnyTime, startServiceBind and onPushInit fall through
     * without doing anything.
     */
    public void setAnyTimeFree() {
        this.m_pActivity = null;
    }
    
    @Override
    public void onAnyTime(Message msg) {
        // Hands the message to the attached activity's own onAnyTime; a null or other host drops
        // the message.
        if (m_pActivity != null && m_pActivity instanceof MainActivity) {
            MainActivity pActivity = (MainActivity)m_pActivity;
            pActivity.onAnyTime(msg);
        }
        else if (m_pActivity != null && m_pActivity instanceof PushActivity) {
            PushActivity pActivity = (PushActivity)m_pActivity;
            pActivity.onAnyTime(msg);
        }
    }
    
    public void onAnyTimeSend(int nType, Object obj) {
    	axLog.d("AxisAnyTime", "@@ onAnyTimeSend");
        axLog.d("AxisAnyTime", "@@ onAnyTimeSend nType : "+nType);
        axLog.d("AxisAnyTime", "@@ onAnyTimeSend obj : "+obj);
        // Wraps the type in what and the payload in obj so callers can send without building a
        // Message; the base overload does the sending.
        Message msg = new Message();
        msg.what = nType;
        msg.obj = obj;
        this.onAnyTimeSend(msg);
    }
    
    public void startServiceBind() {
        axLog.d("AxisAnyTime", "@@ startServiceBind");
        // Both branches bind the same service; the type checks only keep other hosts, or a cleared
        // host, from binding.
        if (m_pActivity != null && m_pActivity instanceof MainActivity) {
            Intent serviceIntent = new Intent(m_pActivity, AnyTimeService.class);
            super.startServiceBind(m_pActivity, serviceIntent);
        }
        else if (m_pActivity != null && m_pActivity instanceof PushActivity) {
            Intent serviceIntent = new Intent(m_pActivity, AnyTimeService.class);
            super.startServiceBind(m_pActivity, serviceIntent);
        }
    }
    
    public void stopServiceBind() {
        axLog.d("AxisAnyTime", "@@ stopServiceBind");
        // Unlike startServiceBind, this does not check the host type and passes whatever
        // m_pActivity holds.
        Intent serviceIntent = new Intent(m_pActivity, AnyTimeService.class);
        super.stopServiceBind(m_pActivity, serviceIntent);
    }
    
    public void onPushInit() {
        axLog.d("AxisAnyTime", "@@ onPushInit");
        // Only a PushActivity host is told to initialise; a MainActivity host gets nothing.
        if (m_pActivity != null && m_pActivity instanceof MainActivity) {
        }
        else if (m_pActivity != null && m_pActivity instanceof PushActivity) {
            PushActivity pActivity = (PushActivity)m_pActivity;
            pActivity.onPushInit();
        }
    }
    
    @Override
    public void onPushBadgeAdd() {
        super.onPushBadgeAdd();
        axLog.d("AxisAnyTime", "@@ onPushBadgeAdd");
        // The count lives as a decimal string in UserSetting, so it survives restarts; a missing
        // or blank value counts as zero, so "4" becomes 5 and blank becomes 1.
        String strBadgeCount = UserSetting.getValue("ALRAM", "ALRAM_COUNT");
        int nBadgeCount = 0;
        if (strBadgeCount != null && strBadgeCount.trim().length() > 0) nBadgeCount = Integer.parseInt(strBadgeCount);
        nBadgeCount += 1;
        UserSetting.setValue("ALRAM", "ALRAM_COUNT", String.format("%d", nBadgeCount));
        // Saved first, then passed to the base class's setPushBadge so the stored value and the
        // displayed badge match.
        this.setPushBadge(nBadgeCount);
    }
    
    @Override
    public void onPushBadgeClear() {
        super.onPushBadgeClear();
        axLog.d("AxisAnyTime", "@@ onPushBadgeClear");
        // Resets the stored count to "0" as well as the badge, so the next onPushBadgeAdd starts
        // again from 1.
        UserSetting.setValue("ALRAM", "ALRAM_COUNT", "0");
        this.setPushBadge(0);
    }
    
    private String getPhoneNumber() {
        axLog.d("AxisAnyTime", "@@ getPhoneNumber");
        // A stored phone number always wins; the telephony lookup runs only when none is stored
        // and a host activity exists to reach the system service.
        String sPhone = UserSetting.getValue("USER_INFO", "KEY_USER_PHONE");
        if (sPhone != null) return sPhone;
        if (m_pActivity == null) return sPhone;
        
        TelephonyManager telephony = (TelephonyManager)m_pActivity.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            String sPhoneNumber = telephony.getLine1Number();
            // Numbers under 9 characters or null become "". Example: "+821012345678" loses the '+'
            // to "821012345678", then its "82" prefix becomes "0", giving "01012345678".
            if (sPhoneNumber != null && sPhoneNumber.length() >= 9) {
                char cFirst = sPhoneNumber.charAt(0);
                if (cFirst == '+' || cFirst == '-') sPhoneNumber = sPhoneNumber.substring(1);
                
                if (sPhoneNumber.substring(0,2).equals("82")) {
                    sPhoneNumber = "0"+sPhoneNumber.substring(2);
                }
            }
            else sPhoneNumber = "";
            return sPhoneNumber;
        }
        return "";    
    }
    
    private String getDeviceUUID() {
        axLog.d("AxisAnyTime", "@@ getDeviceUUID");
        String sUUID = "";
        
        try {
            // Reads a device key from a fixed file under external storage; if the file is missing
            // or unreadable, the outer IOException catch leaves the result as "".
            FileInputStream fis 
            = new FileInputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+"kr.co.cyvero.StockTalk"+"/"+"deviceKey.txt");
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(fis,"euc-kr"));
                // Only the first line is used, and readLine returns null for an empty file, so
                // callers may get null here.
                sUUID = br.readLine();
                br.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                fis.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return sUUID;
    }
    
    public String onUrlLoading(String _strUrl) {
        axLog.d("AxisAnyTime", "@@ onUrlLoading");
        String strUrl = _strUrl;
        // Only URLs containing "http" are rewritten; anything else is just trimmed.
        if (_strUrl.contains("http")) {
            int nParamStartPos = _strUrl.indexOf("?");
            if (nParamStartPos > 0 && nParamStartPos + 1 < _strUrl.length()) {
                // strDomain keeps the '?', which is why the first parameter gets no '&' prefix
                // below.
                String strDomain = _strUrl.substring(0, nParamStartPos + 1);
                String strParam = _strUrl.substring(nParamStartPos + 1);
                
                String strListParam[] = strParam.split("&");
                if (strListParam.length > 0) {
                    for (int i = 0; i < strListParam.length; i++) {
                        if (strListParam[i].equals("phno=")) {
                            String sPhone = this.getPhoneNumber();
                            if (i!=0) strDomain+= '&';
                            strDomain += strListParam[i] + sPhone;
                        }
                        else if (strListParam[i].equals("devk=")) {
                            String sUUID = this.getDeviceUUID();
                            if (i!=0) strDomain+= '&';
                            strDomain += strListParam[i] + sUUID;
                        }
                        else if (strListParam[i].equals("nick=")) {
                            String sNickName = UserSetting.getValue("LOGIN", "LOGIN_NAME");
                            if (i!=0) strDomain+= '&';
                            strDomain += strListParam[i] + sNickName;
                        }
                        else if (strListParam[i].equals("ver=")) {
                            // The "ver=" slot is filled with the stored login id number, not a
                            // version string.
                            String sUserIdNo = UserSetting.getValue("LOGIN", "LOGIN_ID_NO");
                            if (i!=0) strDomain+= '&';
                            strDomain += strListParam[i] + sUserIdNo;
                        }
                        else {
                            if (i!=0) strDomain+= '&';
                            strDomain +=strListParam[i];
                        }
                    }
                    // The URL is rebuilt from the split parts, so empty segments from "&&" come
                    // back as "&&" in the result.
                    strUrl = strDomain;
                }
            }
        }
        return strUrl.trim();
    }
    
    private String diffSetting(String _strDiff) {
        axLog.d("AxisAnyTime", "@@ diffSetting");
        String strDiff = _strDiff;
        
        // An empty string is returned as is; a string with any first character other than '+' or
        // '-' is also unchanged.
        if (_strDiff.length() < 1) return strDiff;
        char firstChar = _strDiff.charAt(0);
        // Swaps only the leading sign for a fixed Unicode character, one for '+' and one for '-',
        // and keeps the digits; "+300" becomes that character followed by "300".
        switch (firstChar) {
            case '+':
                strDiff = "\u25b2"+_strDiff.substring(1);
            break;
            
            case '-':
                strDiff = "\u25bc"+_strDiff.substring(1);
            break;
        }
        
        return strDiff;
    }
    
    @Override
    public void showNotification(String message) {
        super.showNotification(message);
        axLog.d("AxisAnyTime", "@@ showNotification");
        
        // Clears every field shared with the builder and the image thread, so values from the
        // previous push cannot leak into this one.
        m_pBigPicture = null;
        m_strSearchKey  = "";
        m_strTitle  = "";
        m_strMsg  = "";
        m_strImageURL  = "";
        m_nNotiId = 0;
        m_pNotificationManager = null;
        m_pNotification = null;

        try {
            // Empty or non-JSON input posts nothing but still runs onShowNotificationEvent, so a
            // PushActivity host is closed instead of left open.
            if ( message == null || message.trim().length() < 1) {
                onShowNotificationEvent();
                return;
            }
            
            JSONObject pMessage = new JSONObject(message);
            
            // The envelope carries searchKey, which is passed on as the PUSH_SEARCH_KEY extra, and
            // PushData, which is itself a JSON string parsed again in showNotificationData.
            m_strSearchKey =    AxisAnyTimeFunction.getJsonString(pMessage, "searchKey");
            String strPushData =   AxisAnyTimeFunction.getJsonString(pMessage, "PushData");
            showNotificationData(strPushData);

        } catch (JSONException e) {
            e.printStackTrace();
            onShowNotificationEvent();
        }
    }
    
    public void showNotificationData(String strData) {
        axLog.d("AxisAnyTime", "@@ showNotificationData strData : "+strData);

        try {
            if ( strData == null || strData.trim().length() < 1) {
                onShowNotificationEvent();
                return;
            }
            // The badge is incremented before the type is checked, so a push with an unknown
            // msgGubn still counts even though no branch posts a notification.
            onPushBadgeAdd();
            String pushAppName = m_pActivity.getResources().getString(R.string.app_name);
            String pushCode = "";    // 자동으로 상세창으로 전환할 코드
            String pushView = "";    // 종목상세울 사용하지 않을 경우 SUB 정보를 보여줄 것인지 사용할 경우 빈값
            String pushViewTab = "";    // 탭정보
            String pushLinkUrl = "";    // HTML 일 경우 URL 정보 전달
            
            JSONObject pMessage = new JSONObject(strData);

            String msgGubn         = AxisAnyTimeFunction.getJsonString(pMessage, "msgGubn");
            // Read for every type; a non-blank value makes the builder download it as the big
            // picture.
            m_strImageURL  = AxisAnyTimeFunction.getJsonString(pMessage, "imageURL");
            // Each branch sets m_strTitle and m_strMsg, then picks the view code and tab passed as
            // intent extras; the JSON keys read differ per msgGubn.
            if (msgGubn.equals("100")) {    //실시간시세 현재가
                m_strTitle         = AxisAnyTimeFunction.getJsonString(pMessage, "context");

                String sPrice = AxisAnyTimeFunction.getJsonString(pMessage, "curr");
                // Signs are stripped from the price before comma formatting, so the direction is
                // shown only through the diff passed to diffSetting.
                if (sPrice != null && sPrice.trim().length() > 0) sPrice = ObjectUtils.makeCommaFormat(sPrice.replace("+", "").replace("-", ""));

                String sDiff = AxisAnyTimeFunction.getJsonString(pMessage, "diff");
                if (sDiff != null && sDiff.trim().length() > 0) sDiff = ObjectUtils.makeCommaFormat(sDiff);
                
                String sRate = AxisAnyTimeFunction.getJsonString(pMessage, "rate");
                // The rate gets a literal "%" appended after diffSetting has handled the diff's
                // sign.
                m_strMsg         = String.format("현재가 %s원 (%s %s)", sPrice, diffSetting(sDiff), sRate+"%");
                
                pushCode        = AxisAnyTimeFunction.getJsonString(pMessage, "code");
                
                pushView    = "0300";
                showNotification(m_pActivity, pushAppName, R.drawable.ic_launcher, pushCode, pushView, "", "");
            }
            else if (msgGubn.equals("110")) {
                m_strTitle         = AxisAnyTimeFunction.getJsonString(pMessage, "context");

                String sFuturePrice = AxisAnyTimeFunction.getJsonString(pMessage, "future_ys");
                if (sFuturePrice != null && sFuturePrice.trim().length() > 0) sFuturePrice = ObjectUtils.makeCommaFormat(sFuturePrice.replace("+", "").replace("-", ""));

                String sFutureDiff = AxisAnyTimeFunction.getJsonString(pMessage, "future_diff");
                // The comparison runs after comma formatting, so it matches only when the
                // formatted future price is exactly "0"; in that case the future value and
                // future_diff are not shown.
                if (sFuturePrice.trim().equals("0"))
                    m_strMsg         = String.format("오늘예상: %s 미래예상: 추정불가", AxisAnyTimeFunction.getJsonString(pMessage, "today_ys"));
                else
                    m_strMsg         = String.format("오늘예상: %s 미래예상: %s원(%s)", AxisAnyTimeFunction.getJsonString(pMessage, "today_ys"), sFuturePrice, diffSetting(sFutureDiff)+"%");
                
                pushCode        = AxisAnyTimeFunction.getJsonString(pMessage, "code");
                
                pushView    = "0300";
                showNotification(m_pActivity, pushAppName, R.drawable.ic_launcher, pushCode, pushView, "", "");
            }
            else if (msgGubn.equals("120")) {
                m_strTitle         = AxisAnyTimeFunction.getJsonString(pMessage, "context");
                m_strMsg         = AxisAnyTimeFunction.getJsonString(pMessage, "title");

                pushCode        = AxisAnyTimeFunction.getJsonString(pMessage, "code");
                
                pushView    = "0300";
                pushViewTab = "6";        // 탭정보
                showNotification(m_pActivity, pushAppName, R.drawable.ic_launcher, pushCode, pushView, pushViewTab, "");
            }
            else if (msgGubn.equals("130")) {
                m_strTitle         = AxisAnyTimeFunction.getJsonString(pMessage, "context");
                m_strMsg         = AxisAnyTimeFunction.getJsonString(pMessage, "title");
                
                pushCode        = AxisAnyTimeFunction.getJsonString(pMessage, "code");
                
                pushView    = "0300";
                pushViewTab = "4";        // 탭정보
                showNotification(m_pActivity, pushAppName, R.drawable.ic_launcher, pushCode, pushView, pushViewTab, "");
            }
            else if (msgGubn.equals("210")) {
                m_strTitle         = AxisAnyTimeFunction.getJsonString(pMessage, "context");
                
                String sBfPrice = AxisAnyTimeFunction.getJsonString(pMessage, "bf_mrjg");
                if (sBfPrice != null && sBfPrice.trim().length() > 0) sBfPrice = ObjectUtils.makeCommaFormat(sBfPrice.replace("+", "").replace("-", ""));
                // The message is built in two parts, before and after, each with its own
                // sign-stripped price and diffSetting-marked percentage, joined with ", ".
                m_strMsg         = String.format("변경전 미래주가: %s원(%s)", sBfPrice, diffSetting(AxisAnyTimeFunction.getJsonString(pMessage, "bf_diff"))+"%");
                
                String sAfPrice = AxisAnyTimeFunction.getJsonString(pMessage, "af_mrjg");
                if (sAfPrice != null && sAfPrice.trim().length() > 0) sAfPrice = ObjectUtils.makeCommaFormat(sAfPrice.replace("+", "").replace("-", ""));
                m_strMsg        += String.format(", 변경후 미래주가: %s원(%s)", sAfPrice, diffSetting(AxisAnyTimeFunction.getJsonString(pMessage, "af_diff"))+"%");
                
                pushCode        = AxisAnyTimeFunction.getJsonString(pMessage, "code");
                
                pushView    = "0320";
                showNotification(m_pActivity, pushAppName, R.drawable.ic_launcher, pushCode, pushView, "", "");
            }
            else if (msgGubn.equals("220")) {    //종목진단
                m_strTitle         = AxisAnyTimeFunction.getJsonString(pMessage, "context");
                m_strMsg         = "신규 종목진단 동영상이 업데이트 되었습니다.(현재가 화면에서 확인하세요.)";
                
                pushCode        = AxisAnyTimeFunction.getJsonString(pMessage, "code");
                
                pushView    = "0300";
                showNotification(m_pActivity, pushAppName, R.drawable.ic_launcher, pushCode, pushView, "", "");
            }
            else if (msgGubn.equals("230")) {    //일급비밀
                m_strTitle         = AxisAnyTimeFunction.getJsonString(pMessage, "context");
                m_strMsg         = "신규 일급비밀 종목에 고객님의 관심종목이 포함되어 있습니다.";
                
                // No stock code is sent here, so the intent carries only the view code.
                pushCode        = "";
                
                pushView    = "0600";
                showNotification(m_pActivity, pushAppName, R.drawable.ic_launcher, pushCode, pushView, "", "");
            }
            else if (msgGubn.equals("240")) {
                m_strTitle         = AxisAnyTimeFunction.getJsonString(pMessage, "context");
                m_strMsg         = AxisAnyTimeFunction.getJsonString(pMessage, "title");
                
                pushCode        = "";
                
                pushView    = "0700";
                showNotification(m_pActivity, pushAppName, R.drawable.ic_launcher, pushCode, pushView, "", "");
            }
            else if (msgGubn.equals("300")) {    //일반 PUSH
                m_strTitle         = AxisAnyTimeFunction.getJsonString(pMessage, "context");
                m_strMsg         = AxisAnyTimeFunction.getJsonString(pMessage, "msgBody");
                
                pushCode        = "";    
                // With an empty code and view, the intent gets neither PUSH_CODE nor PUSH_VIEW.
                pushView    = "";    // 화면을 보여주지 않는다.
                showNotification(m_pActivity, pushAppName, R.drawable.ic_launcher, pushCode, pushView, "", "");
            }
            else if (msgGubn.equals("400")) {    //HTML
                // Unlike the other branches, title and context swap roles, and "||" in the body is
                // turned into line breaks.
                m_strTitle         = AxisAnyTimeFunction.getJsonString(pMessage, "title");
                m_strMsg         = AxisAnyTimeFunction.getJsonString(pMessage, "context");
                m_strMsg = m_strMsg.replace("||", "\n");
                
                pushCode        = "";
                pushView    = "";    // HTML 페이지
                pushLinkUrl    = AxisAnyTimeFunction.getJsonString(pMessage, "linkUrl");
                // Empty placeholders such as "phno=" in the link are filled before it is stored in
                // the intent.
                pushLinkUrl = onUrlLoading(pushLinkUrl);
                showNotification(m_pActivity, pushAppName, R.drawable.ic_launcher, pushCode, pushView, "", pushLinkUrl);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            onShowNotificationEvent();
        }
    }

    private void onShowNotificationEvent() {
        axLog.d("AxisAnyTime", "@@ onShowNotificationEvent");
        // Only a PushActivity host is finished; a MainActivity host stays open, and with a null
        // host nothing happens.
        if (m_pActivity == null || !(m_pActivity instanceof MainActivity)) {
            if (m_pActivity != null && m_pActivity instanceof PushActivity) {
                m_pActivity.finish();
            }        
        }
    }
    
    private void showNotification(Context context, String strTicker, int nSmallIcon, String pushCode, String pushView, String pushViewTab, String pushLinkUrl) {
        axLog.d("AxisAnyTime", "@@ showNotification");
        // Read once per post; "1" sets vibration, "2" sound, "3" both, and any other value or null
        // sets neither.
        String strAlramType = UserSetting.getValue("ALRAM", "ALRAM_SET");

        Uri soundUri = getNotificationSoundUri(context);
        
        m_nNotiId = 1111;
        
        // Targets the main package and class from the base class with NEW_TASK, CLEAR_TOP and
        // SINGLE_TOP, so an existing top instance receives the intent through onNewIntent instead
        // of a new instance being created.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName(getMainPackageName(), getMainClassName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        
        // Each extra is added only when it is non-blank and is trimmed first, so the receiving
        // screen can treat a missing key as "not set".
        if ( m_strSearchKey != null && m_strSearchKey.trim().length() > 0)
            intent.putExtra("PUSH_SEARCH_KEY", m_strSearchKey.trim());
        
        if ( pushCode != null && pushCode.trim().length() > 0)
            intent.putExtra("PUSH_CODE", pushCode.trim());        // 종목 코드
        if ( pushView != null && pushView.trim().length() > 0)
            intent.putExtra("PUSH_VIEW", pushView.trim());    // 종목 코드 사용하지 않을 경우 SUB 정보를 보여줄 것인지 사용할 경우 빈값
        if ( pushViewTab != null && pushViewTab.trim().length() > 0)
            intent.putExtra("PUSH_VIEW_TAB", pushViewTab.trim());    // 탭정보
        if ( pushLinkUrl != null && pushLinkUrl.trim().length() > 0)
            intent.putExtra("PUSH_LINK_URL", pushLinkUrl.trim());    // HTML 일 경우
        
        m_pNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed request code together with FLAG_UPDATE_CURRENT makes the system reuse one
        // PendingIntent and overwrite its extras with those of the latest push.
        final PendingIntent contentIntent = PendingIntent.getActivity(context, m_nNotiId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // On releases older than Honeycomb nothing is built or posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            m_pNotification = new NotificationCompat.Builder(context.getApplicationContext());
            m_pNotification.setContentTitle( m_strTitle );
            m_pNotification.setContentText( m_strMsg );
            m_pNotification.setSmallIcon( nSmallIcon );
            m_pNotification.setContentIntent(contentIntent);
            m_pNotification.setTicker( strTicker );
            // Tapping the notification removes it, because the builder is set to auto-cancel.
            m_pNotification.setAutoCancel( true );
            
            if (strAlramType!=null&&strAlramType.equals("1")) { //vibrate
                m_pNotification.setDefaults(Notification.DEFAULT_VIBRATE);
                // A one-element pattern of 100 ms is the single vibration length used by both
                // vibrating settings.
                m_pNotification.setVibrate(new long[]{100});
            } else if(strAlramType!=null&&strAlramType.equals("2")){  //sound
                m_pNotification.setSound(soundUri);
            } else if(strAlramType!=null&&strAlramType.equals("3")){  //vibrate + sound
                m_pNotification.setDefaults(Notification.DEFAULT_VIBRATE);
                m_pNotification.setVibrate(new long[]{100});
                m_pNotification.setSound(soundUri);
            }
            
            // The image is downloaded off the main thread, since Android throws
            // NetworkOnMainThreadException for network calls there; the plain notification is
            // posted right away only when there is no image URL.
            if ( m_strImageURL != null && m_strImageURL.trim().length() > 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // getImageFromURL returns null instead of throwing, so the finally
                            // block below decides between the picture and the plain notification.
                            m_pBigPicture = getImageFromURL(m_strImageURL);
                        } catch (Exception e) {
                            e.printStackTrace();
                            onShowNotificationEvent();
                        } finally {
                            // BigPictureStyle is applied on the UI thread through the host
                            // activity, using the same builder, title and message, so the expanded
                            // view repeats the text under the image.
                            if (m_pBigPicture != null) {
                                m_pActivity.runOnUiThread(new Runnable() {
                                    @SuppressLint("NewApi")
                                    @Override
                                    public void run() {
                                        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle(m_pNotification);
                                        style.bigPicture(m_pBigPicture);
                                        style.setBigContentTitle(m_strTitle);
                                        style.setSummaryText(m_strMsg);
                                        m_pNotificationManager.notify(m_nNotiId, style.build());
                                        onShowNotificationEvent();
                                    }
                                });
                            }
                            else {
                                // 이미지를 받지 못하면 이미지 없이 알림
                                m_pNotificationManager.notify(m_nNotiId, m_pNotification.build());
                                // Without a picture, the plain builder is posted from this worker
                                // thread and the host is closed just as in the picture path.
                                onShowNotificationEvent();
                            }
                        }
                    }
                }).start(); 
            }
            else {
                // Posts straight away and then runs onShowNotificationEvent, so a PushActivity
                // host closes only after the notification is posted.
                m_pNotificationManager.notify(m_nNotiId, m_pNotification.build());
                onShowNotificationEvent();
            }
        }
    }

    /**
     * Any failure, including a bad URL, a connection error or data that cannot be decoded, results
     * in null after the stream and connection are closed.
     */
    private Bitmap getImageFromURL(String imageUrl) {
        axLog.d("AxisAnyTime", "@@ getImageFromURL");
        URL imgUrl = null;
        HttpURLConnection conn = null;
        BufferedInputStream bis = null;
        Bitmap bm = null;
        try {
            imgUrl = new URL(imageUrl);
            conn = (HttpURLConnection)imgUrl.openConnection();
            conn.connect();
            int nSize = conn.getContentLength();
            // content length is -1 when the server does not send it
            bis = nSize > 0 ? new BufferedInputStream(conn.getInputStream(), nSize) : new BufferedInputStream(conn.getInputStream());
            bm = BitmapFactory.decodeStream(bis);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (bis != null) {
                try {
                    bis.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (conn != null) {
                conn.disconnect();
            }
        }

        return bm;
    }

    /**
     * Maps the stored ALRAM_MUSIC index to a notification ringtone URI; absent, "0" or negative
     * values give null.
     */
    private Uri getNotificationSoundUri(Context context) {
        axLog.d("AxisAnyTime", "@@ showNotification");
        Uri retUri = null;
        
        String strAlarmMusic = UserSetting.getValue("ALRAM", "ALRAM_MUSIC");
        int nAlarmMusic = -1;
        if (strAlarmMusic != null && strAlarmMusic.length() > 0) {
            nAlarmMusic = Integer.parseInt(strAlarmMusic);
        }
        
        RingtoneManager ringtoneManager = new RingtoneManager(context);
        ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
        // loads the cursor that getRingtoneUri reads from
        ringtoneManager.getCursor();

        if (nAlarmMusic > 0) {
            // The stored index is one-based and the cursor positions are zero-based, so "3"
            // selects position 2.
            retUri = ringtoneManager.getRingtoneUri(nAlarmMusic - 1);
        }
        
        return retUri;
    }
}

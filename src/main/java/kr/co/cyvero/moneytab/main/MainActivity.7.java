package kr.co.cyvero.moneytab.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import axis.anytime.piAxisAnyTime;
import axis.core.define.piAxisWizard;
import java.io.File;
import java.util.ArrayList;
import kr.co.cyvero.moneytab.code.CodeList;
import kr.co.cyvero.moneytab.common.axLog;
import kr.co.cyvero.moneytab.common.axProgressDialog;
import kr.co.cyvero.moneytab.external.FireBaseAnalytics;
import kr.co.cyvero.moneytab.user.UserSetting;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main host activity: it receives wizard, main-interface and anytime callbacks, and it routes them
 * to the screen, connection and external handlers.
 */
public class MainActivity extends Activity implements piAxisWizard.OnWizardEventListener, MainInterface.piAxisMain, piAxisAnyTime.OnAnyTimeEventListener {

    private String TAG = getClass().getName();
    /**
     * Cleared in onStop and set again in onRestart. It starts true, so a replay can also happen on
     * the first resume.
     */
    private boolean m_bAppUse = true;
    private FireBaseAnalytics mFireAnalytics;

    private static MainInterface.piAxisConnect	m_piAxisConnect = null;

    /**
     * Holds the wizard message that onResume may replay.
     */
    private Message m_lastWizardMsg = null;

    private boolean m_bDeviceTest = false;

    private piAxisWizard m_pWizard = null;
    private MainInterface.piAxisScreen m_piAxisScreen = null;

    private MainInterface.piAxisExternal m_piAxisExternal = null;

    private CodeList m_pCodeList = null;

    private ArrayList<Object> m_arrVideoData = new ArrayList<Object>();

    /**
     * Target view for wizard triggers, updated by refreshView.
     */
    private int m_nCurrentMainViewKey = 0;

    private axProgressDialog m_pProgressDialog = null;
    private int m_nProgressCount = 0;

    private String m_strRecvVersion = "";

    private String m_pTempAction = null;
    private Handler m_pHandler;

    @Override
    public void onRadioPlay(boolean play, final String strUrl) {
        axLog.d(TAG, "onRadioPlay["+play+"]["+strUrl+"]");
        // Starting playback asks for confirmation first. "중지" leaves the radio state unchanged,
        // and the dialog cannot be cancelled any other way.
        if(play) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("알림")
                    .setMessage("와이파이 연결이 아닌 경우 별도의 데이터 이용료가 부과될 수 있습니다.")
                    .setPositiveButton("실행", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            m_piAxisExternal.OnRecv(19, strUrl);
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
            // Stopping needs no confirmation and reports state "0" to the current view.
            m_piAxisExternal.OnRecv(20, "");
            if(m_pWizard != null)
                m_pWizard.trigger(m_nCurrentMainViewKey, "onRadioState", "0");
        }


    }

    public void onReconnect(int nWhat, Message msg) {
        axLog.d("connect", "onReconnec nWhat="+nWhat);
        // Codes 2, 23, 1 and 24 are forwarded to the connection as OnRecv(3). Code 22 schedules
        // retry message 1001 after 5000 ms, and any other positive code after 1000 ms. Zero or
        // negative codes only hide the progress dialog.
        if (nWhat ==2 || nWhat==23 || nWhat==1 || nWhat==24)
        {
            hideProgressDialog();
            m_piAxisConnect.OnRecv(3, 0, msg);
        }
        else
        {
            hideProgressDialog();
            if(nWhat == 22)
            {
                m_piAxisConnect.OnRecv(5, 0, null);
                m_pHandler.sendEmptyMessageDelayed(1001, 5000);
            }
            else if(nWhat > 0)
            {
                m_piAxisConnect.OnRecv(5, 0, null);
                m_pHandler.sendEmptyMessageDelayed(1001, 1000);
            }
        }
    }


    private boolean m_bPermission;
    private int m_nShowExitPopup;

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String permissions[],
            int[] grantResults) {

        switch(requestCode)
        {
            case 1001:
                // An empty result array means the request was interrupted. Here the activity
                // neither continues nor finishes.
                if (grantResults.length > 0) {

                    boolean bRet = true;
                    for(int i=0; i<grantResults.length; i++)
                    {
                        if(grantResults[i] != PackageManager.PERMISSION_GRANTED)
                        {
                            bRet = false;
                        }
                    }

                    // Every requested permission must be granted; a single denial finishes the
                    // activity.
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

                    // Only RECORD_AUDIO is requested under 1002, so the first result is the only
                    // one checked.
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
        m_bAppUse = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(m_bAppUse && m_piAxisConnect != null && m_lastWizardMsg != null) {
            // Only wizard messages with what 2, 23 or 24 are replayed on resume, and only when the
            // activity came back from onStop and a connection interface exists. Any other stored
            // message is recycled and dropped without being replayed.
            if (m_lastWizardMsg.what == 2 || m_lastWizardMsg.what==23 || m_lastWizardMsg.what==24) {

                showProgressDialog();
                msgFromWizard(m_lastWizardMsg);
                // The message goes back to the pool after the replay, and the field is cleared so
                // it cannot be used again or replayed twice. The early return skips setRts and
                // refreshView on this path.
                m_lastWizardMsg.recycle();
                m_lastWizardMsg = null;
                return;
            } else {
                m_lastWizardMsg.recycle();
                m_lastWizardMsg = null;
            }
        }
        setRts(true);
        refreshView();
    }

    @Override
    public void onSettingAlramRecv() {
        String strValue = UserSetting.getValue("ALRAM", "ALRAM_RECV");
        axLog.d("main", "onSettingAlramRecv["+strValue+"]");
        JSONObject json = new JSONObject();
        try {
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
        // Only the exact value "Y" keeps the screen on; any other value clears the flag.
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
        m_bAppUse = false;
    }

    @Override
    public void onTrigger(String strMsg, String strData) {
        m_pWizard.trigger(m_nCurrentMainViewKey, strMsg, strData);
    }

    @Override
    public void refreshView() {
        if(m_piAxisScreen != null) {
            String strKey = (String) m_piAxisScreen.OnRecv(8, 0);
            // The screen reports the current view key as a string. A non-numeric value throws
            // NumberFormatException here.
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
		this.requestPermissions( new String[] {Manifest.permission.RECORD_AUDIO} , 1002);
	}

    @Override
    public void runVoiceSearch(Object nDiv) {
        m_piAxisExternal.OnRecv(1, nDiv);
    }

    @Override
    public void sendAnalytics(String strCategory, String strAction) {
        if(mFireAnalytics != null)
            mFireAnalytics.sendEvent(strCategory, strAction);
    }

    @Override
    public void setIntSaveData(String strKey, int nValue) {
        // Each key gets its own private preferences file named after the key. commit writes
        // synchronously.
        SharedPreferences sf = getSharedPreferences(strKey, 0);

        if (sf != null) {
            Editor ed = sf.edit();

            if (ed != null) {
                ed.putInt(strKey, nValue);
                ed.commit();
            }
        }

    }

    /**
     * This stores a string despite the method name.
     */
    @Override
    public void setIntSaveData(String strKey, String strValue)
    {
        SharedPreferences sf = getSharedPreferences(strKey, 0);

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
        // arg1 0 selects portrait and 1 selects landscape; any other value leaves orientation
        // unchanged.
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
        // Key and value travel as one string joined by a tab, for example "START_HOME\tTV".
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
            // The enable flag is passed as the last argument, 1 or 0.
            m_pWizard.navigateAxis(2,
                    11,
                    null, 0, bEnable ? 1 : 0);
        }
    }

    @Override
    public void setStringSaveData(String strKey, String strValue) {
        SharedPreferences sf = getSharedPreferences(strKey, 0);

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

        // The prompt appears for any value other than "Y", including a missing one.
        if(strValue == null || !strValue.equals("Y"))
        {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("알림")
                    .setMessage("좌측 하단 메뉴에서 설정으로 들어가셔서 알림메시지 수신을 ON으로 변경해주세요.")
                    .setPositiveButton("변경하기", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            changeView(1600);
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
        // -1 means the exit popup view has not been created. The first call builds the popup, and
        // a later call goes on to the exit check.
        if(m_nShowExitPopup == -1)
        {
            Rect pRect = getRectInfo(3);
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
        return getDevice(35);
    }

    @Override
    public void showLandViedoView(String strVideo, String strProgram, boolean bAudio, boolean bRadioAlert) {

        if(strVideo != null)
            strVideo = strVideo.trim();

        if(strProgram != null)
            strProgram = strProgram.trim();

        // The receiver gets a fixed order: video, program, audio flag. Null strings stay null and
        // are not trimmed.
        m_arrVideoData.clear();

        m_arrVideoData.add(strVideo);
        m_arrVideoData.add(strProgram);
        m_arrVideoData.add(bAudio);

        // When the activity is finishing, a radio alert is not shown and playback starts at once
        // through the else branch.
        if(bRadioAlert && !isFinishing())
        {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("알림")
                    .setMessage("와이파이 연결이 아닌 경우 별도의 데이터 이용료가 부과될 수 있습니다.")
                    .setPositiveButton("실행", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // This sends the shared list as it is at click time. A later call made
                            // before the click clears and refills it.
                            m_piAxisExternal.OnRecv(4, m_arrVideoData);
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
            m_piAxisExternal.OnRecv(4, m_arrVideoData);
        }
    }

    public void showNotConnectDialog()
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // The dialog cannot be dismissed; the only way out is exiting the app.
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
            // The path is resolved under the resource path's "tab" folder. Failures such as no PDF
            // viewer are caught and only printed.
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
        if (m_pProgressDialog == null)
            m_pProgressDialog = new axProgressDialog(this);

        if ((m_pProgressDialog != null) && ! m_pProgressDialog.isShowing() && !isFinishing()) {
            // The counter grows only when the dialog is actually shown. The dialog is never shown
            // over a finishing activity.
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
        // Without a stored registration key, the user is sent to view 3 before any action runs,
        // unless device testing is on.
        if ((strRegKey == null || strRegKey.length() == 0) && !m_bDeviceTest) {
            (getMainInterface()).changeView(3);
            return;
        }

        if (getMainInterface() == null) {
            Log.d(TAG, "@@ startMoneyTab MainActivity.getMainInterface() : " + getMainInterface());
            return;
        }

        switch (strAction) {
            case "ACTION_MONEY_HOME":
                changeView(200);
                break;

            case "ACTION_MONEY_TV":
                getMainInterface().setPushData("START_HOME", "TV");
                break;

            case "ACTION_MONEY_ALPHAGO":
                // Actions that need a code are ignored when it is null.
                if (nCode == null) return;
                sendAnalytics("종목알파고", "종목알파고");
                getMainInterface().setPushData("CHAT_UUID", getDeviceUUID());
                getMainInterface().setPushData("SEARCH_ALPHAGO_DATA", nCode);
                // The pending action is stored before sendUserCheck so it is set when the user
                // check is made.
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
                int currentView = (int) m_piAxisScreen.OnRecv(9, 0);
                Log.d(TAG, "@@ currentView : " + currentView);

                // View 200 is not reloaded when it is already current, and the view is not changed
                // when the screen reports -1.
                if (currentView != 200 && currentView != -1)
                    changeView(200);
                break;

            case "ACTION_MONEY_ORDER":
                if (nCode == null) return;
                sendAnalytics("매수화면", "매수화면");
                setPushData("ORDER_CODE", nCode);
                checkOrderStock();
                break;

            case "ACTION_MONEY_SETTING":
                changeView(1600);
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

}

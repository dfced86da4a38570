package kr.co.cyvero.moneytab.main;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import axis.anytime.piAxisAnyTime;
import axis.common.util.axStorage;
import axis.core.define.piAxisWizard;
import axis.services.login.axLogin;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Stack;
import kr.co.cyvero.moneytab.code.CodeHistoryList;
import kr.co.cyvero.moneytab.code.CodeInfo;
import kr.co.cyvero.moneytab.code.CodeList;
import kr.co.cyvero.moneytab.code.Code_NewKeyList;
import kr.co.cyvero.moneytab.code.Code_VoiceList;
import kr.co.cyvero.moneytab.common.axLog;
import kr.co.cyvero.moneytab.menu.MenuInfo;
import kr.co.cyvero.moneytab.user.UserSetting;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the wizard, the main interface and the AnyTime push listener in one activity, so screens,
 * connection steps and push traffic all reach the wizard through this class.
 */
public class MainActivity
        extends Activity
        implements piAxisWizard.OnWizardEventListener,
        MainInterface.piAxisMain,
        piAxisAnyTime.OnAnyTimeEventListener {
    /**
     * Static, so the settings and connection handler outlive any single instance and are shared by
     * every instance.
     */
    private static UserSetting m_pUserSetting;
    private static MainInterface.piAxisConnect m_piAxisConnect;

    private String TAG = getClass().getName();
    private boolean m_bDeviceTest = false;
    private piAxisWizard m_pWizard = null;
    private MainInterface.piAxisScreen m_piAxisScreen = null;
    private CodeList m_pCodeList = null;
    private CodeHistoryList m_pHistoryList = null;
    private Code_VoiceList m_pCodeVoiceList = null;
    private Code_NewKeyList m_pCodeNewKeyList = null;
    private HashMap<String, MenuInfo> m_hMenuByIndex = null;
    private int m_nCurrentMainViewKey = 0;
    private String m_strUrlScrNo = "";
    private String m_strUrlTabNo = "";
    private String m_strUrlEtc = "";
    private String m_strPushSearchKey = "";
    private String m_strPushCode = "";
    private String m_strPushView = "";
    private String m_strPushViewTab = "";
    private String m_strPushLinkUrl = "";
    private String m_pSendAction = null;
    private String m_pSendCode = null;
    private boolean m_bPermission;

    @Override
    public void closeView(int nViewKey) {
        // A negative view key means no view and is ignored.
        if (nViewKey >= 0)
            m_pWizard.closeView(nViewKey);
    }

    // Drives the connection sequence; each step type triggers the next request or screen.
    @Override
    public void connect(int nType, String strIP, int nPort, Message pMessage) {
        if (nType == 1) {
            if (m_pWizard == null)
                return;
            m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "0");
            m_pWizard.navigateAxis(1, 1, strIP, nPort, 0);
        } else if (nType == 3) {
            if (m_pWizard == null)
                return;
            m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "2");
            // The "mnt" value is set before the connect request on the next line, so it is already
            // in place when that connection starts.
            m_pWizard.navigateAxis(2, 18, "mnt", 6, 0);
            m_pWizard.navigateAxis(1, 6, strIP, nPort, 0);
        } else if (nType == 5) {
            System.out.println("ddong connect-cn_VERSION [" + new String(strIP.getBytes()) + "]");
            if (m_pWizard != null)
                m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "1");
            m_pWizard.sendPacket("PIWOMVER", 1, strIP.getBytes(), nPort, 0, 0);
        } else if (nType == 22) {
            onReconnect(153, null);
        } else {
            String strEtc_1 = "";
            String strPushKey = "";
            String strAlramRecv = "";
            if (nType == 6) {
                System.out.println("ddong main request CHECKKEY");
                if (m_pWizard != null) {
                    m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "3");
                    m_pWizard.sendPacket("PIMOUUID", 2, strIP.getBytes(), nPort, 0, 0);
                }
            } else if (nType == 7) {
                if (m_pWizard == null)
                    return;
                m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "4");
                // The logon name is set before the login bytes are sent; the stored key settings
                // are reloaded only after the login request goes out.
                m_pWizard.navigateAxis(1, 9, "MNLOGON", nPort, 0);
                m_pWizard.navigateAxis(1, 2, strIP.getBytes(), nPort, 0);
                if (m_pUserSetting != null)
                    m_pUserSetting.loadSettingKey();
            } else if (nType == 9) {
                System.out.println("ddong connect-cn_ANYTIME_PUSH");
                if (m_pWizard != null)
                    m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "6");
                try {
                    strAlramRecv = UserSetting.getValue("ALRAM", "ALRAM_RECV");
                    axLog.d("main", "@@ strAlramRecv : " + strAlramRecv);
                    strPushKey = getStringLoadData("AXISANYTIME_PUSH_KEY", "");
                    strEtc_1 = getStringLoadData("AXISANYTIME_PUSH_VERSION", "");
                    String strRegInit = "N";
                    // Registration counts as already initialised ("Y") only when both the saved
                    // push key and the saved push version are non-blank; otherwise "N".
                    if (strPushKey != null && strPushKey.trim().length() > 0 && strEtc_1 != null && strEtc_1.trim().length() > 0)
                        strRegInit = "Y";
                    JSONObject pPacket = new JSONObject();
                    pPacket.put("ip", strIP);
                    pPacket.put("port", Integer.valueOf(nPort));
                    pPacket.put("registrationInGubn", "R");
                    pPacket.put("registrationID", strPushKey);
                    pPacket.put("userID", (axLogin.sharedService()).m_user);
                    // Key 39 reads the UUID file and key 37 the device id, so either may be empty.
                    pPacket.put("uniqueUserID", getDevice(39));
                    pPacket.put("deviceID", getDevice(37));
                    pPacket.put("osGubn", "A");
                    pPacket.put("deviceGubn", "P");
                    pPacket.put("receive", strAlramRecv);
                    pPacket.put("registrationInit", strRegInit);
                    pPacket.put("registrationAlways", "Y");
                    onAnyTimeSend(2, pPacket.toString(), "");
                    System.out.println("ddong connect-cn_ANYTIME_PUSH onAnyTimeSend msg : " + pPacket.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (nType == 16) {
                if (m_pWizard != null)
                    m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "7");
                // Runs after the connection sequence completes and opens the first screen: a push
                // view wins over a URL screen number, and view 200 is used when neither is set.
                verifyVerion();
                UserSetting.setValue("USER_INFO", "KEY_USER_ID", axLogin.sharedService().m_user);
                if (m_strPushSearchKey != null && m_strPushSearchKey.trim().length() > 0)
                    ;
                if (m_strPushCode != null && m_strPushCode.trim().length() > 0)
                    m_pHistoryList.addHistory(m_strPushCode.trim());
                // Tab and code selections are sent before changeView so the new screen opens on
                // them.
                if (m_strPushView != null && m_strPushView.equals("0400") && m_strPushViewTab != null && m_strPushViewTab.trim().length() > 0)
                    m_pWizard.navigateAxis(2, 9, "STOCK_CURRENT_TAB\t" + m_strPushViewTab, 0, 0);
                if (m_strPushView != null && m_strPushView.trim().length() > 0) {
                    if (m_strPushView.equals("0320"))
                        m_pWizard.navigateAxis(2, 9, "CURRENT_CODE\t" + m_strPushCode.trim(), 0, 0);
                    // The push view and URL screen number must be numeric; otherwise parseInt
                    // throws NumberFormatException.
                    getMainInterface().changeView(Integer.parseInt(m_strPushView));
                } else if (m_strUrlScrNo != null && m_strUrlScrNo.length() > 0) {
                    if (m_strUrlTabNo != null && m_strUrlTabNo.length() > 0)
                        m_pWizard.navigateAxis(2, 9, "FORCE_TAB\t" + m_strUrlTabNo, 0, 0);
                    getMainInterface().changeView(Integer.parseInt(m_strUrlScrNo));
                } else {
                    getMainInterface().changeView(200);
                }
                if (m_strPushLinkUrl != null && m_strPushLinkUrl.trim().length() > 0)
                    loadUrl(m_strPushLinkUrl);
                // The pending action starts once, then both fields are cleared so a later
                // completion does not repeat it.
                if (m_pSendAction != null && m_pSendCode != null) {
                    axLog.d(TAG, "@@ main connect complete m_pSendAction :  " + m_pSendAction);
                    axLog.d(TAG, "@@ main connect complete m_pSendCode :  " + m_pSendCode);
                    startMoneyTab(m_pSendAction, m_pSendCode, 1000);
                    m_pSendAction = null;
                    m_pSendCode = null;
                }
                // Launch parameters are one-shot; clearing them makes the next completion fall
                // back to the default view.
                m_strUrlScrNo = "";
                m_strUrlTabNo = "";
                m_strUrlEtc = "";
                m_strPushSearchKey = "";
                m_strPushCode = "";
                m_strPushView = "";
                m_strPushViewTab = "";
                m_strPushLinkUrl = "";
            } else if (nType == 17) {
                hideProgressDialog();
                onReconnect(0, null);
                refreshView();
            } else if (nType == 18) {
                hideProgressDialog();
                // Not cancelable, so the user must choose between reconnecting and closing the
                // activity.
                new AlertDialog.Builder(this)
                        .setTitle("알림")
                        .setMessage("통신상태가 원활하지 않습니다.\n\n이동통신사 혹은 와이파이의 상태를\n확인하시기 바랍니다.")
                        .setPositiveButton("재접속", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                m_piAxisConnect.OnRecv(4, 0, null);
                            }
                        })
                        .setNegativeButton("종료",
                                (new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                })).setCancelable(false).show();
            } else if (nType == 19) {
                axLog.d("connect", "connect-cn_NOTICE");
                if (m_pWizard != null)
                    m_pWizard.sendPacket("PIMOMPOP", 4, strIP.getBytes(), nPort, 0, 0);
            } else if (nType == 20) {
                axLog.d("connect", "connect-cn_NOTICEPOPUP");
                String strNoToDay = UserSetting.getValue("CONNECTNOTICE", "CONNECTNOTICE_NOTODAY");
                String strUrl = UserSetting.getValue("CONNECTNOTICE", "CONNECTNOTICE_URL");
                String strSeqn = UserSetting.getValue("CONNECTNOTICE", "CONNECTNOTICE_SEQN");
                // strIP must hold at least three comma-separated fields, or the indexing below
                // throws ArrayIndexOutOfBoundsException; "u,12,3" gives URL "u" and sequence
                // "123".
                String[] strSplit = strIP.split(",");
                String strUrlTemp = strSplit[0];
                String strSeqnTemp = strSplit[1] + strSplit[2];
                // Skip the notice if the user already chose not to see this one today
                if (strUrl != null && strUrl.equals(strUrlTemp) && strSeqn != null && strSeqn.equals(strSeqnTemp) && strNoToDay != null && strNoToDay.equals("1"))
                    return;
                int viewKey = createPopup("MT150001", getRectInfo(3), -2);
                // The whole comma-joined string is passed to setURL, not only the first field.
                m_pWizard.trigger(viewKey, "setURL", strIP);
                axLog.d("connect", "noticepopup=" + viewKey + "," + strIP);
            }
        }
    }

    @Override
    public int createPopup(String FormName, Rect rectSize, int nShowType) {
        // Returns -1 when there is no wizard or the form name is empty.
        if (m_pWizard == null || FormName.length() < 1)
            return -1;
        int nFormType = typeForFormName(FormName);
        int nParentViewKey = 1;
        Rect rectParentSize = getRectInfo(3);
        return m_pWizard.createPopup(nParentViewKey, -2, nFormType, FormName, rectParentSize);
    }

    @Override
    public int createView(Rect rectSize) {
        return m_pWizard.createView(rectSize);
    }

    @Override
    public void deleteMenuHistory(int idx) {
        m_piAxisScreen.OnRecv(17, idx);
    }

    @Override
    public void editHisotry(int idx, String strCode, int codeType) {
        m_pHistoryList.addHistory(idx, strCode, codeType);
    }

    @Override
    public void exitActivity() {
        if (m_bPermission && m_pWizard != null) {
            axStorage.saveStorage();
            // 128 is the keep-screen-on window flag, and it is cleared together with saving
            // storage only when permission was granted and a wizard exists.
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
        return "010114";
    }

    @Override
    public String getAudioList() {
        String strAudioList = "";
        RingtoneManager ringtoneManager = new RingtoneManager(this);
        // Type 2 selects notification sounds, and column 1 of the cursor holds the title.
        ringtoneManager.setType(2);
        Cursor alarms = ringtoneManager.getCursor();
        if (alarms != null) {
            if (alarms.moveToFirst()) {
                String strAudio = "";
                // Titles are joined with newlines, e.g. "A" and "B" give "A\nB"; the result is ""
                // when there is no cursor or no rows.
                do {
                    String strName = alarms.getString(1);
                    if (strAudio == null || strAudio.trim().length() < 1) {
                        strAudio = strName.trim();
                        continue;
                    }
                    strAudio = strAudio + String.format("\n%s", new Object[]{strName.trim()});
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
        if (fieldKey == 40)
            return this;
        if (fieldKey == 18)
            return MainInterface.SENDER_ID_REAL;
        return null;
    }

    @Override
    public String getDate() {
        Calendar c = Calendar.getInstance();
        // Local time as 14 digits, seconds included.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormat.format(c.getTime());
    }

    @Override
    public String getDevice(int key) {
        // Keys other than 35 to 39 give "".
        String strValue = "";
        if (key == 35) {
            strValue = getPhoneNumber();
        } else if (key == 36) {
            strValue = getMacAddress();
        } else if (key == 37) {
            strValue = getDeviceId_2();
        } else if (key == 38) {
            strValue = getEmail();
        } else if (key == 39) {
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
        String strUUID = "";
        try {
            // Reads only the first line of a text file on external storage, decoded as EUC-KR;
            // returns "" when it cannot be read and null when the file is empty.
            FileInputStream fs = new FileInputStream("" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/kr.co.cyvero.StockTalk/deviceKey.txt");
            try {
                BufferedReader bufferReader = new BufferedReader(new InputStreamReader(fs, "euc-kr"));
                strUUID = bufferReader.readLine();
                bufferReader.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strUUID;
    }

    @Override
    public String getFormName(int menuIndex, int menuType) {
        String pValue = "";
        // Type 3 uses the portrait form name and type 4 the landscape form name; any other type
        // gives "".
        if(menuType == 3){
            pValue = (String)getPortFormName(menuIndex);
        }
        else if(menuType == 4){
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

        if (nType == 57) {
            strIP = "203.0.113.10";
            Log.d(TAG, "@@ connect get push ip : " + strIP);
        }
        else if (nType == 53) {
            strIP = "203.0.113.10";
            Log.d(TAG, "@@ connect get server ip : " + strIP);
        }
        else if (nType == 54) {
            strIP = "203.0.113.10";
            Log.d(TAG, "@@ connect get asset ip : " + strIP);
        }
        return  strIP;
    }

    @Override
    public int getIntLoadData(String strKey, int defValue) {
        int resultValue = 1;
        // Each key has its own preference file, and the value is stored under the same key inside
        // it.
        SharedPreferences pshere = getSharedPreferences(strKey, 0);
        if (pshere != null)
            resultValue = pshere.getInt(strKey, defValue);
        return resultValue;
    }

    public Object getLandFormName(int nMenuIndex) {
        // Menu indexes are keyed as four-digit zero-padded strings, e.g. 5 becomes "0005"; returns
        // null for an unknown index.
        String strMenuIndex = String.format("%04d", new Object[]{Integer.valueOf(nMenuIndex)});
        MenuInfo pTempMenuInfo = this.m_hMenuByIndex.get(strMenuIndex);
        if (pTempMenuInfo != null)
            return pTempMenuInfo.landFormName;
        else
            return null;
    }

    @Override
    public int getMainView() {
        // The screen answers through OnRecv codes; the result is unboxed, so a null reply throws
        // NullPointerException.
        return (Integer) m_piAxisScreen.OnRecv(9, 0);
    }

    @Override
    public int getMainViewKey() {
        return (Integer) m_piAxisScreen.OnRecv(8, 0);
    }

    @Override
    public Stack<Integer> getMenuHistory() {
        return (Stack<Integer>) m_piAxisScreen.OnRecv(16, 0);
    }

    /**
     * Type 41 returns the history flag, 48 whether the menu exists, 49 the menu-bar flag, and 50
     * the short name (Boolean false if the menu is unknown); any other type returns null.
     */
    @Override
    public Object getMenuInfo(int nVtype, int nIndex) {
        boolean bRet = false;
        String strIndex = String.format("%04d", new Object[]{Integer.valueOf(nIndex)});
        Object pReturnValue = null;
        MenuInfo menuInfo = this.m_hMenuByIndex.get(strIndex);
        if (nVtype == 41) {
            pReturnValue = Boolean.valueOf(false);
            if (menuInfo == null)
                return pReturnValue;
            bRet = menuInfo.histroy;
            return Boolean.valueOf(bRet);
        }
        switch (nVtype) {
            case 48:
                pReturnValue = Boolean.valueOf(false);
                if (menuInfo != null)
                    bRet = true;
                return Boolean.valueOf(bRet);

            case 49:
                pReturnValue = Boolean.valueOf(false);
                if (menuInfo == null)
                    return pReturnValue;

                bRet = menuInfo.useMenuBar;
                return Boolean.valueOf(bRet);
            case 50:
                pReturnValue = Boolean.valueOf(false);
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


}

/*
 * Holds app-wide constants and four callback interfaces: piAxisConnect, piAxisScreen, piAxisMain
 * and piAxisExternal. The int constants are message codes grouped by prefix (ci_, si_, ei_, mi_);
 * values repeat across groups, so a code means something only together with the call that carries
 * it. piAxisMain is the broad contract: apart from closeExitView, which casts to MainActivity,
 * every call AxisMain makes on MainActivity.getMainInterface() names a method declared there.
 */
package kr.co.cyvero.moneytab.main;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Message;

import java.util.ArrayList;
import java.util.Stack;

import kr.co.cyvero.moneytab.code.CodeHistoryList;
import kr.co.cyvero.moneytab.code.CodeInfo;
import kr.co.cyvero.moneytab.code.CodeList;
import kr.co.cyvero.moneytab.code.Code_NewKeyList;

public class MainInterface {

    //Content version
    public static final String VER_LEVEL1                 = "01";
    /**
     * VERSION exposes only level 1, while VERSION_TEXT embeds level 2 to give "v 1.1.14", the
     * string that AxisMain.lu_getVersion returns.
     */
    public static final String VER_LEVEL2                 = "14";
    public static final String VERSION                    = VER_LEVEL1;     // 외부 접근 용
    public static final String VERSION_TEXT               = "v 1.1." + VER_LEVEL2;

    /**
     * Same value as MainConstants.PALETTE_FILE_NAME.
     */
    public static final String PALETTE_FILE_NAME            = "PALETTE.INI";
    /**
     * Each host is read from the moneytab.server system property with a literal fallback; all
     * three hosts read the same property, so setting it moves them together while the ports stay
     * fixed.
     */
    public static final String SERVER_IP_REAL 				= System.getProperty("moneytab.server", "203.0.113.10");	// SELECT_CONNECT모드 real
    public static final int    SERVER_PORT_REAL				= 15222;				// SELECT_CONNECT모드 real

    public static final String ASSET_IP_REAL				= System.getProperty("moneytab.server", "203.0.113.10");				// real
    public static final int ASSET_PORT_REAL						= 15701;				// real

    public static final String PUSH_IP_REAL 				= System.getProperty("moneytab.server", "203.0.113.10");	// SELECT_CONNECT모드 real
    public static final int    PUSH_PORT_REAL				= 15801;				// SELECT_CONNECT모드 real

    /**
     * Unlike the surrounding constants, these are not final and can be reassigned at run time.
     */
    public static String SENDER_ID_REAL                         = "YOUR_SENDER_ID";
    public static String SENDER_ID_TEST                         = "YOUR_SENDER_ID";

    /**
     * Begins with '/' and points into the folder named by
     * MainConstants.RESOURCE_STOCKTALK_FOLDER_NAME.
     */
    public static final String PATH_UUID 					= "/kr.co.cyvero.StockTalk/deviceKey.txt";

    /**
     * Both debug flags are final and false, so branches testing them never run.
     */
    public static final boolean MAIN_DEBUG_RTS					= false;
    public static final boolean MAIN_DEBUG_TR					= false;

    /**
     * Duplicates MainConstants.RESOURCE_FOLDER_NAME.
     */
    public static final String RESOURCE_FOLDER_NAME				= "kr.co.cyvero.moneytab";
    public static final String RESOURCE_FOLDER_TR				= "trlayout";
    public static final String RESOURCE_FOLDER_IMAGES 			= "images";
    public static final String RESOURCE_FOLDER_INFORSC 			= "infoRSC";
    public static final String RESOURCE_FOLDER_USER 			= "user";
    public static final String RESOURCE_FOLDER_FORM 			= "form";
    public static final String RESOURCE_FOLDER_CHART 			= "Chart";
    public static final String RESOURCE_FOLDER_TAB 				= "tab";

    /**
     * Portrait and landscape sizes are the same pair swapped: 800 by 1280 against 1280 by 800.
     */
    public static final int LAYOUT_MENU_HEIGHT    				= 80;
    public static final int LAYOUT_LANDSCAPE_HEIGHT				= 800;
    public static final int LAYOUT_LANDSCAPE_WIDTH				= 1280;
    public static final int LAYOUT_PORTRAIT_HEIGHT				= 1280;
    public static final int LAYOUT_PORTRAIT_WIDTH				= 800;

    public static final int LAYOUT_MAIN_VIEW					= 1;
    public static final int LAYOUT_MENU_VIEW					= 2;
    public static final int LAYOUT_LAND_VIEW					= 3;

    public static final int MESSAGE_CHANGE_VIEW                 = 1;

    /**
     * These match the 0 for portrait, 1 for landscape meaning given for si_SCREEN_MODE.
     */
    public static final int ORIENTATION_PORTRAIT                = 0;
    public static final int ORIENTATION_LANDSCAPE               = 1;

    public static final int EXTERNAL_RESULT_VOICE_SEARCH        = 1;

    public static final int SCREEN_INDEX_TERMS                  = 1;
    public static final int SCREEN_INDEX_TERMS_COMPLETE         = 2;
    public static final int SCREEN_INDEX_REG_SERIALNUMVER       = 3;

    //cc
    public static final int ci_INIT 							= 1;				// initInterface 시작
    /**
     * ci_ codes run from 1 to 7 with no gaps.
     */
    public static final int ci_CONNECT 							= 2;				// 처음 커넥션 부분
    public static final int ci_RECONNECT 						= 3;				// 리커넥션 부분
    public static final int ci_RECONNECTUSER 					= 4;				// 유저 리커넥션 부분
    public static final int ci_CLOSECONNECT 					= 5;				// 커넥션 close 부분
    public static final int ci_CREATEKEY						= 6;				// 폰 관련 키 생성 부분
    public static final int ci_REGREGKEY						= 7;

    //nextStep
    public static final int si_CHANGEVIEW						= 1;				// view 변경
    public static final int si_FIRST_FOME_NAME					= 2;				// 첫 폼네임 요청
    public static final int si_PORT_VIEW						= 3;				// 폴트롯 뷰
    public static final int si_LAND_VIEW						= 4;				// 랜드 뷰
    public static final int si_PREVIOUS							= 5;				// 전화면 호출
    public static final int si_MENU_VIEW						= 6;				// 메뉴 뷰
    public static final int si_SCREEN_MODE						= 7;				// 스크린 모드 (0:폴트롯, 1:랜드)
    public static final int si_VIEW_KEY							= 8;				// 키값 요청
    public static final int si_GET_MAIN_VIEW					= 9;				// 메인 뷰 요청
    /**
     * History requests jump to 16 and 17, so si_ values are not contiguous.
     */
    public static final int si_GET_HISTORY                      = 16;
    public static final int si_DELETE_HISTORY                   = 17;

    //externalInterface
    public static final int ei_PLAY_VIDEO						= 4;
    public static final int ei_SHOW_NOTIFICATION                = 5;
    public static final int ei_PUSH_BADGE_CLEAR					= 6;
    public static final int ei_PUSH_BADGE_ADD					= 7;
    public static final int ei_PUSH_FREE						= 8;
    public static final int ei_MAIN_ACTIVITY					= 17;
    public static final int ei_SENDER_ID						= 18;
    public static final int ei_PLAY_AUDIO						= 19;
    public static final int ei_STOP_AUDIO						= 20;
    public static final int ei_IS_AUDIO_PLAYING					= 21;
    public static final int ei_FREE_AUDIO						= 22;

    public static final int ei_VOICE_RUN                        = 1;
    public static final int ei_VOICE_REQUEST_CODE               = 2;
    public static final int ei_VOICE_RES                        = 3;

    //mi                                                        //Check UUID Login를 처리하는 메카니즘 메시지
    public static final int mi_LOGINAXIS 						= 1;				// Axis Login
    public static final int mi_LOGINASSET 						= 3;  	            // Asset Login
    public static final int mi_CLOSEAXIS 						= 2;				// Axis Close
    public static final int mi_CLOSEASSET 						= 4;				// Asset Close
    public static final int mi_VERSION 							= 5;				//Version
    public static final int mi_CHECKKEY 						= 6;				//key check
    public static final int mi_LOGIN 							= 7;				//Login
    public static final int mi_COMPLETE 						= 16;				// finishInit
    public static final int mi_RECOMPLETE 						= 17;				// finishReInit
    public static final int mi_CONNECTDIALOG 					= 18;				// connectDialog Show
    public static final int mi_NOTICE 							= 19;				// Notice
    public static final int mi_NOTICEPOPUP 						= 20;				// NoticePopup
    public static final int mi_CONNECTAFTER 					= 21;				// connectDialog Dismiss after peroid
    public static final int mi_CONNECT1SEC 						= 22;				// connectDialog Dismiss 1sec after peroid
    public static final int mi_CONNECTPLUS 						= 23;				// connectDialog Dismiss 첫연결 무조건 반대 표시
    public static final int mi_IOEXCEPTION 						= 24;				// ioException Alert

    /**
     * Info types for the first getUserInfo argument; AxisMain passes mi_USER_UUID,
     * mi_USER_TEMP_NAME and mi_DEVICE_PHONE_NUMBER.
     */
    public static final int mi_USER_UUID 						= 25;				// 유져UUID
    public static final int mi_USER_UPDATE_URL 					= 33;				// 유져 업데이트 URL
    public static final int mi_USER_TEMP_NAME 					= 32;				// 유져 임시 Name
    public static final int mi_USER_ID 							= 34;				// 유져 Id
    public static final int mi_DEVICE_PHONE_NUMBER 				= 35;				// 폰번호
    public static final int mi_DEVICE_MAC_ADDRESS 				= 36;				// 맥주소
    public static final int mi_DEVICE_DEVICE_ID 				= 37;				// 폰 ID
    public static final int mi_DEVICE_EMAIL 					= 38;				// email ID
    public static final int mi_DEVICE_UUID 						= 39;				// UUID

    public static final int mi_MAIN_ACTIVITY 					= 40;				// MainActivity
    public static final int mi_MENU_HISTROY 					= 41;				// 메뉴 히스토리
    public static final int mi_MENU_NAME 						= 50;				// 메뉴 네임

    public static final int mi_MENU_IS_MENU_BAR 				= 48;				// 메뉴바 존재 유무
    public static final int mi_MENU_USE_MENU_BAR 				= 49;				// 사용자 메뉴바 보여주기 설정

    /**
     * Second getUserInfo argument; AxisMain passes mi_DATA_GET, except for the phone number, where
     * it passes 0.
     */
    public static final int mi_DATA_SET 						= 51;				//데이터 셋
    public static final int mi_DATA_GET 						= 52;				//데이터 가져옴

    /**
     * Update result codes 64 to 66 form the last mi_ block.
     */
    public static final int mi_VERSION_CHECK_UPDATE_PASS 		= 64;				//업데이트 Main이 아닌 다른 액티비티에서 업데이트 확인을 위해
    public static final int mi_VERSION_CHECK_UPDATE 			= 65;				//업데이트
    public static final int mi_VERSION_CHECK_CANCEL 			= 66;				//업데이트 취소

    public static final int mi_SEVER 							= 53;				//서버
    public static final int mi_ASSET							= 54;  	            // Asset
    public static final int mi_GLB								= 55;  	            // GLB 서버
    public static final int mi_CLOUD							= 56;				//클라우드
    public static final int mi_PUSH                             = 57;				//푸시
    /**
     * The ANYTIME toggles take 8 and 9, right after mi_LOGIN, not inside the server block.
     */
    public static final int mi_ANYTIME_CLOUD 					= 8;				//Cloud ON/OFF
    public static final int mi_ANYTIME_PUSH						= 9;				//PUSH ON/OFF

    public interface piAxisConnect
    {
        /**
         * Connection callback: OnRecv delivers a Message with a type and a count, and the other
         * three methods take no arguments and return nothing.
         */
        public abstract void OnRecv(int CONNECTTYPE, int CONNECTCNT, Message msg);
        public abstract void setNextStep();
        public abstract void requestNotice();
        public abstract void resetReconnectCnt();
    }

    //AxisScreen
    public interface piAxisScreen
    {
        /**
         * Returns Object, so callers must cast to whatever type the given RECVTYPE yields.
         */
        public abstract Object  OnRecv(int RECVTYPE, int RECVCNT);
    }

    //axData
    public interface piAxisMain
    {
        /**
         * Main-screen contract; history, code lists, saved data, view switching, connection, media
         * and external-app calls all route through it.
         */
        public abstract void    ActivityStart(Intent intent);

        //interface
        public abstract void    addHisotry(String strData);
        /**
         * The Hisotry and Histroy spellings are part of the method names, so implementations must
         * match them exactly.
         */
        public abstract void    editHisotry(int nMainView, String strData, int nRowListCode);
        public abstract void    clearHisotry(int histroytype);
        public abstract ArrayList<CodeInfo> getHistroyList(int nMainView);
        public abstract String  getHistoryLastCodeType(int nMainView);

        public abstract Stack<Integer> getMenuHistory();
        public abstract void deleteMenuHistory(int nPopView);
        /**
         * Two getCodeList overloads: with no argument it returns a CodeList, with an int market
         * type it returns a list of CodeInfo.
         */
        public abstract CodeList getCodeList();
        public abstract void reloadCodeList();

        public abstract boolean attachForm(int nMenuNo, int nFormIdx, String strFormName, int nControlID);
        public abstract CodeInfo getCodeInfo(int nMarketType, String strCode);
        public abstract ArrayList<CodeInfo> getCodeList(int nMarketType);
        public abstract CodeHistoryList getHistoryList();
        public abstract Code_NewKeyList     getNewKeyList();

        //setData
        public abstract void    setStringSaveData(String key, String value);
        /**
         * setIntSaveData has a String-value and an int-value overload, chosen by argument type.
         */
        public abstract void    setIntSaveData(String key, String value);
        public abstract void    setIntSaveData(String key, int value);
        public abstract void    setPushData(String key, String value);
        /**
         * Load methods take a key plus a second value of the result's type.
         */
        public abstract String  getStringLoadData(String key, String value);
        public abstract int     getIntLoadData(String key, int value);

        public abstract void    setRecvVersion(String strVersion);
        /**
         * setRecvVersion and getRecvVersion pair up; AxisMain only reads through getRecvVersion.
         */
        public abstract String  getRecvVersion();
        public abstract String  getDeviceUUID();
        public abstract String  getPhoneNumber();
        public abstract String  getAppVersionCode();

        public abstract void    versionCheck(int type);
        public abstract void    changeView(int changeView);
        /**
         * AxisMain calls this overload only for index 420, passing 100.
         */
        public abstract void    changeView(int changeView, long time);
        public abstract void    closeView(int closeView);

        public abstract String  getIP(int type);
        public abstract int     getPort(int type);
        public abstract boolean     getDeviceTest();

        public abstract boolean getRadioState();

        public abstract void    refreshView();
        public abstract String  getFormName(int windowType, int formType);
        public abstract void    connect(int connectNum, String strIPNum, int PortNum, Message message);
        public abstract void    close(int nCError, String strCError, int ncReConnect);
        public abstract int     createPopup(String strFormName, Rect bounds, int controlID);
        public abstract Rect    getRectInfo(int nControlID);
        public abstract int     createView(Rect bounds);
        public abstract void    showAlarmRecvView();
        public abstract void    makeToast(String msg);

        public abstract void    checkPermission();
        /**
         * AxisMain puts the orientation type in arg1.
         */
        public abstract void    setOrientation(Message message);
        public abstract void    loadUrl(String SetUrl);

        public abstract void    exitActivity();

        public abstract void    sendAnalytics(String strTitle, String strData);
        public abstract int getMainView();
        public abstract int getMainViewKey();
        public abstract void    updateMenuBar(int nCurView, int nSelView);


        /**
         * AxisMain passes true with a URL to play, and false with an empty string to stop.
         */
        public abstract void	onRadioPlay(boolean bPlay, String strUrl);
        public abstract void	onBackGroundActivity();

        public abstract Object	getMenuInfo(int nMenuCode, int nType);
        /**
         * nInfoType takes an mi_USER_ or mi_DEVICE_ code and nParamType takes mi_DATA_SET or
         * mi_DATA_GET; AxisMain always passes null for objParam.
         */
        public abstract String  getUserInfo(int nInfoType, int nParamType, Object objParam);

        //pdfView
        public abstract void    showPdfFile(String strPath);
        public abstract void    showLandViedoView(String strUrl, String strTitle, boolean bLive, boolean bAutoPlay);
        public abstract String  getDate();
        public abstract Object  getData(int nType);
        public abstract String  getDevice(int nType);
        public abstract String  getPushKey();

        //PUSH CLOUD
        public abstract String          getPushData(String strKey);
        public abstract String          getCurrentVersion();

        //AnyTime
        public abstract void            onTrigger(String strTitle, String strData);
        /**
         * Same name as piAxisExternal.onAnyTimeSend, but this one takes title and data strings
         * instead of an Object.
         */
        public abstract void            onAnyTimeSend(int nType, String strTitle, String strData);

        //Offer
        public abstract void            onPackageRun(String strLink, String strPackage, boolean isNewTask);
        public abstract boolean         onPackageCheck(String pakcageName);

        //alwaysOn
        public abstract void            onSettingAlramRecv();
        public abstract void            onSettingAlwaysOn();

        //audio
        public abstract String          getAudioList();
        public abstract void            onAudioPlay(int index);

        //외부 앱 실행
        public abstract void            startMoneyTab(String strLink, String strPackage, int isNewTask);
        public abstract void            startStockTalk(String strLink, String strPackage);

        //alphago
        public abstract String          findVoiceName(String strName);
        /**
         * runVoiceSearch takes an Object, so the caller's activity is passed without a
         * compile-time type check.
         */
        public abstract void            runVoiceSearch(Object activity);
        public abstract boolean         checkVoicePermission();
        public abstract void            reqVoicePermission();

        //alpha
        public abstract String           showHintNumber();
    }

    //MainActivity
    public interface piAxisExternal
    {
        /**
         * OnRecv returns an int here, where piAxisScreen's OnRecv returns an Object.
         */
        public abstract int     OnRecv(int CONNECTTYPE, Object object);
        public abstract void    onAnyTimeSend(int type, Object object);
        public abstract void    startServiceBind();
        public abstract void    stopServiceBind();
        public abstract void    free();
    }
}

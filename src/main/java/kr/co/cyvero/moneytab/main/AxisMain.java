/*
 * Exposes lu_ methods that mostly pass their arguments straight to the object returned by
 * MainActivity.getMainInterface(), plus a few push-related ones that use the push screen's
 * interface kept by the constructor. That field is only assigned in the constructor, so
 * lu_isPushActivity, lu_exitPushActivity and lu_startMainActivity see the state at construction
 * time. Two methods do real work: lu_GetUrlLoading fills empty query parameters with user data,
 * and lu_changeJisuName swaps market codes for short display names. lu_getDeviceGubn and
 * lu_getVersion return constants without touching the main interface.
 */
package kr.co.cyvero.moneytab.main;

import android.content.Context;
import android.os.Message;

import axis.services.login.axLogin;

import kr.co.cyvero.moneytab.push.inter.AxisPushInterface;

public class AxisMain {

    private String TAG = getClass().getName();

    private Context m_context = null;

    /**
     * Null unless the push screen's interface was present at construction and its listener is the
     * given context.
     */
    private AxisPushInterface m_pPushInterface = null;

    public AxisMain(Context context){
        m_context = context;

        m_pPushInterface = PushActivity.getPushInterface();
        // 푸시 상세화면이 자기 창에 만든 호스트만 그 화면의 인터페이스를 쓴다 (그 화면이 연 메인은 아니다)
        if (m_pPushInterface != null && m_pPushInterface.getListener() != context)
            m_pPushInterface = null;
    }

    // 1. WebView loading : url 파라미터 중 값이 비어 있는 항목을 사용자 정보로 채운다
    public String lu_GetUrlLoading(String strUrl) {
        String strReturn = strUrl;
        String strTemp;

        // Strings without "http" are only trimmed.
        if(strReturn.contains("http")) {

            int iPos = strReturn.indexOf("?");

            if (iPos > 0 && iPos + 1 < strReturn.length()) {

                // The rebuilt URL starts with everything through the '?', and each parameter is
                // appended back with '&' between them.
                strTemp = strReturn.substring(0, iPos+1);

                String strUrlParam = strReturn.substring(iPos+1);
                // split drops trailing empty strings, so a query of "a=1&&" is rebuilt as "a=1",
                // while inner empty segments survive.
                String[] strParam = strUrlParam.split("&");
                // A query made only of '&' splits to an empty array, leaving the URL untouched
                // apart from trimming.
                if(strParam.length > 0) {
                    for (int i = 0; i < strParam.length; i++) {
                        // Only an exact, empty "devk=" is filled; "devk=abc" goes to the else
                        // branch and is copied as is. Example: "?a=1&devk=" becomes "?a=1&devk="
                        // followed by the user UUID. A null lookup result is appended as the text
                        // null.
                        if (strParam[i].equals("devk=")) {
                            //deviceKey 구하기
                            String strDevkey = MainActivity.getMainInterface().getUserInfo(MainInterface.mi_USER_UUID, MainInterface.mi_DATA_GET, null);
                            // Skipping '&' at i == 0 keeps the first parameter right after the
                            // '?'.
                            if (i != 0) strTemp += "&";
                            strTemp += (strParam[i] + strDevkey);

                        } else if (strParam[i].equals("nick=")) {
                            // 닉네임 구하기
                            String strNickName = MainActivity.getMainInterface().getUserInfo(MainInterface.mi_USER_TEMP_NAME, MainInterface.mi_DATA_GET, null);
                            if (i != 0) strTemp += "&";
                            strTemp += (strParam[i] + strNickName);

                        } else if (strParam[i].equals("phno=")) {
                            // 전화번호 구하기
                            String strMobNo = MainActivity.getMainInterface().getUserInfo(MainInterface.mi_DEVICE_PHONE_NUMBER, 0, null);
                            if (i != 0) strTemp += "&";
                            strTemp += (strParam[i] + strMobNo);

                        } else if (strParam[i].equals("ver=")) {
                            // 로그인 idNo 구하기
                            String strVer = axLogin.sharedService().lu_getidNo();
                            if (i != 0) strTemp += "&";
                            strTemp += (strParam[i] + strVer);

                        } else {
                            if (i != 0) strTemp += "&";
                            strTemp += strParam[i];
                        }
                    }

                    strReturn = strTemp.trim();
                }
            }
        }

        // The result is trimmed whether or not it was rewritten.
        return strReturn.trim();
    }

    //2. 지수 코드에 대한 표시 명칭 변환
    public String lu_changeJisuName(String strCode, String strName) {

        // Unmatched codes return strName unchanged; strCode is trimmed before each comparison, so
        // surrounding spaces do not matter, but a null code throws.
        String strRet = strName;

        //WebView상 불필요한 장문 변경
        if( strCode.trim().equals("001") || strCode.trim().equals("1") ) {
            strRet = "코스피";
        }
        else if( strCode.trim().equals("201") ) {
            strRet = "코스닥";
        }
        else if( strCode.trim().equals("1009") || strCode.trim().equals("1010") ||
                strCode.trim().equals("1011") || strCode.trim().equals("1012") ) {
            strRet = "선물";
        }
        else if( strCode.trim().equals("USDKRW") ) {
            strRet = "미국USD";
        }
        else if( strCode.trim().equals("NII@NI225") ) {
            strRet = "니케이225";
        }
        else if( strCode.trim().equals("XTR@DAX30") ) {
            strRet = "독일DAX";
        }
        else if( strCode.trim().equals("SHS@000001") ) {
            strRet = "상해종합";
        }
        else if( strCode.trim().equals("PAS@CAC40") ) {
            strRet = "프랑스CAC";
        }
        else if( strCode.trim().equals("WTI") ) {
            strRet = "유가WTI";
        }
        else if( strCode.trim().equals("GC") ) {
            strRet = "금";
        }
        else if( strCode.trim().equals("EURKRW") ) {
            strRet = "유럽EUR";
        }
        else if( strCode.trim().equals("JPYKRW") ) {
            strRet = "일본JPY";
        }
        else if( strCode.trim().equals("CNYKRW") ) {
            strRet = "중국CNY";
        }

        return strRet;
    }

    // 3. 메인화면 전환
    public void lu_changeMainMap(int index) {
        // Only index 420 uses the two-argument changeView, with 100 as its time argument.
        if(index == 420){
            MainActivity.getMainInterface().changeView(index, 100);
        } else {
            MainActivity.getMainInterface().changeView(index);
        }

    }

    // 4. 메인화면 전환
    public void lu_changeMainView(String strViewNum) {
        // parseInt does not trim, so " 3" or any non-numeric string throws NumberFormatException.
        MainActivity.getMainInterface().changeView(Integer.parseInt(strViewNum));
    }

    //5. 권한 설정을 위한 메소드
    public void lu_checkPermission(){
        MainActivity.getMainInterface().checkPermission();
    }

    //6. 전체 앱 종료
    public void lu_exitActivity() {
        MainActivity.getMainInterface().exitActivity();
    }

    // 종료 팝업 닫기
    public void lu_closeExitView() {
        ((MainActivity) MainActivity.getMainInterface()).closeExitView();
    }

    // 7. 푸시 상세화면 백그라운드 엑티비티 종료
    public void lu_exitPushActivity() {
        // Does nothing when no push interface was kept or when its listener is null.
        if(m_pPushInterface != null){
            if(m_pPushInterface.getListener() != null)
                m_pPushInterface.getListener().exitActivity();
        }
    }

    // 8. 노트음성 파일 받아오기
    public String lu_getAudioList() {
        return MainActivity.getMainInterface().getAudioList();
    }

    // 9. 버전체크를 위한 로직
    public String lu_getCurrentVersion() {
        return MainActivity.getMainInterface().getCurrentVersion();
    }

    //10. 날자 구하기
    public String lu_getDate() {
        return MainActivity.getMainInterface().getDate();
    }

    //11. 공통함수 호출 돈맥 고유코드 구별
    public String lu_getDeviceGubn() {
        // Fixed code; not read from the main interface.
        return "mnt";
    }

    //12. 현재 메인 뷰 화면 번호 가져오기
    public int lu_getMainView() {
        return MainActivity.getMainInterface().getMainView();
    }

    //13. 라디오 상태 가져오기
    public boolean lu_getRadioState() {
        return MainActivity.getMainInterface().getRadioState();
    }

    //14. 버전체크를 위한 로직
    public String lu_getRecvVersion() {
        return MainActivity.getMainInterface().getRecvVersion();
    }

    //15. 사용자 uuid 받아오기
    public String lu_getUUID() {
        // Same lookup that lu_GetUrlLoading uses to fill devk=.
        return MainActivity.getMainInterface().getUserInfo(MainInterface.mi_USER_UUID, MainInterface.mi_DATA_GET, null);
    }

    //16. 현재 버전 string 정보준다.
    public String lu_getVersion() {
        return MainInterface.VERSION_TEXT;
    }

    //17. 푸시 상세화면이 살아 있는지 체크용
    public boolean lu_isPushActivity() {
        // Reflects only whether the constructor kept the push interface; it is not rechecked
        // later.
        if(m_pPushInterface != null)
            return true;
        else
            return false;
    }

    //18. WebView URL 로딩
    public void lu_loadUrl(String strUrl) {
        // Null and empty strings are ignored; anything else is trimmed before loading.
        if(strUrl != null && strUrl.length() > 0) {
            MainActivity.getMainInterface().loadUrl(strUrl.trim());
        }
    }

    //19. 노트음성 파일 재생 및 멈춤
    public void lu_onAudioPlay(int index) {
        MainActivity.getMainInterface().onAudioPlay(index);
    }

    //20. 백그라운드 앱 종료
    public void lu_onBackGroundActivity() {
        MainActivity.getMainInterface().onBackGroundActivity();
    }

    //21. 설치된 앱 존재 여부를 안드로이드는 찾아준다.
    public boolean lu_onPackageCheck(String strPackage) {
        return MainActivity.getMainInterface().onPackageCheck(strPackage);
    }

    //22. 패키지 실행 및 전달
    // isNewTask : true = 새로운 화면 실행
    // isNewTask : false = 이전 화면 유지
    public void lu_onPackageRun(String strLink, String strPackage, boolean isNewTask) {
        MainActivity.getMainInterface().onPackageRun(strLink, strPackage, isNewTask);
    }

    //23. 라디오 재생
    public void lu_onRadioPlay(String strURL) {
        // Play and stop share onRadioPlay; stop passes false with an empty URL.
        MainActivity.getMainInterface().onRadioPlay(true, strURL);
    }

    //24. 라디오 정지
    public void lu_onRadioStop() {
        MainActivity.getMainInterface().onRadioPlay(false, "");
    }

    //25. 상단 메뉴중에 푸쉬 수신을 선택하면 사용하는 로직
    public void lu_onSettingAlramRecv() {
        MainActivity.getMainInterface().onSettingAlramRecv();
    }

    //26. 화면 항상 켜짐 설정
    public void lu_onSettingAlwaysOn(){
        MainActivity.getMainInterface().onSettingAlwaysOn();
    }

    //27. 통계를 위한 이벤트 전송
    public void lu_sendAnalyTicsEvent(String category, String action){
        MainActivity.getMainInterface().sendAnalytics(category, action);
    }

    public void lu_setOrientation(int type) {
        // The orientation type travels in arg1 of a fresh Message.
        Message message  = new Message();
        message.arg1 = type;
        MainActivity.getMainInterface().setOrientation(message);
    }

    //28. 공통함수 !!! 힌트보기 처리
    public String lu_showHintNumber() {

        return MainActivity.getMainInterface().showHintNumber();
    }

    //29. PDF 파일을 보여주기 위한 로직
    public void lu_showPdfView(String strPath) {
        MainActivity.getMainInterface().showPdfFile(strPath);
    }

    //34. 메인
    public void lu_startMainActivity(String strLink, String strPackage, String strTitle, String strMessage) {

        // Does nothing unless the constructor kept the push interface.
        if (m_pPushInterface != null) {
            m_pPushInterface.getListener().startMainActivityWithIntent(strLink, strPackage, strTitle, strMessage);
        }
    }

    //30. 머니탭 엑티비티로 시작시 들어갈 방식
    public void lu_startMoneyTab(String strLink, String strPackage) {
        // Always passes 0 as the int third argument, where lu_onPackageRun passes a boolean.
        MainActivity.getMainInterface().startMoneyTab(strLink, strPackage, 0);
    }

    //31. 스톡톡 시작 로직
    public void lu_startStockTalk(String strLink, String strPackage) {
        MainActivity.getMainInterface().startStockTalk(strLink, strPackage);
    }

}

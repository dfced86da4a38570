/*
 * Holds only public string constants: a save file name, group names, and key names laid out group
 * by group, each group followed by the keys listed under it. The class itself has no methods or
 * state, so it neither reads nor writes anything.
 */
package kr.co.cyvero.moneytab.main;

public class MainSaveKey {
    // 키밸류 저장 파일명
    public static final String SAVE_KEY_FILE_NAME = "SAVE_KEY";

    /**
     * This value is dotted lowercase, unlike the upper-case underscore values used by every other
     * constant here.
     */
    public static final String KEY_SYSTEM_VERSION = "key.system.version";

    // 앱 시작 설정화면 설정 값
    public static final String GROUP_SETTING = "SETTING";
    public static final String KEY_SETTING_ALWAYS_ON = "SETTING_ALWAYS_ON"; // 대기화면 설정
    public static final String KEY_WEB_VIEW_ZOOM = "WEB_VIEW_ZOOM";


    // 푸시 알람 설정 값
    public static final String GROUP_ALRAM = "ALRAM";
    public static final String KEY_ALRAM_SET = "ALRAM_SET";
    public static final String KEY_ALRAM_MUSIC = "ALRAM_MUSIC";
    public static final String KEY_ALRAM_RECV = "ALRAM_RECV";
    public static final String KEY_ALRAM_COUNT = "ALRAM_COUNT";


    // 웹뷰
    public static final String GROUP_WEB_VIEW = "WEB_VIEW";

    public static final String KEY_REG_KEY = "REG_KEY";
    /**
     * The stored string keeps the KEY_ prefix, while KEY_REG_KEY above does not, so the string
     * value, not the field name, is what has to match.
     */
    public static final String KEY_USER_ID = "KEY_USER_ID";
    public static final String KEY_USER_PHONE = "KEY_USER_PHONE";

    // 로그인 정보
    public static final String GROUP_LOGIN = "LOGIN";
    public static final String KEY_LOGIN_NAME = "LOGIN_NAME";
    public static final String KEY_LOGIN_ID = "LOGIN_ID";
    public static final String KEY_LOGIN_ID_NO = "LOGIN_ID_NO";

    //UserInfo
    public static final String GROUP_USER_INFO = "USER_INFO";

    //Widget 설정
    public static final String GROUP_WIDGET = "WIDGET";
    public static final String KEY_WIDGET_PERIOD_GBN = "WIDGET_PERIOD_GBN";
    public static final String KEY_WIDGET_PERIOD = "WIDGET_PERIOD";

    // 주문
    public static final String GROUP_ORDER = "ORDER";
    public static final String KEY_ORDER_STOCK = "ORDER_STOCK";
    public static final String KEY_ORDER_LOGIN_TIME = "ORDER_LOGIN_TIME";

    // home
    public static final String GROUP_HOME = "HOME";
    public static final String KEY_HOME_INTEREST_GROUPCODE = "HOME_INTEREST_GROUPCODE";
    public static final String KEY_HOME_INTEREST_NAME = "HOME_INTEREST_NAME";
    public static final String KEY_HOME_INTEREST_POS = "HOME_INTEREST_POS";
    public static final String KEY_HOME_INTEREST_DATA = "HOME_INTEREST_DATA";

    /**
     * Like KEY_USER_ID, this value keeps the KEY_ prefix, while the four HOME_INTEREST keys above
     * do not.
     */
    public static final String KEY_HOME_DETAIL_VIEW = "KEY_HOME_DETAIL_VIEW";
    public static final String KEY_HOME_JISU_CHART = "KEY_HOME_JISU_CHART";

    // 공지사항
    public static final String GROUP_CONNOTICE = "CONNECTNOTICE";
    public static final String KEY_CONNOTICE_URL = "CONNECTNOTICE_URL";
    public static final String KEY_CONNOTICE_NOTODAY = "CONNECTNOTICE_NOTODAY";
    public static final String KEY_CONNOTICE_SEQN = "CONNECTNOTICE_SEQN";

}

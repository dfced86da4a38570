/*
 * Collects string constants shared across the app: keys and action names whose values equal their
 * identifiers, folder and file names on external storage, package names of outside apps, and
 * handler message codes. The three path helpers read Environment.getExternalStorageDirectory() on
 * every call and return an absolute path ending in '/'.
 */
package kr.co.cyvero.moneytab.main;

import android.os.Environment;

public class MainConstants {

    /**
     * Same value as MainInterface.RESOURCE_FOLDER_NAME; the two are separate constants, so
     * renaming one does not change the other.
     */
    public static final String RESOURCE_FOLDER_NAME 	    = "kr.co.cyvero.moneytab";
    /**
     * MainInterface.PATH_UUID points to a file inside this folder.
     */
    public static final String RESOURCE_STOCKTALK_FOLDER_NAME = "kr.co.cyvero.StockTalk";
    public static final String RESOURCE_SUB_FOLDER_NAME     = "";
    /**
     * Also declared with the same value in MainInterface.
     */
    public static final String PALETTE_FILE_NAME            = "PALETTE.INI";

    /**
     * Each key holds its own identifier as text, so lookups by the string and by the constant
     * agree.
     */
    public static final String ORDER_VIEW                   = "ORDER_VIEW";
    public static final String ORDER_VIEW_TAB               = "ORDER_VIEW_TAB";
    public static final String ORDER_CODE                   = "ORDER_CODE";
    public static final String ORDER_USERID                 = "ORDER_USERID";
    public static final String ORDER_SEND_GBN               = "ORDER_SEND_GBN";
    public static final String ORDER_PRICE                  = "ORDER_PRICE";
    public static final String PUSH_VIEW_TAB                = "PUSH_VIEW_TAB";

    /**
     * Action names follow the same rule as the keys above: the value equals the identifier.
     */
    public static final String ACTION_MONEY_PUSH            = "ACTION_MONEY_PUSH";
    public static final String ACTION_MONEY_HOME            = "ACTION_MONEY_HOME";
    public static final String ACTION_MONEY_NEWS            = "ACTION_MONEY_NEWS";
    public static final String ACTION_MONEY_RADIO           = "ACTION_MONEY_RADIO";
    public static final String ACTION_MONEY_PROMOTION_TV    = "ACTION_MONEY_PROMOTION_TV";
    public static final String ACTION_MONEY_SETTING         = "ACTION_MONEY_SETTING";
    public static final String ACTION_MONEY_TV              = "ACTION_MONEY_TV";
    /**
     * The value repeats the identifier's spelling, so any code matching the raw string must also
     * use VDEIO.
     */
    public static final String ACTION_MONEY_DETAIL_VDEIO    = "ACTION_MONEY_DETAIL_VDEIO";
    public static final String ACTION_MONEY_ORDER           = "ACTION_MONEY_ORDER";
    public static final String ACTION_MONEY_ALPHAGO         = "ACTION_MONEY_ALPHAGO";
    public static final String ACTION_LOCATION_CURRENT      = "ACTION_LOCATION_CURRENT";
    public static final String ACTION_LOCATION_CHAT         = "ACTION_LOCATION_CHAT";
    public static final String ACTION_LOCATION_JISUCHART    = "ACTION_LOCATION_JISUCHART";
    public static final String ACTION_EDIT_INTEREST         = "ACTION_EDIT_INTEREST";
    public static final String ACTION_ADD_INTEREST          = "ACTION_ADD_INTEREST";
    public static final String ACTION_SEARCH_INTEREST       = "ACTION_SEARCH_INTEREST";



    /**
     * Push keys follow the same value-equals-name rule.
     */
    public static final String PUSH_VIEW_GROUP              = "PUSH_VIEW_GROUP";
    public static final String PUSH_VIEW                    = "PUSH_VIEW";
    public static final String PUSH_LINK_URL                = "PUSH_LINK_URL";
    public static final String PUSH_CODE                    = "PUSH_CODE";
    public static final String PUSH_SEARCH_KEY              = "PUSH_SEARCH_KEY";

    /**
     * Package names of outside apps, one per constant, in the form Android uses to identify
     * installed packages.
     */
    public static final String ORDER_CONST_HK               = "com.truefriend.neosmarta";       // HK
    public static final String ORDER_CONST_DAISHIN          = "com.daishin.creon";              // 대신
    public static final String ORDER_CONST_MIREA            = "com.miraeasset.trade";           // 미래
    public static final String ORDER_CONST_EBEST            = "com.ebest.mine";                 // 이베스트
    public static final String ORDER_CONST_YJ               = "com.eugenefn.smartchampion2";    // 유진
    public static final String ORDER_CONST_KYOBO            = "kr.com.wink";                    // 교보
    public static final String ORDER_CONST_HANA             = "com.hanasec.stock";              // 하나
    public static final String ORDER_CONST_SS               = "com.samsungpop.android.mpop";    // 삼성
    public static final String ORDER_CONST_YUANTA           = "com.yuanta.tradarm";             // 유안타
    public static final String ORDER_CONST_KIWOOM           = "com.linkzen.app";                // 키움
    public static final String ORDER_CONST_SK               = "com.sks.android.neojoopasoo";    // SK
    public static final String ORDER_CONST_NH               = "com.wooriwm.txsmart";            // NH
    public static final String ORDER_CONST_HYUNDAI          = "com.hmsec.mobile";               // 현대
    /**
     * Unlike the rest, this package shares the kr.co.cyvero prefix with this app's own folder
     * name.
     */
    public static final String ORDER_CONST_SHINHAN          = "kr.co.cyvero.StockWinShinhan";    // 신한

    /**
     * Handler message codes; a new code must not reuse 1001 or 1002.
     */
    public static final int HM_TIMEOUT 			            = 1001;				// 타임아웃 체크 메시지
    public static final int HM_FINISH 			            = 1002;

    public static String getStrResourcePath() {
        // Example: with external storage at /storage/emulated/0, this returns
        // /storage/emulated/0/kr.co.cyvero.moneytab/.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + RESOURCE_FOLDER_NAME + "/";
    }

    public static String getStrStockTalkResourcePath() {
        // Same pattern, using the StockTalk folder name.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + RESOURCE_STOCKTALK_FOLDER_NAME + "/";
    }

    public static String getStrRootPath() {
        // Root only, still with the trailing '/'.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

}

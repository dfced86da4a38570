/*
 * Runs two kinds of interest-stock form, a home list of live quotes for one group and a grid of
 * group names, chosen by the text of the form's lbType label. All instances share static caches of
 * groups, per-group codes and the current group code, filled from fixed-width TR replies that
 * reach onRecv and are routed by dispatchTR on the key that requestTR attached. A cold start
 * chains requests: the group list, then quotes for the first group, then the per-group code list
 * and quotes for the current group, and that last reply rebuilds the home rows. Several edits are
 * sent through the first Home instance in VIEW_LIST, and replies to code and name edits make every
 * Home instance re-request quotes. Real-time pushes, touch zones, flicks and script calls then
 * update the cached cells and rows in place.
 */
package axis.custom;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.util.axRepository;
import axis.custom.data.DataUtils;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestCellInfo;
import axis.custom.interest.InterestEditGroupCodeInfo;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.interest.InterestTileView;
import kr.co.cyvero.moneytab.common.MapLoadView;
import axis.custom.list.HomeInterestHead;
import axis.custom.list.InterestBannerItem;
import axis.custom.list.InterestHeaxgonSiseItem;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.customs.AxCodeObj;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axEdit;
import axis.form.objects.axGrid;
import axis.form.objects.axGridEx;
import axis.form.objects.axImageView;
import axis.form.objects.axLabel;
import axis.form.objects.axTab;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

import kr.co.cyvero.moneytab.code.CodeInfo;
import kr.co.cyvero.moneytab.common.axLog;
import kr.co.cyvero.moneytab.main.MainActivity;
import kr.co.cyvero.moneytab.user.UserSetting;

/**
 * 관심종목 홈 화면과 그룹 목록 폼을 처리하는 컨트롤러
 */
public class InterestView implements piAxisFormListener {

    private String TAG = getClass().getName();

    /**
     * 종목검색 탭 종류
     */
    enum SearchType {
        /**
         * Declared in the order that selectCodeListTab maps tab ids 1 to 4 onto, so a new tab
         * needs a matching case there and in both grid loaders.
         */
        Stock, ETF, History, Interest
    }
    /**
     * Search targets passed to searchCode; it picks the stock list for STOCK, the ETF list for ETF
     * and the history list for any other value, and m_nSearchedType remembers the last one.
     */
    private static final int ADDCODE_CODETYPE_STOCK = 1;
    private static final int ADDCODE_CODETYPE_ETF = 2;
    private static final int ADDCODE_CODETYPE_HISTORY = 3;

    /**
     * 폼 표시 영역
     */
    private static final int SHOWBODY_WIDTH = (int) (AxisLayout.sharedLayout().convertToWidth(800));
    /**
     * Body size in design units, scaled once at class load by the shared layout; every search-grid
     * rect stretches to this width, and the code-list rects run down to this height.
     */
    private static final int SHOWBODY_HEIGHT = (int) (AxisLayout.sharedLayout().convertToHeight(1280));

    /**
     * 종목추가 폼 그리드 표시 영역 (최근 조회 종목)
     */
    private static final Rect ADDCODE_RECT_GRIDHISTORY = new Rect(0,
            (int) (AxisLayout.sharedLayout().convertToHeight(205)),
            SHOWBODY_WIDTH,
            (int) (AxisLayout.sharedLayout().convertToHeight(854)));

    /**
     * 종목추가 폼 그리드 표시 영역 (주식, ETF)
     */
    private static final Rect ADDCODE_RECT_GRIDOTHER = new Rect(0,
            (int) (AxisLayout.sharedLayout().convertToHeight(275)),
            SHOWBODY_WIDTH,
            (int) (AxisLayout.sharedLayout().convertToHeight(854)));

    // 관심종목편집(code)
    /**
     * 종목검색 폼 검색어 입력 객체 이름
     */
    private static final String CODELIST_EDIT_SEARCH = "etSearchedText";
    /**
     * 종목검색 폼 탭 객체 이름
     */
    private static final String CODELIST_TAB_GUBN = "tabGubn";

    /**
     * 종목검색 그리드 표시 영역 (최근 조회 종목)
     */
    private static final Rect CODELIST_RECT_GRIDHISTORY = new Rect(0,
            (int) (AxisLayout.sharedLayout().convertToHeight(156)),
            SHOWBODY_WIDTH,
            SHOWBODY_HEIGHT);

    /**
     * 종목검색 그리드 표시 영역 (그 외)
     */
    private static final Rect CODELIST_RECT_GRIDOTHER = new Rect(0,
            (int) (AxisLayout.sharedLayout().convertToHeight(235)),
            SHOWBODY_WIDTH,
            SHOWBODY_HEIGHT);

    /**
     * 그룹 코드별 관심종목 그룹 정보<br>
     * dispatchGroupTR 에서 생성, clear 로 해제
     */
    private static HashMap<String, InterestGroupInfo> GROUP_INFO = null;

    /**
     * 그룹 코드별 편집용 그룹 종목 정보<br>
     * dispatchGroupTR 에서 생성, clear 로 해제
     */
    private static HashMap<String, InterestEditGroupCodeInfo> EDIT_GROUP_INFO = null;

    /**
     * 그룹 코드 목록 (수신 순서)<br>
     * dispatchGroupTR 에서 생성, clear 로 해제
     */
    private static ArrayList<String> GROUP_LIST = null;

    /**
     * 생성된 모든 InterestView 인스턴스<br>
     * 생성자에서 추가, free 에서 제거, clear 에서 해제
     */
    private static ArrayList<InterestView> VIEW_LIST = null;

    /**
     * 현재 선택된 그룹 코드 (없으면 null)
     */
    private static String RECENT_GROUPCODE = null;
    /**
     * Name shown on the home group button; initialize and refresh load it from the repository next
     * to RECENT_GROUPCODE, and every group change saves both back.
     */
    private static String RECENT_GROUPNAME = null;
    /**
     * Home detail-view setting as read from UserSetting; "1" marks each quote cell for the
     * detailed layout when dispatchCodeTR rebuilds the rows.
     */
    private static String m_strDetailView = null;
    /**
     * Index-chart setting; "1" makes setMargin shorten the list and move it down, and the
     * showChart script call flips it between "0" and "1".
     */
    private static String m_strChartView = null;

    /**
     * 관심 홈 화면 크기
     */
    private static final int HOME_WIDTH = (int) (AxisLayout.sharedLayout().convertToWidth(369));
    /**
     * With the chart shown the list uses HOME_HEIGHT2 and starts HOME_TOP lower, so 100 + 900
     * design units end at the same 1000 as HOME_HEIGHT without the chart.
     */
    private static final int HOME_HEIGHT = (int) (AxisLayout.sharedLayout().convertToHeight(1000));
    private static final int HOME_HEIGHT2 = (int) (AxisLayout.sharedLayout().convertToHeight(900));
    private static final int HOME_TOP = (int) (AxisLayout.sharedLayout().convertToHeight(100));
    /**
     * Fallback when the repository holds no saved home group; dispatchGroupTR swaps it for the
     * first received group if this code is not among those that arrive.
     */
    private static final String DEFAULT_HOME_GROUPCODE = "00";
    private static final String DEFAULT_HOME_GROUPNAME = "관심종목1";

    public static final int INTEREST_ITEM_WIDTH = (int) (AxisLayout.sharedLayout().convertToWidth(369));
    public static final int INTEREST_ITEM_HEIGHT = (int) (AxisLayout.sharedLayout().convertToHeight(64));

    /**
     * Object name looked up only in GroupList forms; that grid gets m_objectListener, so its row
     * clicks reach OnObject.
     */
    private static final String GROUPLIST_GRID_GROUP = "grGroupList";

    /**
     * 현재 폼의 종류
     */
    public static enum InterestType { Home, GroupList }

    /**
     * 폼 인터페이스
     */
    private AxisFormInterface m_Interface = null;
    /**
     * Starts as Home; initialize overwrites it only when lbType reads exactly "Home" or
     * "GroupList", so any other label text still gets the Home setup.
     */
    private InterestType m_type = InterestType.Home;

    private Context m_context = null;
    private ViewGroup m_viewForm = null;
    /**
     * Always this instance; handed to InterestTileView and compared in OnObject so a group switch
     * refreshes every instance except the one that was tapped.
     */
    private InterestView m_pFormController = null;

    /**
     * Group-name button taken from the home header; renames, refresh and group switches set its
     * text, and selectCodeListTab toggles its visibility.
     */
    private axButton m_btnGroupCombo = null;
    private ListView m_listHome = null;
    /**
     * Created in initializeHome and given every real-time cell update from pushInterestCellData,
     * keyed by stock code.
     */
    private InterestTileView m_pInterestTileView = null;

    /**
     * Add-code search grid; searchCode writes codes and names into it and checkCodesForAdding
     * reads back the checked rows.
     */
    private axGridEx m_gxAddCodeSearch = null;
    private axEdit m_etAddCodeSearch = null;
    private axTab m_tabAddCodeType = null;
    private axButton m_btAddCodeAdd = null;

    // 관심종목편집(code)
    private axTab m_tbCodeListGubn = null;
    private axEdit m_etCodeListSearchedText = null;
    private axButton m_btCodeListVoice = null;
    private axImageView m_ivCodeListVoice = null;
    private axImageView m_ivCodeListArrow = null;
    private axImageView m_ivCodeListBackground = null;
    private axImageView m_ivCodeListLine = null;
    private axLabel m_lbCodeListLabel = null;
    private axButton m_btCodeListClr = null;
    private axGridEx m_gxCodeListSearch = null;
    /**
     * Current tab of the code-list search; selectCodeListTab sets it, and initializeDataInGrid and
     * searchCodeList both choose their source list by it.
     */
    private SearchType m_codeListType = SearchType.Stock;

    // 종목 편집 그리드
    private axGridEx m_gxCodeEditCode = null;

    // 그룹리스트(그룹리스트)
    private axGrid            m_grGroupList = null;
    /**
     * When true, tapping a group in the group list adds the form's CURRENT_CODE value to that
     * group instead of switching to it.
     */
    private boolean          m_bGroupListCurrent = false;

    /**
     * Group of the latest requestCodeListTR on this instance; dispatchCodeTR files the quote reply
     * under it because the reply carries no group code, so a second request sent before the first
     * reply redirects that reply.
     */
    private String m_strRequestedGroupCode = null;
    /**
     * Reset to 0 by dispatchGroupTR just before it requests quotes for the first group.
     */
    private int m_nRequestedGroupCodeIndex = 0;

    /**
     * TR 요청 시 사용하는 사용자 아이디
     */
    private String m_strUserId = null;

    /**
     * Last query and target given to searchCode; a repeat of both returns early, and -1 means no
     * search has run yet.
     */
    private String m_strSearchedText = null;
    private int m_nSearchedType = -1;

    /**
     * Code lists searched by the add-code and code-list grids; free sets all four to null.
     */
    private ArrayList<CodeInfo> m_arrStockList = null;
    private ArrayList<CodeInfo> m_arrETFList = null;
    private ArrayList<CodeInfo> m_arrHistoryList = null;
    private ArrayList<CodeInfo> m_arrInterestList = null;

    private boolean m_bHomeInit = false;
    /**
     * True from an accepted home flick until the CODEINFO quote reply arrives; the item click
     * listener ignores taps in between.
     */
    private boolean m_bHomeFlicking = false;
    /**
     * Guard against stacking popup requests: set on an accepted left-edge tap, cleared when the
     * device check fails or when the popup-closing script call arrives.
     */
    private boolean m_bCreateAlphaGoPopup = false;

    /**
     * The group TR code also carries group-name and code updates; the flag character at offset 12
     * tells them apart, "L" for a list request and "U" for an update.
     */
    private static final String TR_INTEREST_GROUP = "PIWO1001";
    private static final String TR_INTEREST_EDIT_GROUP_CODE = "PIWO1010";
    private static final String TR_INTEREST_GROUPEDIT = "PIWO1003";

    private static final String TR_INTEREST_CODE = "PIWO1007";
    private static final String FIXED_GROUPCODE = "99";

    /**
     * Keys attached to each request and echoed back in msg.arg2, which dispatchTR switches on; the
     * group TR code goes out under three keys so its replies take different routes.
     */
    private static final int TRKEY_INTEREST_GROUP = 153;
    private static final int TRKEY_INTEREST_EDIT_GROUP_CODELIST = 146;

    private static final int TRKEY_INTEREST_GROUPEDIT = 148;
    private static final int TRKEY_INTEREST_GROUPNAMEEDIT = 149;
    private static final int TRKEY_INTEREST_CODEEDIT = 151;

    /**
     * Two keys for the same quote TR: CODELIST fills the cache during the startup chain and
     * continues it, while CODEINFO rebuilds the home rows and clears the flick guard.
     */
    private static final int TRKEY_INTEREST_CODEINFO = 150;
    private static final int TRKEY_INTEREST_CODELIST = 152;

    // 종목알파고 회원 확인
    private static final String TR_USER_CHECK = "PIMOAUTH";
    private static final int TRKEY_USER_CHECK = 147;

    /**
     * Loaded into each banner item when the pause script call passes any value other than "0".
     */
    private static final String HOME_BANNER_URL = "http://banner.example/ad/main_banner.html";

    /**
     * Private message codes for m_pHandler; 134, handled in the same switch, is the TR request
     * code that requestTR builds and the form interface receives.
     */
    private static final int HANDLER_CODEINFO = 1;
    private static final int HANDLER_CHECK_USER = 3;
    private static final int HANDLER_SHOWMSG = 4;
    private static final int HANDLER_CREATE_POPUP = 8;
    private static final int HANDLER_CHECK_USERPAID = 9;

    private static final int HANDLER_CREATE_ALPHA_POPUP = 17;
    private static final int HANDLER_MAKE_TOAST = 18;

    /**
     * Home list background from the shared palette, applied by setMargin.
     */
    private int BACK_COLOR = (int) AxisColor.getColor(149L);

    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that builds the
     * instance; requestTR and the popup paths post here so form calls and toasts run in that
     * thread in posting order.
     */
    private Handler m_pHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    // Fetches the current group's quotes and then the per-group code list; the
                    // CODEINFO key makes the quote reply rebuild the home rows.
                    case HANDLER_CODEINFO:
                        requestCodeListTR(RECENT_GROUPCODE, TRKEY_INTEREST_CODEINFO);
                        requestEditGroupCodeListTR(TRKEY_INTEREST_EDIT_GROUP_CODELIST);
                        break;
                    // Starts the device check; dispatchUserCheckTR decides from its reply whether
                    // the popup opens.
                    case HANDLER_CHECK_USER:
                        requestUserCheck(TRKEY_USER_CHECK);
                        break;
                    case HANDLER_SHOWMSG:
                        // Runs the form's showMessage script with the text carried in obj.
                        m_Interface.m_FormInterface.runScript("showMessage", (String) msg.obj);
                        break;

                    case HANDLER_CREATE_POPUP:
                        // Stores the device id under CHAT_UUID before the popup script runs.
                        String deviceId_02 = MainActivity.getMainInterface().getDeviceUUID();
                        MainActivity.getMainInterface().setPushData("CHAT_UUID", deviceId_02);

                        m_Interface.m_FormInterface.runScript("createAlphaGoPopup", "");
                        break;
                    case HANDLER_CREATE_ALPHA_POPUP:
                        // Reached when the device check passes: stores the device id, sends an
                        // analytics event and then runs the popup script.
                        String deviceId_01 = MainActivity.getMainInterface().getDeviceUUID();
                        MainActivity.getMainInterface().setPushData("CHAT_UUID", deviceId_01);
                        MainActivity.getMainInterface().sendAnalytics("종목알파고", "종목알파고");
                        m_Interface.m_FormInterface.runScript("runAlphaGoPoup", "");
                        break;
                    case HANDLER_MAKE_TOAST:
                        // Shows obj as a long toast; dispatchUserCheckTR sends the not-a-member
                        // text this way.
                        String strData = (String) msg.obj;
                        Toast.makeText(m_context, strData, Toast.LENGTH_LONG).show();
                        break;

                    case 134:   // TR 요청 전달
                        // Message built by requestTR with key, TR code, body, length and option in
                        // m_obj slots 1 to 5, forwarded unchanged to the form interface.
                        m_Interface.m_FormInterface.OnMessage(msg);
                        break;
                }

            } catch (Exception e) {
                // Any exception in a case is printed and that message dropped, so one failing
                // message does not stop later ones.
                e.printStackTrace();
            }

            return false;
        }
    });

    /**
     * @param context activity
     * @param formInterface 폼 인터페이스
     */
    public InterestView(Context context, AxisFormInterface formInterface) {
        // Registers in the shared VIEW_LIST before initialize runs, so edits from other instances
        // can find this one by its type.
        m_pFormController = this;
        m_context = context;

        // 생성된 모든 인스턴스를 정적 목록으로 관리
        if(VIEW_LIST == null) {
            VIEW_LIST = new ArrayList<>();
        }

        VIEW_LIST.add(this);

        // Installs this object as the listener whose onRecv receives TR replies, quotes, object
        // events, script calls and close events, then registers the four named listener kinds with
        // the interface.
        m_Interface = formInterface;
        m_Interface.m_Listener = this;
        m_Interface.setListener("FMEVENT_LISTENER");
        m_Interface.setListener("STREAM_LISTENER");
        m_Interface.setListener("RUNMETHOD_LISTENER");
        m_Interface.setListener("PUSH_LISTENER");

        // Must run last, because initialize reads form objects through m_Interface.
        initialize();
    }

    /**
     * Copies the checked search rows into the edit grid ahead of its existing rows; returns false
     * without inserting anything as soon as one checked code is already in the current group.
     */
    private boolean addCodesToEditView(axGridEx gridView) {

        ArrayList<String> arrayList = GROUP_INFO.get(RECENT_GROUPCODE).m_arrCodeList;
        ArrayList<String> codeList = new ArrayList<>();
        ArrayList<String> codeNameList = new ArrayList<>();

        // Grid rows here are 1-based: column 1 is the check box, column 2 the code and column 3
        // the name.
        for (long i = 1; i <= gridView.lu_getrows(); i++) { // 전체 row 탐색
            if ((gridView.lu_isCellChecked(i, 1))) {
                String strCode = gridView.lu_getGridData(i, 2);  // 선택된 종목코드
                for (int j = 0; j < arrayList.size(); j++) {
                    if (strCode.equals(arrayList.get(j))) {
                        return false;
                    }
                }
                codeNameList.add(gridView.lu_getGridData(i, 3));
                codeList.add(gridView.lu_getGridData(i, 2));
            }
        }

        // Each row is tab-separated as an empty first cell, name, code and an empty last cell, one
        // per line; two picks give "\tA\t1\t\n\tB\t2\t\n", landing at the top in pick order.
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < codeList.size(); i++) {
            buff.append("\t");
            buff.append(codeNameList.get(i));
            buff.append("\t");
            buff.append(codeList.get(i));
            buff.append("\t");
            buff.append("\n");
        }

        m_gxCodeEditCode.insert(0, buff.toString());
        return true;
    }

    /**
     * Sends the current group's full code list with the checked rows appended after the existing
     * codes; codes [a, b] plus checked [c] go out as [a, b, c].
     */
    private void addCodesToSelectedGroup(axGridEx gridView) {

        ArrayList<String> arrayList = GROUP_INFO.get(RECENT_GROUPCODE).m_arrCodeList;
        ArrayList<String> codeList = new ArrayList<>();
        String[] sortedCodeList;

        for (long i = 1; i <= gridView.lu_getrows(); i++) { // 전체 row 탐색
            if ((gridView.lu_isCellChecked(i, 1))) {
                codeList.add(gridView.lu_getGridData(i, 2));
            }
        }

        sortedCodeList = new String[arrayList.size() + codeList.size()];

        for (int i = 0; i < arrayList.size(); i++) {

            sortedCodeList[i] = arrayList.get(i);

        }
        for (int i = 0; i < codeList.size(); i++) {

            sortedCodeList[arrayList.size() + i] = codeList.get(i);

        }

        // Sent through the first Home instance in VIEW_LIST, so with no Home instance nothing is
        // sent; the reply then makes every Home instance re-request quotes.
        for(InterestView view : VIEW_LIST ){

            if(view.m_type == InterestType.Home){

                view.requestGroupCodeUpdateTR(sortedCodeList);
                break;
            }
        }

    }

    /**
     * Appends to the cached list in place, so GROUP_INFO holds the new code before any reply, and
     * makes groupCode current because requestGroupCodeUpdateTR takes the group code and name from
     * RECENT_GROUPCODE.
     */
    private void addCodeToSelectedGroup(String groupCode, String code) {

        RECENT_GROUPCODE = groupCode;

        ArrayList<String> arrayList = GROUP_INFO.get(groupCode).m_arrCodeList;
        arrayList.add(code);
        String[] codeList = new String[arrayList.size()];

        for (int i = 0; i < arrayList.size(); i++) {

            codeList[i] = arrayList.get(i);

        }

        requestGroupCodeUpdateTR(codeList);

    }

    /**
     * 그리드에서 선택한 종목이 현재 그룹에 추가 가능한지 확인<br>
     * @param gridView 종목 검색 그리드
     * @return 오류 메시지, 추가 가능하면 null
     */
    private String checkCodesForAdding(axGridEx gridView) {

        // The current group must exist in GROUP_INFO; its codes are the ones each checked row is
        // compared with.
        ArrayList<String> arrayList = GROUP_INFO.get(RECENT_GROUPCODE).m_arrCodeList;
        int count = 0;

        // Checks run in this order: a checked code already in the group wins first, then the
        // 30-code total, then an empty selection.
        for (long i = 1; i <= gridView.lu_getrows(); i++) { // 전체 row 탐색

            if ((gridView.lu_isCellChecked(i, 1))) {

                String strCode = gridView.lu_getGridData(i, 2);  // 선택된 종목코드
                count++;

                for (String code : arrayList) {
                    if (code.equals(strCode)) {
                        return "이미 등록된 종목이 포함되어 있습니다.";
                    }
                }
            }
        }
        // E.g. 28 held plus 3 checked gives 31 and the limit message; 30 held with none checked
        // gives 30, which passes the limit, so the empty-selection message comes back.
        int total = arrayList.size() + count;
        if (total > 30) {
            return "그룹당 최대 등록가능 종목수(30개) 초과";
        } else if (count <= 0){
            return "선택하신 종목이 존재하지 않습니다.";
        }

        return null;
    }

    /**
     * 정적 그룹 정보와 인스턴스 목록을 모두 해제
     */
    public static void clear() {
        // Drops every shared cache, so the next instance's initialize sees GROUP_INFO as null and
        // requests the group list again; a null VIEW_LIST is recreated by the next constructor,
        // and RECENT_GROUPNAME and the view settings are kept.
        if(GROUP_INFO != null) {
            GROUP_INFO.clear();
            GROUP_INFO = null;
        }

        if(EDIT_GROUP_INFO != null) {
            EDIT_GROUP_INFO.clear();
            EDIT_GROUP_INFO = null;
        }
        if(GROUP_LIST != null) {
            GROUP_LIST.clear();
            GROUP_LIST = null;
        }
        if(VIEW_LIST != null) {
            VIEW_LIST.clear();
            VIEW_LIST = null;
        }

        RECENT_GROUPCODE = null;
    }

    private void closeForm() {

        // Message 129 asks the hosting form to close this form.
        Message msg = new Message();
        msg.what = 129;     // 폼 닫기 요청
        m_Interface.m_FormInterface.OnMessage(msg);

    }

    /**
     * Parses a quote reply into the group this instance requested last, replacing its cells, codes
     * and RTS codes; bInterestFirstCodeUpdate chooses between rebuilding the home rows and
     * continuing the startup chain.
     */
    private void dispatchCodeTR(byte[] data, int nSize, boolean bInterestFirstCodeUpdate) {
        try {
            // With no request recorded, or the group missing from GROUP_INFO after a newer group
            // list, the reply is dropped.
            if(m_strRequestedGroupCode == null) return;         // 보전조치
            if(!GROUP_INFO.containsKey(m_strRequestedGroupCode)) { // 보전조치
                return;
            }

            InterestGroupInfo groupObj = GROUP_INFO.get(m_strRequestedGroupCode);

            // Existing collections are cleared in place, so every holder of this group object sees
            // the new data.
            if (groupObj.m_hashCellData == null) {
                groupObj.m_hashCellData = new HashMap<String, InterestCellInfo>();
            } else {
                groupObj.m_hashCellData.clear();
            }

            if (groupObj.m_arrCodeList == null) {
                groupObj.m_arrCodeList = new ArrayList<String>();
            } else {
                groupObj.m_arrCodeList.clear();
            }

            if (groupObj.m_arrRTSCodeList == null) {
                groupObj.m_arrRTSCodeList = new ArrayList<String>();
            } else {
                groupObj.m_arrRTSCodeList.clear();
            }

            // Layout: 4-byte count, then 195 bytes per stock: RTS code 12, code 12, one skipped
            // byte, name 40, 18 skipped, then price fields of 9 bytes each except sign 2, volume
            // 12, news time 14 and hexagon 3; a non-numeric count throws and is caught below,
            // leaving the group emptied.
            int nOffset = 0;
            String strCount = DataUtils.getSubByteToString(data, nOffset, 4).trim();    // 종목개수
            int nCount = Integer.parseInt(strCount);

            axLog.d("axMsg", "@@@ 종목개수[" + nCount + "] ");

            nOffset += 4;

            for (int i = 0; i < nCount; i++) {
                InterestCellInfo cellObj = new InterestCellInfo();

                String code = DataUtils.getSubByteToString(data, nOffset, 12).trim();        // RTS 종목 코드
                // An empty field leaves that cell value unset and skips the list entry, so the RTS
                // and code lists can be shorter than the record count.
                if (code != null && code.length() > 0) {
                    groupObj.m_arrRTSCodeList.add(code);
                    cellObj.m_strRTSCode = code;
                }

                nOffset += 12;

                code = DataUtils.getSubByteToString(data, nOffset, 12).trim();          // 종목 코드
                if (code != null && code.length() > 0) {
                    groupObj.m_arrCodeList.add(code);
                    cellObj.m_strCode = code;
                }
                nOffset += 12;

                // The pre-increment steps over one byte before the name, so each name starts 25
                // bytes into its record.
                String desc = DataUtils.getSubByteToString(data, ++nOffset, 40).trim();      // 종목명
                if (desc != null && desc.length() > 0) {
                    cellObj.m_strCodeName = desc;
                }

                nOffset += 40;

                axLog.d("axMsg", "@@@ 종목코드["+cellObj.m_strRTSCode+"] "+cellObj.m_strCodeName);

                nOffset += 18;       // SKIP 18

                desc = DataUtils.getSubByteToString(data, nOffset, 9).trim();       // 현재가
                if (desc != null && desc.length() > 0) {
                    cellObj.m_strCurrent = desc;
                }

                nOffset += 9;
                desc = DataUtils.getSubByteToString(data, nOffset, 9).trim();        // 전일대비
                if (desc != null && desc.length() > 0) {
                    cellObj.m_strDiff = desc;
                }

                nOffset += 9;
                desc = DataUtils.getSubByteToString(data, nOffset, 2).trim();        // 부호
                if (desc != null && desc.length() > 0) {
                    cellObj.m_strSign = desc;
                }

                nOffset += 2;
                desc = DataUtils.getSubByteToString(data, nOffset, 9).trim();       // 등락율
                if (desc != null && desc.length() > 0) {
                    cellObj.m_strRate = desc;
                }

                nOffset += 9;
                desc = DataUtils.getSubByteToString(data, nOffset, 12).trim();     // 거래량
                if (desc != null && desc.length() > 0) {
                    cellObj.m_strVolume = desc;
                }

                nOffset += 12;
                desc = DataUtils.getSubByteToString(data, nOffset, 9).trim();       // 시가
                if (desc != null && desc.length() > 0) {
                    cellObj.m_strStart = desc;
                }

                nOffset += 9;
                desc = DataUtils.getSubByteToString(data, nOffset, 9).trim();       // 고가
                if (desc != null && desc.length() > 0) {
                    cellObj.m_strHigh = desc;
                }

                nOffset += 9;
                desc = DataUtils.getSubByteToString(data, nOffset, 9).trim();        // 저가
                if (desc != null && desc.length() > 0) {
                    cellObj.m_strLow = desc;
                }

                nOffset += 9;
                desc = DataUtils.getSubByteToString(data, nOffset, 14).trim();       // 최근뉴스시간
                if (desc != null && desc.length() > 0) {
                    cellObj.m_strNewsTime = desc;
                }

                nOffset += 14;
                desc = DataUtils.getSubByteToString(data, nOffset, 9).trim();        // 상한가
                if (desc != null && desc.length() > 0) {
                    cellObj.m_strUpper = desc;
                }

                nOffset += 9;
                desc = DataUtils.getSubByteToString(data, nOffset, 9).trim();       // 하한가
                if (desc != null && desc.length() > 0) {
                    cellObj.m_strLower = desc;
                }

                nOffset += 9;
                desc = DataUtils.getSubByteToString(data, nOffset, 9).trim();       // 기준가
                if (desc != null && desc.length() > 0) {
                    cellObj.m_strLastPrice = desc;
                }

                nOffset += 9;
                desc = DataUtils.getSubByteToString(data, nOffset, 3).trim();       // 시세육각
                if (desc != null && desc.length() > 0) {
                    cellObj.m_strHexagon = desc;
                }

                nOffset += 3;

                // Cells are keyed by RTS code, the same key pushInterestSiseData looks up; a
                // repeated RTS code replaces the earlier cell.
                groupObj.m_hashCellData.put(cellObj.m_strRTSCode, cellObj);
            }

            if (bInterestFirstCodeUpdate) {
                if (m_type == InterestType.Home) {
                    // Posted to the list view so the adapter changes on its UI thread; the
                    // runnable reads groupObj when it runs rather than a copy of this reply.
                    m_listHome.post(new Runnable() {
                        public void run() {
                            if (m_listHome != null && m_listHome.getAdapter() != null) {
                                ArrayList<InterestCellInfo> arrayList = new ArrayList<InterestCellInfo>();
                                ArrayList<ListItemInfo> adapterList = (ArrayList<ListItemInfo>) ((AxListAdapter) m_listHome.getAdapter()).getList();

                                // 헤더 아래의 기존 아이템 제거
                                for (int i = adapterList.size() - 1; i >= 0; i--) {
                                    // Scanning from the end stops at the last InterestHead, so the
                                    // header and anything before it stay; with no header every
                                    // item is removed.
                                    if (adapterList.get(i).type == ListItemInfo.ItemType.InterestHead) {
                                        break;
                                    }
                                    adapterList.remove(i);
                                }

                                // Rows follow RTS-code order, numbered from 0 in getData()[0],
                                // with the stock code in getData()[1] for the click listener.
                                int cnt = 0;
                                for (int i = 0; i < groupObj.m_arrRTSCodeList.size(); i++) {

                                    InterestCellInfo cellInfoObj = groupObj.m_hashCellData
                                            .get(groupObj.m_arrRTSCodeList.get(i));
                                    if (cellInfoObj != null) {

                                        // The detail setting is read again for each row, so a
                                        // change saved elsewhere shows on the next quote reply.
                                        m_strDetailView = UserSetting.getValue("HOME", "KEY_HOME_DETAIL_VIEW");

                                        if(m_strDetailView != null && m_strDetailView.equals("1")){

                                            // 종목 아이템 상세 표시 여부
                                            cellInfoObj.m_bDetailInterest = true;

                                        } else {

                                            cellInfoObj.m_bDetailInterest = false;

                                        }

                                        arrayList.add(cellInfoObj);
                                        ListItemInfo info = new ListItemInfo();
                                        info.type = ListItemInfo.ItemType.Sise;
                                        info.setData(new String[]{"" + cnt, cellInfoObj.m_strCode});
                                        info.setView(new InterestHeaxgonSiseItem(m_context, cellInfoObj));
                                        adapterList.add(info);
                                        cnt++;
                                    }
                                }

                                ((AxListAdapter) m_listHome.getAdapter()).updateList(adapterList);
                            }
                        }
                    });
                }
            } else {
                // 그룹 목록 수신 후 편집용 종목 목록과 현재 그룹 시세를 요청

                requestEditGroupCodeListTR(TRKEY_INTEREST_EDIT_GROUP_CODELIST);
                // Issued after the code-list request; both go through the handler and therefore
                // leave in this order.
                requestCodeListTR(RECENT_GROUPCODE, TRKEY_INTEREST_CODEINFO);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the per-group code list into EDIT_GROUP_INFO: a 4-byte count, then 74-byte records of
     * group code 2, 20 skipped, stock code 12 and name 40; each group code must already be a key,
     * which dispatchGroupTR creates.
     */
    private void dispatchEditGroupCodeTR(byte[] data, int nSize) {

        // 기존 종목 정보 초기화
        if (EDIT_GROUP_INFO != null && EDIT_GROUP_INFO != null && GROUP_LIST != null) {
            for (int i = 0; i < GROUP_LIST.size(); i++) {
                String str = GROUP_LIST.get(i);
                if (EDIT_GROUP_INFO.get(str) != null) {
                    EDIT_GROUP_INFO.get(str).clear();
                }
            }
        }

        int nGroupCount = 0;
        String code_grp = null;
        String code = null;
        String desc = null;
        int nOffset = 0;

        String strCount = DataUtils.getSubByteToString(data, nOffset, 4).trim(); // 수신 종목 갯수

        nGroupCount = Integer.parseInt(strCount);
        nOffset += 4;

        // Records append in arrival order per group; records 00/A, 01/B, 00/C leave group 00 with
        // [A, C] and group 01 with [B].
        for (int i = 0; i < nGroupCount; i++) {
            code_grp = DataUtils.getSubByteToString(data, nOffset, 2).trim(); // 그룹 코드
            nOffset += 2 + 20;
            code = DataUtils.getSubByteToString(data, nOffset, 12).trim(); // 종목 코드
            nOffset += 12;
            desc = DataUtils.getSubByteToString(data, nOffset, 40).trim(); // 종목 이름
            nOffset += 40;

            InterestEditGroupCodeInfo info = EDIT_GROUP_INFO.get(code_grp);

            info.m_arrCodeList.add(code);
            info.m_hashCodeName.put(code, desc);
        }
    }

    /**
     * Rebuilds GROUP_INFO, EDIT_GROUP_INFO and GROUP_LIST from a group reply and starts the quote
     * chain; all three are emptied first, so null data, a failure flag or a zero count leaves them
     * empty, the last two via a printed exception.
     */
    private void dispatchGroupTR(byte[] data, int nSize) {
        try {
            if(GROUP_INFO == null)GROUP_INFO = new HashMap<String, InterestGroupInfo>();
            else{
                GROUP_INFO.clear();
            }

            if(EDIT_GROUP_INFO == null)EDIT_GROUP_INFO = new HashMap<String, InterestEditGroupCodeInfo>();
            else {
                // 값 초기화
                if (EDIT_GROUP_INFO != null && EDIT_GROUP_INFO != null && GROUP_LIST != null) {
                    for (int i = 0; i < GROUP_LIST.size(); i++) {
                        String str = GROUP_LIST.get(i);
                        if (EDIT_GROUP_INFO.get(str) != null) {
                            EDIT_GROUP_INFO.get(str).clear();
                        }
                    }
                }

                EDIT_GROUP_INFO.clear();
            }

            if(GROUP_LIST == null) GROUP_LIST = new ArrayList<String>();
            else GROUP_LIST.clear();

            if(data == null || data.length <1) return;

            // Layout: success flag 1 byte, count 4, then 28 bytes per group of code 2, sequence 2,
            // name 20 and code count 4; three groups take 1 + 4 + 84 = 89 bytes.
            int nOffset = 0;
            String strSucc = DataUtils.getSubByteToString(data, nOffset, 1).trim();
            nOffset += 1;

            if (strSucc == null || !strSucc.equals("1"))
            {   // 1이 아니면 비정상 처리임
                throw new Exception();
            }

            String strCount = DataUtils.getSubByteToString(data, nOffset, 4).trim();
            nOffset += 4;

            int nCount = Integer.parseInt(strCount);
            boolean hasRecent = false;

            if(nCount == 0)
            {   // 그룹이 없으면 비정상 처리
                throw new Exception();
            }

            // Each group starts with empty lists and cells; its codes come later from
            // dispatchCodeTR and dispatchEditGroupCodeTR.
            for (int i = 0; i < nCount; i++) {
                InterestGroupInfo groupObj = new InterestGroupInfo();
                groupObj.m_arrCodeList = new ArrayList<String>();
                groupObj.m_arrRTSCodeList = new ArrayList<String>();
                groupObj.m_hashCellData = new HashMap<String, InterestCellInfo>();

                InterestEditGroupCodeInfo UTRgroupObj = new InterestEditGroupCodeInfo();

                // Code and sequence are stored untrimmed, so group codes are compared as the raw
                // two characters elsewhere.
                groupObj.m_strGroupCode = DataUtils.getSubByteToString(data, nOffset, 2);
                UTRgroupObj.m_strGroupCode = DataUtils.getSubByteToString(data, nOffset, 2);
                nOffset += 2;
                groupObj.m_strSeqn = DataUtils.getSubByteToString(data, nOffset, 2);
                UTRgroupObj.m_strSeqn = DataUtils.getSubByteToString(data, nOffset, 2);
                nOffset += 2;
                groupObj.m_strGroupName = DataUtils.getSubByteToString(data, nOffset, 20).trim();
                UTRgroupObj.m_strGroupName = DataUtils.getSubByteToString(data, nOffset, 20).trim();
                nOffset += 20;

                String strCodeCount = DataUtils.getSubByteToString(data, nOffset, 4).trim();
                nOffset += 4;

                // A non-numeric code count becomes 0 instead of failing the whole reply.
                if (ObjectUtils.isFloat(strCodeCount)) {
                    groupObj.m_nCodeCount = Integer.parseInt(strCodeCount);
                } else {
                    groupObj.m_nCodeCount = 0;
                }

                // 기존에 선택된 그룹이 수신한 그룹 중에 있는지 확인
                if (ObjectUtils.isStringExist(RECENT_GROUPCODE)) {
                    if (RECENT_GROUPCODE.equals(groupObj.m_strGroupCode)) {
                        hasRecent = true;
                    }
                }

                // GROUP_LIST keeps reply order, which the flick, the group buttons and the
                // group-list grid all follow.
                GROUP_INFO.put(groupObj.m_strGroupCode, groupObj);
                GROUP_LIST.add(groupObj.m_strGroupCode);

                EDIT_GROUP_INFO.put(groupObj.m_strGroupCode, UTRgroupObj);
            }

            if(GROUP_LIST.size() == 0)return;

            // 그룹 정보 없이 열린 그룹 목록 화면은 받은 그룹을 이제 뿌린다
            if (m_type == InterestType.GroupList) initializeGroupList();

            // The saved or previous group stays current only if it came back in this reply;
            // otherwise the first received group takes over.
            if (ObjectUtils.isEmpty(RECENT_GROUPCODE) || !hasRecent) {
                RECENT_GROUPCODE = GROUP_LIST.get(0);
            }

            // Quotes are fetched for the first group, not the current one; that CODELIST reply
            // then requests the code list and the current group's quotes.
            m_nRequestedGroupCodeIndex = 0;
            requestCodeListTR(GROUP_LIST.get(0), TRKEY_INTEREST_CODELIST);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Routes a TR reply by the key that requestTR attached, which comes back in msg.arg2.
     */
    private void dispatchTR(byte[] data, int nSize, int nTrkey) {

        switch (nTrkey) {
            case TRKEY_INTEREST_CODELIST:                // 첫 그룹 종목정보 - PIWO1007
                dispatchCodeTR(data, nSize, false);

                break;
            case TRKEY_INTEREST_EDIT_GROUP_CODELIST:        // 그룹별 등록 종목 - PIWO1010
                dispatchEditGroupCodeTR(data, nSize);

                break;

            case TRKEY_INTEREST_CODEINFO:                // 현재 그룹 시세정보 - PIWO1007
                dispatchCodeTR(data, nSize, true);

                if (m_type == InterestType.Home) {
                    // Clears the flick guard once the new group's quotes are in, so item taps work
                    // again.
                    m_bHomeFlicking = false;
                }

                break;

            case TRKEY_INTEREST_GROUP:                    // 그룹리스트 - PIWO1001
                dispatchGroupTR(data, nSize);

                break;

            // 그룹 이름 또는 종목 변경 후 홈 화면의 종목 정보를 다시 요청
            case TRKEY_INTEREST_GROUPNAMEEDIT:            // 그룹 이름 수정 - PIWO1001
            case TRKEY_INTEREST_CODEEDIT:                // 종목 수정 - PIWO1001

                // Every Home instance, not only the sender, re-requests quotes; the zero-delay
                // post runs the request after this dispatch returns.
                for(InterestView view : VIEW_LIST ){

                    if(view.m_type == InterestType.Home){

                        view.m_pHandler.sendEmptyMessageDelayed(HANDLER_CODEINFO, 0);
                   }
                }

                break;

            case TRKEY_USER_CHECK:        // UserCheck
                dispatchUserCheckTR(data, nSize);
                break;

            default: break;
        }
    }

    /**
     * Reads one digit at byte 81 of the reply: 0 shows a toast and clears the popup guard, any
     * other digit opens the popup; a non-digit there is printed and the guard stays set.
     */
    private void dispatchUserCheckTR(byte[] data, int nSize) {

        axLog.d(TAG, "@@ dispatchUserCheckTR ");

        try {
            int nOffset = 81;
            String strUse02 = DataUtils.getSubByteToString(data, nOffset, 1).trim();
            int isUse02 = Integer.parseInt(strUse02);

            axLog.d(TAG, "@@ dispatchUserCheckTR alphaValid : "+isUse02);
            if(isUse02 == 0){

                String strMsg = "종목알파고 회원이 아닙니다.\n서비스 가입 후 이용해주세요.\n\n가입문의: 02-0000-0000";
                m_pHandler.sendMessage(m_pHandler.obtainMessage(HANDLER_MAKE_TOAST, strMsg));
                m_bCreateAlphaGoPopup = false;

            } else {

                m_pHandler.sendEmptyMessage(HANDLER_CREATE_ALPHA_POPUP);

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the current group's codes with the edit grid's rows from top to bottom, taking
     * column 3 as the code and column 2 as the name.
     */
    private void editCodesToSelectedGroup(axGridEx gridView) {

        ArrayList<String> codeList = new ArrayList<String>();
        String[] sortedCodeList;

        for (long i = 1; i <= gridView.lu_getrows(); i++) { // 전체 row 탐색

            codeList.add(gridView.lu_getGridData(i,3));

        }

        sortedCodeList = new String[codeList.size()];

        for (int i = 0; i < codeList.size(); i++) {

            sortedCodeList[i] = codeList.get(i);

        }

        // The cache changes before sending: cells hold only code and name until the next quote
        // reply, the RTS list is filled with plain codes, and m_arrCodeList is left as it was.
        InterestGroupInfo groupInfo = GROUP_INFO.get(RECENT_GROUPCODE);

        if(groupInfo != null){

            groupInfo.m_hashCellData.clear();
            groupInfo.m_arrRTSCodeList.clear();

            for (long i = 1; i <= gridView.lu_getrows(); i++) { // 전체 row 탐색

                InterestCellInfo groupCell = new InterestCellInfo();
                groupCell.m_strCode = gridView.lu_getGridData(i,3);
                groupCell.m_strCodeName = gridView.lu_getGridData(i,2);

                groupInfo.m_arrRTSCodeList.add(groupCell.m_strCode);
                groupInfo.m_hashCellData.put(groupCell.m_strCode, groupCell);
            }
        }

        // Sent through the first Home instance in VIEW_LIST; its requestGroupCodeUpdateTR reads
        // the shared current group.
        for(InterestView view : VIEW_LIST ){

            if(view.m_type == InterestType.Home){

                view.requestGroupCodeUpdateTR(sortedCodeList);
                break;
            }
        }

    }

    /**
     * Reorders groups to the grid's row order and sends it, keeping FIXED_GROUPCODE last when it
     * was present; rows 02, 00, 01 with 99 held give GROUP_LIST [02, 00, 01, 99].
     */
    private void editGroup(axGridEx gridView) {

        int intCount = (int) gridView.lu_getrows();
        String[] strArrReqGroupCode = new String[intCount];

        boolean hasFixedGroup = GROUP_LIST.contains(FIXED_GROUPCODE);
        GROUP_LIST.clear();

        for (int i = 0; i < intCount; i++) {

            strArrReqGroupCode[i] = gridView.getItemData(i, 1);
            GROUP_LIST.add(strArrReqGroupCode[i]);
        }

        if (hasFixedGroup) {
            GROUP_LIST.add(FIXED_GROUPCODE);
        }

        requestGroupEditTR(strArrReqGroupCode, hasFixedGroup);

    }

    /**
     * strRow is a zero-based grid row whose column 1 holds the code and column 0 the edited name;
     * blank or non-numeric input is ignored.
     */
    private void editGroupName(axGridEx gridView, String strRow) {

        if(strRow == null || strRow.trim().length() <1)return;

        try {
            int row = Integer.parseInt(strRow.trim());

            String code = gridView.getItemData(row, 1);
            String name = gridView.getItemData(row, 0);

            requestGroupNameUpdateTR(code, name);

            // requestGroupNameUpdateTR has just made code the current group, so this holds and
            // every instance's group button shows the new name.
            if (RECENT_GROUPCODE.equals(code)) {

                for(InterestView view : VIEW_LIST ){

                    if(view.m_btnGroupCombo != null)
                        view.m_btnGroupCombo.lu_settext(name);
                }

            }

            // Both caches take the new name at once, before any reply.
            InterestEditGroupCodeInfo groupObj = EDIT_GROUP_INFO.get(code);
            groupObj.m_strGroupName = name;

            InterestGroupInfo groupInfo = GROUP_INFO.get(code);
            groupInfo.m_strGroupName = name;
        } catch (NumberFormatException ignored) {
        }

    }

    /**
     * Reads lbType to choose the form type, sets up state for it, and requests the group list when
     * no instance has filled GROUP_INFO yet.
     */
    private void initialize() {

        // User id from the login service, padded to 12 characters in the request bodies.
        m_strUserId = axLogin.sharedService().m_user;

        axLabel label = (axLabel) m_Interface.m_FormInterface.getObject("lbType");
        String strType = label.lu_gettext();
        m_viewForm = (ViewGroup) label.getView().getParent();

        // 탭 타입
        if (strType.equals("Home")) {

            m_type = InterestType.Home;

        } else if (strType.equals("GroupList")) {

            m_type = InterestType.GroupList;

        }

        // 폼 초기화
        switch (m_type) {

            case Home:

                // Home restores the saved group from the repository; missing values fall back to
                // group 00 and its default name.
                RECENT_GROUPCODE = axRepository.getInstance("kr.co.cyvero.moneytab").getValue(
                        "SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE");
                RECENT_GROUPNAME = axRepository.getInstance("kr.co.cyvero.moneytab").getValue(
                        "SAVE_KEY", "HOME", "HOME_INTEREST_NAME");

                axLog.d(TAG, "@@ initialize groupCode : "+RECENT_GROUPCODE);
                axLog.d(TAG, "@@ initialize groupName : "+RECENT_GROUPNAME);

                m_strDetailView = UserSetting.getValue("HOME", "KEY_HOME_DETAIL_VIEW");

                axLog.d(TAG, "@@ initialize m_strDetailView : "+m_strDetailView);

                m_strChartView = UserSetting.getValue("HOME", "KEY_HOME_JISU_CHART");

                axLog.d(TAG, "@@ initialize m_strChartView : "+m_strChartView);

                // 공통 초기화
                if (RECENT_GROUPCODE == null) {
                    RECENT_GROUPCODE = DEFAULT_HOME_GROUPCODE;
                }

                if (RECENT_GROUPNAME == null) {
                    RECENT_GROUPNAME = DEFAULT_HOME_GROUPNAME;
                }

                break;

            // 그룹 목록
            case GroupList:
                m_grGroupList = (axGrid) m_Interface.m_FormInterface.getObject(GROUPLIST_GRID_GROUP);
                m_grGroupList.setOnObjectEventListener(m_objectListener);
                break;

            default: break;
        }

        boolean bHasGroupInfo = true;

        // 그룹 정보가 없으면 그룹 목록부터 요청
        if(GROUP_INFO == null) {
            // Without group info, GroupList waits for dispatchGroupTR to fill its grid and Home
            // skips its immediate quote request.
            bHasGroupInfo = false;
            requestGroupTR(); // 그룹리스트 요청
        }

        switch (m_type) {
            case Home:
                initializeHome(bHasGroupInfo);
                break;

            case GroupList:
                // Without group info the list is filled when the requested group list arrives.
                if (bHasGroupInfo) initializeGroupList();
                break;

            default: break;
        }
    }

    /**
     * Clears the search text and reloads the code-list grid from the current tab's list; the
     * Interest tab first rebuilds its list from the current group's codes.
     */
    private void initializeDataInGrid() {

        m_etCodeListSearchedText.setData("", true);
        m_gxCodeListSearch.clear();

        ArrayList<CodeInfo> codeInfoList = null;

        switch (m_codeListType) {
            case Stock: codeInfoList = m_arrStockList; break;
            case ETF: codeInfoList = m_arrETFList; break;
            case History: codeInfoList = m_arrHistoryList; break;
            case Interest:

                if( GROUP_INFO.get(RECENT_GROUPCODE).m_arrCodeList != null) {
                    m_arrInterestList.clear();
                    for (int i = 0; i < GROUP_INFO.get(RECENT_GROUPCODE).m_arrCodeList.size(); i++) {
                        m_arrInterestList.add(MainActivity
                                .getMainInterface()
                                .getCodeInfo(8, GROUP_INFO.get(RECENT_GROUPCODE).m_arrCodeList.get(i)));
                    }
                }
                codeInfoList = m_arrInterestList;
                break;

            default: break;
        }

        // Rows start at 0 with the code in column 0 and the name in column 1, the same columns
        // searchCodeList writes.
        int intRow = 0;
        for (CodeInfo codeInfo : codeInfoList) {

            m_gxCodeListSearch.setItemData(codeInfo.strCode, intRow, 0, false);
            m_gxCodeListSearch.setItemData(codeInfo.strCodeName, intRow, 1, false);

            intRow++;
        }

        m_gxCodeListSearch.refresh();

    }

    /**
     * 즐겨찾기 그룹 목록을 화면에 뿌리는 메소드
     */
    private void initializeGroupList() {

        int i;

        // Row i shows the name of the i-th group in GROUP_LIST order, which lets OnObject map a
        // 1-based clicked row r back to GROUP_LIST.get(r - 1).
        for (i = 0; i < GROUP_LIST.size(); i++) {
            m_grGroupList.setItemData(GROUP_INFO.get(GROUP_LIST.get(i)).m_strGroupName, i, 0, false);
        }

        m_grGroupList.refresh();
    }

    /** 홈화면 초기화 메소드 */
    private void initializeHome(boolean bHasGroupInfo) {

        m_bHomeInit = !bHasGroupInfo;

        // The list is built in code and added to the form's view group; its adapter starts with
        // one InterestHead item, and dispatchCodeTR appends quote rows after it.
        m_listHome = new ListView(m_context);
        AxListAdapter adapter = new AxListAdapter();
        m_listHome.setAdapter(adapter);

        m_listHome.setDivider(new ColorDrawable(AxisColor.getARGB(22)));
        m_listHome.setDividerHeight(1);
        m_listHome.setSmoothScrollbarEnabled(true);
        m_listHome.setVerticalFadingEdgeEnabled(false);

        setMargin();

        m_viewForm.addView(m_listHome);
        m_pInterestTileView = new InterestTileView(m_context, m_pFormController, m_Interface.m_FormInterface);

        // 관심종목 헤더의 그룹 이름 버튼을 얻어 둠
        ArrayList<ListItemInfo> listInfo = new ArrayList<ListItemInfo>();

        ListItemInfo head = new ListItemInfo();
        head.setView(new HomeInterestHead(m_context, m_Interface.m_FormInterface, this));
        head.type = ListItemInfo.ItemType.InterestHead;
        listInfo.add(head);

        axButton button = ((HomeInterestHead) head.getView()).getGroupNameButton();
        m_btnGroupCombo = button;
        if(m_btnGroupCombo != null)m_btnGroupCombo.lu_settext(RECENT_GROUPNAME);

        ((AxListAdapter) m_listHome.getAdapter()).updateList(listInfo);

        // With group info cached, quotes are requested now; otherwise the group-list chain
        // requests them.
        if (bHasGroupInfo) {
            m_pHandler.sendEmptyMessageDelayed(HANDLER_CODEINFO, 0);
        }

        // 리스너 생성
        m_listHome.setOnItemClickListener(m_listItemClickListener);
        m_listHome.setOnTouchListener(m_listItemTouchListener);
    }

    /**
     * Column indexes for the code-list grid, used by searchCodeList.
     */
    private static final int CODELIST_COLUMN_CODE = 0;
    private static final int CODELIST_COLUMN_NAME = 1;

    /**
     * Opens the tapped quote row: index codes go to the index chart and the rest to the
     * current-price screen, and the code is added to history.
     */
    private AdapterView.OnItemClickListener m_listItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if(m_type == InterestType.Home){

                // 그룹 전환 중에는 클릭 무시
                if ( m_bHomeFlicking ) {

                    return;

                }

            }

            // position indexes the adapter list directly, header item included; the header's type
            // falls to default and does nothing.
            ListItemInfo itemInfo = ((AxListAdapter) m_listHome.getAdapter()).getList().get(position);

            switch (itemInfo.type) {

                case Sise:
                    String[] strCode = itemInfo.getData();

                    ((InterestHeaxgonSiseItem) (itemInfo.getView())).getCode();

                    // 목록의 종목 코드를 콤마로 연결
                    StringBuffer buffer = new StringBuffer();
                    ArrayList<String> codes = new ArrayList<String>();
                    if(m_listHome != null && m_listHome.getAdapter() != null){
                        ArrayList<ListItemInfo> infos = (ArrayList<ListItemInfo>) ((AxListAdapter) m_listHome.getAdapter()).getList();
                        for(ListItemInfo info : infos){
                            if(info.type == ListItemInfo.ItemType.Sise){
                                String code = ((InterestHeaxgonSiseItem) info.getView()).getInfo().m_strCode;
                                codes.add(code);
                            }
                        }
                    }
                    for(int i = 0 ; i < codes.size() ; i++){

                        if(i > 0){
                            buffer.append(",");
                        }
                        buffer.append(codes.get(i));

                    }

                    // getData()[1] is the stock code stored when the row was built.
                    String code = strCode[1];
                    int codeType = AxCodeObj.getInstance().getCodeType(code);
                    // A negative type from AxCodeObj is treated as 7, the same type that selects
                    // the index chart below.
                    if(codeType < 0)codeType = 7;
                    Boolean bJisu = codeType == 7;

                    // 짧은 숫자 지수 코드는 3자리로 채움
                    if(isNumber(code) && bJisu && code.length() <= 2){
                        // E.g. "5" becomes "005" and "12" becomes "012"; longer or non-numeric
                        // codes pass unchanged.
                        code = ( code.length() == 2 ? "0" + code : "00" + code);
                    }

                    MainActivity.getMainInterface().addHisotry(code);
                    MainActivity.getMainInterface().startStockTalk(bJisu ? "ACTION_LOCATION_JISUCHART" : "ACTION_LOCATION_CURRENT", code);

                    break;

                default:
                    break;

            }
        }
    };

    /**
     * On finger-up, splits each row by x: under 30 scaled units starts the popup path, over 320
     * opens the order screen, and the middle returns false so normal handling continues.
     */
    private View.OnTouchListener m_listItemTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                float x = event.getX();
                ListView listView = m_listHome;

                float alphaGoStartPosX = AxisLayout.sharedLayout().getWidthRatio() * 30;
                float alphaGoEndPosX = AxisLayout.sharedLayout().getWidthRatio() * 320;

                if (x >= 0 && x < alphaGoStartPosX) {        // 종목알파고 팝업 표시

                    if (listView != null) {
                        View hit = null;
                        Rect rect = new Rect();
                        int count = listView.getChildCount();
                        int[] listViewCoords = new int[2];
                        listView.getLocationOnScreen(listViewCoords);
                        // Raw screen coordinates minus the list's screen origin give list-relative
                        // points to test against each child's hit rect.
                        int x2 = (int) event.getRawX() - listViewCoords[0];
                        int y2 = (int) event.getRawY() - listViewCoords[1];
                        View child;
                        for (int i = 0; i < count; i++) {
                            child = listView.getChildAt(i);
                            child.getHitRect(rect);
                            if (rect.contains(x2, y2)) {
                                hit = child;
                                break;
                            }
                        }

                        if (hit != null) {
                            int position = listView.getPositionForView(hit);
                            ListItemInfo info = new ListItemInfo();

                            ListAdapter adapter = listView.getAdapter();
                            if (m_type == InterestType.Home) {
                                // Header views of the list are subtracted before indexing the
                                // adapter list.
                                int nHeadCount = listView.getHeaderViewsCount();
                                position -= nHeadCount;
                                if (position < 0) {
                                    return false;
                                }

                                info = ((AxListAdapter) adapter).getList().get(position);
                            } else {
                                info = ((AxListAdapter) adapter).getList().get(position);
                            }

                            if (info != null) {

                                View view = info.getView();
                                if (view instanceof InterestHeaxgonSiseItem) {

                                    InterestCellInfo curCellInfo = ((InterestHeaxgonSiseItem) view).getInfo();

                                    MainActivity.getMainInterface().setPushData("SEARCH_ALPHAGO_DATA", curCellInfo.m_strCode);
                                    // The code is stored before the guard test, so a repeat tap
                                    // while a check is pending updates the target code but starts
                                    // no second check.
                                    if(m_bCreateAlphaGoPopup) return true;

                                    m_bCreateAlphaGoPopup = true;
                                    m_pHandler.sendEmptyMessage(HANDLER_CHECK_USER);
                                    // Returning true consumes the up event, so the ListView does
                                    // not also run its item click for this tap.
                                    return true;

                                }
                            }
                        }
                    }
                }else if(x > alphaGoEndPosX){        // 주문 화면 이동

                    if (listView != null) {
                        View hit = null;
                        Rect rect = new Rect();
                        int count = listView.getChildCount();
                        int[] listViewCoords = new int[2];
                        listView.getLocationOnScreen(listViewCoords);
                        int x2 = (int) event.getRawX() - listViewCoords[0];
                        int y2 = (int) event.getRawY() - listViewCoords[1];
                        View child;
                        for (int i = 0; i < count; i++) {
                            child = listView.getChildAt(i);
                            child.getHitRect(rect);
                            if (rect.contains(x2, y2)) {
                                hit = child;
                                break;
                            }
                        }

                        if (hit != null) {
                            int position = listView.getPositionForView(hit);
                            ListItemInfo info = new ListItemInfo();

                            ListAdapter adapter = listView.getAdapter();
                            if (m_type == InterestType.Home) {
                                int nHeadCount = listView.getHeaderViewsCount();
                                position -= nHeadCount;
                                if (position < 0) {
                                    return false;
                                }

                                info = ((AxListAdapter) adapter).getList().get(position);
                            } else {
                                info = ((AxListAdapter) adapter).getList().get(position);
                            }

                            if (info != null) {

                                View view = info.getView();
                                if (view instanceof InterestHeaxgonSiseItem) {

                                    InterestCellInfo curCellInfo = ((InterestHeaxgonSiseItem) view).getInfo();

                                    // Records history first, then opens the order screen for that
                                    // stock.
                                    MainActivity.getMainInterface().addHisotry(curCellInfo.m_strCode);
                                    MainActivity.getMainInterface().startMoneyTab("ACTION_MONEY_ORDER", curCellInfo.m_strCode, 0);
                                    return true;

                                }
                            }
                        }
                    }
                }
            }

            return false;
        }
    };

    private int m_nSortedColumn = -1;
    private int m_nSortedAscend = 0;

    /**
     * Digits only; decides whether a short index code gets zero padding.
     */
    private boolean isNumber(String str) {
        return Pattern.matches("^[0-9]*$", str);
    }

    /**
     * Asks the form for a stored value with message 131 and reads the answer from msg.obj after
     * OnMessage returns; if the form leaves obj unchanged, the key itself comes back.
     */
    private String popData(String key) {
        Message msg = new Message();
        msg.what = 131;     // 폼 데이터 조회 요청
        msg.obj = key;
        m_Interface.m_FormInterface.OnMessage(msg);
        return (String) msg.obj;
    }

    /**
     * 실시간 데이터를 종목 정보에 반영하고 홈 화면 아이템과 InterestTileView 에 전달
     */
    private void pushInterestCellData(InterestGroupInfo groupObj, String rtsCodeKey, AxisPush push) {

        // Cells are keyed by RTS code, while home rows and the tile view are matched by stock
        // code.
        groupObj.m_hashCellData.get(rtsCodeKey).pushData(push);

        if (m_type == InterestType.Home) {

            ArrayList<ListItemInfo> listInfo = (ArrayList<ListItemInfo>) ((AxListAdapter) m_listHome.getAdapter()).getList();
            for (ListItemInfo item : listInfo) {
                if (item.type == ListItemInfo.ItemType.Sise) {
                    InterestHeaxgonSiseItem heaxgonItem = (InterestHeaxgonSiseItem) (item.getView());
                    // Every home row with the same stock code is updated.
                    if (groupObj.m_hashCellData.get(rtsCodeKey).m_strCode.equals(heaxgonItem.getCode())) {

                        heaxgonItem.updateInfo(groupObj.m_hashCellData.get(rtsCodeKey), true);
                    }
                }
            }
        }

        // The tile view gets each update after the home rows.
        m_pInterestTileView.pushData(groupObj.m_hashCellData.get(rtsCodeKey).m_strCode,
                groupObj.m_hashCellData.get(rtsCodeKey));
    }

    /**
     * 실시간 데이터 수신시 현재 그룹의 해당 종목에만 반영
     */
    private void pushInterestSiseData(AxisEvents.evArgs e) {
        try{
            // Only the current group's RTS codes are matched, and a code listed twice is pushed
            // twice; any exception, such as GROUP_INFO not yet filled, is swallowed.
            InterestGroupInfo groupObj = GROUP_INFO.get(RECENT_GROUPCODE);
            Iterator<String> iterator = groupObj.m_arrRTSCodeList.iterator();
            while (iterator.hasNext()) {
                String rtsCodeKey = iterator.next();
                if (e.m_obj[0].equals(rtsCodeKey)) {
                    ArrayList<AxisPush> pushList = null;
                    if( e.m_obj[1] != null){
                        pushList = (ArrayList<AxisPush>) e.m_obj[1];
                    }
                    AxisPush push;
                    if(pushList != null && pushList.size() > 0){
                        // m_obj[1] is an optional batch of which only the last push is applied;
                        // without it the single push in m_obj[2] is used.
                        push = pushList.get(pushList.size() - 1);
                    } else {
                        push = (AxisPush) e.m_obj[2];
                    }
                    pushInterestCellData(groupObj, rtsCodeKey, push);
                }
            }
        } catch (Exception ex) {

        }
    }

    private void refresh() {
        // Reloads the saved group rather than the one in memory, then writes the same values back.
        // Until a group has been saved, the one in memory stays.
        String strGroupCode = RECENT_GROUPCODE;
        String strGroupName = RECENT_GROUPNAME;
        RECENT_GROUPCODE = axRepository.getInstance("kr.co.cyvero.moneytab").getValue(
                "SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE");
        RECENT_GROUPNAME = axRepository.getInstance("kr.co.cyvero.moneytab").getValue(
                "SAVE_KEY", "HOME", "HOME_INTEREST_NAME");
        if (RECENT_GROUPCODE == null) {
            RECENT_GROUPCODE = strGroupCode;
            RECENT_GROUPNAME = strGroupName;
        }

        axLog.d(TAG, "@@ refresh groupCode : "+RECENT_GROUPCODE);
        axLog.d(TAG, "@@ refresh groupName : "+RECENT_GROUPNAME);

        // Quotes are re-requested for the chosen group and the pair is saved back, so the next
        // initialize starts from it.
        requestCodeListTR(RECENT_GROUPCODE, TRKEY_INTEREST_CODEINFO);
        axRepository.getInstance("kr.co.cyvero.moneytab").setValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE", RECENT_GROUPCODE);
        axRepository.getInstance("kr.co.cyvero.moneytab").setValue("SAVE_KEY", "HOME", "HOME_INTEREST_NAME", RECENT_GROUPNAME);
        m_btnGroupCombo.lu_settext(RECENT_GROUPNAME);

    }


    /**
     * Applies a RECENT_GROUPCODE the caller has set, for Home only: fetch quotes, take the name
     * from GROUP_INFO, save both and update the header.
     */
    private void refreshGroup() {

        switch(m_type){
            case Home:
                requestCodeListTR(RECENT_GROUPCODE, TRKEY_INTEREST_CODEINFO);

                RECENT_GROUPNAME = GROUP_INFO.get(RECENT_GROUPCODE).m_strGroupName;

                axLog.d(TAG, "@@ refreshGroup groupCode : "+RECENT_GROUPCODE);
                axLog.d(TAG, "@@ refreshGroup groupName : "+RECENT_GROUPNAME);
                axRepository.getInstance("kr.co.cyvero.moneytab").setValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE", RECENT_GROUPCODE);
                axRepository.getInstance("kr.co.cyvero.moneytab").setValue("SAVE_KEY", "HOME", "HOME_INTEREST_NAME", RECENT_GROUPNAME);
                m_btnGroupCombo.lu_settext(RECENT_GROUPNAME);


                // The fixed group 99 hides the header's edit buttons; every other group shows
                // them.
                if(RECENT_GROUPCODE.equals(FIXED_GROUPCODE)) {

                    ArrayList<ListItemInfo> list = (ArrayList<ListItemInfo>) ((AxListAdapter) m_listHome.getAdapter()).getList();
                    for (ListItemInfo item : list) {
                        if (item.type == ListItemInfo.ItemType.InterestHead) {
                            ((HomeInterestHead) item.getView()).setEditButtonsVisible(false);
                        }
                    }
                } else {
                    ArrayList<ListItemInfo> list = (ArrayList<ListItemInfo>) ((AxListAdapter) m_listHome.getAdapter()).getList();
                    for (ListItemInfo item : list) {
                        if (item.type == ListItemInfo.ItemType.InterestHead) {
                            ((HomeInterestHead) item.getView()).setEditButtonsVisible(true);
                        }
                    }
                }

                break;

            default: break;
        }


    }

    /**
     * 그룹 종목 시세 TR (PIWO1007)<br>
     * @param groupCode 요청할 그룹 코드
     * @param trKey TR 키
     */
    private void requestCodeListTR(String groupCode, int trKey) {

        // Stored before sending so dispatchCodeTR can file the reply.
        m_strRequestedGroupCode = groupCode;

        StringBuffer buffer = new StringBuffer();

        // Body is 14 characters: user id padded to 12, then group code padded to 2.
        buffer.append(ObjectUtils.convertStringToNString(m_strUserId, 12, true)); 	// 사용자 아이디
        buffer.append(ObjectUtils.convertStringToNString(groupCode, 2, true)); 		// 그룹코드
        byte[] body = buffer.toString().getBytes();
        requestTR(trKey, TR_INTEREST_CODE, body, 0);

        axLog.d(TAG, "@@ requestCodeListTR strData : "+buffer.toString() + ", groupCode : " + groupCode );
    }

    /**
     *  그룹별 등록 종목 목록 TR (PIWO1010)<br>
     * @param trKey TR 키
     */
    private void requestEditGroupCodeListTR(int trKey) {

        StringBuffer buffer = new StringBuffer();

        // Only the 12-character user id is sent; the reply covers every group.
        buffer.append(ObjectUtils.convertStringToNString(m_strUserId, 12, true)); 	// 사용자 아이디

        byte[] body = buffer.toString().getBytes();
        requestTR(trKey, TR_INTEREST_EDIT_GROUP_CODE, body, 0);
    }

    /**
     * 현재 그룹의 종목 목록 갱신 TR (PIWO1001)<br>
     * 그룹에 들어갈 전체 종목을 한번에 전달<br>
     * @param codeGroup  그룹의 전체 종목 코드 배열
     */
    private void requestGroupCodeUpdateTR(String[] codeGroup) {

        // A 39-byte header of user id 12, flag at 12, group code 2 at 13, name 20 at 15 and count
        // 4 at 35, then 30 bytes per code (12 code, 18 blank); 3 codes make 39 + 90 = 129 bytes.
        int codeLength = 12;
        int defaultLength = 39;
        int bufferLength = defaultLength + (codeLength + 18) * codeGroup.length;
        byte[] newInfoByte = new byte[bufferLength];
        int offset = defaultLength;

        newInfoByte = DataUtils.SetTRByte(newInfoByte, ObjectUtils.convertStringToNString(m_strUserId, 12, true), 0, 12, false);      // 사용자 아이디
        newInfoByte = DataUtils.SetTRByte(newInfoByte, ObjectUtils.convertStringToNString("U", 1, true), 12, 1, false);       // 업데이트 플래그
        newInfoByte = DataUtils.SetTRByte(newInfoByte, ObjectUtils.convertStringToNString(RECENT_GROUPCODE, 2, true), 13, 2, false);       // 그룹 코드
        // Group code and name come from RECENT_GROUPCODE, so callers make the target group current
        // first.
        String GroupName = GROUP_INFO.get(RECENT_GROUPCODE).m_strGroupName;
        newInfoByte = DataUtils.SetTRByte(newInfoByte, ObjectUtils.convertStringToNString(GroupName, GroupName.length(), true), 15, 20, true);       // 그룹이름
        newInfoByte = DataUtils.SetTRByte(newInfoByte, ObjectUtils.convertStringToNString("" + (long) codeGroup.length, 4, true), 35, 4, false);       // 그룹하위 종목 갯수 전송
        for (String aCodeGroup : codeGroup) {
            newInfoByte = DataUtils.SetTRByte(newInfoByte, ObjectUtils.convertStringToNString(aCodeGroup, codeLength, true), offset, codeLength, false);    // 각 종목코드
            offset += codeLength;

            newInfoByte = DataUtils.SetTRByte(newInfoByte, ObjectUtils.convertStringToNString("", 18, true), offset, 18, false);        // SKIP 18
            offset += 18;
        }

        requestTR(TRKEY_INTEREST_CODEEDIT, TR_INTEREST_GROUP, newInfoByte, 0);
    }

    private void requestGroupEditTR(String[] strReqCode, boolean bAddGroupCode) {

        StringBuffer buffer = new StringBuffer();

        // Body is the 12-character user id then 2 characters per group, plus the fixed group when
        // asked; three groups with the fixed one give 12 + 6 + 2 = 20.
        buffer.append(ObjectUtils.convertStringToNString(m_strUserId, 12, true)); 	// 사용자 아이디

        for (int i = 0; i < strReqCode.length; i++) {

            buffer.append(ObjectUtils.convertStringToNString(strReqCode[i], 2, true)); 		// 그룹 코드
        }

        if (bAddGroupCode) {

            buffer.append(ObjectUtils.convertStringToNString(FIXED_GROUPCODE, 2, true)); 		// 고정 그룹 코드
        }

        // Sent through the first Home instance's handler; without a Home instance nothing goes
        // out.
        for(InterestView view : VIEW_LIST ){

            if(view.m_type == InterestType.Home){

                byte[] body = buffer.toString().getBytes();
                view.requestTR(TRKEY_INTEREST_GROUPEDIT, TR_INTEREST_GROUPEDIT, body, 0);

                break;
            }
        }

    }

    /**
     *  그룹 이름 변경 TR (PIWO1001)<br>
     * */
    private void requestGroupNameUpdateTR(String groupCode, String text) {

        // Also makes groupCode current; the group's cached code list is resent unchanged, so only
        // the name differs.
        RECENT_GROUPCODE = groupCode;

        InterestGroupInfo groupObj = GROUP_INFO.get(groupCode);
        ArrayList<String> codeList = groupObj.m_arrCodeList;

        int intCodeListSize = 0;
        if (codeList != null) intCodeListSize = codeList.size();

        int codeLength = 12;
        int defaultLength = 39;
        // A null or empty code list sends just the 39-byte header with a zero count.
        int bufferLength = defaultLength + (codeLength + 18) * intCodeListSize;
        byte[] newInfoByte = new byte[bufferLength];
        int offset = defaultLength;

        newInfoByte = DataUtils.SetTRByte(newInfoByte, ObjectUtils.convertStringToNString(m_strUserId, 12, true), 0, 12, false);    // 사용자 아이디
        newInfoByte = DataUtils.SetTRByte(newInfoByte, ObjectUtils.convertStringToNString("U", 1, true), 12, 1, false);       // 업데이트 플래그
        newInfoByte = DataUtils.SetTRByte(newInfoByte, ObjectUtils.convertStringToNString(groupCode, 2, true), 13, 2, false);       // 그룹 코드
        newInfoByte = DataUtils.SetTRByte(newInfoByte, ObjectUtils.convertStringToNString(text, text.length(), true), 15, 20, true);       // 새 그룹 이름
        newInfoByte = DataUtils.SetTRByte(newInfoByte, ObjectUtils.convertStringToNString("" + (long) intCodeListSize, 4, true), 35, 4, false);       // 그룹하위 종목 갯수 전송

        if (intCodeListSize > 0) {

            for (String code : groupObj.m_arrCodeList) {

                newInfoByte = DataUtils.SetTRByte(newInfoByte, ObjectUtils.convertStringToNString(code, codeLength, true), offset, codeLength, false);    // 각 종목코드
                offset += codeLength;

                newInfoByte = DataUtils.SetTRByte(newInfoByte, ObjectUtils.convertStringToNString("", 18, true), offset, 18, false);        // SKIP 18
                offset += 18;

            }
        }

        requestTR(TRKEY_INTEREST_GROUPNAMEEDIT, TR_INTEREST_GROUP, newInfoByte, 0);
    }

    /**
     * 그룹 목록 조회 TR (PIWO1001)<br>
     * */
    private void requestGroupTR() {

        StringBuffer buffer = new StringBuffer();

        // 39-character body in the same header layout as the update requests.
        buffer.append(ObjectUtils.convertStringToNString(m_strUserId, 12, true)); 	// 사용자 아이디
        buffer.append(ObjectUtils.convertStringToNString("L", 1, true)); 	    	// 그룹목록조회 플래그( L )
        buffer.append(ObjectUtils.convertStringToNString("00", 2, true)); 		// 그룹코드 00
        buffer.append(ObjectUtils.convertStringToNString("", 20, true)); 	    	// 그룹명
        buffer.append(ObjectUtils.convertStringToNString("0000", 4, true)); 	    	// 그룹내종목갯수

        byte[] body = buffer.toString().getBytes();
        requestTR(TRKEY_INTEREST_GROUP, TR_INTEREST_GROUP, body, 0);
        axLog.d(TAG, "@@ requestGroupTR strData : "+buffer.toString());
    }

    private void requestUserCheck(int trKey) {

        StringBuffer buffer = new StringBuffer();

        // Body is the device UUID padded to 36 characters; dispatchUserCheckTR reads the reply.
        buffer.append(ObjectUtils.convertStringToNString(MainActivity.getMainInterface().getDeviceUUID(), 36, true)); 	// 기기 UUID

        requestTR(trKey, TR_USER_CHECK, buffer.toString().getBytes(), 0);
        axLog.d(TAG, "@@ requestUserCheck strData : "+buffer.toString());
    }

    /**
     *  검색어에 맞는 종목을 종목추가 그리드에 표시
     *  @param targetType 검색 대상 종류
     *  @param strSearchedText 검색어
     */
    private void searchCode(int targetType, String strSearchedText) {

        // Skips the rebuild when both query and target match the last search.
        if (m_strSearchedText != null && m_strSearchedText.equals(strSearchedText)
                && m_nSearchedType == targetType) {

            return;
        }

        m_strSearchedText = strSearchedText;
        m_nSearchedType = targetType;

        m_gxAddCodeSearch.clear();

        // A row matches when the keyword is a prefix of the code or appears in the name or
        // initials, ignoring case; an empty keyword lists everything, so "12" matches code "1234"
        // but matches "0123" only through its name or initials.
        String keyword = strSearchedText.trim().toUpperCase();
        ArrayList<CodeInfo> codeInfoList = null;
        if (targetType == ADDCODE_CODETYPE_STOCK) {
            codeInfoList = m_arrStockList;
        } else if (targetType == ADDCODE_CODETYPE_ETF) {
            codeInfoList = m_arrETFList;
        } else {
            codeInfoList = m_arrHistoryList;
        }

        int intRow = 0;
        for (final CodeInfo codeInfo : codeInfoList) {

            if (keyword == null || keyword.trim().length() == 0
                    || (keyword.length() <= codeInfo.strCode.length()
                    && keyword.equals(codeInfo.strCode.toUpperCase().substring(0, keyword.length())))
                    || codeInfo.strCodeName.toUpperCase().contains(keyword)
                    || codeInfo.strInitial.toUpperCase().contains(keyword)) {

                // Writes the name to column 2 and the code to column 1 of zero-based row intRow.
                m_gxAddCodeSearch.setItemData(codeInfo.strCodeName, intRow, 2, false);
                m_gxAddCodeSearch.setItemData(codeInfo.strCode, intRow, 1, false);
                intRow++;

            }
        }

        m_gxAddCodeSearch.refresh();
    }

    private void searchCodeList() {

        m_gxCodeListSearch.clear();

        // Unlike searchCode, the code is matched anywhere rather than as a prefix, and the text is
        // not trimmed; an empty keyword matches every row.
        String keyword = m_etCodeListSearchedText.getData().toUpperCase();

        ArrayList<CodeInfo> codeInfoList = null;

        switch (m_codeListType) {
            case Stock: codeInfoList = m_arrStockList; break;
            case ETF: codeInfoList = m_arrETFList; break;
            case History: codeInfoList = m_arrHistoryList; break;
            case Interest: codeInfoList = m_arrInterestList; break;
            default: break;
        }

        int intRow = 0;
        for (final CodeInfo codeInfo : codeInfoList) {

            if (codeInfo.strCode.toUpperCase().contains(keyword)
                    || codeInfo.strCodeName.toUpperCase().contains(keyword)
                    || codeInfo.strInitial.toUpperCase().contains(keyword)) {

                m_gxCodeListSearch.setItemData(codeInfo.strCode, intRow, CODELIST_COLUMN_CODE, false);
                m_gxCodeListSearch.setItemData(codeInfo.strCodeName, intRow, CODELIST_COLUMN_NAME, false);
                intRow++;

            }
        }

        m_gxCodeListSearch.refresh();
    }

    private void selectCodeListTab() {

        int tabId = (int) m_tbCodeListGubn.lu_getid();

        // The grid rect changes only when moving into or out of History (tab 3), whose rect starts
        // higher because that tab hides the search box.
        if (m_codeListType == SearchType.History && tabId != 3) {
            m_gxCodeListSearch.setRect(CODELIST_RECT_GRIDOTHER);
        } else if (m_codeListType != SearchType.History && tabId == 3) {
            m_gxCodeListSearch.setRect(CODELIST_RECT_GRIDHISTORY);
        }

        switch (tabId) {
            case 1:
                m_codeListType = SearchType.Stock;
                break;
            case 2:
                m_codeListType = SearchType.ETF;
                break;
            case 3:
                m_codeListType = SearchType.History;
                break;

            case 4:
                m_codeListType = SearchType.Interest;
                break;

            default: break;
        }

        // Tab 4 swaps the search box for the group button and arrow; tab 3 hides the search
        // controls and header images; tabs 1 and 2 show them.
        if(m_tbCodeListGubn.lu_getid() == 4){

            m_etCodeListSearchedText.lu_setvisible(false);
            m_btCodeListVoice.lu_setvisible(false);
            m_ivCodeListVoice.lu_setvisible(false);

            m_ivCodeListBackground.lu_setvisible(true);
            m_ivCodeListLine.lu_setvisible(true);
            m_btnGroupCombo.lu_setvisible(true);
            m_ivCodeListArrow.lu_setvisible(true);

        } else {

            // 최근 본 종목 리스트 보일 경우
            if(m_tbCodeListGubn.lu_getid() == 3) {
                m_ivCodeListBackground.lu_setvisible(false);
                m_ivCodeListLine.lu_setvisible(false);
                m_lbCodeListLabel.lu_setvisible(false);
                m_btCodeListClr.lu_setvisible(false);
                m_etCodeListSearchedText.lu_setvisible(false);

                m_btCodeListVoice.lu_setvisible(false);
                m_ivCodeListVoice.lu_setvisible(false);
            } else {
                m_ivCodeListBackground.lu_setvisible(true);
                m_ivCodeListLine.lu_setvisible(true);
                m_lbCodeListLabel.lu_setvisible(true);
                m_btCodeListClr.lu_setvisible(true);
                m_etCodeListSearchedText.lu_setvisible(true);

                m_btCodeListVoice.lu_setvisible(true);
                m_ivCodeListVoice.lu_setvisible(true);
            }

            m_btnGroupCombo.lu_setvisible(false);
            m_ivCodeListArrow.lu_setvisible(false);

        }

        // Reloading also clears the search text.
        initializeDataInGrid();
    }

    private void setMargin() {

        // Reads the static chart setting through a local of the same name.
        String m_strChartView = InterestView.m_strChartView;
        FrameLayout.LayoutParams params;
        int topMargin = 0;

        if(m_strChartView != null && m_strChartView.equals("1")){

            // With the chart the list gets the shorter height and a top margin; otherwise it keeps
            // the full height at the top.
            params = new FrameLayout.LayoutParams(HOME_WIDTH, HOME_HEIGHT2, Gravity.TOP | Gravity.LEFT);
            topMargin = HOME_TOP;

        } else {

            params = new FrameLayout.LayoutParams(HOME_WIDTH, HOME_HEIGHT, Gravity.TOP | Gravity.LEFT);

        }

        params.topMargin = topMargin;

        m_listHome.setLayoutParams(params);
        m_listHome.setBackgroundColor(BACK_COLOR);
    }

    // 상세 보기 설정에 맞춰 종목 아이템을 다시 구성
    public void changeHomeInterestDetailView(boolean bDetailView){

        // Rebuilds the rows after the header from their existing views, setting each cell's detail
        // flag; items after the header that are not quote rows are dropped.
        ArrayList<InterestCellInfo> arrayList = new ArrayList<InterestCellInfo>();
        ArrayList<ListItemInfo> adapterList = (ArrayList<ListItemInfo>) ((AxListAdapter) m_listHome.getAdapter()).getList();


        ArrayList<ListItemInfo> tempList = new ArrayList<>();
        for (int i = adapterList.size() - 1; i >= 0; i--) {

            if (adapterList.get(i).type == ListItemInfo.ItemType.InterestHead) {

                break;

            } else {

                // Save old item
                tempList.add(adapterList.get(i));
                adapterList.remove(i);

            }
        }

        int cnt = 0;
        // tempList holds the removed items last-first, so walking it backwards restores the order:
        // A, B, C are removed as C, B, A and re-added as A, B, C, numbered 0 to 2.
        for (int i = tempList.size() - 1; i >= 0; i--) {

            View view = tempList.get(i).getView();
            if(view instanceof InterestHeaxgonSiseItem) { // Sise item

                InterestHeaxgonSiseItem siseItem = (InterestHeaxgonSiseItem) tempList.get(i).getView();
                InterestCellInfo cellInfoObj = siseItem.getInfo();
                cellInfoObj.m_bDetailInterest = bDetailView;

                arrayList.add(cellInfoObj);
                ListItemInfo info = new ListItemInfo();
                info.type = ListItemInfo.ItemType.Sise;
                // The stock code is kept from the old item while its index is renumbered.
                info.setData(new String[]{"" + cnt, tempList.get(i).getData()[1]});

                info.setView(siseItem);
                adapterList.add(info);
                cnt++;

            }

        }
        ((AxListAdapter) m_listHome.getAdapter()).updateList(adapterList);

    }

    public void changeHomeInterestGroupName(boolean isPlus){

        // Steps the current group one place in GROUP_LIST without wrapping; a step out of range or
        // onto index 10 does nothing, and an unknown current code gives -1, so plus lands on 0.
        int index = GROUP_LIST.indexOf(RECENT_GROUPCODE);
        if(isPlus){
            index = index + 1;
        } else {
            index = index - 1;
        }

        if(index >= 0 && index != 10 && index < GROUP_LIST.size()){

            RECENT_GROUPCODE = GROUP_INFO.get(GROUP_LIST.get(index)).m_strGroupCode;
            RECENT_GROUPNAME = GROUP_INFO.get(GROUP_LIST.get(index)).m_strGroupName;

            // The new group is saved before its quotes are requested, so a restart opens it.
            axRepository.getInstance("kr.co.cyvero.moneytab").setValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE", RECENT_GROUPCODE);
            axRepository.getInstance("kr.co.cyvero.moneytab").setValue("SAVE_KEY", "HOME", "HOME_INTEREST_NAME", RECENT_GROUPNAME);

            requestCodeListTR(RECENT_GROUPCODE, TRKEY_INTEREST_CODEINFO);
            m_btnGroupCombo.lu_settext(RECENT_GROUPNAME);

        }

    }

    /**
     *  인스턴스가 가진 자원을 해제하고 정적 목록에서 제거
     */
    public void free() {

        // Home forms first close their embedded form items through the form interface and free
        // their banner items.
        if (m_type == InterestType.Home) {
            if (m_listHome != null && m_listHome.getAdapter() != null) {
                ArrayList<ListItemInfo> infos = (ArrayList<ListItemInfo>) ((AxListAdapter) m_listHome.getAdapter()).getList();
                for (ListItemInfo info : infos) {
                    if (info.type == ListItemInfo.ItemType.Form) {
                        MapLoadView item = (MapLoadView) info.getView();
                        m_Interface.m_FormInterface.closeView(item.getViewKey(), item);
                    }
                    if (info.type == ListItemInfo.ItemType.Banner) {
                        InterestBannerItem item = (InterestBannerItem) info.getView();
                        if (item != null) {
                            item.free();
                        }
                    }
                }
            }
        }

        // Leaving VIEW_LIST stops edit replies and group switches from reaching this instance.
        VIEW_LIST.remove(this);

        m_arrETFList = null;
        m_arrHistoryList = null;
        m_arrInterestList = null;
        m_arrStockList = null;

        m_context = null;

        try {
            if(m_listHome != null)((AxListAdapter) m_listHome.getAdapter()).getList().clear();
            // 닫히는 목록이 다시 배치되기 전에 비었음을 알린다
            if(m_listHome != null)((AxListAdapter) m_listHome.getAdapter()).notifyDataSetChanged();
            m_listHome = null;
        } catch (NullPointerException ignored) {
            m_listHome = null;
        }

        m_btAddCodeAdd = null;
        m_btCodeListVoice = null;
        m_btnGroupCombo = null;
        m_etAddCodeSearch = null;
        m_etCodeListSearchedText = null;
        m_grGroupList = null;
        m_gxAddCodeSearch = null;
        m_gxCodeEditCode = null;
        m_gxCodeListSearch = null;

        m_ivCodeListArrow = null;
        m_ivCodeListVoice = null;

        m_ivCodeListBackground = null;
        m_ivCodeListLine = null;
        m_lbCodeListLabel = null;
        m_btCodeListClr = null;

        m_Interface = null;
        m_listItemClickListener = null;
        m_listItemTouchListener = null;
        m_objectListener = null;
        m_tabAddCodeType = null;

        m_pFormController = null;
        m_pHandler = null;
        m_pInterestTileView = null;

        m_strRequestedGroupCode = null;
        m_strSearchedText = null;
        m_strUserId = null;

        m_viewForm = null;
    }

    /**
     * Entry point from the form interface; data comes in msg.obj, and for TR replies arg1 carries
     * the size and arg2 the routing key.
     */
    @Override
    public void onRecv(int nEventType, Message msg) {

        switch (nEventType) {
            case 1:     // TR 응답
                dispatchTR((byte[]) msg.obj, msg.arg1, msg.arg2);
                break;

            case 2:     // 실시간 시세
                pushInterestSiseData((AxisEvents.evArgs) msg.obj);
                break;

            case 3: {   // 폼 객체 이벤트
                AxisEvents.evArgs args = (AxisEvents.evArgs) msg.obj;
                // Object events are routed by the object name in m_obj[0]: the tab reselects the
                // code-list tab and the search box filters the grid.
                if (args.m_obj[0].equals(CODELIST_TAB_GUBN)) {
                    selectCodeListTab();
                } else if (args.m_obj[0].equals(CODELIST_EDIT_SEARCH)) {
                    searchCodeList();
                }
                break;
            }

            case 4: {   // 스크립트 메소드 호출
                AxisEvents.evArgs args = (AxisEvents.evArgs) msg.obj;
                switch (m_type) {
                    case Home:
                        if (args.m_obj[0].equals("refresh")) {

                            // refresh asks only the first embedded form to refresh, scrolls to the
                            // top and reloads the saved group.
                            ArrayList<ListItemInfo> list = (ArrayList<ListItemInfo>) ((AxListAdapter) m_listHome.getAdapter()).getList();
                            for (ListItemInfo item : list) {
                                if (item.type == ListItemInfo.ItemType.Form) {
                                    runScriptMethod(((MapLoadView) item.getView()).getViewKey(), "refresh", "");
                                    break;
                                }
                            }

                            if (m_listHome != null) {
                                m_listHome.setSelection(0);
                            }
                            refresh();

                        } else if (args.m_obj[0].equals("onFlicking")) {

                            // m_obj[1] holds four tab-separated integers, start x, start y, end x,
                            // end y; only the y values are scaled, since x values are compared
                            // only with each other.
                            String[] points = ((String) args.m_obj[1]).split("\t");
                            float startX = Integer.parseInt(points[0]);
                            float startY = AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(points[1]));
                            float endX = Integer.parseInt(points[2]);
                            float endY = AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(points[3]));

                            float bannerY = 0;
                            float bannerHeight = 0;
                            float siseY = 0;

                            ArrayList<ListItemInfo> list = (ArrayList<ListItemInfo>) ((AxListAdapter) m_listHome.getAdapter()).getList();
                            for (ListItemInfo item : list) {
                                // siseY becomes the top of the first quote row or of any tile
                                // item; bannerY and bannerHeight bound the banner item.
                                if ((item.type == ListItemInfo.ItemType.Sise && siseY == 0)
                                        || item.type == ListItemInfo.ItemType.ItemTiles) {
                                    siseY = m_listHome.getTop() + item.getView().getY();
                                }
                                if (item.type == ListItemInfo.ItemType.Banner) {
                                    bannerY = m_listHome.getTop() + item.getView().getY();
                                    bannerHeight = item.getView().getHeight();
                                }
                            }

                            // With no banner, bannerY becomes endY and the height stays 0, so
                            // neither banner test can hold and only the quote-area test decides.
                            if (bannerY == 0 && bannerHeight == 0) {
                                bannerY = endY;
                            }

                            // 종목 영역에서 배너를 벗어난 플리킹만 그룹 전환
                            if (siseY < startY && siseY < endY
                                    && !(startY > bannerY && startY < bannerY + bannerHeight)
                                    && !(endY > bannerY && endY < bannerY + bannerHeight)) {

                                m_bHomeFlicking = true;

                                // Swiping left (start x right of end x) moves to the next group
                                // and wraps from last to first; swiping right moves back and wraps
                                // from first to last, so with 5 groups index 4 left gives 0 and
                                // index 0 right gives 4.
                                int index = GROUP_LIST.indexOf(RECENT_GROUPCODE);
                                int newIndex = 0;
                                if (startX > endX) {
                                    if (index < GROUP_LIST.size() - 1) {
                                        newIndex = index + 1;
                                    }
                                } else {
                                    newIndex = (index <= 0 ? GROUP_LIST.size() : index) - 1;
                                }

                                RECENT_GROUPCODE = GROUP_LIST.get(newIndex);
                                refreshGroup();
                            }

                        } else if (args.m_obj[0].equals("pause")) {

                            // Each embedded form gets the same pause value; banners get an empty
                            // URL for "0" and the home banner for any other value.
                            String strPause = (String) args.m_obj[1];
                            ArrayList<ListItemInfo> list = (ArrayList<ListItemInfo>) ((AxListAdapter) m_listHome.getAdapter()).getList();
                            for (ListItemInfo item : list) {
                                if (item.type == ListItemInfo.ItemType.Form) {
                                    runScriptMethod(((MapLoadView) item.getView()).getViewKey(), "pause", strPause);
                                }
                                if (item.type == ListItemInfo.ItemType.Banner) {
                                    InterestBannerItem banner = (InterestBannerItem) item.getView();
                                    if (banner != null) {
                                        if (strPause.trim().equals("0")) {
                                            banner.setLoadUrl("");
                                        } else {
                                            banner.setLoadUrl(HOME_BANNER_URL);
                                        }
                                    }
                                }
                            }

                        } else if (args.m_obj[0].equals("closeAlphaGoPopup")) {

                            // Lets the next left-edge tap start a device check again.
                            m_bCreateAlphaGoPopup = false;

                        } else if (args.m_obj[0].equals("showChart")) {

                            // Any value but "0", null included, turns the chart off, "0" turns it
                            // on, and setMargin then resizes the list.
                            if (m_strChartView != null && m_strChartView.equals("0")) {
                                UserSetting.setValue("HOME", "KEY_HOME_JISU_CHART", "1");
                                m_strChartView = "1";
                            } else {
                                UserSetting.setValue("HOME", "KEY_HOME_JISU_CHART", "0");
                                m_strChartView = "0";
                            }
                            setMargin();
                        }
                        break;

                    default: break;
                }
                break;
            }

            case 5:     // 폼 해제
                // The close event frees this instance.
                free();
                break;

            default: break;
        }
    }

    /**
     * Message 130 with obj "key\tvalue", the storing counterpart of popData.
     */
    public void pushData(String key, String value) {
        Message msg = new Message();
        msg.what = 130;     // 폼 데이터 저장 요청
        msg.obj = key + "\t" + value;
        m_Interface.m_FormInterface.OnMessage(msg);
    }

    /**
     * Queues the request on m_pHandler instead of calling the form directly, so it is handled
     * after the current callback returns, in call order.
     */
    public void requestTR(int trKey, String trCode, byte[] body, int option) {
        Message msg = new Message();
        msg.what = 134;     // TR 요청
        AxisEvents.evArgs args = new AxisEvents.evArgs();
        // Slot 0 is left null; the handler forwards the message as it is under code 134.
        args.m_countObj = 6;
        args.m_obj = new Object[args.m_countObj];
        args.m_obj[1] = trKey;
        args.m_obj[2] = trCode;
        args.m_obj[3] = body;
        args.m_obj[4] = body.length;
        args.m_obj[5] = option;
        msg.obj = args;
        m_pHandler.sendMessage(msg);
    }

    public void runScriptMethod(int viewKey, String method, String param) {
        Message msg = new Message();
        // Message 135 asks the form interface to run method with param in the embedded form
        // identified by viewKey.
        msg.what = 135;     // 스크립트 메소드 실행 요청
        AxisEvents.evArgs args = new AxisEvents.evArgs();
        args.m_countObj = 3;
        args.m_obj = new Object[args.m_countObj];
        args.m_obj[0] = viewKey;
        args.m_obj[1] = method;
        args.m_obj[2] = param;
        msg.obj = args;
        m_Interface.m_FormInterface.OnMessage(msg);
    }

    /**
     * Only OnObject does work; the other callbacks return neutral values.
     */
    private AxisForm.OnObjectEventListener m_objectListener = new AxisForm.OnObjectEventListener() {

        public int createView(Rect rect, ViewGroup parent) {
            return 0;
        }
        public Object getObject(String viewID) {
            return null;
        }
        public void closeView(int nKey, ViewGroup view) {}
        public boolean attachForm(int viewType, String viewID) {
            return false;
        }
        public boolean getWait() {
            return false;
        }

        public Message OnObject(Message msg, Object obj) {

            // Compares the sender with this instance's fields to find which control raised the
            // event.
            if (obj == m_etAddCodeSearch) {

                switch (msg.what) {
                    case 103:   // 입력 변경
                    case 104:

                        // Tab 0 searches stocks and tab 1 ETFs; typing on any other tab does
                        // nothing.
                        if (m_tabAddCodeType.lu_getid() == 0) {

                            searchCode(ADDCODE_CODETYPE_STOCK, m_etAddCodeSearch.getData());

                        } else if (m_tabAddCodeType.lu_getid() == 1) {

                            searchCode(ADDCODE_CODETYPE_ETF, m_etAddCodeSearch.getData());

                        }

                        break;
                }
            } else if (obj == m_tabAddCodeType) {

                switch (msg.what) {
                    case 101:   // 클릭

                        long pos = m_tabAddCodeType.lu_getid();

                        // Tab 2 shows recent history: the taller grid, a hidden search box and an
                        // empty query that lists every entry.
                        if (pos == 2) {

                            m_gxAddCodeSearch.setRect(ADDCODE_RECT_GRIDHISTORY);

                            m_etAddCodeSearch.lu_setvisible(false);
                            searchCode(ADDCODE_CODETYPE_HISTORY, "");

                        } else {

                            m_gxAddCodeSearch.setRect(ADDCODE_RECT_GRIDOTHER);

                            m_etAddCodeSearch.lu_setvisible(true);

                            if (pos == 0) {

                                searchCode(ADDCODE_CODETYPE_STOCK, m_etAddCodeSearch.getData());

                            } else if (pos == 1) {

                                searchCode(ADDCODE_CODETYPE_ETF, m_etAddCodeSearch.getData());

                            }
                        }

                        break;
                }

            } else if (obj == m_btAddCodeAdd) { // 추가버튼

                switch (msg.what) {

                    case 101:   // 클릭

                        // A failed check shows its message at the top and stops here.
                        String msgNotification = checkCodesForAdding(m_gxAddCodeSearch);
                        if (msgNotification != null) {
                            // 상단에 표시되는 메세지
                            m_Interface.m_FormInterface.runScript("showErrorMessage", msgNotification);
                            return null;
                        }

                        break;
                }

            } else if (obj == m_grGroupList) {

                switch (msg.what) {
                    case 101:   // 클릭

                        // lu_getrow is 1-based, hence the -1 below; only taps with hit position 3
                        // act.
                        long selectedIndex = m_grGroupList.lu_getrow();

                        ArrayList<String> groupList = GROUP_LIST;
                        if (m_grGroupList.lu_gethitPos() == 3) {

                            final String selectedCode = groupList.get((int) selectedIndex - 1);

                            if (m_bGroupListCurrent) { // 현재 종목을 선택한 그룹에 추가
                                // The code to add comes from the form's CURRENT_CODE value; a
                                // blank value just closes the form.
                                final String addingCode = popData("CURRENT_CODE");

                                if (addingCode == null || addingCode.trim().length() <= 0)
                                {   // do not exist
                                    closeForm();
                                    return null;
                                }

                                // 그룹당 등록가능 종목수 (30개) 초과
                                if(GROUP_INFO.get(selectedCode).m_arrCodeList != null &&
                                        GROUP_INFO.get(selectedCode).m_arrCodeList.size() >= 30) {
                                    String msg1 = "그룹당 최대 등록가능 종목수(30개) 초과";
                                    m_Interface.m_FormInterface.runScript("showErrorMessage", msg1);
                                    closeForm();
                                    return null;
                                }
                                // The limit and duplicate checks each show a message and close the
                                // form; a group already holding 30 codes is refused before the
                                // duplicate scan.
                                for (String code : GROUP_INFO.get(selectedCode).m_arrCodeList) {
                                    if (code.equals(addingCode)) {
                                        // 상단에 표시되는 메세지
                                        String msg1 = "이미 등록된 종목이 포함되어 있습니다.";
                                        m_Interface.m_FormInterface.runScript("showErrorMessage", msg1);
                                        closeForm();
                                        return null;
                                    }
                                }

                                // On success the chosen group becomes current and its whole code
                                // list is resent.
                                addCodeToSelectedGroup(selectedCode, addingCode);

                            } else { // 선택한 그룹으로 전환

                                String strOldCode = new String(RECENT_GROUPCODE);

                                // Switching sets the shared code, then every other instance runs
                                // refreshGroup, which reloads only Home forms, before this form
                                // closes.
                                RECENT_GROUPCODE = selectedCode;

                                // 다른 화면의 그룹 표시 갱신
                                for(InterestView view : VIEW_LIST){

                                    if(view == m_pFormController)continue;
                                    view.refreshGroup();
                                }

                                closeForm();
                            }
                        }

                        break;
                }

            }

            return null;

        }
    };
}

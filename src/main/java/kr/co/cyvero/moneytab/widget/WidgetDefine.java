package kr.co.cyvero.moneytab.widget;

/**
 * Intent action and extra names for the widgets. Actions are matched by exact string, so changing
 * a value changes which intents are handled.
 */
public class WidgetDefine {
	
	
    public final static String TAG = "WIDGET";
	
	/**
	 * These two equal the framework's AppWidgetManager ACTION_APPWIDGET_UPDATE and
	 * ACTION_APPWIDGET_OPTIONS_CHANGED strings and must stay identical to receive those system
	 * broadcasts.
	 */
	public static final String ACTION_SYSTEM_REFRESH = "android.appwidget.action.APPWIDGET_UPDATE";
	public static final String ACTION_SYSTEM_UPDATE_OPTIONS = "android.appwidget.action.APPWIDGET_UPDATE_OPTIONS";
	public static String ACTION_STOCK_MAIN_RUN = "kr.co.cyvero.moneytab.widget.STOCKMAIN";
	public static String ACTION_SMALL_RUN = "kr.co.cyvero.moneytab.widget.SMALL";
	public static String ACTION_MAIN_RUN = "kr.co.cyvero.moneytab.widget.MAIN";
	
	public static String ACTION_SEARCH_RUN = "kr.co.cyvero.moneytab.widget.SEARCH";
	public static String ACTION_RADIO_RUN = "kr.co.cyvero.moneytab.widget.RADIO";
	public static String ACTION_ADD_RUN = "kr.co.cyvero.moneytab.widget.ADD";
	
	public static String ACTION_INFO_RUN = "kr.co.cyvero.moneytab.widget.INFO";
	public static String ACTION_REFRESH_RUN = "kr.co.cyvero.moneytab.widget.REFRESH";
	public static String ACTION_EDIT_RUN = "kr.co.cyvero.moneytab.widget.EDIT";
	
	public static String ACTION_DETAIL_RUN = "kr.co.cyvero.moneytab.widget.DETAIL";
	public static String ACTION_ALERT_RUN = "kr.co.cyvero.moneytab.widget.ALERT";
	public static String ACTION_CHART_RUN = "kr.co.cyvero.moneytab.widget.CHART";
	
	public static String ACTION_GROUP_RUN = "kr.co.cyvero.moneytab.widget.GROUP";
	public static String ACTION_TV_RUN = "kr.co.cyvero.moneytab.widget.TV";
	public static String ACTION_VIDEO_RUN = "kr.co.cyvero.moneytab.widget.VIDEO";
	public static String ACTION_CHATTING_RUN = "kr.co.cyvero.moneytab.widget.CHATTING";
	public static String ACTION_VIDEOVIEW_RUN = "kr.co.cyvero.moneytab.widget.VIDEO_VIEW";
	
	public static String ACTION_BANNER_RUN = "kr.co.cyvero.moneytab.widget.BANNER_VIEW";
	public static String ACTION_CURRENTVIEW_RUN = "kr.co.cyvero.moneytab.widget.CURRENT_VIEW";
	public static String ACTION_PROMOTION_TV_RUN = "kr.co.cyvero.moneytab.widget.PROMOTION.TV";
	public static String ACTION_STOCKVIEW_RUN = "kr.co.cyvero.moneytab.widget.STOCK_VIEW";
	public static String ACTION_ALPHAGOVIEW_RUN = "kr.co.cyvero.moneytab.widget.ALPHAGO_VIEW";
	
	public static String ACTION_REPEAT_RUN = "kr.co.cyvero.moneytab.widget.REPEAT";
	/**
	 * Extra key name; sender and receiver must use the same string.
	 */
	public static final String Intent_WID = "WID";
	public static String EXTRA_ITEM = "kr.co.cyvero.moneytab.widget.EXTRA";
	public static String EXTRA_ACTION = "kr.co.cyvero.moneytab.widget.EXTRA_ACTION";
	/**
	 * Same package name as the folder in WidgetCommon.PATH_UUID.
	 */
	public static String PACKAGE_STOCKTALK_NAME = "kr.co.cyvero.StockTalk";
	
	// 앱 화면으로 가는 인텐트의 대상 (이름으로 지정)
	public static final String MAIN_ACTIVITY_NAME = "kr.co.cyvero.moneytab.main.MainActivity";
	
	public static String ACTION_RIGHT_SWIPE = "kr.co.cyvero.moneytab.widget.RIGHTSWIPE";
	public static String ACTION_LEFT_SWIPE = "kr.co.cyvero.moneytab.widget.LEFTSWIPE";
	
	public static String ACTION_CHANGE_GROUP_LEFT_RUN = "kr.co.cyvero.moneytab.widget.CHANGE.LGROUP";
	public static String ACTION_CHANGE_GROUP_RIGHT_RUN = "kr.co.cyvero.moneytab.widget.CHANGE.RGROUP";
	
	public static String ACTION_JISUCURRENT_LEFT_RUN = "kr.co.cyvero.moneytab.widget.JISUCURRENT.LEFT";
	public static String ACTION_JISUCURRENT_RIGHT_RUN = "kr.co.cyvero.moneytab.widget.JISUCURRENT.RIGHT";
	
	public static String ACTION_REG_GOOGLE = "kr.co.cyvero.moneytab.widget.ACTION_REG_GOOGLE";	
	public static String ACTION_REG_WIFI = "kr.co.cyvero.moneytab.widget.ACTION_REG_WIFI";
	
	public static String ACTION_SHOW_PDF = "kr.co.cyvero.moneytab.widget.ACTION_SHOW_PDF";
	
	
	// 위젯 리스트 그리드뷰
	public static final String GRID_ACTION = "kr.co.cyvero.moneytab.widget.GRID_ACTION";
	
	// 관심종목 리스트 위젯
	public static final String INTERST_LIST_ACTION = "kr.co.cyvero.moneytab.widget.INTERST_LIST_ACTION";
	
	// 백그라운드에서 화면 갱신
	public static final String ACTION_REFRESH_DATA = "kr.co.cyvero.moneytab.widget.REFRESH_DATA";
	
	
	public static final String ACTION_UPDATE = "kr.co.cyvero.moneytab.widget.UPDATE";
	
}

/*
 * Drives a home-screen stock widget from a foreground service: each update request connects to a
 * server, sends the listed request types, and draws the replies into the widget's views.
 * onStartCommand stores the widget id, the request list and the index codes, then posts a message
 * that reaches setWidget. setWidget either draws the offline state or creates a connection object
 * (WidgetWizard) and, through complete, sends interest, notice and index requests. Replies come
 * back through ReceiveData or receiveFail. Replies go through m_pHandler to the parsing methods,
 * which unpack fixed-width byte records. Failures are retried on a timer up to a count kept in
 * m_FailTable.
 */
package kr.co.cyvero.moneytab.widget;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import axis.common.util.axRepository;
import axis.custom.data.DataUtils;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

import kr.co.cyvero.moneytab.R;
import kr.co.cyvero.moneytab.common.axLog;
import kr.co.cyvero.moneytab.main.MainActivity;

/**
 * Keeps one WidgetDataClass per request kind (nGubn) in m_WizardTable, and each of those keeps one
 * connection per widget id, so a connection is found by the pair (nGubn, nID).
 */
public class StockAppWidgetService extends Service {
    private int m_nIndex = 0;
    private Queue<Integer> m_ProcessQueue = new LinkedList<Integer>();
    /**
     * Request keys from the last ACTION_UPDATE intent. complete walks them in order and turns each
     * known key into one request.
     */
    private ArrayList<String> m_arrTrList = new ArrayList<String>();
    /**
     * Tab-separated index codes from the last ACTION_UPDATE. Sise requests take them in the order
     * they appear in m_arrTrList.
     */
    private String[] m_arrCode = null;

    /**
     * Set in onStartCommand. Every display and parse method builds RemoteViews from it, so those
     * methods depend on onStartCommand having run first.
     */
    private static Context m_context;
    // key: "nGubn/nID", value: consecutive receive failures
    public static HashMap<String, Integer> m_FailTable;

    public static final String TAG = "SOCKETSERVICE";
    /**
     * The widget id from the most recent start command. onConfigurationChanged uses it to redraw
     * that widget for the new orientation.
     */
    private static int m_nWidgetID = 0;

    /**
     * Created in onCreate. It moves reply payloads and retry requests onto the thread that created
     * it, so callers on other threads can post to it.
     */
    private Handler m_pHandler;
    /**
     * Keyed by request kind. An entry is stored only after a first connectServer call succeeds,
     * and complete treats a missing entry as "not connected yet".
     */
    private HashMap<Integer, WidgetDataClass> m_WizardTable;
    /**
     * Scroll index per widget id, taken from the "index" extra of each update intent.
     */
    private HashMap<Integer, Integer> m_IndexTable;
    private HashMap<Integer, Boolean> m_ReceiveTable;

    /**
     * Values used as Message.what. Each one selects the parser for a reply. It is also passed to
     * sendTr so that the reply comes back tagged with the same value.
     */
    public static final int TRKEY_INTEREST_INT 		= 1;
    public static final int TRKEY_LEFT_SISE_INT       = 2;
    public static final int TRKEY_RIGHT_SISE_INT 	    = 3;
    public static final int TRKEY_INTEREST_GROUP_INT  = 4;
    public static final int TRKEY_NOTICE  = 5;

    /**
     * Holds the connections for one request kind, keyed by widget id. Each connection is a
     * WidgetWizard that is started as a thread and closed after one reply.
     */
    public class WidgetDataClass {
        public ComponentName componentname;
        /**
         * Widget id to connection. Entries are removed in ReceiveData and receiveFail, so a later
         * setWidget or complete call builds a new connection.
         */
        public HashMap<Integer, WidgetWizard> m_ConnectTable = new HashMap<Integer, WidgetWizard>();

        private StockAppWidgetService m_service;

        public WidgetDataClass(StockAppWidgetService service
                , final Class<?> widgetProvider) {
            componentname =  new ComponentName(service, widgetProvider);
            m_service = service;
        }

        /**
         * Replaces any connection already stored for nID without closing it.
         */
        public void setWizard(final int nGubn, final int nID) {
            m_ConnectTable.put(nID, new WidgetWizard(m_service, nGubn, nID));
        }
    }
    /**
     * Binds a widget button to a broadcast to the receiver class that carries the action, the item
     * value and the widget id.
     */
    private void addClickListeners(final Context context, final String action, final Class<?> receiver,
                                   final int nID,
                                   final RemoteViews widgetViews,
                                   final int viewID,
                                   final String value) {
        axLog.d(TAG, "addClickListeners action : " + action);
        widgetViews.setOnClickPendingIntent(viewID,
                getWidgetIntent(context, receiver, action, value, nID));
    }
    /**
     * mainAction becomes the "ACTION" extra and action the intent action. viewID arrives in
     * getMainCallIntent as nID, which is only logged.
     */
    private void addClickListeners(final Context context, final String mainAction, final String action, final Class<?> receiver,
                                   final int nID,
                                   final RemoteViews widgetViews,
                                   final int viewID,
                                   final String value) {
        axLog.d(TAG, "addClickListeners action : " + action + " mainAction : " +  mainAction);
        widgetViews.setOnClickPendingIntent(viewID,
                getMainCallIntent(context, receiver, mainAction, action, value, viewID));
    }

    /**
     * Sets the template that collection rows (list or grid) fill in. Each row supplies its own
     * fill-in extras when clicked.
     */
    private void addGroupClickListeners(final Context context, final String action, final Class<?> receiver,
                                   final int nID,
                                   final RemoteViews widgetViews,
                                   final int viewID) {
        widgetViews.setPendingIntentTemplate(viewID,
                getGroupIntent(context, receiver, action, nID));
    }

    private PendingIntent getGroupIntent(final Context context, final Class<?> receiver,
                                           final String action, final int nID) {
        final Intent intent = new Intent(context,  receiver);
        intent.setAction(action);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nID);
        // Request code 0 is shared by both templates. They stay separate PendingIntents only
        // because their actions differ, and FLAG_UPDATE_CURRENT refreshes the widget id extra on
        // reuse.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Builds an activity launch that MainActivity can tell apart by the FROM, ACTION and CODE
     * extras. SINGLE_TOP reuses a running top instance, and NEW_TASK is needed because the launch
     * starts outside an activity.
     */
    private PendingIntent getMainCallIntent(final Context context, final Class<?> receiver,
                                            final String mainAction, final String action, final String value,  int nID) {
        axLog.d("WIDGET", "@@ getMainCallIntent action : " + action + " value : " + value + " ID : " + nID);
        final Intent intent = new Intent(context,  receiver);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setAction(action);
        intent.putExtra("FROM", "WIDGET");
        intent.putExtra("ACTION", mainAction);
        // A null or empty value still puts an empty CODE extra, so the receiver always finds the
        // key.
        if(value != null && !value.isEmpty()) {
            intent.putExtra("CODE", value);
        } else {
            intent.putExtra("CODE", "");
        }


        // Request code 0 is used for every main-activity button. Only the action string makes each
        // PendingIntent distinct, because extras are ignored when Android matches PendingIntents.
        return PendingIntent.getActivity(context, 0, intent, 0);
    }

    private PendingIntent getWidgetIntent(final Context context, final Class<?> receiver,
                                  final String action, final String value, int nID) {
        axLog.d("WIDGET", "getNavigationIntent action : " + action);

        final Intent intent = new Intent(context,  receiver);
        intent.setAction(action);
        intent.putExtra(WidgetDefine.EXTRA_ITEM, value);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nID);
        // The widget id is used as the request code so that the same action on two widgets gives
        // two separate PendingIntents. Without it, the second widget's extras would overwrite the
        // first's under FLAG_UPDATE_CURRENT.
        return PendingIntent.getBroadcast(context, nID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Bound clients get a plain Binder. onTransact only delegates to the base class, so no custom
     * transaction codes exist.
     */
    private final IBinder m_Binder = new Binder() {
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return super.onTransact(code, data, reply, flags);
        };
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("SERVICE", "@@ onConfigurationChanged newConfig.orientation : " + newConfig.orientation);
        Log.d("SERVICE", "@@ onConfigurationChanged m_nWidgetID : " + m_nWidgetID);

        // Orientations other than landscape, such as undefined or square, keep the portrait
        // default.
        boolean isPortrait = true;
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            isPortrait = false;
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
            isPortrait = true;

        // 0 equals AppWidgetManager.INVALID_APPWIDGET_ID, which is also the default when the start
        // intent had no "id" extra. In that case no widget is redrawn.
        if(m_nWidgetID != 0)
            WidgetProvider.updateWidgetConfigure(m_nWidgetID, isPortrait);
    }

    @Override
    public void onCreate() {
        Log.d("SERVICE", "@@ ONCREATE");

        // Relaxes the main-thread policy because connectServer is called from setWidget, which
        // runs on the handler's thread. permitAll stops StrictMode from flagging that network
        // work.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // A Handler built without a Looper binds to the thread running onCreate. Reply messages
        // carry the payload in obj and the widget id in arg1.
        m_pHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case TRKEY_INTEREST_INT :
                        widgetReceiveInterest((byte[])msg.obj, msg.arg1);
                        break;
                    case TRKEY_LEFT_SISE_INT :
                    case TRKEY_RIGHT_SISE_INT :
                        widgetReceiveSise((byte[])msg.obj, msg.what, msg.arg1);
                        break;
                    case TRKEY_NOTICE :
                        widgetReceiveNotice((byte[])msg.obj, msg.arg1);
                        break;
                    // Any other what value goes to setWidget with request kind in arg1 and widget
                    // id in arg2. This includes 0, the default used by the update and retry
                    // messages, and TRKEY_INTEREST_GROUP_INT, which has no case of its own.
                    default :
                        setWidget(msg.arg1, msg.arg2);
                        break;
                }
            }
        };


        // The tables are created here, before any start command, because onStartCommand and the
        // handler messages read them.
        m_WizardTable = new HashMap<Integer, WidgetDataClass>();
        m_IndexTable = new HashMap<Integer, Integer>();

        m_ReceiveTable = new  HashMap<Integer, Boolean>();

        m_FailTable = new HashMap<String, Integer>();

        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return m_Binder;
    }


    /**
     * Each start first posts the foreground notification, then, for ACTION_UPDATE only, schedules
     * a refresh of the widget named in the "id" extra.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        m_context = this;

        String channelID = "default";

        // The notification has no title or text. Tapping it opens MainActivity.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelID );
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentTitle(null);
        builder.setContentText(null);
        builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0));

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // From Android O a notification needs a registered channel. IMPORTANCE_MIN keeps it as
            // unobtrusive as the platform allows.
            manager.createNotificationChannel(new NotificationChannel(channelID, "기본 채널", NotificationManager.IMPORTANCE_MIN));
        }

        // Runs before the null-intent check, so even a restart without an intent promotes the
        // service to the foreground.
        startForeground(9, builder.build());

        // A null intent means the system restarted the service after killing it. There is nothing
        // to refresh, so the method returns at once.
        if(intent == null)
            return START_STICKY_COMPATIBILITY;

        String strAction = intent.getAction();
        // The widget id arrives under the "id" key, not EXTRA_APPWIDGET_ID. If it is missing, it
        // is 0 (INVALID_APPWIDGET_ID).
        int nID = intent.getIntExtra("id", AppWidgetManager.INVALID_APPWIDGET_ID);

        axLog.d("SERVICE", "@@ service onStartCommand : " + strAction + ", nID :" + nID);

        // Recorded for every action, not only updates, so onConfigurationChanged follows the last
        // widget that started the service.
        m_nWidgetID = nID;

        if(WidgetDefine.ACTION_UPDATE.equals(strAction)) {
            if(intent != null) {
                // getExtras() is read without a null check, so an ACTION_UPDATE intent is expected
                // to carry extras.
                m_nIndex = intent.getExtras().getInt("index", 0);
                m_IndexTable.put(nID, m_nIndex);

                axLog.d("SERVICE", "service index : " + m_nIndex);
                // Replaces the request list held for all widgets. A later update for another
                // widget changes which requests complete sends.
                m_arrTrList = intent.getStringArrayListExtra("TR_LIST");
                String strCodes = intent.getExtras().getString("SISE_CODE");

                axLog.d("SERVICE", "service codes : " + strCodes + " ARR SIZE : " + m_arrTrList.size() );

                // A missing SISE_CODE keeps the codes from the previous update. For example,
                // "A\tB" gives ["A","B"].
                if(strCodes != null)
                    m_arrCode = strCodes.split("\t");
            }

            // what stays 0, so the handler takes its default branch and calls setWidget(0, nID)
            // after 500 ms.
            Message message = Message.obtain();
            message.arg1 = 0;

            message.arg2 = nID;
            m_pHandler.sendMessageDelayed(message, 500);
            // Clears the failure count for this widget's kind-0 key, so a manual update starts a
            // new run of up to five retries.
            m_FailTable.put("0/" + nID,0);
        }

        return START_STICKY;
    }

    /**
     * Entry point for kind 0 from the handler. Offline, it draws the idle widget. Without a
     * connection, it creates and connects one. With one, it sends the requests via complete.
     */
    public void setWidget(final int nGubn, final int nID) {
        Log.d("SERVICE", "service setWidget : "+nGubn+", "+nID);
        try {
            // Uses the per-type NetworkInfo queries. A missing network type counts as not
            // connected.
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            boolean isMobileConn = false;
            if (mobile != null) {
                isMobileConn = mobile.isConnected();
            }
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Despite its name, this flag is true when Wi-Fi is absent or disconnected, so the
            // test below is true only when neither Wi-Fi nor mobile data is connected.
            boolean isWifiConn = true;
            if (wifi != null) {
                isWifiConn = !wifi.isConnected();
            }

            // no network: show the offline widget state
            if (isWifiConn && !isMobileConn) {
                displayWidget(nGubn, nID);
                freeInterest(nID);
                return;
            }

            // Only kind 0 is handled. Any other value falls out of the switch and does nothing.
            switch (nGubn) {
                case 0 :
                    // May be null on the first call, or after every earlier connect attempt
                    // failed. In that case a fresh holder is made and not yet stored.
                    WidgetDataClass wdc = m_WizardTable.get(nGubn);
                    axLog.d(TAG, "service WDC : " + wdc);
                    if(wdc == null)
                        wdc = new WidgetDataClass(this, WidgetProvider.class);

                    axLog.d(TAG, "WDC.m_ConnectTable.get(nID) : " + String.valueOf(wdc.m_ConnectTable.get(nID)) + ", " + nID);

                    // No connection for this widget: draw the full layout first so buttons work
                    // while the reply is pending, then try to connect.
                    if(wdc.m_ConnectTable.get(nID) == null) {

                        wdc.setWizard(nGubn, nID);
                        displayWidget(nGubn, nID);

                        // The holder is stored only on a successful connect. After a failure
                        // m_WizardTable still has no kind-0 entry, so complete would keep
                        // rescheduling until a later setWidget connects.
                        if (wdc.m_ConnectTable.get(nID).connectServer(WidgetStorage.getConnectIp()))
                            m_WizardTable.put(nGubn, wdc);

                        // No requests are sent in this branch. The next setWidget or complete call
                        // for this id sends them once the connection is stored.
                        return;
                    }

                    // A connection already exists for this widget, so the requests can go out.
                    complete(nGubn, nID);
                    break;
            }
        } catch (NullPointerException e) {
            Log.w("error", "stockAppWidgetService 203");
        }
    }

    public void DisConnected() {

    }

    /**
     * nGubn 1 draws the registration layout and nGubn 0 the interest layout. Other values draw
     * nothing.
     */
    public void displayWidget(final int nGubn, final int nID) {
        axLog.d(TAG, "@@ displayWidget gubn : " + nGubn + " ID : " + nID);
        switch(nGubn) {
            case 1 :
                widgetRegesterSerialNumber(nID);
                break;

            case 0 :
                widgetDisplayInterest(nID);
                break;

        }
    }

    /**
     * Sends one request per known key in m_arrTrList over the widget's connection. If the kind is
     * not stored yet it retries in 2 s, and if the widget has no connection it makes one.
     */
    public void complete(final int nGubn, final int nID) {
        axLog.d(TAG, "service complete nGubn : " + nGubn + " ID : " + nID);

        // The message has what 0, so after 2000 ms the handler calls setWidget(nGubn, nID) again.
        if(!m_WizardTable.containsKey(nGubn)) {
            Message message = Message.obtain();
            message.arg1 = nGubn;
            message.arg2 = nID;
            m_pHandler.sendMessageDelayed(message, 2000);
            return ;
        }

        if(m_WizardTable.get(nGubn).m_ConnectTable.containsKey(nID)) {
            // A Thread can be started only once, so start is called only while the connection is
            // still in state NEW. A connection that has already run is reused as it is.
            if(!m_WizardTable.get(nGubn).m_ConnectTable.get(nID).isAlive() && m_WizardTable.get(nGubn).m_ConnectTable.get(nID).getState() == Thread.State.NEW) {
                m_WizardTable.get(nGubn).m_ConnectTable.get(nID).start();
            }
            // Counts sise requests sent so far and picks the next code. With TR_LIST
            // [TR_SISE_DOMAIN_1, TR_NOTICE, TR_SISE_FOREIGN_2] and codes ["A","B"], the left panel
            // requests A and the right panel requests B.
            int i = 0;
            for(int j = 0 ; j < m_arrTrList.size() ; j++) {

                axLog.d(TAG, "SEND TR KEY : " + m_arrTrList.get(j));
                if(m_arrTrList.get(j).equals("TR_INTEREST")) {
                    widgetRequestInterest(nGubn, nID);
                } else if (m_arrTrList.get(j).equals("TR_NOTICE")) {
                    widgetRequestNotice(nGubn, nID);
                } else if (m_arrTrList.get(j).equals("TR_SISE_DOMAIN_1") || m_arrTrList.get(j).equals("TR_SISE_FOREIGN_1")) {
                    // The length check only rules out a null or empty code array. Each sise key
                    // still consumes the next code by position.
                    if(m_arrCode != null && m_arrCode.length > 0)
                        widgetRequestSise(nGubn, nID, TRKEY_LEFT_SISE_INT, m_arrCode[i++]);
                } else if (m_arrTrList.get(j).equals("TR_SISE_DOMAIN_2") || m_arrTrList.get(j).equals("TR_SISE_FOREIGN_2")) {
                    if(m_arrCode != null && m_arrCode.length > 0)
                        widgetRequestSise(nGubn, nID, TRKEY_RIGHT_SISE_INT, m_arrCode[i++]);
                }
            }

        } else {
            // Creates and connects a connection for this widget but sends nothing now. The connect
            // result is not checked here.
            m_WizardTable.get(nGubn).setWizard(nGubn, nID);
            m_WizardTable.get(nGubn).m_ConnectTable.get(nID).connectServer(WidgetStorage.getConnectIp());
        }
    }

    /**
     * Offline reset: gives the list manager an empty item list, asks the list adapter to reload,
     * and writes the fixed index figures.
     */
    public void freeInterest(final int nID) {
        WidgetInterestItemManager widgetInterestItemManager = new WidgetInterestItemManager();

        widgetInterestItemManager.clear();
        ArrayList<WidgetItem> items = new ArrayList<WidgetItem>();
        widgetInterestItemManager.setItems(items);

        // MODE (false when unset) is read from WidgetStorage and passed to the list manager
        // together with the empty items.
        boolean bMODE = WidgetStorage.sharedStorage().GetData(m_context, "MODE", false);
        axLog.d("INTEREST", "Send Interest Intent");
        widgetInterestItemManager.setItems(items);
        widgetInterestItemManager.setMode(bMODE);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(m_context);
        // notifyAppWidgetViewDataChanged makes the list's RemoteViewsService factory reload, so
        // the list shows the items just set.
        widgetManager.notifyAppWidgetViewDataChanged(nID, R.id.listView1);

        // Also hides the list and shows unRegistView (see widgetSetDefaultSise).
        widgetSetDefaultSise(nID);
    }

    /**
     * Called with a reply for one request. It queues the parse on the handler, then closes and
     * drops the widget's connection, so each connection serves one reply.
     */
    public void ReceiveData(byte[] bData, final int nTrKey, final int nGubn, int nID){
        axLog.d(TAG, "service ReceiveData len : " + bData.length  + " nGubn : " + nGubn + " byteSubKey " + nTrKey + " TRKEY_INTEREST_INT : " + TRKEY_INTEREST_INT);

        // An empty reply is ignored: the failure count stays, and the connection is neither closed
        // nor removed.
        if(bData.length == 0)
            return;

        // A reply with data ends the failure run for this kind and widget.
        m_FailTable.put(nGubn + "/" + nID,0);

        // The payload is posted with what set to the request key and arg1 to the widget id, so the
        // handler can choose the parser. The 50 ms delay runs the parse after this method returns.
        Message message = Message.obtain();
        message.what = nTrKey;
        message.arg1 = nID;
        message.obj = bData;
        m_pHandler.sendMessageDelayed(message, 50);


        if(m_WizardTable == null
                || (m_WizardTable.get(nGubn) == null)
                || (m_WizardTable.get(nGubn).m_ConnectTable.get(nID) == null)) {
        } else {
            // setSend is called before Close, and the entry is then removed so that the next
            // setWidget builds a new connection.
            m_WizardTable.get(nGubn).m_ConnectTable.get(nID).setSend();
            m_WizardTable.get(nGubn).m_ConnectTable.get(nID).Close();
            m_WizardTable.get(nGubn).m_ConnectTable.remove(nID);
        }

        m_ReceiveTable.put(nID, true);

    }

    /**
     * Called when a request fails. It drops the connection and schedules another setWidget after 5
     * s while the consecutive count for this kind and widget stays below 5.
     */
    public void receiveFail(final int nGubn, int nID) {
        axLog.d(TAG, "service receiveFail : " + nID);
        axLog.d(TAG, "service receiveFail 5초뒤 ");

        if(m_WizardTable == null
                || (m_WizardTable.get(nGubn) == null)
                || (m_WizardTable.get(nGubn).m_ConnectTable.get(nID) == null)) {
        } else {
            m_WizardTable.get(nGubn).m_ConnectTable.get(nID).Close();
            m_WizardTable.get(nGubn).m_ConnectTable.remove(nID);
        }

        // Counts start from 0 when the key is missing. For example, after an update resets "0/7"
        // to 0, failures make it 1, 2, 3, 4, each followed by a retry, and the fifth failure sets
        // 5 and schedules nothing.
        int nFailCount = 0;
        if(m_FailTable.containsKey(nGubn + "/" + nID))
            nFailCount = m_FailTable.get(nGubn + "/" + nID);

        nFailCount++;
        m_FailTable.put(nGubn + "/" + nID, nFailCount);

        axLog.d(TAG, "service receiveFail : " + nFailCount );

        // retry after 5 seconds, up to 5 attempts
        if(nFailCount < 5) {
            Message message = Message.obtain();
            message.arg1 = nGubn;

            message.arg2 = nID;
            m_pHandler.sendMessageDelayed(message, 5000);
        }
    }

    /**
     * Draws the layout used when no user id is saved. unRegistView is shown instead of the list
     * when the stored REG_KEY is empty.
     */
    public void widgetRegesterSerialNumber(final int nID) {
        axLog.d(TAG, "@@ widgetRegesterSerialNumber ID : " + nID);

        RemoteViews widgetViews = new RemoteViews(m_context.getPackageName(),
                R.layout.widget_moneytab_provider);

        Intent svcIntent = new Intent(m_context, WidgetListViewService.class);
        svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nID);
        // Intent equality ignores extras, so putting the intent's own URI in its data makes the
        // adapter intent distinct per widget id. Without it, widgets could share one list factory.
        svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
        widgetViews.setRemoteAdapter(nID, R.id.listView1, svcIntent);


        String strRegKey = WidgetStorage.sharedStorage().GetData(m_context, "REG_KEY", "");
        axLog.d("WIDGET", "@@ strRegKey :  " + strRegKey);

        // A non-empty REG_KEY shows the list and hides the prompt.
        if (strRegKey == null || strRegKey.length() == 0) {
            widgetViews.setViewVisibility(R.id.unRegistView, View.VISIBLE);
            widgetViews.setViewVisibility(R.id.listView1, View.INVISIBLE);
        } else {
            widgetViews.setViewVisibility(R.id.unRegistView, View.INVISIBLE);
            widgetViews.setViewVisibility(R.id.listView1, View.VISIBLE);
        }

        addGroupClickListeners(m_context,
                WidgetDefine.INTERST_LIST_ACTION, WidgetProvider.class, nID, widgetViews, R.id.listView1);

        addGroupClickListeners(m_context,
                WidgetDefine.GRID_ACTION, WidgetProvider.class, nID, widgetViews, R.id.gridview);


        AppWidgetManager widgetManager = AppWidgetManager.getInstance(m_context);
        // A partial update merges these changes into the current layout and keeps click handlers
        // set by earlier full updates.
        widgetManager.partiallyUpdateAppWidget(nID, widgetViews);

        axLog.d("WIDGET", "@@ widgetRegesterSerialNumber end nID  : " + nID);
    }

    /**
     * Sends the interest-list request: the saved user id padded to 12 characters followed by the
     * group code padded to 2.
     */
    public void widgetRequestInterest(final int nGubn, final int nID) {
        axLog.d(TAG, "widgetRequestInterest nID : " + nID  + " nGubn : " + nGubn);

        ArrayList<WidgetItem> items = new ArrayList<WidgetItem>();
        if(WidgetStorage.sharedStorage() == null)
            WidgetStorage.initStorage();


        String groupCode = axRepository.getInstance("kr.co.cyvero.moneytab").getValue("SAVE_KEY", "HOME","HOME_INTEREST_GROUPCODE");
        String strUserId = axRepository.getInstance("kr.co.cyvero.moneytab").getValue("SAVE_KEY", "USER_INFO","KEY_USER_ID");


        // Without a saved user id no request is sent. The widget switches to the registration
        // layout (kind 1).
        if(strUserId == null || strUserId.isEmpty()) {
            axLog.d("SOCKETSERVICE", "@@ widgetRequestInterest userid is : " + strUserId);
            displayWidget(1, nID);

            return;
        }

        // A missing group code falls back to "00".
        if(groupCode == null || groupCode.isEmpty())
            groupCode = "00";

        StringBuffer buff = new StringBuffer();
        buff.append(ObjectUtils.convertStringToNString(strUserId, 12, true))
                .append(ObjectUtils.convertStringToNString(groupCode, 2, true));

        // Expects that m_WizardTable and the connection for (nGubn, nID) exist. complete calls
        // this only after checking both.
        m_WizardTable.get(nGubn).m_ConnectTable.get(nID).sendTr(TrType.INTEREST_LIST_TR, TRKEY_INTEREST_INT, DataUtils.ConvertStringToBytes(buff.toString()));
    }

    /**
     * The notice request body is a single padded field built from an empty string.
     */
    public void widgetRequestNotice(final int nGubn, final int nID) {
        axLog.d(TAG, "widgetRequestNotice nID : " + nID  + " nGubn : " + nGubn );

        StringBuffer buff = new StringBuffer();
        // A 1-character field produced from "".
        buff.append(ObjectUtils.convertStringToNString("", 1, true));
        m_WizardTable.get(nGubn).m_ConnectTable.get(nID).sendTr(TrType.NOTICE_TR, TRKEY_NOTICE, DataUtils.ConvertStringToBytes(buff.toString()));
    }

    /**
     * Requests one index quote. nSendKey (left or right) comes back with the reply and chooses the
     * panel it is drawn in.
     */
    public void widgetRequestSise(final int nGubn, final int nID, final int nSendKey, final String strCode) {
        axLog.d(TAG, "widgetRequestSise nID : " + nID  + " nGubn : " + nGubn + " SISE : " + strCode);

        StringBuffer buff = new StringBuffer();
        // The code is padded to 12 characters and followed by a 1-character "0" field.
        buff.append(ObjectUtils.convertStringToNString(strCode, 12, true))
                .append(ObjectUtils.convertStringToNString("0", 1, true));

        m_WizardTable.get(nGubn).m_ConnectTable.get(nID).sendTr(TrType.SISE_TR, nSendKey, DataUtils.ConvertStringToBytes(buff.toString()));
    }

    /**
     * Parses an interest-list reply: a 4-byte count, then fixed 195-byte records. The widget id's
     * list is then given to the list manager and told to reload.
     */
    public void widgetReceiveInterest(byte[] bData,  int nID) {
        axLog.d(TAG,  "receive");

        WidgetInterestItemManager widgetInterestItemManager = new WidgetInterestItemManager();
        int nIndex = 0;
        // 195 bytes per record. The read offsets below cover exactly this width, so every record
        // starts 195 bytes after the last one.
        final int nRecordLength = 12 + 12 + 1 + 40 + 18 + 9 + 9 + 2 + 9 + 12
                + 9 + 9 + 9 + 14 + 9 + 9 + 9 + 3;
        if(bData == null || bData.length < 4)
            return;

        // The offset is advanced inside the call, so after this line nIndex is 4, where the first
        // record begins. A count that is not a number stops the parse and leaves the widget as it
        // was.
        String strGroupCount = WidgetCommon.GetString(bData, nIndex, (nIndex += 4));
        int nCount;
        try {
            nCount = Integer.parseInt(strGroupCount.trim());
        } catch (NumberFormatException e) {
            Log.w("error", "widgetReceiveInterest count : " + strGroupCount);
            return;
        }

        ArrayList<WidgetItem> items = new ArrayList<WidgetItem>();
        widgetInterestItemManager.clear();

        axLog.d(TAG, "nCount : " + nCount);
        // fixed-width item records; skipped ranges are fields not shown on the widget
        for (int i = 0; i < nCount; i++) {
            // Stops at the first record that would run past the buffer, so a short reply shows
            // only the complete records.
            if (nIndex + nRecordLength > bData.length)
                break;
            WidgetItem widgetItem = new WidgetItem();
            // Arguments are evaluated left to right: for the first record 12 bytes are skipped
            // (16), and the code is bytes 16 to 28. The name follows one skipped byte at 29 to 69.
            String strCode = WidgetCommon.GetString(bData, (nIndex += 12), (nIndex += 12)).trim();
            String strName = WidgetCommon.GetString(bData, (nIndex += 1), (nIndex += 40), true).trim();
            String strCurrent = WidgetCommon.GetString(bData, (nIndex += 18), (nIndex += 9)).trim();
            String strDiff = WidgetCommon.GetString(bData, (nIndex), (nIndex += 9)).trim();
            String strRate = WidgetCommon.GetString(bData, (nIndex += 2), (nIndex += 9)).trim();
            String strVol = WidgetCommon.GetString(bData, (nIndex), (nIndex += 12)).trim();

            // Skips seven unused fields, 68 bytes. For the first record this moves from 128 to
            // 196, leaving the 3-byte field that ends the record at 199 = 4 + 195.
            nIndex = nIndex + 9 + 9 + 9 + 14 + 9 + 9 + 9;

            // Read as 3 characters and stored as the item's hexagon value.
            String strHexagon = WidgetCommon.GetString(bData, (nIndex), (nIndex += 3)).trim();

            widgetItem.setCode(strCode);
            widgetItem.setName(strName);
            widgetItem.setCurrent(strCurrent);
            widgetItem.setDiff(strDiff);
            widgetItem.setRate(strRate);
            widgetItem.setVol(strVol);
            widgetItem.setHexagon(strHexagon);

            items.add(widgetItem);

            axLog.d(TAG, "INTEREST DAT IS : " + widgetItem.toString());
        }

        // The list is handed over even when nCount is 0, which empties the widget's list.
        boolean bMODE = WidgetStorage.sharedStorage().GetData(m_context, "MODE", false);
        axLog.d("INTEREST", "Send Interest Intent");
        widgetInterestItemManager.setItems(items);
        widgetInterestItemManager.setMode(bMODE);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(m_context);
        // Reloads only listView1. The grid is left as it was.
        widgetManager.notifyAppWidgetViewDataChanged(nID, R.id.listView1);
    }

    /**
     * Parses a notice reply: a count in bytes 103 to 107, then 527-byte records. The text fields
     * are shown together in txNotice.
     */
    public void widgetReceiveNotice(byte[] bData, int nID) {
        axLog.d(TAG, "receive notice ");
        // Records begin right after the count field, at byte 107.
        int nIndex = 107;
        final int nRecordLength = 1 + 8 + 6 + 512;
        if(bData == null || bData.length < 107)
            return;

        int nCount;
        try {
            // A count that is not a number leaves txNotice unchanged.
            nCount = Integer.parseInt(WidgetCommon.GetString(bData,103, 107).trim());
        } catch (NumberFormatException e) {
            Log.w("error", "widgetReceiveNotice count");
            return;
        }

        // notice records follow the count; the texts are joined into one line
        String str = "";
        for (int i = 0; i < nCount; i++) {
            if (nIndex + nRecordLength > bData.length)
                break;
            // getSubByteToString takes an offset and a length. Per record, 1, 8 and 6 bytes are
            // read before the 512-byte text, which starts 15 bytes into the record.
            String strCodeCount = DataUtils.getSubByteToString(bData, (nIndex), 1).trim();
            String strNameCount = DataUtils.getSubByteToString(bData,(nIndex += 1), 8).trim();
            String strCurrentCount = DataUtils.getSubByteToString(bData,(nIndex += 8), 6).trim();
            // With two records the result is "first text" + six spaces + "second text". With zero
            // records txNotice is set to an empty string.
            String strDiffCount = DataUtils.getSubByteToString(bData,(nIndex += 6), 512).trim();
            nIndex += 512;

            if(i==0) {
                str = strDiffCount;
            } else {
                str = str + "      " + strDiffCount;
            }
        }

        // A partial update changes only the notice text and leaves the rest of the widget as it
        // is.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(m_context);
        RemoteViews widgetViews
                = new RemoteViews(m_context.getPackageName(),
                R.layout.widget_moneytab_provider);

        widgetViews.setTextViewText(R.id.txNotice, str);

        appWidgetManager.partiallyUpdateAppWidget(nID, widgetViews);
    }

    /**
     * Parses one index-quote reply and writes it into the left or right panel, chosen by the
     * request key.
     */
    public void widgetReceiveSise(byte[] bData, final int nKey, int nID){
        axLog.d(TAG,  "widgetReceiveSise ID : " + nID);

        int nIndex = 0;
        if(bData.length < 1)
            return;

        // Field ranges: code 0 to 12, then 11 skipped bytes, name 23 to 63, current 63 to 72,
        // change 72 to 81, rate 81 to 90.
        String strCode = WidgetCommon.GetString(bData, (nIndex), (nIndex += 12), true).trim();
        String strName = WidgetCommon.GetString(bData, (nIndex += 11), (nIndex += 40), true).trim();
        String strCurrent = WidgetCommon.GetString(bData, (nIndex), (nIndex +=9)).trim();
        String strDiff = WidgetCommon.GetString(bData, (nIndex), (nIndex +=9)).trim();
        String strRate = WidgetCommon.GetString(bData, (nIndex), (nIndex +=9)).trim();

        RemoteViews widgetViews = null;
        // Two codes get fixed Korean display names instead of the name sent in the reply.
        if(strCode.equals("K0001")) {
            strName = "코스피";
        } else if(strCode.equals("KQ001")) {
            strName = "코스닥";
        }

        // Both branches write the same five values. Only the target view ids differ, so a change
        // to one panel usually needs the same change in the other.
        if(nKey == TRKEY_LEFT_SISE_INT) {
            widgetViews = new RemoteViews(m_context.getPackageName(),
                    R.layout.widget_moneytab_provider);

            widgetViews.setTextViewText(R.id.tvLeftSiseTitle, strName);
            widgetViews.setTextViewText(R.id.tvLeftSiseCurrent, WidgetCommon.SignCommaDot(strCurrent, true));
            widgetViews.setTextColor(R.id.tvLeftSiseCurrent, WidgetCommon.ConditionColor(strCurrent));
            widgetViews.setTextViewText(R.id.tvLeftSiseDiff, WidgetCommon.ChangeDiffStyle(strDiff, false));
            widgetViews.setTextColor(R.id.tvLeftSiseDiff, WidgetCommon.ConditionColor(strDiff));
            widgetViews.setTextViewText(R.id.tvLeftSiseRate, WidgetCommon.ChangeDiffStyle(strRate, true) + "%");
            widgetViews.setTextColor(R.id.tvLeftSiseRate, WidgetCommon.ConditionColor(strRate));
        } else if(nKey == TRKEY_RIGHT_SISE_INT) {
            widgetViews = new RemoteViews(m_context.getPackageName(),
                    R.layout.widget_moneytab_provider);

            widgetViews.setTextViewText(R.id.tvRightSiseTitle, strName);
            widgetViews.setTextViewText(R.id.tvRightSiseCurrent, WidgetCommon.SignCommaDot(strCurrent, true));
            widgetViews.setTextColor(R.id.tvRightSiseCurrent, WidgetCommon.ConditionColor(strCurrent));
            widgetViews.setTextViewText(R.id.tvRightSiseDiff, WidgetCommon.ChangeDiffStyle(strDiff, false));
            widgetViews.setTextColor(R.id.tvRightSiseDiff, WidgetCommon.ConditionColor(strDiff));
            widgetViews.setTextViewText(R.id.tvRightSiseRate, WidgetCommon.ChangeDiffStyle(strRate, true) + "%");
            widgetViews.setTextColor(R.id.tvRightSiseRate, WidgetCommon.ConditionColor(strRate));
        }

        AppWidgetManager widgetManager = AppWidgetManager.getInstance(m_context);
        // Partial update, so the other panel and all click handlers stay as drawn.
        widgetManager.partiallyUpdateAppWidget(nID, widgetViews);
    }

    /**
     * Draws the full interest layout: adapters, group name, alert badge, mode buttons and every
     * click handler. updateAppWidget replaces the whole layout, so this full draw has to happen
     * before later partial updates are merged into it.
     */
    public void widgetDisplayInterest(final int nID) {
        axLog.d(TAG, "widgetDisplayInterest ID : " + nID);

        RemoteViews widgetViews
                = new RemoteViews(m_context.getPackageName(),
                R.layout.widget_moneytab_provider);

        Intent svcIntent = new Intent(m_context, WidgetListViewService.class);
        svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nID);
        // The unique data URI gives each widget its own list factory. The grid intent below has no
        // data, so its extras alone do not separate widgets.
        svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
        axLog.d(TAG, "widgetDisplayInterest data : " + Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
        widgetViews.setRemoteAdapter(nID, R.id.listView1, svcIntent);

        Intent gridIntent = new Intent(m_context, WidgetGridViewService.class);
        gridIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nID);
        widgetViews.setRemoteAdapter(nID, R.id.gridview, gridIntent);

        String strName = axRepository.getInstance("kr.co.cyvero.moneytab").getValue("SAVE_KEY", "HOME","HOME_INTEREST_NAME");
        axLog.d("WIDGET", "NAME : " + strName);
        // The stored group name is shown, or the fixed default when it is empty.
        if(strName == null || (strName.length() == 0))
            strName = "관심종목1";
        widgetViews.setTextViewText(R.id.txInteresGroup, strName);


        String strAlertCnt = axRepository.getInstance("kr.co.cyvero.moneytab").getValue("SAVE_KEY", "ALRAM","ALRAM_COUNT");
        axLog.d("WIDGET", "strAlertCnt : " + strAlertCnt);
        // The badge is hidden for a missing, empty or "0" count. Any other string is shown as it
        // is.
        if(strAlertCnt == null || strAlertCnt.isEmpty() || strAlertCnt.equals("0")) {
            widgetViews.setViewVisibility(R.id.flAlert, View.INVISIBLE);
        } else {
            widgetViews.setViewVisibility(R.id.flAlert, View.VISIBLE);
            widgetViews.setTextViewText(R.id.tvAlertCount, strAlertCnt);
        }

        boolean bMODE = WidgetStorage.sharedStorage().GetData(m_context, "MODE", false);
        axLog.d("WIDGET", "bMODE : " + bMODE);

        // MODE true shows the detail button and hides the small one. false does the reverse, so
        // exactly one of the two is shown.
        if(bMODE) {
            widgetViews.setViewVisibility(R.id.btnInterestSmall, View.GONE);
            widgetViews.setViewVisibility(R.id.btnInterestDetail, View.VISIBLE);
        } else {
            widgetViews.setViewVisibility(R.id.btnInterestDetail, View.GONE);
            widgetViews.setViewVisibility(R.id.btnInterestSmall, View.VISIBLE);
        }

        // Also clears the loading indicator and the registration prompt that other states may have
        // left visible.
        widgetViews.setViewVisibility(R.id.progress, View.INVISIBLE);
        widgetViews.setViewVisibility(R.id.unRegistView, View.INVISIBLE);
        widgetViews.setViewVisibility(R.id.listView1, View.VISIBLE);

        // Row clicks in the list and grid reach WidgetProvider with the widget id. Each row adds
        // its own extras.
        addGroupClickListeners(m_context,
                WidgetDefine.INTERST_LIST_ACTION, WidgetProvider.class, nID, widgetViews, R.id.listView1);

        addGroupClickListeners(m_context,
                WidgetDefine.GRID_ACTION, WidgetProvider.class, nID, widgetViews, R.id.gridview);


        // Each call binds one button to a WidgetProvider broadcast for this widget. Value "" means
        // the EXTRA_ITEM extra is empty.
        addClickListeners(m_context, WidgetDefine.ACTION_GROUP_RUN,
                WidgetProvider.class, nID, widgetViews, R.id.btnInteresGroup, "");

        addClickListeners(m_context, WidgetDefine.ACTION_LEFT_SWIPE,
                WidgetProvider.class, nID, widgetViews, R.id.btnPrevSise, "");

        addClickListeners(m_context, WidgetDefine.ACTION_RIGHT_SWIPE,
                WidgetProvider.class, nID, widgetViews, R.id.btnNextSise, "");

        addClickListeners(m_context, WidgetDefine.ACTION_CHATTING_RUN,
                WidgetProvider.class, nID, widgetViews, R.id.btnChatting, "");

        addClickListeners(m_context, WidgetDefine.ACTION_JISUCURRENT_LEFT_RUN,
                WidgetProvider.class, nID, widgetViews, R.id.leftSise, "");

        addClickListeners(m_context, WidgetDefine.ACTION_JISUCURRENT_RIGHT_RUN,
                WidgetProvider.class, nID, widgetViews, R.id.rightSise, "");


        addClickListeners(m_context, WidgetDefine.ACTION_SMALL_RUN,
                WidgetProvider.class, nID, widgetViews, R.id.btnInterestSmall, "");

        addClickListeners(m_context, WidgetDefine.ACTION_DETAIL_RUN,
                WidgetProvider.class, nID, widgetViews, R.id.btnInterestDetail, "");

        addClickListeners(m_context, WidgetDefine.ACTION_BANNER_RUN,
                WidgetProvider.class, nID, widgetViews, R.id.ivBanner, "");

        addClickListeners(m_context, WidgetDefine.ACTION_CHART_RUN,
                WidgetProvider.class, nID, widgetViews, R.id.btnChart, "");

        addClickListeners(m_context, WidgetDefine.ACTION_SEARCH_RUN,
                WidgetProvider.class, nID, widgetViews, R.id.btnInterestSearch, "");

        addClickListeners(m_context, WidgetDefine.ACTION_EDIT_RUN,
                WidgetProvider.class, nID, widgetViews, R.id.btnInterestEdit, "");

        addClickListeners(m_context, WidgetDefine.ACTION_ADD_RUN,
                WidgetProvider.class, nID, widgetViews, R.id.btnInterestAdd, "");

        addClickListeners(m_context, WidgetDefine.ACTION_REFRESH_RUN,
                WidgetProvider.class, nID, widgetViews, R.id.btnRefresh, "");

        addClickListeners(m_context, WidgetDefine.ACTION_REPEAT_RUN,
                WidgetProvider.class, nID, widgetViews, R.id.btnRepeatConfig, "");


        addClickListeners(m_context, WidgetDefine.ACTION_CHANGE_GROUP_LEFT_RUN,
                WidgetProvider.class, nID, widgetViews, R.id.btnInterestPrev, "");
        addClickListeners(m_context, WidgetDefine.ACTION_CHANGE_GROUP_RIGHT_RUN,
                WidgetProvider.class, nID, widgetViews, R.id.btnInterestNext, "");

        addClickListeners(m_context, WidgetDefine.ACTION_REG_WIFI,
                WidgetProvider.class, nID, widgetViews, R.id.btnWifiReg, "");
        addClickListeners(m_context, WidgetDefine.ACTION_REG_GOOGLE,
                WidgetProvider.class, nID, widgetViews, R.id.btnGoogleReg, "");

        // These six buttons open MainActivity directly. The quoted string becomes the ACTION
        // extra, and the WidgetDefine constant becomes the intent action.
        addClickListeners(m_context, "ACTION_MONEY_HOME", WidgetDefine.ACTION_MAIN_RUN,
                MainActivity.class, nID, widgetViews, R.id.btnReg, "");

        addClickListeners(m_context, "ACTION_MONEY_PUSH", WidgetDefine.ACTION_ALERT_RUN,
                MainActivity.class, nID, widgetViews, R.id.btnAlert, "");

        addClickListeners(m_context, "ACTION_MONEY_PROMOTION_TV", WidgetDefine.ACTION_PROMOTION_TV_RUN,
                MainActivity.class, nID, widgetViews, R.id.imgVideoPlay, "");

        addClickListeners(m_context, "ACTION_MONEY_NEWS", WidgetDefine.ACTION_INFO_RUN,
                MainActivity.class, nID, widgetViews, R.id.btnInfo, "");

        addClickListeners(m_context, "ACTION_MONEY_TV", WidgetDefine.ACTION_TV_RUN,
                MainActivity.class, nID, widgetViews, R.id.btnTv, "");

        addClickListeners(m_context, "ACTION_MONEY_RADIO", WidgetDefine.ACTION_RADIO_RUN,
                MainActivity.class, nID, widgetViews, R.id.btnRadio, "");



        AppWidgetManager widgetManager = AppWidgetManager.getInstance(m_context);
        // A full replace: views not set above return to their layout defaults, so panel values
        // written by earlier partial updates must be sent again.
        widgetManager.updateAppWidget(nID, widgetViews);
        axLog.d("WIDGET", "widgetDisplayInterest end nID  : " + nID);
    }

    /**
     * Fills both index panels with fixed figures and switches the list area to the registration
     * prompt. Used by freeInterest when there is no network.
     */
    public void widgetSetDefaultSise(final int nID) {
        RemoteViews widgetViews = new RemoteViews(m_context.getPackageName(),
                R.layout.widget_moneytab_provider);

        widgetViews.setTextViewText(R.id.tvLeftSiseTitle, "코스피");
        widgetViews.setTextViewText(R.id.tvLeftSiseCurrent, WidgetCommon.SignCommaDot("2288.48", true));
        widgetViews.setTextColor(R.id.tvLeftSiseCurrent, WidgetCommon.ConditionColor("+2288.48"));
        widgetViews.setTextViewText(R.id.tvLeftSiseDiff, "1.66");
        widgetViews.setTextColor(R.id.tvLeftSiseDiff, WidgetCommon.ConditionColor("+1.66"));
        widgetViews.setTextViewText(R.id.tvLeftSiseRate, "\u25B2" + "0.07%");
        widgetViews.setTextColor(R.id.tvLeftSiseRate, WidgetCommon.ConditionColor("+0.07"));


        widgetViews.setTextViewText(R.id.tvRightSiseTitle, "코스닥");
        widgetViews.setTextViewText(R.id.tvRightSiseCurrent, WidgetCommon.SignCommaDot("642.45", true));
        widgetViews.setTextColor(R.id.tvRightSiseCurrent, WidgetCommon.ConditionColor("+642.45"));
        widgetViews.setTextViewText(R.id.tvRightSiseDiff, "4.33");
        widgetViews.setTextColor(R.id.tvRightSiseDiff, WidgetCommon.ConditionColor("+4.33"));
        widgetViews.setTextViewText(R.id.tvRightSiseRate, "\u25B2" + "0.68%");
        widgetViews.setTextColor(R.id.tvRightSiseRate, WidgetCommon.ConditionColor("+0.68"));

        // The list is hidden here. widgetDisplayInterest makes it visible again on the next full
        // draw.
        widgetViews.setViewVisibility(R.id.listView1, View.INVISIBLE);
        widgetViews.setViewVisibility(R.id.unRegistView, View.VISIBLE);

        AppWidgetManager widgetManager = AppWidgetManager.getInstance(m_context);
        widgetManager.partiallyUpdateAppWidget(nID, widgetViews);

    }
}

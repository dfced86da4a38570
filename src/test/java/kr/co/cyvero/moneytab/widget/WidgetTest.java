/*
 * Tests the home-screen widget end to end under Robolectric. place binds an id and sends
 * APPWIDGET_UPDATE. settle runs the main looper and passes each service start to one
 * StockAppWidgetService until a condition holds. The widget's views are read from the shadow
 * AppWidgetManager, with partial updates applied by ShadowWidgetHost, and list rows come from a
 * fresh WidgetListViewService factory. Taps, broadcasts to WidgetProvider and the setting and
 * interest activities are judged by the activities and services they start, the repository values
 * they store and their toasts.
 */
package kr.co.cyvero.moneytab.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RemoteViewsService.RemoteViewsFactory;
import android.widget.TextView;

import axis.common.util.axRepository;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import kr.co.cyvero.moneytab.R;
import kr.co.cyvero.moneytab.StubServerRule;
import kr.co.cyvero.moneytab.main.MainActivity;
import kr.co.cyvero.moneytab.widget.setting.WidgetInterestActivity;
import kr.co.cyvero.moneytab.widget.setting.WidgetSettingActivity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The home-screen widget on Robolectric's app-widget host, fed by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWidgetHost.class)
public class WidgetTest {
    @Rule public StubServerRule stub = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Repository for the app's package; values are read and written as SAVE_KEY, section and key.
     */
    private final axRepository repo = axRepository.getInstance("kr.co.cyvero.moneytab");
    /**
     * Built on the first service start inside settle and then reused, so every later start reaches
     * the same service object.
     */
    private ServiceController<StockAppWidgetService> svc;
    /**
     * Id of the widget placed last; widget() reads the view for this id.
     */
    private int nID;

    @Before
    public void user() {
        // Each test starts with no interest items held by WidgetInterestItemManager.
        new WidgetInterestItemManager().clear();
        // A stored user id, together with the REG_KEY serial, gives a registered user; ALRAM_COUNT
        // 3 is the badge count checked later.
        repo.setValue("SAVE_KEY", "USER_INFO", "KEY_USER_ID", "MT00000001");
        repo.setValue("SAVE_KEY", "ALRAM", "ALRAM_COUNT", "3");
        // as MainActivity.setStringSaveData("REG_KEY", …) writes it
        app.getSharedPreferences("REG_KEY", 0).edit().putString("REG_KEY", "DEMO-SERIAL-0001").commit();
    }

    /** Places widget id as the launcher does: bind, then the system's APPWIDGET_UPDATE. */
    private void place(int id, BooleanSupplier shown) {
        nID = id;
        ComponentName cn = new ComponentName(app, WidgetProvider.class);
        shadowOf(AppWidgetManager.getInstance(app)).setAlwaysRecreateViewsDuringUpdate(true);   // a full update replaces
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(id, cn);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(cn)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        settle(shown);
    }

    /** Runs started services and the main looper (its clock too) until the condition holds; a minute allows for a busy machine. */
    private void settle(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // Every started service intent is delivered through startCommand; the controller is
            // built with the first intent, and withIntent swaps in each later one.
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (svc == null) svc = Robolectric.buildService(StockAppWidgetService.class, i).create();
                svc.withIntent(i).startCommand(0, 0);
            }
            // Checked after a round of work, so a condition that is already true returns without
            // advancing time.
            if (cond.getAsBoolean()) return;
            // Fails once the one-minute deadline has passed without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor moves the looper clock 100 ms, so delayed posts and timers run; the short
            // real sleep lets other threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    private View widget() {
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(nID);
    }

    private String text(int id) {
        View v = widget();
        // Returns "" while the widget has no view yet, so conditions can poll before the first
        // update.
        return v == null ? "" : ((TextView) v.findViewById(id)).getText().toString();
    }

    private int shown(int id) {
        return widget().findViewById(id).getVisibility();
    }

    private void tap(int id) {
        widget().findViewById(id).performClick();
        // settle(() -> true) makes one pass: it runs posted work and started services, then
        // returns.
        settle(() -> true);
    }

    /** The list rows as the host gets them from WidgetListViewService. */
    private RemoteViewsFactory rows() {
        // A new factory is made on every call, and onCreate and onDataSetChanged run as a host
        // would call them, so each read shows the current data.
        RemoteViewsFactory f = Robolectric.setupService(WidgetListViewService.class).onGetViewFactory(new Intent());
        f.onCreate();
        f.onDataSetChanged();
        return f;
    }

    private String cell(int row, int id) {
        RemoteViewsFactory f = rows();
        // Returns "" while the list has no such row yet, so conditions can poll before the data
        // arrives.
        if (f.getCount() <= row) return "";
        // The row's RemoteViews are applied into a throwaway FrameLayout parent to read one
        // TextView.
        return ((TextView) f.getViewAt(row).apply(app, new FrameLayout(app)).findViewById(id)).getText().toString();
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static void touch(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void registeredUserSeesGroupIndexesNoticeAndBadge() {
        // Waits for three separate results: a first-row price, the notice text and the right-hand
        // index price.
        place(11, () -> !cell(0, R.id.tvCurrent).isEmpty() && !text(R.id.txNotice).isEmpty()
                && !text(R.id.tvRightSiseCurrent).isEmpty());

        assertEquals("관심종목1", text(R.id.txInteresGroup));
        assertEquals("삼성전자", cell(0, R.id.tvCodeName));
        assertEquals("71,500", cell(0, R.id.tvCurrent));
        assertEquals("0.70%", cell(0, R.id.tvRate));
        assertEquals("코스피", text(R.id.tvLeftSiseTitle));
        assertEquals("2,663.12", text(R.id.tvLeftSiseCurrent));
        assertEquals("코스닥", text(R.id.tvRightSiseTitle));
        assertTrue(text(R.id.txNotice).startsWith("머니탭 서비스 점검 안내"));
        assertEquals(View.VISIBLE, shown(R.id.flAlert));
        assertEquals("3", text(R.id.tvAlertCount));
        RemoteViewsFactory f = rows();
        View recycled = f.getViewAt(5).apply(app, new FrameLayout(app));   // no hexagon
        // Reapplying row 0 onto row 5's view, as a host does when it reuses a row view, must make
        // the hexagon visible again.
        f.getViewAt(0).reapply(app, recycled);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.ivHexgon).getVisibility());

        // The server's quote for 005930 changes to 72000, and after refresh row 0 shows it
        // formatted as 72,000.
        stub.server.quote("005930", 72000, 12400000);
        tap(R.id.btnRefresh);
        settle(() -> cell(0, R.id.tvCurrent).equals("72,000"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headerShowsWholeAtTheWidgetsMinimumWidth() {
        place(17, () -> !text(R.id.txInteresGroup).isEmpty());
        // Converts 250 dp to pixels; for example, a density of 2.0 gives 500.
        int px = Math.round(250 * app.getResources().getDisplayMetrics().density);   // minWidth of xml/widget_moneytab_info
        View v = widget();
        // The height is twice the width, so only the width limits the header.
        v.measure(View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2 * px, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, px, 2 * px);

        int[] header = {R.id.btnInterestPrev, R.id.txInteresGroup, R.id.btnInterestNext, R.id.btnInteresGroup,
                R.id.btnInterestSmall, R.id.btnRepeatConfig, R.id.btnRefresh, R.id.progress};
        for (int id : header) {
            View c = v.findViewById(id);
            String name = app.getResources().getResourceEntryName(id);
            // Every header control must have a width and end inside its parent; text controls must
            // also fit on one line, within the space inside their padding.
            assertTrue(name, c.getWidth() > 0 && c.getRight() <= ((ViewGroup) c.getParent()).getWidth());
            // The progress bar has no text to measure.
            if (c instanceof ProgressBar) continue;
            TextView t = (TextView) c;
            assertEquals(name, 1, t.getLineCount());
            assertTrue(name, t.getLayout().getLineWidth(0) <= t.getWidth() - t.getTotalPaddingLeft() - t.getTotalPaddingRight());
        }
    }

    @Test
    public void chartTapBeforeTheAppEverRan() {
        // A null chart key gives the state before the app has ever run; the chart tap then opens
        // MainActivity with ACTION_MONEY_HOME and stores 1.
        repo.setValue("SAVE_KEY", "HOME", "KEY_HOME_JISU_CHART", null);
        place(18, () -> !text(R.id.txInteresGroup).isEmpty());
        tap(R.id.btnChart);
        Intent i = started();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("ACTION_MONEY_HOME", i.getStringExtra("ACTION"));
        assertEquals("1", repo.getValue("SAVE_KEY", "HOME", "KEY_HOME_JISU_CHART"));
    }

    @Test
    public void rowTapWithoutStockTalkAsksToInstallIt() {
        place(19, () -> !cell(0, R.id.tvCurrent).isEmpty());
        // A row tap for the current-price view. The other app is not registered in the package
        // manager here, so no activity starts and a toast asks for it to be installed.
        app.sendBroadcast(new Intent(WidgetDefine.INTERST_LIST_ACTION).setClass(app, WidgetProvider.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 19)
                .putExtra(WidgetDefine.EXTRA_ITEM, "005930").putExtra(WidgetDefine.EXTRA_ACTION, WidgetDefine.ACTION_CURRENTVIEW_RUN));
        settle(() -> true);
        assertNull(started());
        assertEquals("주식창을 설치해주세요.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void periodSetInSettingsRefreshesOnTheAlarm() {
        place(12, () -> !text(R.id.txNotice).isEmpty());
        tap(R.id.btnRepeatConfig);
        Intent i = started();
        // The setting activity receives the widget id in WID.
        assertEquals(12, i.getIntExtra("WID", 0));
        ActivityController<WidgetSettingActivity> c = Robolectric.buildActivity(WidgetSettingActivity.class, i).setup();
        ListView list = c.get().findViewById(R.id.widget_setting_list);
        // Item 4 of the setting list is the 5-minute period, stored as 300000 ms.
        touch(list.getAdapter().getView(4, null, list));   // 5분
        // The stored period and the alarm are checked only after the activity is paused and
        // stopped.
        c.pause().stop();

        assertEquals("300000", repo.getValue("SAVE_KEY", "WIDGET", "WIDGET_PERIOD"));
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        assertEquals(300000, alarm.getIntervalMs());
        // Started services are cleared, so the next one read is the start that the alarm causes.
        shadowOf(app).clearStartedServices();
        try { alarm.operation.send(); } catch (Exception e) { throw new RuntimeException(e); }
        shadowOf(Looper.getMainLooper()).idle();
        // Firing the alarm's PendingIntent starts the service with extra id 12, the placed widget.
        assertEquals(12, shadowOf(app).getNextStartedService().getIntExtra("id", 0));
    }

    @Test
    public void groupChosenInPickerThenPrevAndNext() {
        place(13, () -> !cell(0, R.id.tvCurrent).isEmpty());
        tap(R.id.btnInteresGroup);
        ActivityController<WidgetInterestActivity> c = Robolectric.buildActivity(WidgetInterestActivity.class, started()).setup();
        ListView list = c.get().findViewById(R.id.widget_interest_list);
        settle(() -> list.getAdapter().getCount() == 3);   // PIWO1001
        // Index 2 of the three groups is 게임, which the widget then shows with its first stock.
        touch(list.getAdapter().getView(2, null, list));
        c.pause().stop();

        settle(() -> text(R.id.txInteresGroup).equals("게임") && cell(0, R.id.tvCodeName).equals("카카오게임즈"));
        // Prev moves to 2차전지 and Next returns to 게임, so 2차전지 comes just before 게임.
        tap(R.id.btnInterestPrev);
        settle(() -> text(R.id.txInteresGroup).equals("2차전지") && cell(0, R.id.tvCodeName).equals("LG화학"));
        tap(R.id.btnInterestNext);
        settle(() -> text(R.id.txInteresGroup).equals("게임"));
    }

    @Test
    public void pickerClosedBeforeItsListKeepsTheGroup() {
        // Group 02, 게임, is stored before placing, so the widget opens on it.
        repo.setValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE", "02");
        repo.setValue("SAVE_KEY", "HOME", "HOME_INTEREST_NAME", "게임");
        place(20, () -> cell(0, R.id.tvCodeName).equals("카카오게임즈"));
        stub.server.stop();   // the group list never arrives
        tap(R.id.btnInteresGroup);
        // The picker is closed before any group list arrives.
        Robolectric.buildActivity(WidgetInterestActivity.class, started()).setup().pause().stop();

        // The stored group code and name are unchanged.
        assertEquals("02", repo.getValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE"));
        assertEquals("게임", repo.getValue("SAVE_KEY", "HOME", "HOME_INTEREST_NAME"));
    }

    @Test
    public void indexPageSwitchAndRowMode() {
        place(14, () -> !cell(0, R.id.tvCurrent).isEmpty() && !text(R.id.tvRightSiseCurrent).isEmpty());
        // The next index page shows 다우존스 and 나스닥; prev returns to the 코스피 page.
        tap(R.id.btnNextSise);
        settle(() -> text(R.id.tvLeftSiseTitle).equals("다우존스") && text(R.id.tvRightSiseTitle).equals("나스닥"));
        tap(R.id.btnPrevSise);
        settle(() -> text(R.id.tvLeftSiseTitle).equals("코스피"));

        // Small mode uses widget_list_item2 rows, shows the detail button and fills trade volume;
        // detail switches back to widget_list_item1 and hides the button.
        tap(R.id.btnInterestSmall);
        settle(() -> rows().getViewAt(0).getLayoutId() == R.layout.widget_list_item2);
        assertEquals(View.VISIBLE, shown(R.id.btnInterestDetail));
        assertEquals("12,345,678", cell(0, R.id.tvTradeVol));
        tap(R.id.btnInterestDetail);
        settle(() -> rows().getViewAt(0).getLayoutId() == R.layout.widget_list_item1);
        assertEquals(View.GONE, shown(R.id.btnInterestDetail));
    }

    @Test
    public void tapsOpenStockTalkAndTheApp() throws Exception {
        ComponentName talk = new ComponentName("kr.co.cyvero.StockTalk", "kr.co.cyvero.StockTalk.Main");
        // The other app's activity gets a launcher filter, so the widget finds it installed.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(talk);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(talk, launcher);
        place(15, () -> !cell(0, R.id.tvCurrent).isEmpty());

        // Tapping the left index opens the other app with PUSH_VIEW 0701 and PUSH_CODE 001.
        tap(R.id.leftSise);
        Intent i = started();
        assertEquals("kr.co.cyvero.StockTalk", i.getComponent().getPackageName());
        assertEquals("0701", i.getStringExtra("PUSH_VIEW"));
        assertEquals("001", i.getStringExtra("PUSH_CODE"));
        tap(R.id.btnInfo);
        assertEquals("ACTION_MONEY_NEWS", started().getStringExtra("ACTION"));

        // a row's and a grid item's fill-in merged into the template the widget set
        String[][] taps = {
            {WidgetDefine.INTERST_LIST_ACTION, WidgetDefine.ACTION_CURRENTVIEW_RUN, "300"},
            {WidgetDefine.INTERST_LIST_ACTION, WidgetDefine.ACTION_ALPHAGOVIEW_RUN, "ACTION_MONEY_ALPHAGO"},
            {WidgetDefine.INTERST_LIST_ACTION, WidgetDefine.ACTION_STOCKVIEW_RUN, "ACTION_MONEY_ORDER"},
            {WidgetDefine.GRID_ACTION, WidgetDefine.ACTION_VIDEOVIEW_RUN, "ACTION_MONEY_DETAIL_VDEIO"}};
        // Each row gives the broadcast action, the item action and the expected value. The
        // current-price tap reaches the other app as PUSH_VIEW 300 with PUSH_CODE; the rest reach
        // the app as ACTION with CODE.
        for (String[] t : taps) {
            app.sendBroadcast(new Intent(t[0]).setClass(app, WidgetProvider.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 15)
                    .putExtra(WidgetDefine.EXTRA_ITEM, "005930").putExtra(WidgetDefine.EXTRA_ACTION, t[1]));
            settle(() -> true);
            i = started();
            assertEquals(t[2], i.getStringExtra(t[2].equals("300") ? "PUSH_VIEW" : "ACTION"));
            assertEquals("005930", i.getStringExtra(t[2].equals("300") ? "PUSH_CODE" : "CODE"));
        }
    }

    @Test
    public void unregisteredThenOffline() {
        // Removing the user id and the REG_KEY serial makes the user unregistered.
        repo.setValue("SAVE_KEY", "USER_INFO", "KEY_USER_ID", null);
        app.getSharedPreferences("REG_KEY", 0).edit().clear().commit();
        place(16, () -> widget() != null && shown(R.id.unRegistView) == View.VISIBLE);
        // While unregistered, the list is INVISIBLE and the unregistered view is shown.
        assertEquals(View.INVISIBLE, shown(R.id.listView1));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi and mobile are both marked disconnected before refreshing.
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE})
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        tap(R.id.btnRefresh);
        // Offline, the refresh shows 2,288.48 as the left index, and the unregistered view stays
        // visible.
        settle(() -> text(R.id.tvLeftSiseCurrent).equals("2,288.48"));
        assertEquals(View.VISIBLE, shown(R.id.unRegistView));
    }
}

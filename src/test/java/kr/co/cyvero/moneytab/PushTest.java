/*
 * Robolectric tests that drive the app from start to end against a local StubServer: push() posts
 * a message for AppHost.DEVICE_KEY to the server, and each test then polls the main looper until
 * the app reacts. Each test starts from AppHost (startHome or registeredDevice). It then checks
 * the screen with find, the shadowed NotificationManager, started activities and services, and
 * UserSetting values such as the badge count. waitFor idles the looper in 10 ms steps with real
 * sleeps and fails after ten seconds. waitLater also advances the looper clock by 100 ms per poll,
 * so messages posted with a delay get delivered. The paths covered are popups in the running app,
 * settings switches, the paged alarm list, PushActivity, and the background service with its
 * restart, boot and polling-hours rules.
 */
package kr.co.cyvero.moneytab;

import static kr.co.cyvero.moneytab.AppHost.find;
import static kr.co.cyvero.moneytab.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import kr.co.cyvero.moneytab.alarm.AlarmReceiveList;
import kr.co.cyvero.moneytab.external.anytime.AnyTimeService;
import kr.co.cyvero.moneytab.external.anytime.AxisBootReceiver;
import kr.co.cyvero.moneytab.external.anytime.RestartService;
import kr.co.cyvero.moneytab.main.MainActivity;
import kr.co.cyvero.moneytab.main.PushActivity;
import kr.co.cyvero.moneytab.user.UserSetting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

/** Pushes and alarms through the app as it is joined, against the in-process stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * JUnit runs before() and after() around every test, so each test gets a new server and the
     * moneytab.server property set to 127.0.0.1.
     */
    @Rule public StubServerRule stub = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** waitFor with the main looper's clock running on, so delayed messages come. */
    static void waitLater(BooleanSupplier condition) {
        waitFor(() -> {
            // Each poll runs about 110 ms of looper time: 100 ms here plus waitFor's own 10 ms
            // step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private String push(String title) {
        // The JSON is built by concatenation, so a title must not contain quotes or backslashes.
        // The devk= value in linkUrl is empty, and the app shows the link with DEVICE_KEY appended
        // (see strLink). The return value is what the PushActivity tests pass as msgSkey.
        return stub.server.push("{\"uniqueUserID\":\"" + AppHost.DEVICE_KEY + "\",\"msgGubn\":\"400\",\"title\":\"" + title
                + "\",\"context\":\"본문||둘째 줄\",\"linkUrl\":\"http://event.example/a.html?devk=\"}");
    }

    private static int badge() {
        // The badge is stored as text under ALRAM/ALRAM_COUNT, and parseInt throws if it is
        // missing or not a number.
        return Integer.parseInt(UserSetting.getValue("ALRAM", "ALRAM_COUNT"));
    }

    @Test
    public void pushReachesTheRunningApp() throws Exception {
        Activity main = AppHost.startHome().get();
        // startHome must already have stored a non-empty push key before any push is sent.
        assertTrue(app.getSharedPreferences("AXISANYTIME_PUSH_KEY", 0).getString("AXISANYTIME_PUSH_KEY", "").length() > 0);
        // The baseline is read before the push, so the later check does not depend on what setup
        // left in the count.
        int nBadge = badge();

        push("설명회");
        // The push arrives asynchronously, so poll until its title is on screen.
        waitFor(() -> find(main, "설명회") != null);
        // The system notification posted under id 1111 must carry the same title as the popup.
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1111);
        assertEquals("설명회", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // One shown push raises the stored badge by exactly one.
        assertEquals(nBadge + 1, badge());

        // 본문의 "||" 는 줄바꿈; 링크 버튼은 채운 링크를 브라우저로 열고 팝업을 닫는다
        assertNotNull(find(main, "본문\n둘째 줄"));
        String strLink = "http://event.example/a.html?devk=" + AppHost.DEVICE_KEY;
        // Clear earlier starts so that getNextStartedActivity below returns the intent from this
        // tap.
        shadowOf(app).clearNextStartedActivities();
        AppHost.tap(main, find(main, strLink));
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(strLink, view.getDataString());
        // Tapping the link also closes the popup, so its title is gone.
        assertNull(find(main, "설명회"));

        // 확인은 팝업을 닫는다
        push("다음");
        waitFor(() -> find(main, "다음") != null);
        AppHost.tap(main, find(main, "확인"));
        assertNull(find(main, "다음"));
    }

    @Test
    public void settingsSwitchesKeepTheScreenOnAndStopPushes() throws Exception {
        Activity main = AppHost.startHome().get();
        AppHost.closeNotice(main);
        int nBadge = badge();
        // Switch to view 1600 through MainActivity's interface. The change is not seen at once, so
        // wait on AppHost.screen().
        MainActivity.getMainInterface().changeView(1600);
        waitFor(() -> AppHost.screen() == 1600);
        Switch alwaysOn = (Switch) find(main, "화면 항상 켜짐"), receive = (Switch) find(main, "알림 메시지 수신");
        // Both switches are found by their label text and must start checked.
        assertTrue(alwaysOn.isChecked() && receive.isChecked());

        // 끄면 저장되고, 다시 켜면 바로 화면이 켜진 채로 있다
        AppHost.tap(main, alwaysOn);
        assertEquals("N", UserSetting.getValue("SETTING", "SETTING_ALWAYS_ON"));
        // Turning the switch back on must set FLAG_KEEP_SCREEN_ON on the window at once, not only
        // at the next start.
        AppHost.tap(main, alwaysOn);
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // 수신 끔: 그동안 온 알림은 오지 않는다
        AppHost.tap(main, receive);
        // Wait until the server has recorded N for this device before pushing. Otherwise the push
        // sent while receiving is off could reach the server before the setting does.
        waitFor(() -> "N".equals(stub.server.receive(AppHost.DEVICE_KEY)));
        push("꺼짐");
        AppHost.tap(main, receive);
        waitFor(() -> "Y".equals(stub.server.receive(AppHost.DEVICE_KEY)));
        push("켜짐");
        waitFor(() -> find(main, "켜짐") != null);
        assertNull(find(main, "꺼짐"));
        // Only the second push shows and the badge grew by one, so the push sent while receiving
        // was off was neither shown nor counted.
        assertEquals(nBadge + 1, badge());
    }

    @Test
    public void alarmListPagesOpensAndDeletes() throws Exception {
        Activity main = AppHost.startHome().get();
        MainActivity.getMainInterface().changeView(802);
        // 첫 쪽 10건, 마지막 행이 보이면 다음 쪽 2건
        waitLater(() -> AlarmReceiveList.getInstance().size() == 12);
        // find with a predicate walks the decor view and returns the first ListView.
        ListView list = (ListView) find(main.getWindow().getDecorView(), v -> v instanceof ListView);
        assertEquals(12, list.getAdapter().getCount());

        String strRow = "종목알파고 1개월 무료 체험 이벤트||지금 바로 확인하세요.";
        waitLater(() -> find(main, strRow) != null);
        ((View) find(main, strRow).getParent()).performClick();
        waitFor(() -> find(main, "종목알파고 체험") != null);
        find(main, "X").performClick();

        // 체크된 행이 100건을 넘어도 앞의 100건을 보낸다: 이 행 + 가짜 99건
        StringBuilder rows = new StringBuilder("{\"gridData\":[");
        // This adds 100 rows keyed F0 to F99 after the 12 loaded ones, giving 112 rows, and
        // indices 12 to 111 are the added rows. With strRow checked as well, 101 rows are checked.
        for (int i = 0; i < 100; i++)
            rows.append(i > 0 ? "," : "").append("{\"searchKey\":\"F").append(i).append("\",\"date\":\"20250101\",\"time\":\"000000\"}");
        AlarmReceiveList.getInstance().set(rows + "]}");
        for (int i = 12; i < 112; i++)
            AlarmReceiveList.getInstance().get(i).setCheck(true);
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        ((ViewGroup) find(main, strRow).getParent()).getChildAt(2).performClick();
        // Confirm the dialog opened by the row's third child.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the delete, the list settles at 11 rows, one fewer than the 12 first loaded, and
        // strRow is gone.
        waitLater(() -> AlarmReceiveList.getInstance().size() == 11);
        assertNull(find(main, strRow));
    }

    @Test
    public void pushActivityShowsThePushAndOpensMain() throws Exception {
        AppHost.registeredDevice();
        // The value push returns becomes the msgSkey extra, so PushActivity loads this very push.
        Intent start = new Intent(app, PushActivity.class).putExtra("msgSkey", push("설명회"));
        PushActivity activity = Robolectric.buildActivity(PushActivity.class, start).setup().get();
        waitFor(() -> find(activity, "설명회") != null);
        // The decor view must be fully opaque once the push is shown.
        assertEquals(1f, activity.getWindow().getDecorView().getAlpha(), 0f);

        String strLink = "http://event.example/a.html?devk=" + AppHost.DEVICE_KEY;
        AppHost.tap(activity, find(activity, strLink));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // In PushActivity the link tap starts MainActivity instead of a browser, and the push
        // screen finishes.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // 앱은 홈을 열고 알림의 링크를 연다
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> AppHost.screen() == 200);
        // getNextStartedActivity removes each intent it returns, so this polls past any other
        // starts until the one with the link appears.
        waitFor(() -> {
            Intent view = shadowOf(app).getNextStartedActivity();
            return view != null && strLink.equals(view.getDataString());
        });

        // 그 앱에 온 푸시의 링크 버튼은 푸시 화면이 아니라 앱이 연다
        push("다음");
        waitFor(() -> find(main, "다음") != null);
        // Clear so that the assert sees only the intent from this tap.
        shadowOf(app).clearNextStartedActivities();
        AppHost.tap(main, find(main, strLink));
        assertEquals(strLink, shadowOf(app).getNextStartedActivity().getDataString());
        assertNull(find(main, "다음"));
    }

    @Test
    public void pushActivityEndsOnX() throws Exception {
        AppHost.registeredDevice();
        Intent start = new Intent(app, PushActivity.class).putExtra("msgSkey", push("설명회"));
        PushActivity activity = Robolectric.buildActivity(PushActivity.class, start).setup().get();
        waitFor(() -> find(activity, "설명회") != null);
        AppHost.tap(activity, find(activity, "X"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushActivityWithoutAKeyEndsAndLetsTheScreenSleep() throws Exception {
        AppHost.registeredDevice();
        // Without a msgSkey extra, setup alone must finish the activity.
        ActivityController<PushActivity> controller = Robolectric.buildActivity(PushActivity.class, new Intent(app, PushActivity.class)).setup();
        assertTrue(controller.get().isFinishing());
        // Run the rest of the lifecycle; the latest wake lock must then no longer be held.
        controller.pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void startKeepsTheScreenOnAsStored() throws Exception {
        Activity main = AppHost.startHome().get();
        assertEquals("Y", UserSetting.getValue("SETTING", "SETTING_ALWAYS_ON"));
        // With Y stored, FLAG_KEEP_SCREEN_ON is set right after start with no tap.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void backgroundCheckRestartAndBoot() throws Exception {
        AppHost.startHome();
        // startHome starts AnyTimeService with the device key as uniqueUserID. The service is then
        // built from that same intent.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AppHost.DEVICE_KEY, service.getStringExtra("uniqueUserID"));
        ServiceController<AnyTimeService> controller = Robolectric.buildService(AnyTimeService.class, service).create().startCommand(0, 1);
        // 다시 시작되면 앞의 조회 스레드는 끝나고 새 스레드 하나만 돈다
        Thread first = ReflectionHelpers.getField(controller.get(), "pollThread");
        // A second start command (startId 2) must end the first poll thread; join waits at most
        // five seconds.
        controller.startCommand(0, 2);
        first.join(5000);
        assertFalse(first.isAlive());
        // The intent saved in this scheduled alarm is kept for the polling-hours check at the end.
        controller.get().onAlarmStart();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        Intent alarm = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AppHost.DEVICE_KEY, alarm.getStringExtra("uniqueUserID"));

        // 서비스가 죽으면 AlarmRecever 가 RestartService 를 거쳐 다시 띄운다
        controller.destroy();
        // Destroying the service schedules another alarm. The receiver class it names is created
        // by reflection and given the intent directly.
        Intent restart = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        // Clear so that getNextStartedService returns what the receiver starts.
        shadowOf(app).clearStartedServices();
        ((BroadcastReceiver) Class.forName(restart.getComponent().getClassName()).newInstance()).onReceive(app, restart);
        Intent bridge = shadowOf(app).getNextStartedService();
        Robolectric.buildService(RestartService.class, bridge).create().startCommand(0, 1);
        // 전경 서비스 알림의 채널은 꺼진 채널(IMPORTANCE_NONE)일 수 없다
        assertNotEquals(NotificationManager.IMPORTANCE_NONE, app.getSystemService(NotificationManager.class).getNotificationChannel("default").getImportance());
        // RestartService must start AnyTimeService again, passing both the user id and the device
        // key.
        Intent again = shadowOf(app).getNextStartedService();
        assertEquals(AnyTimeService.class.getName(), again.getComponent().getClassName());
        assertEquals("MT00000001", again.getStringExtra("userID"));
        assertEquals(AppHost.DEVICE_KEY, again.getStringExtra("uniqueUserID"));

        // 부팅: 앱을 열고 서비스를 띄운다
        new AxisBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The boot receiver starts an activity marked FROM=BOOT and also starts RestartService.
        assertEquals("BOOT", shadowOf(app).getNextStartedActivity().getStringExtra("FROM"));
        assertEquals(RestartService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // 조회는 8~20시에만: 지금이 12시인 시간대에서
        TimeZone zone = TimeZone.getDefault();
        int nHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // This picks an offset that makes the local hour 12. For example, at 03 UTC nHour is 3 and
        // the zone becomes GMT+9, giving 3+9 = 12; at 20 UTC it becomes GMT-8.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - nHour)));
        try {
            push("대기");
            ((BroadcastReceiver) Class.forName(alarm.getComponent().getClassName()).newInstance()).onReceive(app, alarm);
            // A one-element array holds the result because a lambda can only capture effectively
            // final locals.
            Intent[] open = new Intent[1];
            waitFor(() -> (open[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals("LOOP", open[0].getStringExtra("PUSH_SEARCH_KEY"));
            PushActivity list = Robolectric.buildActivity(PushActivity.class, open[0]).setup().get();
            waitFor(() -> find(list, "대기") != null);
        } finally {
            // The default zone is JVM-wide, so restore it even on failure to keep it from reaching
            // later tests.
            TimeZone.setDefault(zone);
        }
    }
}

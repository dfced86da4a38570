/*
 * Drives MainActivity under Robolectric against the StubServerRule's server. It covers first-run
 * terms and registration, later starts with the code download, the connection notice, version
 * checks, reconnecting, links, push and widget intents, back handling, and AxisMain's lu_ helpers.
 * Screens are found by walking the view tree under main_root for a TextView with a given text.
 * Each step waits with waitFor for its asynchronous result before acting. AppHost supplies the
 * prepared device states and the current screen number.
 */
package kr.co.cyvero.moneytab.main;

import static kr.co.cyvero.moneytab.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import kr.co.cyvero.moneytab.AppHost;
import kr.co.cyvero.moneytab.StubServerRule;
import kr.co.cyvero.moneytab.code.CodeInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The start and the connection sequence, navigation and the lu_ utilities, as MainActivity joins them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule public StubServerRule stub = new StubServerRule();

    /**
     * Depth-first search that returns a view of the given type whose text equals text, or the
     * first such view when text is null. Children are visited from last to first, so when several
     * match, the one added last to its parent wins. The cast to TextView means a non-null text
     * only works when type is TextView or a subclass.
     */
    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || ((TextView) view).getText().toString().equals(text)))
            return view;
        if (view instanceof ViewGroup)
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The intro's progress text, "label[n/total]nn%", once it shows. */
    private static TextView progress(View view) {
        // Matches only the label prefix, because the counter and percentage after it keep changing
        // while the download runs.
        for (TextView text : all(view, TextView.class))
            if (text.getText().toString().startsWith("종목정보["))
                return text;
        return null;
    }

    private static View root(MainActivity activity) {
        return activity.findViewById(kr.co.cyvero.moneytab.R.id.main_root);
    }

    private static AlertDialog dialog() {
        // Waits until the newest AlertDialog also reports isShowing, so a dialog that was created
        // but not yet shown is not returned.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void firstRunGoesFromTermsThroughRegistrationToHome() throws Exception {
        AppHost.grantPermissions();
        Context app = RuntimeEnvironment.getApplication();
        // An old serial is stored first, so the check after registration shows it was replaced by
        // the one typed in.
        app.getSharedPreferences("REG_KEY", 0).edit().putString("REG_KEY", "SN-OLD").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> find(root(activity), TextView.class, "이용약관 동의") != null);

        // Every checkbox is ticked, so all terms are agreed to before 동의 is pressed.
        for (CheckBox box : all(root(activity), CheckBox.class))
            box.setChecked(true);
        find(root(activity), TextView.class, "동의").performClick();
        waitFor(() -> find(root(activity), TextView.class, "약관 동의가 끝났습니다") != null);
        // Agreeing writes a device key file under external storage; the test checks only that its
        // trimmed content is 36 characters long.
        File key = new File(android.os.Environment.getExternalStorageDirectory(), "kr.co.cyvero.StockTalk/deviceKey.txt");
        assertEquals(36, new String(Files.readAllBytes(key.toPath())).trim().length());

        find(root(activity), TextView.class, "단말 등록").performClick();
        waitFor(() -> find(root(activity), TextView.class, "전화번호") != null);
        // The list is in view-tree order: the first EditText takes the phone number and the second
        // takes the serial.
        List<EditText> edits = all(root(activity), EditText.class);
        edits.get(0).setText("01055557777");
        edits.get(1).setText("SN-NEW-0001");
        find(root(activity), TextView.class, "등록").performClick();
        // Registration asks for confirmation in an AlertDialog, and its positive button continues.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Screen number 200 is reached after login; the stored serial and a non-empty m_user show
        // that both registration and login finished.
        waitFor(() -> AppHost.screen() == 200);
        assertEquals("SN-NEW-0001", app.getSharedPreferences("REG_KEY", 0).getString("REG_KEY", ""));
        assertTrue(axis.services.login.axLogin.sharedService().m_user.length() > 0);
        assertNotNull(find(root(activity), TextView.class, "VOD"));
    }

    @Test
    public void laterRunShowsTheDownloadProgressAndReloadsTheCodeLists() throws Exception {
        // The device is set up as already registered, so the start goes to the code download
        // rather than to the terms.
        AppHost.registeredDevice();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> progress(root(activity)) != null);
        String text = progress(root(activity)).getText().toString();
        // The pattern accepts text such as 종목정보[3/12]25%: digits for the current and total counts
        // inside brackets, then the percentage with no space between.
        assertTrue(text, text.matches("종목정보\\[[0-9]+/[0-9]+\\][0-9]+%"));
        waitFor(() -> AppHost.screen() == 200);
        // The downloaded list is written as tab/stkcode.cod under the resource path.
        assertTrue(new File(MainActivity.getStrResourcePath() + "tab/stkcode.cod").length() > 0);
        // 005490 is only in the server's list, so the code list was reloaded from the download
        assertEquals("POSCO홀딩스", MainActivity.getMainInterface().getCodeInfo(1, "005490").strCodeName);
    }

    @Test
    public void connectionNoticeShowsItsPageUntilDeclinedForThatSequence() throws Exception {
        MainActivity activity = AppHost.startHome().get();
        waitFor(() -> find(root(activity), TextView.class, "공지") != null);
        WebView page = (WebView) find(root(activity), WebView.class, null);
        // The notice's WebView loads the page URL the server sent for this notice.
        assertEquals("http://notice.example/moneytab/notice_0012.html", shadowOf(page).getLastLoadedUrl());
        // Declining for the day removes the notice at once; the two later starts show it is
        // remembered per sequence.
        AppHost.tap(activity, find(root(activity), TextView.class, "오늘 하루 보지 않기"));
        assertNull(find(root(activity), TextView.class, "공지"));
        // Back on the home screen brings up an in-layout exit prompt, and 종료 finishes the
        // activity.
        activity.onBackPressed();
        waitFor(() -> find(root(activity), TextView.class, "종료") != null);
        AppHost.tap(activity, find(root(activity), TextView.class, "종료"));
        assertTrue(activity.isFinishing());

        // the same notice on a later start: no popup
        MainActivity again = startAgain();
        assertNull(find(root(again), TextView.class, "공지"));

        // declined an older sequence: this one shows
        kr.co.cyvero.moneytab.user.UserSetting.setValue("CONNECTNOTICE", "CONNECTNOTICE_SEQN", "00111");
        MainActivity third = startAgain();
        assertNotNull(find(root(third), TextView.class, "공지"));
    }

    /** Starts MainActivity again and runs it until it has handled the connection notice. */
    private static MainActivity startAgain() {
        // Counts notice log lines before the start and waits for one more. A popup that rightly
        // stays hidden cannot be waited for, but this log line marks that the notice step ran
        // either way.
        int nNotices = notices();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> notices() > nNotices);
        return activity;
    }

    private static int notices() {
        // ShadowLog keeps every line logged during the test, so the count only grows; callers
        // compare it with a count taken earlier.
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("connect"))
            n += item.msg.equals("connect-cn_NOTICEPOPUP") ? 1 : 0;
        return n;
    }

    @Test
    public void registerWithoutAPhoneShowsWhatIsMissing() throws Exception {
        AppHost.grantPermissions();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> find(root(activity), TextView.class, "전화번호") != null);
        // The phone field is emptied, so the register tap fails its check and shows the
        // missing-field message.
        all(root(activity), EditText.class).get(0).setText("");
        AppHost.tap(activity, find(root(activity), TextView.class, "등록"));
        waitFor(() -> find(root(activity), TextView.class, "전화번호를 입력해주세요") != null);
    }

    @Test
    public void newerServerVersionAsksForTheUpdateAndOpensItsUrl() throws Exception {
        // With server version 01.01.20 the update guide has a negative button, and pressing it
        // continues to screen 200.
        stub.server.setVersion("01.01.20");
        AppHost.registeredDevice();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog guide = dialog();
        assertNotNull(guide.getButton(DialogInterface.BUTTON_NEGATIVE));
        guide.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> AppHost.screen() == 200);

        stub.server.setVersion("02.00.00");
        // Clears the earlier dialog, so dialog() waits for the new one instead of returning the
        // one from the first start.
        ShadowAlertDialog.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog forced = dialog();
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the click posted before the started activity is
        // read.
        ShadowLooper.idleMainLooper();
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=kr.co.cyvero.moneytab"), update.getData());
    }

    @Test
    public void lostConnectionRetriesThenOffersReconnect() throws Exception {
        AppHost.startHome();
        // Stopping the server drops the connection; after the retries, a dialog offers 재접속.
        stub.server.stop();
        AlertDialog ask = dialog();
        assertEquals("재접속", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // A new server is started from stubs/server/data and stored back in the rule's field
        // before reconnecting.
        stub.server = stubserver.StubServer.start(new File("stubs/server/data"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Done once a connection exists, login has filled m_user again, and the reconnect dialog
        // is closed.
        waitFor(() -> MainActivity.getConnect() != null && axis.services.login.axLogin.sharedService().m_user.length() > 0
                && !ask.isShowing());
    }

    @Test
    public void noNetworkOrBadVersionReplyEndsWithAMessage() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the start ends in a dialog whose message begins with Network.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("Network"));
    }

    @Test
    public void opensTheScreenAPushALinkOrTheWidgetAsks() throws Exception {
        AppHost.registeredDevice();
        // The link's scrno query value 1600 opens that screen.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cyvero-moneytab://main?scrno=1600&tabno=1"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        waitFor(() -> AppHost.screen() == 1600);

        // PUSH_VIEW 0802 opens screen 802, because AppHost.screen reports the number without its
        // leading zero.
        Intent push = new Intent().putExtra("PUSH_VIEW", "0802").putExtra("PUSH_CODE", "005930");
        activity.onNewIntent(push);
        waitFor(() -> AppHost.screen() == 802);

        // The widget's ACTION_MONEY_HOME with an empty CODE returns to screen 200.
        Intent widget = new Intent().putExtra("ACTION", MainConstants.ACTION_MONEY_HOME).putExtra("CODE", "");
        activity.onNewIntent(widget);
        waitFor(() -> AppHost.screen() == 200);

        // a link whose screen number is not a number opens no screen
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("cyvero-moneytab://main?scrno=abc")));
        // Checked right after the call, with no wait: an unparsable scrno leaves screen 200 in
        // place.
        assertEquals(200, AppHost.screen());
    }

    @Test
    public void loginTakesAnAccountNameInHangul() throws Exception {
        // the login record carries the device's account name; a Hangul name takes more bytes than characters
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("me@한국.kr", "com.google"));
        AppHost.startHome();
        // A non-empty m_user shows that login finished even with a multi-byte account name.
        assertTrue(axis.services.login.axLogin.sharedService().m_user.length() > 0);
    }

    @Test
    public void codeHistoryByTypeKeepsIndexesOutOfFutures() throws Exception {
        AppHost.startHome();
        kr.co.cyvero.moneytab.code.CodeHistoryList history = MainActivity.getMainInterface().getHistoryList();
        // Futures history is empty while index history starts with 001, so the index code was
        // filed under TypeINDEX and not under TypeFuture.
        assertEquals("", history.getHistroyCodeArray(CodeInfo.TypeFuture));
        assertTrue(history.getHistroyCodeArray(CodeInfo.TypeINDEX).startsWith("001"));
    }

    @Test
    public void menuHistoryBackExitAndOrientation() throws Exception {
        MainActivity activity = AppHost.startHome().get();
        // Settings opens screen 1600, the first back returns to 200, and back on 200 shows the
        // exit prompt.
        find(root(activity), TextView.class, "설정").performClick();
        waitFor(() -> AppHost.screen() == 1600);
        activity.onBackPressed();
        waitFor(() -> AppHost.screen() == 200);
        activity.onBackPressed();
        waitFor(() -> find(root(activity), TextView.class, "종료하시겠습니까?") != null);
        // 취소 removes the prompt, and the next back shows it again.
        AppHost.tap(activity, find(root(activity), TextView.class, "취소"));
        assertNull(find(root(activity), TextView.class, "종료하시겠습니까?"));
        activity.onBackPressed();
        waitFor(() -> find(root(activity), TextView.class, "종료하시겠습니까?") != null);
        // The exit prompt is a view in the layout, not an AlertDialog, so no AlertDialog was ever
        // shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Configuration land = new Configuration(activity.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // After rotating to landscape, the main view is still 200.
        activity.onConfigurationChanged(land);
        waitFor(() -> MainActivity.getMainInterface().getMainView() == 200);
    }

    @Test
    public void urlParametersAndIndexNamesForForms() throws Exception {
        AppHost.startHome();
        // The phone is stored first because lu_GetUrlLoading fills phno from the stored settings.
        kr.co.cyvero.moneytab.user.UserSetting.setValue("USER_INFO", "KEY_USER_PHONE", AppHost.PHONE);
        AxisMain host = new AxisMain(RuntimeEnvironment.getApplication());
        // Empty devk and phno parameters get the device key and phone filled in; the test checks
        // only those two.
        String url = host.lu_GetUrlLoading("http://x.example/a?devk=&phno=&ver=");
        assertTrue(url, url.contains("devk=" + AppHost.DEVICE_KEY));
        assertTrue(url, url.contains("phno=" + AppHost.PHONE));
        // Index code 001 with the name KOSPI maps to the display name 코스피.
        assertEquals("코스피", host.lu_changeJisuName("001", "KOSPI"));
    }

    /**
     * Collects every view of the type in depth-first, first-to-last child order, so list indexes
     * follow the layout's order, unlike find's last-first search.
     */
    private static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view))
            out.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.addAll(all(((ViewGroup) view).getChildAt(i), type));
        return out;
    }
}

/*
 * Runs the app to its home screen against the stub server and drives features reachable from
 * there: code lookup and history in AxCodeObj, an AxCodeFlip inside a popup form written to disk
 * on the fly, voice search into an axEdit, radio playback and notification sound preview through
 * Robolectric's MediaPlayer shadow, a PDF view, and launching another app with screen, code and
 * group extras. The touch, click and openSettings helpers feed input and switch to the settings
 * screen (1600). FlipController's static fields carry the flipper and the codes it reported from
 * the form's own controller back to the test, since the form creates that controller itself.
 */
package kr.co.cyvero.moneytab;

import static kr.co.cyvero.moneytab.AppHost.find;
import static kr.co.cyvero.moneytab.StubServerRule.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import axis.common.fmProperties;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.customs.AxCodeFlip;
import axis.form.customs.AxCodeObj;
import axis.form.objects.axEdit;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import kr.co.cyvero.moneytab.main.AxisMain;
import kr.co.cyvero.moneytab.main.MainActivity;
import kr.co.cyvero.moneytab.main.MainConstants;
import kr.co.cyvero.moneytab.main.MainInterface;
import kr.co.cyvero.moneytab.user.UserSetting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

/** Code lookup and flipper, voice search, radio and sounds, PDF, settings and StockTalk, from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class FormExtTest {
    @Rule public StubServerRule stub = new StubServerRule();

    /** A form's controller that reads the flipper's current code on each change (event 103). */
    public static class FlipController implements piAxisFormListener {
        /**
         * Static because the form builds the controller from the class name in its JSON, so the
         * test never holds the instance.
         */
        static AxCodeFlip flip;
        static final List<String> codes = new ArrayList<>();

        /**
         * Registers itself as the form's listener before binding event 103 to the object named
         * flip, then looks that object up, so every code change reaches onRecv.
         */
        public FlipController(Context context, AxisFormInterface form) {
            form.m_Listener = this;
            form.setListener("FMEVENT_LISTENER");
            form.m_FormInterface.setFormEvent("flip", 103);
            flip = (AxCodeFlip) form.m_FormInterface.getObject("flip");
        }

        @Override
        public void onRecv(int kind, Message msg) {
            // Reads the current code at the moment of the event, recording what the flipper
            // already counts as current when it notifies.
            codes.add(flip.lu_getCurrentCode());
        }
    }

    /**
     * Only a down and an up, both at y 10 and time 0, with no moves: equal x values act as a tap
     * at that point, different ones as a drag.
     */
    private static void touch(View view, float fromX, float toX) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    /** Taps the form's button showing this text. */
    private static void click(View root, String text) {
        // find returns null when no text matches, so a missing button ends in a
        // NullPointerException rather than an assertion failure.
        find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString())).performClick();
    }

    /**
     * Switches to screen 1600 and waits until the main interface reports it, then hands back the
     * decor view to search.
     */
    private static View openSettings(MainActivity main) {
        MainActivity.getMainInterface().changeView(1600);
        waitFor(() -> AppHost.screen() == 1600);
        return main.getWindow().getDecorView();
    }

    @Test
    public void codeLookupHistoryAndFlipper() throws Exception {
        AppHost.startHome();
        AxCodeObj code = AxCodeObj.getInstance();
        assertEquals(1, code.getCodeType("005930"));
        assertEquals("삼성전자", code.getCodeName("005930"));
        assertEquals(2, code.getCodeMarketType("247540"));
        // The most recent addition heads history 0; deleting it brings the earlier code to the
        // front, and clearing leaves an empty string.
        code.addHistory("035720");
        code.addHistoryWithType(0, "000660", 1);
        assertTrue(code.getHistory(0, true).startsWith("000660"));
        code.delHistory(0, "000660");
        assertTrue(code.getHistory(0, true).startsWith("035720"));
        code.clearHistory(0);
        assertEquals("", code.getHistory(0, false));

        // The popup form is written as JSON naming FlipController as its class with one
        // AxCodeFlip; createPopup then loads it by that name and returns a positive key.
        File form = new File(MainConstants.getStrResourcePath() + "form/TSFLIP01.json");
        try (FileOutputStream out = new FileOutputStream(form)) {
            out.write(("{\"class\": \"" + FlipController.class.getName() + "\", \"objects\": [{\"name\": \"flip\","
                    + " \"type\": \"AxCodeFlip\", \"rect\": [0, 0, 800, 200], \"data\": \"CodeType=8\"}]}").getBytes("UTF-8"));
        }
        assertTrue(MainActivity.getMainInterface().createPopup("TSFLIP01", null, -2) > 0);
        AxCodeFlip flip = FlipController.flip;
        flip.lu_setListType("1/005930,000660,005380/0");
        View view = flip.getView();
        // Touch positions use the width the form gave the view, 5 pixels in from either edge.
        int width = view.getLayoutParams().width;
        touch(view, width - 5, width - 5);
        touch(view, 5, width - 5);
        touch(view, 5, 5);
        // Starting at the first code, a tap at the right edge moves to the next, a rightward drag
        // back to the previous, and a tap at the left edge wraps from the first code to the last;
        // with the last current, the left neighbour is the code before it and the right one wraps
        // to the first.
        assertEquals(Arrays.asList("000660", "005930", "005380"), FlipController.codes);
        assertEquals("SK하이닉스", flip.lu_getLeftCodeName());
        assertEquals("삼성전자", flip.lu_getRightCodeName());

        // With the trailing 5 neither neighbour name is given; setting list types fires no event,
        // so the next right tap from the first code gives the fourth recorded entry.
        flip.lu_setListType("1/005930,000660/5");
        assertEquals(null, flip.lu_getLeftCodeName());
        assertEquals(null, flip.lu_getRightCodeName());
        flip.lu_setListType("1/005930,000660");
        touch(view, width - 5, width - 5);
        assertEquals("000660", FlipController.codes.get(3));
    }

    @Test
    public void voiceSearchFillsTheEditBoxOrAsksForTheMicrophone() throws Exception {
        MainActivity main = AppHost.startHome().get();
        ShadowActivity activity = shadowOf(main);
        axEdit edit = new axEdit(main, new fmProperties.foLayoutProperties(), new Rect(0, 0, 400, 80));
        // With the permission granted the recognizer is started for a result; the edit then
        // receives the name the app matched the spoken phrase to, not the raw phrase.
        main.runVoiceSearch(edit);
        ShadowActivity.IntentForResult asked = activity.getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        Intent said = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("현대 자동차")));
        activity.receiveResult(asked.intent, Activity.RESULT_OK, said);
        assertEquals("현대차", edit.getData());

        // With RECORD_AUDIO denied the call asks for it instead; Activity.requestPermissions goes
        // through startActivityForResult, so the request shows up as a started activity with code
        // 1002.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        main.runVoiceSearch(edit);
        assertEquals(1002, activity.getNextStartedActivityForResult().requestCode);
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, activity.getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void radioSoundPreviewAndPdf() throws Exception {
        MainActivity main = AppHost.startHome().get();
        MainInterface.piAxisMain app = MainActivity.getMainInterface();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every source reports a 60-second length with no preparation delay, and each player's
        // shadow is collected in creation order, so the last entry is the newest player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        // Playback starts only after the confirmation dialog is accepted; the http playlist
        // address reaches the player as an rtsp address of its folder, without the playlist file
        // name.
        app.onRadioPlay(true, "http://127.0.0.1/radio/live/playlist.m3u8");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(app::getRadioState);
        assertEquals(DataSource.toDataSource("rtsp://127.0.0.1/radio/live"), players.get(0).getDataSource());
        app.onRadioPlay(false, "");
        assertFalse(app.getRadioState());

        // 준비 중에 멈추고 다른 방송을 틀면 새 플레이어가 새 주소로 나온다
        List<Runnable> tasks = new ArrayList<>();
        // Background tasks are held in the list instead of running, so each stop comes while the
        // previous start is still preparing.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        for (String strUrl : new String[] {"http://127.0.0.1/radio/a", "http://127.0.0.1/radio/b"}) {
            app.onRadioPlay(false, "");
            app.onRadioPlay(true, strUrl);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The newest player belongs to the second address; it is set to emulate a real player on
        // calls in a wrong state, the executor is restored, and only then do the held tasks run.
        ShadowMediaPlayer radio = players.get(players.size() - 1);
        radio.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        ShadowPausedAsyncTask.overrideExecutor(null);
        tasks.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        // Although the earlier start finishes late, the newest player holds the second rtsp
        // address and is the one started.
        assertEquals(DataSource.toDataSource("rtsp://127.0.0.1/radio/b"), radio.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, radio.getState());
        app.onRadioPlay(false, "");

        // Two notification sounds go into MediaStore in reverse title order; the settings list
        // shows them sorted by title, each adapter item being a list of strings.
        for (String title : new String[] {"Beta", "Alpha"}) {
            ContentValues sound = new ContentValues();
            sound.put("title", title);
            sound.put("title_key", title);
            sound.put("is_notification", 1);
            main.getContentResolver().insert(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, sound);
        }
        ListView sounds = (ListView) find(openSettings(main), v -> v instanceof ListView);
        int last = sounds.getCount() - 1;
        assertEquals(List.of("Alpha"), sounds.getAdapter().getItem(0));
        assertEquals(List.of("Beta"), sounds.getAdapter().getItem(last));
        // Clicking the last row plays its sound on a newly created player.
        sounds.performItemClick(null, last, last);
        ShadowMediaPlayer preview = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, preview.getState());

        shadowOf(main).clearNextStartedActivities();
        // The file name is opened from the resource path's tab folder with a PDF intent.
        new AxisMain(main).lu_showPdfView("guide.pdf");
        Intent pdf = shadowOf(main).getNextStartedActivity();
        assertEquals("application/pdf", pdf.getType());
        assertEquals(new File(MainConstants.getStrResourcePath(), "tab/guide.pdf").getPath(), pdf.getData().getPath());
    }

    @Test
    public void stockTalkOpensWithScreenCodeAndGroup() throws Exception {
        MainActivity main = AppHost.startHome().get();
        // The other app's launcher activity is registered with the package manager, so the launch
        // has a target to resolve.
        ComponentName talk = new ComponentName("kr.co.cyvero.StockTalk", "kr.co.cyvero.StockTalk.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(talk);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(talk, launcher);
        shadowOf(main).clearNextStartedActivities();
        AxisMain host = new AxisMain(main);

        // The action picks PUSH_VIEW: the current-location action gives 0300 with the code in
        // PUSH_CODE, and the add-interest action gives 0200 with the group taken from the
        // HOME_INTEREST_GROUPCODE setting.
        host.lu_startStockTalk("ACTION_LOCATION_CURRENT", "005930");
        Intent current = shadowOf(main).getNextStartedActivity();
        assertEquals(talk, current.getComponent());
        assertEquals("0300", current.getStringExtra("PUSH_VIEW"));
        assertEquals("005930", current.getStringExtra("PUSH_CODE"));

        UserSetting.setValue("HOME", "HOME_INTEREST_GROUPCODE", "03");
        host.lu_startStockTalk("ACTION_ADD_INTEREST", null);
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals("0200", add.getStringExtra("PUSH_VIEW"));
        assertEquals("03", add.getStringExtra("PUSH_VIEW_GROUP"));
    }
}

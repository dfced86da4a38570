/*
 * Starts the app to its home screen before each test, then exercises the news screen (210), the
 * lectures (500), the report popup MT270001, edits and a consensus bar. Form objects are found by
 * name through the wizard's view map by reflection, and list rows through the AxListAdapter a
 * controller put on screen; cells of the grNews grid supply the values each row's tap should
 * produce. Video rows and back presses raise a confirmation that confirm accepts, and playback
 * hands over to LandVideoActivity through URL extras. Most waits poll with waitFor, because the
 * screens fill in from stub server replies as the looper runs.
 */
package kr.co.cyvero.moneytab;

import static kr.co.cyvero.moneytab.AppHost.find;
import static kr.co.cyvero.moneytab.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.custom.define.AxisFormInterface;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.customs.AxConsenseView;
import axis.form.customs.AxResizingEdit;
import axis.form.customs.AxRichEdit;
import axis.form.customs.AxVideoView;
import axis.form.define.AxisForm;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import kr.co.cyvero.moneytab.external.LandVideoActivity;
import kr.co.cyvero.moneytab.main.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** News list, lecture videos and the full-screen video, through the app on its home screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsVideoTest {
    @Rule public StubServerRule stub = new StubServerRule();
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        activity = AppHost.startHome().get();
    }

    /** The form object of that name in any form shown (the script's view of it). */
    private Object object(String name) {
        // Reads the wizard's m_hashView map by reflection and asks each shown form for the name;
        // the first match wins, and null comes back while no form has it, which the callers poll
        // on.
        Map<?, ?> views = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "m_pWizard"), "m_hashView");
        for (Object view : views.values()) {
            Object obj = ((AxisFormInterface.piAxisFormInterface) view).getObject(name);
            if (obj != null)
                return obj;
        }
        return null;
    }

    /** The list a controller put on the screen. */
    private ListView list() {
        // Depth-first from the decor view, the first ListView whose adapter is an AxListAdapter;
        // null until a controller has set one.
        return (ListView) find(activity.getWindow().getDecorView(),
                v -> v instanceof ListView && ((ListView) v).getAdapter() instanceof AxListAdapter);
    }

    private List<ListItemInfo> rows() {
        // Null before the list exists, which is why the waits test for null before the size.
        return list() == null ? null : ((AxListAdapter) list().getAdapter()).getList();
    }

    private void tap(int position) {
        // The list itself is passed as parent and the position doubles as the id.
        list().performItemClick(list(), position, position);
    }

    /** The first news row that is a video (type "2") or that is not. */
    private int first(boolean video) {
        // The loop has no bound: with no matching row, get throws once it runs past the end.
        for (int i = 0; ; i++)
            if (rows().get(i).getData()[0].equals("2") == video)
                return i;
    }

    /** The news grid holds only news about these codes (the group shown). */
    private boolean newsOf(String... group) {
        // Column 1 holds semicolon-separated codes and any code outside the group fails; an empty
        // grid also fails, so a screen still loading does not pass.
        AxisForm grid = (AxisForm) object("grNews");
        for (int i = 0; i < grid.getValidRowCount(); i++)
            for (String code : grid.getItemData(i, 1).split(";"))
                if (!Arrays.asList(group).contains(code))
                    return false;
        return grid.getValidRowCount() > 0;
    }

    /** The text view on the screen showing exactly that text (the topmost one). */
    private static void confirm() {
        // Presses the latest dialog's positive button and idles the main looper, so work posted by
        // the click has run before the caller checks.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newsOfTheGroupOpenTheirBodyOrTheirVideo() {
        MainActivity.getMainInterface().changeView(210);
        waitFor(() -> object("grNews") != null);
        waitFor(() -> rows() != null && rows().size() > 0);
        AxisForm grid = (AxisForm) object("grNews");
        // The home group's news covers these six codes.
        assertTrue(newsOf("005930", "000660", "035720", "068270", "105560", "122630"));

        // An article tap pushes column 3 as ITEM_SKEY and shows columns 7 and 9, and the body
        // ctBody starts with column 8 followed by a newline.
        int video = first(true), article = first(false);
        tap(article);
        assertEquals(grid.getItemData(article, 3), MainActivity.getMainInterface().getPushData("ITEM_SKEY"));
        waitFor(() -> AppHost.shown(activity, grid.getItemData(article, 7)) != null);
        assertNotNull(AppHost.shown(activity, grid.getItemData(article, 9)));
        waitFor(() -> ((AxisForm) object("ctBody")).getData().startsWith(grid.getItemData(article, 8) + "\n"));
        // Closing the article popup removes its objects, so opTitle is no longer found.
        AppHost.tap(activity, AppHost.shown(activity, "닫기"));
        assertEquals(null, object("opTitle"));
        // Opens the next row after the article that is not a video; its title replaces the first
        // one on screen.
        int other = article + 1;
        while (rows().get(other).getData()[0].equals("2"))
            other++;
        tap(other);
        String title = grid.getItemData(other, 7);
        waitFor(() -> AppHost.shown(activity, title) != null);
        assertEquals(null, AppHost.shown(activity, grid.getItemData(article, 7)));

        // A video row asks first, then starts LandVideoActivity with column 12 as the video and
        // column 11 as the image address.
        tap(video);
        confirm();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LandVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(grid.getItemData(video, 12), intent.getStringExtra(LandVideoActivity.VIDEO_URL));
        assertEquals(grid.getItemData(video, 11), intent.getStringExtra(LandVideoActivity.IMAGE_URL));
    }

    @Test
    public void newsPageOnWhenTheListIsDraggedToItsEnd() {
        MainActivity.getMainInterface().changeView(210);
        waitFor(() -> object("grNews") != null);
        waitFor(() -> rows() != null && rows().size() == 20);
        AxisForm grid = (AxisForm) object("grNews");
        // The first page has 20 rows and the last carries Y in column 0; after the next page the
        // list has 23 and its new last row carries N.
        assertEquals("Y", grid.getItemData(19, 0));
        ListView list = list();
        waitFor(() -> list.getLastVisiblePosition() > 0);
        // The 20 rows do not all fit, so a drag has somewhere to scroll.
        assertTrue(list.getLastVisiblePosition() < 19);
        // Up to five drags from 10 pixels above the bottom to y 10 in ten moves over 220 ms, each
        // followed by 500 ms of looper time, stopping once 23 rows are in; move step s sits at y -
        // s * (y - 10) / 10, so step 10 reaches 10.
        for (int i = 0; i < 5 && rows().size() < 23; i++) {
            float x = list.getWidth() / 2f, y = list.getHeight() - 10;
            long t = android.os.SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int step = 1; step <= 10; step++)
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * step, MotionEvent.ACTION_MOVE, x, y - step * (y - 10) / 10, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        waitFor(() -> rows().size() == 23);
        assertEquals("N", grid.getItemData(22, 0));
        // Row data[1] equals grid column 3 both for the new last row and for the first, so the
        // page was appended without reordering the earlier rows.
        assertEquals(grid.getItemData(22, 3), rows().get(22).getData()[1]);
        assertEquals(grid.getItemData(0, 3), rows().get(0).getData()[1]);
    }

    @Test
    public void lecturesPageOnAtTheEndAndPlayFullScreen() {
        MainActivity.getMainInterface().changeView(500);
        waitFor(() -> object("opNext") != null);
        waitFor(() -> rows() != null && rows().size() == 10);
        // opNext reads Y while more lectures remain and N once the second page of two is in.
        assertEquals("Y", ((AxisForm) object("opNext")).getData());
        // The row's lecture info is read by reflection; the expected line joins the trimmed title,
        // category and time.
        Object lecture = ReflectionHelpers.getField(rows().get(0).getView(), "m_info");
        assertEquals("배당주 포트폴리오 강사 정전략 강의 시간 28:40", ReflectionHelpers.getField(lecture, "m_strTitle").toString().trim()
                + " 강사 " + ReflectionHelpers.getField(lecture, "m_strCategory") + " 강의 시간 " + ReflectionHelpers.getField(lecture, "m_strDate"));
        // Selecting row 9, the last of ten, is enough to load the next two rows.
        list().setSelection(9);
        waitFor(() -> rows().size() == 12);
        assertEquals("N", ((AxisForm) object("opNext")).getData());

        tap(11);
        confirm();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Confirming row 11 starts full-screen video with grid column 14 as its address.
        assertEquals(((AxisForm) object("grid")).getItemData(11, 14), intent.getStringExtra(LandVideoActivity.VIDEO_URL));
        // Builds LandVideoActivity from that intent: it starts playing, so play is hidden; pause
        // shows it, play hides it and stop shows it again.
        ActivityController<LandVideoActivity> video = Robolectric.buildActivity(LandVideoActivity.class, intent).setup();
        View play = video.get().findViewById(R.id.btPlay), pause = video.get().findViewById(R.id.btPause);
        assertEquals(View.GONE, play.getVisibility());
        pause.performClick();
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        assertEquals(View.GONE, play.getVisibility());
        video.get().findViewById(R.id.btStop).performClick();
        assertEquals(View.VISIBLE, play.getVisibility());
        // 멈춘 뒤 앱을 나갔다 와도 재생 버튼이 남아 있다
        video.pause().resume();
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        assertEquals(View.GONE, play.getVisibility());

        // Back asks for confirmation; accepting finishes the activity.
        video.get().onBackPressed();
        confirm();
        assertTrue(video.get().isFinishing());
    }

    @Test
    public void aFlickShowsTheNextGroupsNewsAndLeavesTapsOpen() {
        MainActivity.getMainInterface().changeView(210);
        waitFor(() -> object("grNews") != null);
        waitFor(() -> rows() != null && rows().size() > 0);
        AxisForm grid = (AxisForm) object("grNews");
        // The notice over the screen is closed first, so the window touches that follow land on
        // the list.
        AppHost.closeNotice(activity);
        View row = list().getChildAt(1);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // A right-to-left flick along the second row's middle, from three quarters to one eighth
        // of its width.
        AppHost.touch(activity, at[0] + row.getWidth() * 3 / 4f, at[1] + row.getHeight() / 2f, at[0] + row.getWidth() / 8f, at[1] + row.getHeight() / 2f);
        // Waits until the grid holds only the next group's three codes and the list shows every
        // grid row.
        waitFor(() -> newsOf("051910", "247540", "086520") && rows().size() == grid.getValidRowCount());
        // 다시 불러와도(앱 복귀) 튕겨 바꾼 그룹의 뉴스 그대로
        List<ListItemInfo> shown = rows();
        MainActivity.getMainInterface().refreshView();
        // The old list is compared by identity: a reload puts a new row list in the adapter.
        waitFor(() -> rows() != shown);
        assertTrue(newsOf("051910", "247540", "086520"));
        int article = first(false);
        // After a flick a tap still opens the article and pushes its key.
        tap(article);
        assertEquals(grid.getItemData(article, 3), MainActivity.getMainInterface().getPushData("ITEM_SKEY"));
    }

    private int openReport() {
        // Opens the report popup in rect 3 of the main interface and returns its key.
        return MainActivity.getMainInterface().createPopup("MT270001", MainActivity.getMainInterface().getRectInfo(3), -2);
    }

    @Test
    public void reportOfAKosdaqStockTakesLayoutTwo() {
        // The demo device is made a member on the stub server and the searched code is pushed
        // before the report opens.
        stub.server.setMember(AppHost.DEVICE_KEY, true);
        MainActivity.getMainInterface().setPushData("SEARCH_ALPHAGO_DATA", "247540");
        openReport();
        View choi = ((AxisForm) object("subChoi")).getView();
        // Waits until subChoi is placed in a LinearLayout, showing the chosen layout has been
        // applied.
        waitFor(() -> choi.getParent() != null && choi.getLayoutParams() instanceof android.widget.LinearLayout.LayoutParams);
        // Layout 2 is pushed as SET_LAYOUT, and the nine sub forms are the first nine children of
        // that parent, in this order.
        assertEquals("2", MainActivity.getMainInterface().getPushData("SET_LAYOUT"));
        String[] order = {"subData", "subChoi", "subPre", "subKim", "subHeaxgon", "subForm", "subInfo3", "subInfo1", "subInfo2"};
        ViewGroup content = (ViewGroup) choi.getParent();
        for (int i = 0; i < order.length; i++)
            assertSame(order[i], ((AxisForm) object(order[i])).getView(), content.getChildAt(i));

        AxResizingEdit score = (AxResizingEdit) object("ctScoreText");
        assertEquals("시세 육각형 점수 4점 (6점 만점).", score.getData());
        assertTrue(((AxisForm) object("ctContent1")).getData().startsWith("현재가 251500원"));
    }

    @Test
    public void editsWithLineSpacingAddItToEachLineAndFreedEditsLetGoOfTheKeypad() {
        fmProperties.foLayoutProperties plain = new fmProperties.foLayoutProperties(), spaced = new fmProperties.foLayoutProperties();
        plain.m_fontSize = spaced.m_fontSize = 22;
        spaced.m_data = "LineSpacing=10";
        Rect rect = new Rect(0, 0, 400, 200);
        // LineSpacing=10 in the data adds the layout-converted height of 10 to each line, checked
        // against the same 22 font size without it.
        int gap = (int) AxisLayout.sharedLayout().convertToHeight(10);
        AxResizingEdit edit = new AxResizingEdit(activity, spaced, rect);
        assertEquals(new AxResizingEdit(activity, plain, rect).getEditLineHeight() + gap, edit.getEditLineHeight());
        AxRichEdit rich = new AxRichEdit(activity, spaced, rect);
        // The rich edit's view is a group whose first child is its text view.
        TextView richText = (TextView) ((ViewGroup) rich.getView()).getChildAt(0);
        assertEquals(((TextView) ((ViewGroup) new AxRichEdit(activity, plain, rect).getView()).getChildAt(0)).getLineHeight() + gap, richText.getLineHeight());

        // After free, hideKeypad returns false: a freed edit no longer holds the keypad.
        rich.showKeypad();
        rich.free();
        assertFalse(rich.hideKeypad());
        edit.showKeypad();
        edit.free();
        assertFalse(edit.hideKeypad());
    }

    @Test
    public void consensusBarAndInlineVideoHandOffToFullScreen() {
        openReport();
        AxConsenseView bar = (AxConsenseView) object("cvScore");
        // With max 5 and value 2.5 the filled child is half the bar width minus 30 (a 400 wide bar
        // gives 170), and the second child shows the value as text.
        bar.lu_setMaxValue("5");
        bar.lu_setValue("2.5");
        ViewGroup barView = (ViewGroup) bar.getView();
        assertEquals(barView.getLayoutParams().width / 2 - 30, barView.getChildAt(0).getLayoutParams().width);
        assertEquals("2.5", ((TextView) barView.getChildAt(1)).getText().toString());
        // Hiding gives INVISIBLE, which keeps the bar's space, not GONE.
        bar.setVisible(false);
        assertEquals(View.INVISIBLE, barView.getVisibility());

        AxVideoView video = (AxVideoView) object("vdInfo");
        // Play asks for confirmation and the change type becomes "play"; the full-screen hand-off
        // passes the video address with its scheme changed to rtsp and its query string dropped,
        // and the image address unchanged.
        video.lu_play("http://vod.media.example/lect/l0001.mp4?t=1", "http://image.media.example/lect/l0001.jpg", false);
        confirm();
        assertEquals("play", video.lu_getChangeType());
        video.lu_showLandViedoView();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("rtsp://vod.media.example/lect/l0001.mp4", intent.getStringExtra(LandVideoActivity.VIDEO_URL));
        assertEquals("http://image.media.example/lect/l0001.jpg", intent.getStringExtra(LandVideoActivity.IMAGE_URL));
        // After stop no progress dialog is left showing.
        video.lu_stop();
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }
}

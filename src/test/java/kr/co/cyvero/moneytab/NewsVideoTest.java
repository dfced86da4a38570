package kr.co.cyvero.moneytab;

import static kr.co.cyvero.moneytab.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import axis.core.define.piAxisWizard;
import axis.custom.define.AxisFormInterface;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.customs.AxConsenseView;
import axis.form.customs.AxResizingEdit;
import axis.form.customs.AxVideoView;
import axis.form.define.AxisForm;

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
        Map<?, ?> views = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "m_pWizard"), "m_hashView");
        for (Object view : views.values()) {
            Object obj = ((AxisFormInterface.piAxisFormInterface) view).getObject(name);
            if (obj != null)
                return obj;
        }
        return null;
    }

    /** The first view on the screen that passes the test. */
    private static View find(View view, Predicate<View> test) {
        if (test.test(view))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null)
                return found;
        }
        return null;
    }

    /** The list a controller put on the screen. */
    private ListView list() {
        return (ListView) find(activity.getWindow().getDecorView(),
                v -> v instanceof ListView && ((ListView) v).getAdapter() instanceof AxListAdapter);
    }

    private List<ListItemInfo> rows() {
        return list() == null ? null : ((AxListAdapter) list().getAdapter()).getList();
    }

    private void tap(int position) {
        list().performItemClick(list(), position, position);
    }

    /** The first news row that is a video (type "2") or that is not. */
    private int first(boolean video) {
        for (int i = 0; ; i++)
            if (rows().get(i).getData()[0].equals("2") == video)
                return i;
    }

    /** The news grid holds only news about these codes (the group shown). */
    private boolean newsOf(String... group) {
        AxisForm grid = (AxisForm) object("grNews");
        for (int i = 0; i < grid.getValidRowCount(); i++)
            for (String code : grid.getItemData(i, 1).split(";"))
                if (!Arrays.asList(group).contains(code))
                    return false;
        return grid.getValidRowCount() > 0;
    }

    private static void confirm() {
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
        assertTrue(newsOf("005930", "000660", "035720", "068270", "105560", "122630"));

        int video = first(true), article = first(false);
        tap(article);
        assertEquals(grid.getItemData(article, 3), MainActivity.getMainInterface().getPushData("ITEM_SKEY"));
        assertNotNull(find(activity.getWindow().getDecorView(),
                v -> v instanceof TextView && ((TextView) v).getText().toString().equals("관심종목 뉴스")));

        tap(video);
        confirm();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LandVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(grid.getItemData(video, 12), intent.getStringExtra(LandVideoActivity.VIDEO_URL));
        assertEquals(grid.getItemData(video, 11), intent.getStringExtra(LandVideoActivity.IMAGE_URL));
    }

    @Test
    public void lecturesPageOnAtTheEndAndPlayFullScreen() {
        MainActivity.getMainInterface().changeView(500);
        waitFor(() -> object("opNext") != null);
        waitFor(() -> rows() != null && rows().size() == 10);
        assertEquals("Y", ((AxisForm) object("opNext")).getData());
        list().setSelection(9);
        waitFor(() -> rows().size() == 12);
        assertEquals("N", ((AxisForm) object("opNext")).getData());

        tap(11);
        confirm();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(((AxisForm) object("grid")).getItemData(11, 14), intent.getStringExtra(LandVideoActivity.VIDEO_URL));
        ActivityController<LandVideoActivity> video = Robolectric.buildActivity(LandVideoActivity.class, intent).setup();
        View play = video.get().findViewById(R.id.btPlay), pause = video.get().findViewById(R.id.btPause);
        assertEquals(View.GONE, play.getVisibility());
        pause.performClick();
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        assertEquals(View.GONE, play.getVisibility());
        video.get().findViewById(R.id.btStop).performClick();
        assertEquals(View.VISIBLE, play.getVisibility());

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
        AppHost.closeNotice(activity);
        View row = list().getChildAt(1);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        AppHost.touch(activity, at[0] + row.getWidth() * 3 / 4f, at[1] + row.getHeight() / 2f, at[0] + row.getWidth() / 8f, at[1] + row.getHeight() / 2f);
        waitFor(() -> newsOf("051910", "247540", "086520") && rows().size() == grid.getValidRowCount());
        int article = first(false);
        tap(article);
        assertEquals(grid.getItemData(article, 3), MainActivity.getMainInterface().getPushData("ITEM_SKEY"));
    }

    private int openReport() {
        return MainActivity.getMainInterface().createPopup("MT270001", MainActivity.getMainInterface().getRectInfo(3), -2);
    }

    @Test
    public void reportOrdersItsPartsByLayoutTypeAndFitsItsTextBoxes() {
        MainActivity.getMainInterface().setPushData("SET_LAYOUT", "2");
        int key = openReport();
        String[] order = {"subData", "subChoi", "subPre", "subKim", "subHeaxgon", "subForm", "subInfo3", "subInfo1", "subInfo2"};
        ViewGroup content = (ViewGroup) ((AxisForm) object("subData")).getView().getParent();
        for (int i = 0; i < order.length; i++)
            assertSame(order[i], ((AxisForm) object(order[i])).getView(), content.getChildAt(i));

        AxResizingEdit score = (AxResizingEdit) object("ctScoreText");
        score.lu_settext("첫째 줄\n둘째 줄\n셋째 줄");
        View choi = ((AxisForm) object("subChoi")).getView();
        waitFor(() -> choi.getHeight() > 0 && score.getView().getHeight() > 0);
        ((piAxisWizard) ReflectionHelpers.getField(activity, "m_pWizard")).trigger(key, "setMarginTop", "");
        assertEquals(score.getView().getTop() + 3 * score.getEditLineHeight(), choi.getLayoutParams().height, 1);
    }

    @Test
    public void consensusBarAndInlineVideoHandOffToFullScreen() {
        openReport();
        AxConsenseView bar = (AxConsenseView) object("cvScore");
        bar.lu_setMaxValue("5");
        bar.lu_setValue("2.5");
        ViewGroup barView = (ViewGroup) bar.getView();
        assertEquals(barView.getLayoutParams().width / 2 - 30, barView.getChildAt(0).getLayoutParams().width);
        assertEquals("2.5", ((TextView) barView.getChildAt(1)).getText().toString());
        bar.setVisible(false);
        assertEquals(View.INVISIBLE, barView.getVisibility());

        AxVideoView video = (AxVideoView) object("vdInfo");
        video.lu_play("http://vod.media.example/lect/l0001.mp4?t=1", "http://image.media.example/lect/l0001.jpg", false);
        confirm();
        assertEquals("play", video.lu_getChangeType());
        video.lu_showLandViedoView();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("rtsp://vod.media.example/lect/l0001.mp4", intent.getStringExtra(LandVideoActivity.VIDEO_URL));
        assertEquals("http://image.media.example/lect/l0001.jpg", intent.getStringExtra(LandVideoActivity.IMAGE_URL));
    }
}

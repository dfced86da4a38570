/*
 * Runs MainActivity's home screen through AppHost with the StubServerRule server and checks the
 * watchlist home. It covers the rows and head buttons, switching groups by arrow, by picker and by
 * flick, the index band, broker choice from settings, row taps that launch other apps, and the
 * stock report popup. Before each test it waits for the six stock rows and closes the notice;
 * afterwards it pauses, stops and destroys the activity. Helpers find views by predicate in the
 * decor view and read rows from the AxListAdapter, whose item 0 is the HomeInterestHead. They also
 * inject touches at design x positions that AxisLayout converts to pixels.
 */
package axis.custom;

import static kr.co.cyvero.moneytab.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import axis.common.AxisLayout;
import axis.custom.interest.InterestCellInfo;
import axis.custom.list.HomeInterestHead;
import axis.custom.list.InterestHeaxgonSiseItem;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import kr.co.cyvero.moneytab.AppHost;
import kr.co.cyvero.moneytab.StubServerRule;
import kr.co.cyvero.moneytab.main.MainActivity;
import kr.co.cyvero.moneytab.user.UserSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The watchlist home (InterestView) as the app shows it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class InterestViewTest {
    @Rule public StubServerRule stub = new StubServerRule();
    private ActivityController<MainActivity> controller;

    @Before
    public void startHome() throws Exception {
        controller = AppHost.startHome();
        // Each test starts from the loaded six-row group, and the notice is closed only after
        // those rows arrive.
        waitFor(() -> rows().size() == 6);
        AppHost.closeNotice(controller.get());
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
    }

    @Test
    public void homeShowsTheSavedGroupWithDetailChartAndRefresh() {
        // Row 0's fields joined in order: name, signed current price, change, rate and volume.
        InterestCellInfo row = rows().get(0);
        assertEquals("삼성전자 +71500 +500 +0.70 12345678",
                row.m_strCodeName + " " + row.m_strCurrent + " " + row.m_strDiff + " " + row.m_strRate + " " + row.m_strVolume);
        assertEquals("관심종목1", ((TextView) head().getGroupNameButton().getView()).getText().toString());

        // Head child 6 switches to the detail view, after which the sixth row reports
        // m_bDetailInterest.
        head().getChildAt(6).performClick();        // 상세 보기
        assertTrue(rows().get(5).m_bDetailInterest);
        View chart = text("지수차트");
        // Tapping the chart label pushes the list down by 100 design units, converted to pixels by
        // convertToHeight.
        AppHost.tap(controller.get(), chart);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals((int) AxisLayout.sharedLayout().convertToHeight(100), ((ViewGroup.MarginLayoutParams) list().getLayoutParams()).topMargin);
        // 지수 띠: 서버의 코스피·코스닥 지수와 대비가 목록 위에 보이고, 차트를 끄면 목록이 다시 덮는다
        waitFor(() -> text("-857.96") != null);
        for (String shown : new String[] {"코스피", "+2,663.12", "+12.77", "코스닥", "-2.46"})
            assertTrue(shown, text(shown).getBottom() <= list().getTop());
        // A second tap turns the chart off: the list's top returns to 0, and the band's label
        // stays within the list's right edge.
        AppHost.tap(controller.get(), chart);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text("코스피").getRight() <= list().getRight() && list().getTop() == 0);

        // Saving group code 01 and refreshing loads that group's three stocks, starting with
        // 051910, and the head then shows the new group name.
        UserSetting.setValue("HOME", "HOME_INTEREST_GROUPCODE", "01");
        UserSetting.setValue("HOME", "HOME_INTEREST_NAME", "2차전지");
        MainActivity.getMainInterface().refreshView();
        waitFor(() -> rows().size() == 3 && rows().get(0).m_strCode.equals("051910"));
        assertEquals("2차전지", ((TextView) head().getGroupNameButton().getView()).getText().toString());
    }

    @Test
    public void aQuoteChangeUpdatesTheShownRow() {
        // A pushed quote for 005930 changes row 0 to +72000 with volume 13000000, without any
        // refresh call.
        stub.server.quote("005930", 72000, 13000000);
        waitFor(() -> rows().get(0).m_strCurrent.equals("+72000"));
        assertEquals("13000000", rows().get(0).m_strVolume);
    }

    @Test
    public void groupSwitchesByArrowGroupListAndFlick() {
        // Head child 3 moves to the next group, whose three stocks start with 051910.
        head().getChildAt(3).performClick();        // 다음 그룹
        waitFor(() -> rows().size() == 3 && rows().get(0).m_strCode.equals("051910"));

        head().getGroupButton().getView().performClick();
        // The group picker is the ListView that is not backed by AxListAdapter; it lists three
        // groups, and its parent is 800 design units wide.
        ListView grid = (ListView) find(v -> v instanceof ListView && !(((ListView) v).getAdapter() instanceof AxListAdapter));
        assertEquals(3, grid.getCount());
        assertEquals((int) AxisLayout.sharedLayout().convertToWidth(800), ((View) grid.getParent()).getLayoutParams().width);
        // Choosing position 2 loads the group that starts with 293490 and removes the picker from
        // the view tree.
        grid.performItemClick(null, 2, 2);
        waitFor(() -> rows().size() == 3 && rows().get(0).m_strCode.equals("293490"));
        assertNull(grid.getParent());

        // 종목 위에서 왼쪽으로 튕기면 다음 그룹(마지막에서 첫 그룹), 오른쪽이면 이전 그룹이고 탭은 아니다
        InterestCellInfo before = rows().get(0);
        // Refreshing replaces the row objects, so waiting for a new row 0 makes the flicks land on
        // the rebuilt list.
        MainActivity.getMainInterface().refreshView();
        waitFor(() -> rows().get(0) != before);
        // Design x 300 to 40 is a left flick; from the 293490 group it wraps to the six-row group,
        // and the reverse flick returns to the 293490 group.
        flickRow(1, 300, 40);
        waitFor(() -> rows().size() == 6);
        assertEquals("관심종목1", ((TextView) head().getGroupNameButton().getView()).getText().toString());
        flickRow(1, 40, 300);
        waitFor(() -> rows().size() == 3 && rows().get(0).m_strCode.equals("293490"));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void theGroupListOpenedBeforeTheGroupsArriveShowsThemWhenTheyDo() {
        // clear drops the loaded groups, so the picker opens empty and must fill in with three
        // groups once they arrive.
        InterestView.clear();                       // 그룹 목록을 아직 받지 못한 때
        head().getGroupButton().getView().performClick();
        waitFor(() -> {
            View grid = find(v -> v instanceof ListView && !(((ListView) v).getAdapter() instanceof AxListAdapter));
            return grid != null && ((ListView) grid).getCount() == 3;
        });
    }

    @Test
    public void aFlingOverTheHeaderUnderTheIndexBandKeepsTheGroup() {
        AppHost.tap(controller.get(), text("지수차트"));
        shadowOf(Looper.getMainLooper()).idle();
        // 머리 행 위로 왼쪽(다음 그룹)은 그대로, 종목 위로 오른쪽은 이전(마지막) 그룹
        flickRow(0, 300, 40);
        flickRow(1, 40, 300);
        // Had the header flick switched to the next group, the right flick would return to the
        // six-row group; reaching 293490 shows the header flick was ignored.
        waitFor(() -> rows().size() == 3 && rows().get(0).m_strCode.equals("293490"));
    }

    @Test
    public void settingsOpenTheBrokerScreenToChangeTheBroker() {
        // Broker 013 is preset. Settings is screen 1600 and the broker list is screen 600, with 14
        // entries; tapping child 4 saves 015 and returns to screen 200.
        UserSetting.setValue("ORDER", "ORDER_STOCK", "013");
        AppHost.tap(controller.get(), text("설정"));
        waitFor(() -> AppHost.screen() == 1600);
        AppHost.tap(controller.get(), text("증권사 선택"));
        waitFor(() -> AppHost.screen() == 600);
        ListView brokers = (ListView) find(v -> v instanceof ListView && ((ListView) v).getCount() == 14);
        AppHost.tap(controller.get(), brokers.getChildAt(4));
        waitFor(() -> AppHost.screen() == 200);
        assertEquals("015", UserSetting.getValue("ORDER", "ORDER_STOCK"));
    }

    @Test
    public void rowTapOpensTheStockInStockTalk() {
        // Position 0 is the head, so position 1 is the first stock row; while the target app is
        // not installed, only a toast appears.
        list().performItemClick(null, 1, 1);
        assertEquals("주식창 앱을 설치 후 이용 가능합니다.", ShadowToast.getTextOfLatestToast());

        install("kr.co.cyvero.StockTalk");
        // After the detail toggle, the tap starts an activity whose PUSH_VIEW is 0300 and whose
        // PUSH_CODE is the row's code 005930.
        head().getChildAt(6).performClick();        // 상세/간단 전환 뒤에도 행의 종목 코드로 연다
        list().performItemClick(null, 1, 1);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("0300 005930", intent.getStringExtra("PUSH_VIEW") + " " + intent.getStringExtra("PUSH_CODE"));
    }

    @Test
    public void buyWithNoBrokerOpensTheBrokerScreenThenGoesToTheChosenBrokersAppOrStorePage() {
        // With no broker set, a tap at design x 340 on the first row opens the broker screen, 600.
        touchRow(340);
        waitFor(() -> AppHost.screen() == 600);
        ListView brokers = (ListView) find(v -> v instanceof ListView && ((ListView) v).getCount() == 14);
        View mirae = brokers.getChildAt(2);
        int[] at = new int[2];
        mirae.getLocationInWindow(at);
        // Start and end points are the same, 100 px into the third broker and at its vertical
        // middle, so this is a tap; it saves 013 and returns home with six rows.
        AppHost.touch(controller.get(), at[0] + 100, at[1] + mirae.getHeight() / 2f, at[0] + 100, at[1] + mirae.getHeight() / 2f);
        waitFor(() -> AppHost.screen() == 200 && rows().size() == 6);
        assertEquals("013", UserSetting.getValue("ORDER", "ORDER_STOCK"));

        touchRow(340);
        // With the broker's app absent, a dialog appears and its positive button opens the app's
        // store page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.miraeasset.trade", shadowOf(controller.get()).getNextStartedActivity().getDataString());

        install("com.miraeasset.trade");
        // Once the app is installed, the same tap opens its deep link for 005930, and the server
        // records one order whose tab-separated fields start with 1, 005930, 2 and the device key.
        touchRow(340);
        assertEquals("miraeassetTrade://content?menuId=quote_stock&itemCd=005930",
                shadowOf(controller.get()).getNextStartedActivity().getDataString());
        waitFor(() -> stub.server.orders().size() == 1);
        assertTrue(stub.server.orders().get(0).startsWith("1\t005930\t2\t" + AppHost.DEVICE_KEY));
    }

    @Test
    public void stockReportOpensOnlyForMembersShowsTheTappedStockAndCloses() {
        // Before setMember, a tap at design x 10 on the first row gives the non-member toast
        // instead of the report.
        touchRow(10);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("종목알파고 회원이 아닙니다."));

        stub.server.setMember(AppHost.DEVICE_KEY, true);
        // root is the list's grandparent; its child count before any report lets the test check
        // that closing removes what the report added.
        ViewGroup root = (ViewGroup) list().getParent().getParent();
        int views = root.getChildCount();
        touchRow(1, 10);
        waitFor(() -> AppHost.shown(controller.get(), "삼성전자") != null && AppHost.shown(controller.get(), "+71500") != null);
        assertTrue(AppHost.shown(controller.get(), "시세 육각형 점수 5점 (6점 만점).") != null);
        AppHost.tap(controller.get(), AppHost.shown(controller.get(), "닫기"));
        assertEquals(views, root.getChildCount());

        // Opening row 2's report replaces row 1's report; Back, as a down and then an up event,
        // restores the child count, and row 1's report can be opened again afterwards.
        touchRow(2, 10);
        waitFor(() -> AppHost.shown(controller.get(), "SK하이닉스") != null);
        assertNull(AppHost.shown(controller.get(), "삼성전자"));
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(views, root.getChildCount());
        touchRow(1, 10);
        waitFor(() -> AppHost.shown(controller.get(), "삼성전자") != null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stockReportPartsHoldAllTheirText() {
        stub.server.setMember(AppHost.DEVICE_KEY, true);
        touchRow(2, 10);
        waitFor(() -> AppHost.shown(controller.get(), "SK하이닉스") != null);
        // Runs one second of main-looper time so that delayed layout work finishes before text
        // bounds are measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 글 칸마다 마지막 줄의 끝이 보고서의 그 부분 안에 든다 (종목 요약은 두 줄)
        List<EditText> edits = new ArrayList<>();
        // The predicate adds each visible, non-empty EditText and returns false every time, so
        // nothing matches and the visited EditTexts collect in edits.
        find(v -> v instanceof EditText && v.isShown() && ((EditText) v).length() > 0 && !edits.add((EditText) v));
        assertEquals(5, edits.size());
        for (EditText edit : edits) {
            View part = edit;
            // Climbs from the EditText to the nearest view whose layout params are
            // LinearLayout.LayoutParams, which is treated as the report part that holds it.
            while (!(part.getLayoutParams() instanceof LinearLayout.LayoutParams))
                part = (View) part.getParent();
            int[] at = new int[2], partAt = new int[2];
            edit.getLocationInWindow(at);
            part.getLocationInWindow(partAt);
            // The text's bottom is its window y plus the top padding plus the layout height, and
            // it must not pass the part's bottom.
            assertTrue(edit.getText().toString(), at[1] + edit.getTotalPaddingTop() + edit.getLayout().getHeight() <= partAt[1] + part.getHeight());
        }
    }

    /** The text view on the screen showing exactly that text (the topmost one). */
    private View text(String text) {
        return find(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /**
     * Searches the whole window from the decor view; text, list and the other helpers all go
     * through here.
     */
    private View find(Predicate<View> test) {
        return AppHost.find(controller.get().getWindow().getDecorView(), test);
    }

    private ListView list() {
        return (ListView) find(v -> v instanceof ListView && ((ListView) v).getAdapter() instanceof AxListAdapter);
    }

    private HomeInterestHead head() {
        // Adapter item 0 is the head row, above the stock rows.
        return (HomeInterestHead) ((AxListAdapter) list().getAdapter()).getList().get(0).getView();
    }

    private List<InterestCellInfo> rows() {
        List<InterestCellInfo> rows = new ArrayList<>();
        // With no list yet this returns an empty list, so waitFor can poll before the home is
        // built; only items whose view is an InterestHeaxgonSiseItem count as rows.
        for (ListItemInfo item : list() == null ? new ArrayList<ListItemInfo>() : ((AxListAdapter) list().getAdapter()).getList())
            if (item.getView() instanceof InterestHeaxgonSiseItem)
                rows.add(((InterestHeaxgonSiseItem) item.getView()).getInfo());
        return rows;
    }

    /** A quick tap at design x on the first stock row. */
    private void touchRow(int x) {
        touchRow(1, x);
    }

    private void touchRow(int child, int x) {
        flickRow(child, x, x);
    }

    /** A finger across a stock row from design x to toX (a tap where they are one). */
    private void flickRow(int child, int x, int toX) {
        // The child index counts visible ListView children, so with the head shown, child 1 is the
        // first stock row. Each x is the row's window x plus the design x converted by
        // convertToWidth, and y is the row's vertical middle.
        View row = list().getChildAt(child);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        AppHost.touch(controller.get(), at[0] + AxisLayout.sharedLayout().convertToWidth(x), at[1] + row.getHeight() / 2f,
                at[0] + AxisLayout.sharedLayout().convertToWidth(toX), at[1] + row.getHeight() / 2f);
    }

    private void install(String pkg) {
        // A launcher activity named pkg + ".Main", with a MAIN/LAUNCHER filter, makes the shadow
        // package manager report the package as launchable.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        ShadowPackageManager pm = shadowOf(controller.get().getPackageManager());
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }
}

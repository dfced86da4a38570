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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import axis.common.AxisLayout;
import axis.custom.interest.InterestCellInfo;
import axis.custom.list.HomeInterestHead;
import axis.custom.list.InterestHeaxgonSiseItem;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;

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
        waitFor(() -> rows().size() == 6);
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
    }

    @Test
    public void homeShowsTheSavedGroupWithDetailChartAndRefresh() {
        InterestCellInfo row = rows().get(0);
        assertEquals("삼성전자 +71500 +500 +0.70 12345678",
                row.m_strCodeName + " " + row.m_strCurrent + " " + row.m_strDiff + " " + row.m_strRate + " " + row.m_strVolume);
        assertEquals("관심종목1", ((TextView) head().getGroupNameButton().getView()).getText().toString());

        head().getChildAt(6).performClick();        // 상세 보기
        assertTrue(rows().get(5).m_bDetailInterest);
        find(v -> v instanceof TextView && "지수차트".contentEquals(((TextView) v).getText())).performClick();
        assertEquals((int) AxisLayout.sharedLayout().convertToHeight(100), ((ViewGroup.MarginLayoutParams) list().getLayoutParams()).topMargin);

        UserSetting.setValue("HOME", "HOME_INTEREST_GROUPCODE", "01");
        UserSetting.setValue("HOME", "HOME_INTEREST_NAME", "2차전지");
        MainActivity.getMainInterface().refreshView();
        waitFor(() -> rows().size() == 3 && rows().get(0).m_strCode.equals("051910"));
        assertEquals("2차전지", ((TextView) head().getGroupNameButton().getView()).getText().toString());
    }

    @Test
    public void aQuoteChangeUpdatesTheShownRow() {
        stub.server.quote("005930", 72000, 13000000);
        waitFor(() -> rows().get(0).m_strCurrent.equals("+72000"));
        assertEquals("13000000", rows().get(0).m_strVolume);
    }

    @Test
    public void groupSwitchesByArrowGroupListAndFlick() {
        head().getChildAt(3).performClick();        // 다음 그룹
        waitFor(() -> rows().size() == 3 && rows().get(0).m_strCode.equals("051910"));

        head().getGroupButton().getView().performClick();
        ListView grid = (ListView) find(v -> v instanceof ListView && !(((ListView) v).getAdapter() instanceof AxListAdapter));
        assertEquals(3, grid.getCount());
        assertEquals((int) AxisLayout.sharedLayout().convertToWidth(800), ((View) grid.getParent()).getLayoutParams().width);
        grid.performItemClick(null, 2, 2);
        waitFor(() -> rows().size() == 3 && rows().get(0).m_strCode.equals("293490"));
        assertNull(grid.getParent());

        // 폼 스크립트처럼 홈 화면에 플리킹을 전달한다: 마지막 그룹에서 왼쪽이면 첫 그룹
        InterestCellInfo before = rows().get(0);
        MainActivity.getMainInterface().refreshView();
        waitFor(() -> rows().get(0) != before);
        MainActivity.getMainInterface().onTrigger("onFlicking", "700\t600\t100\t600");
        waitFor(() -> rows().size() == 6);
        assertEquals("관심종목1", ((TextView) head().getGroupNameButton().getView()).getText().toString());
    }

    @Test
    public void rowTapOpensTheStockInStockTalk() {
        list().performItemClick(null, 1, 1);
        assertEquals("주식창 앱을 설치 후 이용 가능합니다.", ShadowToast.getTextOfLatestToast());

        install("kr.co.cyvero.StockTalk");
        head().getChildAt(6).performClick();        // 상세/간단 전환 뒤에도 행의 종목 코드로 연다
        list().performItemClick(null, 1, 1);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("0300 005930", intent.getStringExtra("PUSH_VIEW") + " " + intent.getStringExtra("PUSH_CODE"));
    }

    @Test
    public void buyGoesToTheBrokerAppItsStorePageOrTheBrokerScreen() {
        UserSetting.setValue("ORDER", "ORDER_STOCK", "013");
        touchRow(340);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.miraeasset.trade", shadowOf(controller.get()).getNextStartedActivity().getDataString());

        install("com.miraeasset.trade");
        touchRow(340);
        assertEquals("miraeassetTrade://content?menuId=quote_stock&itemCd=005930",
                shadowOf(controller.get()).getNextStartedActivity().getDataString());
        waitFor(() -> stub.server.orders().size() == 1);
        assertTrue(stub.server.orders().get(0).startsWith("1\t005930\t2\t" + AppHost.DEVICE_KEY));

        UserSetting.setValue("ORDER", "ORDER_STOCK", "100");
        touchRow(340);
        waitFor(() -> AppHost.screen() == 600);
    }

    @Test
    public void stockReportOpensOnlyForMembersShowsTheTappedStockAndCloses() {
        touchRow(10);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("종목알파고 회원이 아닙니다."));

        stub.server.setMember(AppHost.DEVICE_KEY, true);
        ViewGroup root = (ViewGroup) list().getParent().getParent();
        int views = root.getChildCount();
        touchRow(1, 10);
        waitFor(() -> shown("삼성전자") != null && shown("+71500") != null);
        assertTrue(shown("시세 육각형 점수 5점 (6점 만점).") != null);
        shown("닫기").performClick();
        assertEquals(views, root.getChildCount());

        touchRow(2, 10);
        waitFor(() -> shown("SK하이닉스") != null);
        assertNull(shown("삼성전자"));
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(views, root.getChildCount());
        touchRow(1, 10);
        waitFor(() -> shown("삼성전자") != null);
    }

    /** The text view on the screen showing exactly that text (the topmost one). */
    private TextView shown(String text) {
        TextView[] last = {null};
        find(v -> {
            if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()))
                last[0] = (TextView) v;
            return false;
        });
        return last[0];
    }

    private View find(Predicate<View> test) {
        return find(controller.get().getWindow().getDecorView(), test);
    }

    private static View find(View view, Predicate<View> test) {
        if (test.test(view))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View hit = find(((ViewGroup) view).getChildAt(i), test);
            if (hit != null)
                return hit;
        }
        return null;
    }

    private ListView list() {
        return (ListView) find(v -> v instanceof ListView && ((ListView) v).getAdapter() instanceof AxListAdapter);
    }

    private HomeInterestHead head() {
        return (HomeInterestHead) ((AxListAdapter) list().getAdapter()).getList().get(0).getView();
    }

    private List<InterestCellInfo> rows() {
        List<InterestCellInfo> rows = new ArrayList<>();
        for (ListItemInfo item : list() == null ? new ArrayList<ListItemInfo>() : ((AxListAdapter) list().getAdapter()).getList())
            if (item.getView() instanceof InterestHeaxgonSiseItem)
                rows.add(((InterestHeaxgonSiseItem) item.getView()).getInfo());
        return rows;
    }

    /** A finger lifted at design x on the first stock row, as the list's touch listener sees it. */
    private void touchRow(int x) {
        touchRow(1, x);
    }

    private void touchRow(int child, int x) {
        ListView list = list();
        View row = list.getChildAt(child);
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                at[0] + AxisLayout.sharedLayout().convertToWidth(x), at[1] + row.getTop() + row.getHeight() / 2f, 0);
        up.offsetLocation(-at[0], -at[1]);
        list.dispatchTouchEvent(up);
    }

    private void install(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        ShadowPackageManager pm = shadowOf(controller.get().getPackageManager());
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }
}

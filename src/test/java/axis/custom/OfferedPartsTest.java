/*
 * Builds the watchlist's row items, tiles, footer and banner directly in a Robolectric activity
 * from InterestCellInfo values, then checks the strings they show by walking their TextViews.
 * InterestSignSise draws part of its text on the canvas, so that part is read back from
 * ShadowCanvas's text history. The tests also check that AxListAdapter.clear empties a ListView,
 * and that makeTRMapName picks a map name from the code, the TR flag and the period.
 */
package axis.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import axis.custom.interest.InterestCellInfo;
import axis.custom.interest.InterestTileView;
import axis.custom.list.InterestBannerItem;
import axis.custom.list.InterestFooterView;
import axis.custom.list.InterestInvestSise;
import axis.custom.list.InterestSignSise;
import axis.custom.list.InterestSiseItem;
import axis.custom.list.InterestTradeSise;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.customs.axChartSingleTrProperty;
import axis.form.customs.data.ChartProperty;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

/** The row items and tiles offered to the watchlist, and the chart TR map names. */
@RunWith(RobolectricTestRunner.class)
public class OfferedPartsTest {

    /**
     * Depth-first: a view's own text comes before its children's, and the instanceof check in the
     * loop condition keeps non-group views from being scanned for children.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView)
            out.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            texts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    private static List<String> texts(View view) {
        return texts(view, new ArrayList<>());
    }

    /**
     * Every row and tile below is built from these fixed values, so each expected string must come
     * from one of them.
     */
    private static InterestCellInfo cell(String code, String name) {
        InterestCellInfo cell = new InterestCellInfo();
        cell.m_strCode = code;
        cell.m_strCodeName = name;
        cell.m_strCurrent = "71500";
        cell.m_strRate = "0.70";
        cell.m_strVolume = "1234567";
        cell.m_strValue = "88";
        cell.m_strPBR = "1.2";
        cell.m_strFGVol = "21500";
        cell.m_strKGVol = "5300";
        cell.m_strJgub = "1";
        cell.m_strSflag = "1";
        cell.m_nStab = 1;
        return cell;
    }

    @Test
    public void rowsAndTilesDrawTheirData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterestCellInfo samsung = cell("005930", "삼성전자");

        // The expected strings show formatting: 71500 gets a thousands separator, the rate gets a
        // percent sign and the value gets a unit suffix.
        assertTrue(texts(new InterestSiseItem(activity, samsung, 47)).containsAll(List.of("삼성전자", "71,500", "0.70%", "1,234,567", "88억")));
        assertTrue(texts(new InterestInvestSise(activity, samsung, 47)).containsAll(List.of("삼성전자", "1.2", "****")));
        assertTrue(texts(new InterestTradeSise(activity, samsung, 47)).containsAll(List.of("삼성전자", "1,500", "300")));

        InterestSignSise sign = new InterestSignSise(activity, samsung, 47, null);
        assertTrue(texts(sign).contains("삼성전자"));
        // Laying out and drawing into a 600x100 bitmap makes the view draw, and the drawText calls
        // are read back from the ShadowCanvas history because that text is not held in TextViews.
        sign.layout(0, 0, 600, 100);
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 100, Bitmap.Config.ARGB_8888));
        sign.draw(canvas);
        ShadowCanvas drawn = Shadow.extract(canvas);
        List<String> signTexts = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++)
            signTexts.add(drawn.getDrawnTextEvent(i).text);
        assertTrue(signTexts.containsAll(List.of("상승추세중", "안정형꿀벌")));

        InterestTileView tiles = new InterestTileView(activity, null, null);
        activity.setContentView(tiles);
        tiles.setData(new ArrayList<>(List.of(samsung, cell("000660", "SK하이닉스"))));
        // Idling runs the posted layout so that the children have bounds; two cells give three
        // children, and the third must end within the tile view's width.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, tiles.getChildCount());
        assertTrue(tiles.getChildAt(2).getRight() <= tiles.getWidth());
        assertTrue(texts(tiles).containsAll(List.of("삼성전자", "SK하이닉스", "71,500", "0.70%")));

        // Each footer type has its own add-button text; the Interest footer also shows the edit
        // button.
        assertTrue(texts(new InterestFooterView(activity, null, InterestView.InterestType.Home,
                InterestFooterView.InterestFooterType.Interest)).containsAll(List.of("+ 관심종목추가", "편집")));
        assertTrue(texts(new InterestFooterView(activity, null, InterestView.InterestType.Home,
                InterestFooterView.InterestFooterType.OwnerItem)).contains("+ 보유종목추가"));

        // The banner's first child is a WebView that has loaded exactly the URL passed in.
        WebView banner = (WebView) new InterestBannerItem(activity, "http://banner.example/b.html").getChildAt(0);
        assertEquals("http://banner.example/b.html", shadowOf(banner).getLastLoadedUrl());
    }

    @Test
    public void aClearedListShowsNoRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        AxListAdapter adapter = new AxListAdapter();
        list.setAdapter(adapter);
        activity.setContentView(list);
        ListItemInfo row = new ListItemInfo();
        row.type = ListItemInfo.ItemType.Sise;
        row.setView(new InterestSiseItem(activity, cell("005930", "삼성전자"), 47));
        // One Sise row gives one list child once the main looper idles; after clear and another
        // idle the list shows none.
        adapter.updateList(new ArrayList<>(List.of(row)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());

        adapter.clear();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void trMapNameByCodeAndPeriod() {
        // Each case lists code, TR flag, period and expected name. 005930 gives a stock name
        // (custom day for false with 361, week for true with 362). 10100000 with 363 gives future
        // month, 20100000 with 366 gives option tick, and 001 with 1 gives index minute.
        String[][] cases = {{"005930", "false", "361", "OOP_CUSTOM_STOCK_DAY"}, {"005930", "true", "362", "OOP_STOCK_WEEK"},
                {"10100000", "true", "363", "OOP_FUTURE_MONTH"}, {"20100000", "true", "366", "OOP_OPTION_TICK"},
                {"001", "true", "1", "OOP_INDEX_MINUTE"}};
        for (String[] c : cases) {
            // A fresh ChartProperty for each case, so no field carries over from the previous
            // case.
            ChartProperty chart = new ChartProperty();
            chart.m_strCode = c[0];
            chart.m_bTRData = Boolean.parseBoolean(c[1]);
            chart.m_nRealTimePeriod = Integer.parseInt(c[2]);
            assertEquals(c[3], axChartSingleTrProperty.makeTRMapName(chart));
        }
    }
}

/*
 * Checks which commentary StockFlowAnalysisControler picks from the day's open and close, a
 * 30-minute candle and the last four values of a 5-period average. Each case builds a controller
 * through flow and asserts only the opening words of the text, so the rest of the sentence can
 * change without breaking them; a controller from the no-argument constructor gives no text at
 * all.
 */
package axis.form.customs.data;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The intraday commentary picked from the day and 30-minute candles and the 5-period average. */
@RunWith(RobolectricTestRunner.class)
public class StockFlowAnalysisControlerTest {
    /**
     * Passes the arguments to the twelve-argument constructor in that order, with the fifth fixed
     * at "1" and the tenth at 0f for every case, and returns only getFlowAnalysis's result.
     */
    private static String flow(float open, float close, float m30Close, float m30Open,
                               float ma, float prevMa, float prev2Ma, float prev3Ma,
                               float prevClose, float prevOpen) {
        return new StockFlowAnalysisControler(open, close, m30Close, m30Open, "1",
                ma, prevMa, prev2Ma, prev3Ma, 0f, prevClose, prevOpen).getFlowAnalysis();
    }

    @Test
    public void deadCrossOnARisingDayWarnsOfADrop() {
        // Day up, 30-minute candle up (100 -> 106), average 105 above its upper third: dead.
        String text = flow(100, 106, 106, 100, 105, 105, 105, 105, 110, 110);
        assertTrue(text.startsWith("주가가 30분단위로는 저점대비"));
    }

    @Test
    public void goldCrossOnARisingDayExpectsARebound() {
        // Same rising day and candle as above, but the average at 101 sits in the candle's lowest
        // third (100 to 102) instead of above its upper third, and the expected text turns to a
        // rebound.
        String text = flow(100, 106, 106, 100, 101, 101, 101, 101, 90, 90);
        assertTrue(text.startsWith("주가가 아침시초가 위에서 반등패턴"));
    }

    @Test
    public void aPeakInTheAverageOnAFallingDayWithAFallingCandleIsAReversal() {
        // 10, 11, 11, 10.5: a peak with one flat step, candle 30-minute falling, day falling.
        String text = flow(12, 10, 10.4f, 10.6f, 10.5f, 11, 11, 10, 10.4f, 10.6f);
        assertTrue(text.startsWith("시세가 하락반전하고 있다"));
    }

    @Test
    public void averageRisingWithoutACrossKeepsTheUptrend() {
        // Open equals close (100), so the day is flat; the candle rises 103 to 104 and the average
        // climbs one step per period (99, 100, 101, 102), which gives the uptrend text.
        String text = flow(100, 100, 104, 103, 102, 101, 100, 99, 104, 103);
        assertTrue(text.startsWith("시초가보다 위로 주가가 방향을 자리잡고 있다"));
    }

    @Test
    public void flatPricesGiveNoCommentary() {
        // The result is null, not an empty string, so code that shows the commentary has to allow
        // for null.
        assertNull(new StockFlowAnalysisControler().getFlowAnalysis());
    }
}

/*
 * Robolectric tests of the code lists built from the application Context, so results depend on the
 * data the app ships. They cover CodeList lookups by market and code, Code_VoiceList name
 * matching, and Code_NewKeyList saving and date rules. Code_NewKeyList is saved through one
 * instance and read back through a new one.
 */
package kr.co.cyvero.moneytab.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stock-code lists the app ships in assets/tab and their lookups. */
@RunWith(RobolectricTestRunner.class)
public class CodeListTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void codeListReadsEveryFileIntoItsMarket() {
        CodeList list = new CodeList(context);

        // getCodeInfo takes a market number and a code; strInitial holds the initial consonants of
        // the name.
        CodeInfo samsung = list.getCodeInfo(1, "005930");
        assertEquals("삼성전자", samsung.strCodeName);
        assertEquals("ㅅㅅㅈㅈ", samsung.strInitial);
        assertEquals(1, list.getMarketCodeType("005930"));
        assertEquals(1, list.getCodeType("247540"));
        assertEquals("에코프로비엠", list.getCodeInfo(11, "247540").strCodeName);
        // 247540 is found under market 11 but not 10, so getCodeInfo does not search other
        // markets.
        assertNull(list.getCodeInfo(10, "247540"));

        assertEquals(3, list.getCodeType("069500"));
        assertEquals("KODEX 200", list.getCodeName("069500"));
        assertEquals("코스피", list.getCodeInfo(7, "001").strCodeName);
        assertEquals("나스닥", list.getCodeName("NAS@IXIC"));
        assertEquals(4, list.getCodeType("10100000"));
        assertEquals(CodeInfo.MarketTypeFuture, list.getMarketCodeType("10100000"));
        assertEquals("10100000", list.getRecentFutureCode());

        // An unknown code gives type -1 and an empty name rather than null.
        assertEquals(-1, list.getCodeType("999999"));
        assertEquals("", list.getCodeName("999999"));
        assertEquals(9, list.getSortCodeData(1).size());
    }

    @Test
    public void voiceListFindsTheNameForWhatWasSaid() {
        Code_VoiceList voice = new Code_VoiceList(context);
        assertEquals("SK하이닉스", voice.findVoice("에스케이하이닉스"));
        // A partial name resolves to the full one; no match and empty input both give an empty
        // string.
        assertEquals("삼성전자", voice.findVoice("삼성"));
        assertEquals("", voice.findVoice("없는종목"));
        assertEquals("", voice.findVoice(""));
    }

    @Test
    public void newKeyIsNewerThanStoredAndWithinThreeDays() {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
        long now = System.currentTimeMillis();
        String hourAgo = fmt.format(new Date(now - 3600_000L));
        String twoHoursAgo = fmt.format(new Date(now - 7200_000L));
        String fiveDaysAgo = fmt.format(new Date(now - 5 * 86400_000L));

        Code_NewKeyList keys = new Code_NewKeyList(context);
        // The stored time is two hours old. A later time counts as new, while an equal or earlier
        // time does not.
        keys.setNewKey("신고가", twoHoursAgo);
        keys.saveNewKey();

        Code_NewKeyList reloaded = new Code_NewKeyList(context);
        assertEquals(twoHoursAgo, reloaded.findNewKey("신고가"));
        assertTrue(reloaded.isNewKey("신고가", hourAgo));
        assertFalse(reloaded.isNewKey("신고가", twoHoursAgo));
        assertFalse(reloaded.isNewKey("신고가", fiveDaysAgo));
        // A key that was never stored is new for any time given.
        assertTrue(reloaded.isNewKey("처음", hourAgo));
        // 2024 is a leap year, so one day before 20240301 is 20240229.
        assertEquals("20240229", Code_NewKeyList.GetPreviousDate("20240301", 1));
    }
}

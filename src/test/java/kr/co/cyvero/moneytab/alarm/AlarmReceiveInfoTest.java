package kr.co.cyvero.moneytab.alarm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One gridData row of the push list, with the keys the push server writes. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiveInfoTest {

    @Test
    public void rowGivesWhatTheListShows() throws Exception {
        AlarmReceiveInfo info = new AlarmReceiveInfo("{\"searchKey\":\"P000123\",\"msgGubn\":\"300\","
                + "\"context\":\"시장 공지\",\"msgBody\":\"본문\",\"msgDate\":\"20240105\",\"msgTime\":\"093015\"}");

        assertEquals("P000123", info.getSearchKey());
        assertEquals("300", info.getMsgGubn());
        assertEquals("시장 공지", info.getMessage());
        assertEquals("20240105", info.getDate());
        assertEquals("093015", info.getTime());
        assertEquals("", info.getDateHeader());

        assertEquals("", new AlarmReceiveInfo("{\"searchKey\":\"P000124\"}").getMessage());
    }
}

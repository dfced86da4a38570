/*
 * Checks that a what-5 request sent through AxisServicePush to the StubServerRule's push port
 * comes back to the handler callback. The reply must also have what 5 and a JSON body whose
 * gridData array is not empty. Before the request, the server is given one push record for KEY,
 * and the request carries the same KEY as uniqueUserID.
 */
package kr.co.cyvero.moneytab.external.anytime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import kr.co.cyvero.moneytab.StubServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The background service's PIXOMPSH day-list check through AxisAnyTimeServiceMgr. */
@RunWith(RobolectricTestRunner.class)
public class AxisServicePushTest {
    private static final String KEY = "3f1c2a9e-5b7d-4c10-8e2f-000000000001";

    @Rule
    public StubServerRule stub = new StubServerRule();

    @Test
    public void dayListComesBackAsWhat5() throws Exception {
        stub.server.push("{\"uniqueUserID\":\"" + KEY + "\",\"msgGubn\":\"300\",\"context\":\"알림\",\"msgBody\":\"본문\"}");
        final List<Message> replies = new ArrayList<>();
        AxisServicePush push = new AxisServicePush(msg -> replies.add(msg));
        // The host comes from the moneytab.server system property, and 15801 is the push port the
        // request goes to.
        push.setPushServerIPwithPort(System.getProperty("moneytab.server"), 15801);

        Message msg = new Message();
        msg.what = 5;
        msg.obj = "{\"registrationInGubn\":\"l\",\"userID\":\"\",\"uniqueUserID\":\"" + KEY + "\",\"continueKey\":\"\"}";
        push.onAnyTimeSend(msg);
        // The reply reaches the callback asynchronously, so the test polls until the list holds a
        // message before it reads index 0.
        StubServerRule.waitFor(() -> replies.size() > 0);

        assertEquals(5, replies.get(0).what);
        assertTrue(new JSONObject((String) replies.get(0).obj).getJSONArray("gridData").length() > 0);
    }
}

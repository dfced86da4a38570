/*
 * Drives the push client piAxisAnyTime inside Robolectric against a local push server from
 * StubServerRule, whose host comes from a system property. Each command goes in as a Message whose
 * what selects it and whose obj carries JSON, and each reply comes back through the overridden
 * onAnyTime, which collects them in arrival order. The single test registers, lists, opens one
 * entry, asks for an unknown entry and finally receives a push the client never requested.
 */
package axis.anytime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import kr.co.cyvero.moneytab.StubServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The push client against the stand-in push server: register, list, detail, an unasked push. */
@RunWith(RobolectricTestRunner.class)
public class piAxisAnyTimeTest {
    /**
     * The same user id is sent in every request and in the pushed message, so the server can route
     * the push to this client.
     */
    private static final String KEY = "3f1c2a9e-5b7d-4c10-8e2f-000000000001";

    @Rule
    public StubServerRule stub = new StubServerRule();

    private final List<Message> m_arrReplies = new ArrayList<>();

    /** Sends one command and returns its reply, which must come back as nReplyWhat. */
    private String send(piAxisAnyTime anyTime, int nWhat, String strJson, int nReplyWhat) {
        // Taking the size first makes the wait and the assertion look only at the first reply that
        // arrives after this send.
        int nCount = m_arrReplies.size();
        Message msg = new Message();
        msg.what = nWhat;
        msg.obj = strJson;
        anyTime.onAnyTimeSend(msg);
        StubServerRule.waitFor(() -> m_arrReplies.size() > nCount);
        assertEquals(nReplyWhat, m_arrReplies.get(nCount).what);
        return (String) m_arrReplies.get(nCount).obj;
    }

    @Test
    public void registerListDetailAndPush() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        piAxisAnyTime anyTime = new piAxisAnyTime(activity, null, "SENDER", "pkg", "pkg.Main") {
            @Override
            public void onAnyTime(Message msg) {
                m_arrReplies.add(msg);
            }
        };

        send(anyTime, 2, "{\"ip\":\"" + System.getProperty("moneytab.server") + "\",\"port\":15801,"
                + "\"registrationInGubn\":\"R\",\"registrationID\":\"\",\"uniqueUserID\":\"" + KEY + "\",\"receive\":\"Y\"}", 2);
        // Registration with what 2 must leave a non-empty push key under AXISANYTIME_PUSH_KEY in
        // the preferences file of that name.
        String strPushKey = activity.getSharedPreferences("AXISANYTIME_PUSH_KEY", 0).getString("AXISANYTIME_PUSH_KEY", "");
        assertTrue(strPushKey.length() > 0);

        JSONObject list = new JSONObject(send(anyTime, 4, "{\"registrationInGubn\":\"L\",\"uniqueUserID\":\"" + KEY + "\",\"continueKey\":\"\"}", 4));
        // The first listed entry supplies the search key that the detail request then sends back.
        String strSearchKey = list.getJSONArray("gridData").getJSONObject(0).getString("searchKey");

        JSONObject detail = new JSONObject(send(anyTime, 6, "{\"registrationInGubn\":\"S\",\"uniqueUserID\":\"" + KEY + "\",\"searchKey\":\"" + strSearchKey + "\"}", 6));
        assertEquals(strSearchKey, detail.getString("searchKey"));
        assertTrue(new JSONObject(detail.getString("PushData")).has("msgGubn"));

        // An unknown search key is answered with what 9 instead of 6, and that reply still carries
        // a non-empty body.
        assertTrue(send(anyTime, 6, "{\"registrationInGubn\":\"S\",\"uniqueUserID\":\"" + KEY + "\",\"searchKey\":\"none\"}", 9).length() > 0);

        int nCount = m_arrReplies.size();
        stub.server.push("{\"uniqueUserID\":\"" + KEY + "\",\"msgGubn\":\"300\",\"context\":\"알림\",\"msgBody\":\"본문\"}");
        StubServerRule.waitFor(() -> m_arrReplies.size() > nCount);
        assertEquals(6, m_arrReplies.get(nCount).what);
        assertEquals("본문", new JSONObject(new JSONObject((String) m_arrReplies.get(nCount).obj).getString("PushData")).getString("msgBody"));
        // The unasked push arrives as what 6 like a detail reply, and afterwards the client
        // reports no counted messages.
        assertEquals(0, anyTime.getMessageCount());
        anyTime.free();
    }
}

/*
 * Feeds JSON push payloads to AxisAnyTime.showNotificationData and reads back the title or text of
 * notification 1111 from the shadowed NotificationManager.
 */
package kr.co.cyvero.moneytab.external.anytime;

import static kr.co.cyvero.moneytab.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The notification a push gives: ▲/▼ from the sign, none for an empty diff, both prices of a 210, no image still notifies. */
@RunWith(RobolectricTestRunner.class)
public class AxisAnyTimeTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private String shown(String strKey) {
        Notification n = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(1111);
        // Returns null when nothing has been posted yet, so waitFor can poll before the
        // notification exists.
        return n == null ? null : String.valueOf(n.extras.getCharSequence(strKey));
    }

    @Test
    public void notificationTexts() {
        AxisAnyTime anyTime = new AxisAnyTime(activity, null, "", "kr.co.cyvero.moneytab", "kr.co.cyvero.moneytab.main.MainActivity");

        // The + on curr is dropped and thousands separators are added. diff -500 becomes ▼500,
        // while rate keeps its minus sign.
        anyTime.showNotificationData("{\"msgGubn\":\"100\",\"context\":\"삼성전자\",\"curr\":\"+71500\",\"diff\":\"-500\",\"rate\":\"-0.70\"}");
        assertEquals("현재가 71,500원 (▼500 -0.70%)", shown(Notification.EXTRA_TEXT));
        anyTime.showNotificationData("{\"msgGubn\":\"100\",\"context\":\"삼성전자\",\"curr\":\"71500\",\"diff\":\"\",\"rate\":\"\"}");
        // An empty diff and rate leave only " %" inside the brackets.
        assertEquals("현재가 71,500원 ( %)", shown(Notification.EXTRA_TEXT));

        // A 210 payload shows both prices, each with its diff sign turned into an arrow.
        anyTime.showNotificationData("{\"msgGubn\":\"210\",\"bf_mrjg\":\"80000\",\"bf_diff\":\"+1.5\",\"af_mrjg\":\"82000\",\"af_diff\":\"-2.5\"}");
        assertEquals("변경전 미래주가: 80,000원(▲1.5%), 변경후 미래주가: 82,000원(▼2.5%)", shown(Notification.EXTRA_TEXT));

        anyTime.showNotificationData("{\"msgGubn\":\"300\",\"context\":\"그림 없음\",\"msgBody\":\"본문\",\"imageURL\":\"http://127.0.0.1:9/none.png\"}");
        // The image URL points at a local port, and the title is polled for because the
        // notification may only appear after the image attempt.
        waitFor(() -> "그림 없음".equals(shown(Notification.EXTRA_TITLE)));
    }
}

/*
 * Tests the widget package's custom controls inside a plain Robolectric activity. It covers
 * WidgetButton's click and drawing, WidgetCombo's pick list, WidgetProgress against back, and
 * WidgetImageUtil's lookup order. Listeners write the message's what into m_nEvent, which starts
 * at -1, so a later 0 shows that the listener ran and reported what 0.
 */
package kr.co.cyvero.moneytab.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import kr.co.cyvero.moneytab.widget.custom.WidgetButton;
import kr.co.cyvero.moneytab.widget.custom.WidgetCombo;
import kr.co.cyvero.moneytab.widget.custom.WidgetProgress;
import kr.co.cyvero.moneytab.widget.utils.WidgetImageUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The controls the widget package offers to callers. */
@RunWith(RobolectricTestRunner.class)
public class WidgetControlsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Holds the last event's what; it stays -1 until a listener fires.
     */
    private final int[] m_nEvent = {-1};

    /**
     * Down and up at the same point form a tap that the view's own touch handling sees.
     */
    private static void tap(View v, int x, int y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static Bitmap drawn(View v) {
        // Draws the view into a bitmap of its laid-out size, so two renderings can be compared
        // pixel by pixel with sameAs; the view must be laid out first or the size is zero.
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        return bmp;
    }

    @Test
    public void buttonReportsAClickReleasedInside() {
        WidgetButton.btnProperties p = new WidgetButton.btnProperties();
        p.m_rect = new Rect(0, 0, 120, 40);
        p.m_strTitle = "확인";
        WidgetButton b = new WidgetButton(activity, p);
        b.setEventListener((msg, param) -> { m_nEvent[0] = msg.what; return null; });
        // layout sets the bounds that the touch check uses, and (10,10) lies inside 120x40.
        b.layout(0, 0, 120, 40);

        tap(b, 10, 10);
        assertEquals(0, m_nEvent[0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void buttonReleasedOutsideIsDrawnUnpressedAndItsIconTheSameEachTime() {
        WidgetButton.btnProperties p = new WidgetButton.btnProperties();
        p.m_rect = new Rect(0, 0, 32, 32);
        p.m_backImage = "btn_radio_select.png";
        WidgetButton b = new WidgetButton(activity, p);
        b.layout(0, 0, 32, 32);
        Bitmap up = drawn(b);
        // Pressed at (10,10) but released at (100,10), outside the 32-pixel width, so the later
        // drawing is compared with the unpressed one.
        b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 10, 0));
        assertTrue(drawn(b).sameAs(up));

        // An icon with no background image is not left behind as the next draw's background.
        p.m_rect = new Rect(0, 0, 120, 40);
        p.m_backImage = null;
        p.m_iconImage = "btn_radio_select.png";
        // A left padding of 44 and a top padding of 4 place the 32-pixel icon inside the 120x40
        // button.
        p.m_paddingL = 44;
        p.m_paddingT = 4;
        b = new WidgetButton(activity, p);
        b.layout(0, 0, 120, 40);
        Bitmap first = drawn(b);
        // A second draw matching the first shows the first draw left nothing behind that changes
        // the next.
        assertTrue(drawn(b).sameAs(first));
    }

    @Test
    public void comboOpensItsListAndTakesTheRowPicked() {
        WidgetCombo.cmbProperties p = new WidgetCombo.cmbProperties();
        p.m_rect = new Rect(0, 0, 200, 40);
        // Display texts and values are joined with CB_GUBN and pair up by position: row 0 is 수동/0,
        // row 1 is 1분/60 and row 2 is 5분/300. The first value is selected at the start.
        p.m_strDisplay = "수동" + WidgetCombo.CB_GUBN + "1분" + WidgetCombo.CB_GUBN + "5분";
        p.m_strValue = "0" + WidgetCombo.CB_GUBN + "60" + WidgetCombo.CB_GUBN + "300";
        p.m_nVisibleCount = 3;
        WidgetCombo c = new WidgetCombo(activity, p);
        c.setEventListener((msg, param) -> { m_nEvent[0] = msg.what; return null; });
        c.layout(0, 0, 200, 40);
        assertEquals("0", c.getSelectData());

        tap(c, 10, 10);
        // Idling lets the pick-list dialog show before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(list.isShowing());
        // The row list is the first child of the dialog's content frame.
        View rows = ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        // With rows as tall as the 40-pixel combo, y = 2*40+5 = 85 falls in row 2 (80 to 120),
        // whose value is 300.
        tap(((ViewGroup) rows).getChildAt(0), 10, 2 * 40 + 5);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("300", c.getSelectData());
        // The pick reports what 0 to the listener and closes the list dialog.
        assertEquals(0, m_nEvent[0]);
        assertFalse(list.isShowing());
    }

    @Test
    public void progressStaysUpOnBack() {
        WidgetProgress p = new WidgetProgress(activity);
        p.show();
        // Back does not dismiss the progress dialog.
        p.onBackPressed();
        assertTrue(p.isShowing());
    }

    @Test
    public void imageComesFromTheDownloadedCopyFirst() throws Exception {
        // With no downloaded copy, the packaged 32-pixel image is used.
        assertEquals(32, WidgetImageUtil.getImage(activity, "btn_radio_select.png").getIntrinsicWidth());

        // A 7x7 PNG written to the images folder under external storage is then returned instead,
        // so the downloaded copy takes precedence.
        File dir = new File(Environment.getExternalStorageDirectory(), "kr.co.cyvero.moneytab/images");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "btn_radio_select.png"))) {
            Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(7, WidgetImageUtil.getImage(activity, "btn_radio_select.png").getIntrinsicWidth());
    }
}

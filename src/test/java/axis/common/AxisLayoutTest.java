/*
 * Checks that AxisLayout scales design coordinates to pixels with an independent ratio for each
 * axis.
 */
package axis.common;

import static org.junit.Assert.assertEquals;

import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Design units (800x1280) to screen pixels. */
@RunWith(RobolectricTestRunner.class)
public class AxisLayoutTest {

	@Test
	public void givenScreenSizeScalesEachAxis() {
		AxisLayout.initializeLayout(1080, 1920, 800, 1280);
		AxisLayout layout = AxisLayout.sharedLayout();

		// 1080 / 800 = 1.35 and 1920 / 1280 = 1.5, so design 400 becomes 540 and design 640
		// becomes 960.
		assertEquals(1.35f, layout.getWidthRatio(), 0.0001f);
		assertEquals(1.5f, layout.getHeightRatio(), 0.0001f);
		assertEquals(540f, layout.convertToWidth(400), 0.001f);
		assertEquals(960f, layout.convertToHeight(640), 0.001f);
		// getWidth gives the screen width, not the design width.
		assertEquals(1080, layout.getWidth());
		// Classes with static sizes load later in this JVM: leave the layout of the display.
		AxisLayout.initializeLayout(RuntimeEnvironment.getApplication(), 800, 1280);
	}

	@Test
	public void contextTakesTheDisplaySize() {
		AxisLayout.initializeLayout(RuntimeEnvironment.getApplication(), 800, 1280);
		DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();

		// With a context the screen size is the display's, so the full design width and height map
		// exactly onto its pixel size.
		assertEquals(metrics.widthPixels, AxisLayout.sharedLayout().convertToWidth(800), 0.001f);
		assertEquals(metrics.heightPixels, AxisLayout.sharedLayout().convertToHeight(1280), 0.001f);
	}
}

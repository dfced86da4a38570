/*
 * Checks AxisColor palette loading: a PALETTE.INI placed under the resource path is preferred over
 * the shipped asset, and only the section named by the theme argument is read.
 */
package axis.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.cyvero.moneytab.main.MainConstants;

/** The palette: PALETTE.INI from the resource folder, else from assets, one theme read. */
@RunWith(RobolectricTestRunner.class)
public class AxisColorTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void resourceFolderPaletteWinsAndOnlyTheAskedThemeIsRead() throws Exception {
		File file = new File(MainConstants.getStrResourcePath() + "PALETTE.INI");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Index 5 sits in both sections with different values, so reading FF112233 proves the
			// White section was skipped; the spaces around '=' and the ';' line exercise the
			// parser.
			out.write("[White]\n5=FF00FF00\n[Dark]\n; comment\n5 = FF112233\n149=80FFFFFF\n".getBytes("UTF-8"));
		}
		AxisColor.loadPalette(context, "kr.co.cyvero.moneytab", "PALETTE.INI", "Dark");
		// Removing the file right after loading lets the other test fall back to the shipped
		// asset.
		file.delete();

		assertEquals(0xFF112233, (int) AxisColor.getColor(5));
		assertEquals(0x80FFFFFF, AxisColor.getARGB(149));
		assertEquals(0xFF000000, (int) AxisColor.getColor(7));
		// a value with alpha bits is a colour already
		assertEquals(0xFF123456, AxisColor.getARGB(0xFF123456));
		assertEquals(0xFF123456, (int) AxisColor.getColor((long) 0xFF123456));
		// alpha is a percentage
		assertEquals(0x7F112233, (int) AxisColor.getColor(5, 50));
		assertEquals(0xFF112233, (int) AxisColor.getColor(5, 100));
	}

	@Test
	public void shippedPaletteGivesUpAndDownColours() {
		AxisColor.loadPalette(context, "kr.co.cyvero.moneytab", "PALETTE.INI", "White");

		int nUp = AxisColor.getARGB(5);
		int nDown = AxisColor.getARGB(6);
		assertEquals(0xFF, nUp >>> 24);
		assertNotEquals(nUp, nDown);
		// In the shipped palette indexes 147 and 148 hold the same colours as 5 and 6.
		assertEquals(nUp, AxisColor.getARGB(147));
		assertEquals(nDown, AxisColor.getARGB(148));
	}
}

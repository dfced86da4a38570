/*
 * Checks ObjectUtils on fixed-width TR fields measured in MS949 bytes, and on number text: comma
 * formatting, absolute float parsing, float detection and a 9-digit mask.
 */
package axis.form.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Fixed-width TR fields and number text. */
@RunWith(RobolectricTestRunner.class)
public class ObjectUtilsTest {

	@Test
	public void fixedWidthCountsMs949BytesCutsAndPads() throws Exception {
		// true pads on the right and false on the left; longer input is cut to the width.
		assertEquals("ab  ", ObjectUtils.convertStringToNString("ab", 4, true));
		assertEquals("  ab", ObjectUtils.convertStringToNString("ab", 4, false));
		assertEquals("abc", ObjectUtils.convertStringToNString("abcdef", 3, true));
		// Korean takes two bytes; a character that would be split is left out
		assertEquals("관심 ", ObjectUtils.convertStringToNString("관심그룹", 5, true));
		// The result always fills the width in MS949 bytes: two Korean characters (4 bytes) and A
		// (1) take 5 bytes, so 15 spaces follow.
		assertEquals(20, ObjectUtils.convertStringToNString("관심A", 20, true).getBytes("MS949").length);
	}

	@Test
	public void numberText() {
		assertEquals("-1,234,567.89", ObjectUtils.makeCommaFormat("-1234567.89"));
		// Surrounding spaces and leading zeros go, the sign stays, and groups of three get commas.
		assertEquals("+1,000", ObjectUtils.makeCommaFormat(" +0001000 "));
		assertEquals("999", ObjectUtils.makeCommaFormat("999"));

		// Any leading symbol, the sign and commas are skipped and the magnitude returned; empty
		// input gives 0 rather than an exception.
		assertEquals(1234.5f, ObjectUtils.parseAbsFloat("▼-1,234.5"), 0.0001f);
		assertEquals(0f, ObjectUtils.parseAbsFloat(""), 0f);

		assertTrue(ObjectUtils.isFloat(" -12.5"));
		assertTrue(ObjectUtils.isFloat("0007"));
		// Spaces, a sign and leading zeros are accepted, but a comma or a second point is not.
		assertFalse(ObjectUtils.isFloat("1,000"));
		assertFalse(ObjectUtils.isFloat("1.2.3"));

		// The 9s are placeholders filled by the value without zero padding, so 12 gives D-12 and 0
		// gives D-0.
		assertEquals("D-12", ObjectUtils.stringWithFormat("D-9999", "12"));
		assertEquals("D-0", ObjectUtils.stringWithFormat("D-9999", "0"));
	}
}

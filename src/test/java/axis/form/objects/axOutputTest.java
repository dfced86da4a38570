/*
 * Builds axOutput views from layout properties with fixed text, up and down colours and checks
 * what setData and pushData leave in the TextView. The attribute and sub-attribute masks choose
 * how the value is cut, comma-formatted, wrapped in an edit format and coloured, while getData
 * keeps the raw value. pushData also swaps the background for a blink when a blink style is set,
 * and the original drawable is back once the main looper has run on.
 */
package axis.form.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import axis.common.AxisColor;
import axis.common.AxisLayout;
import axis.common.fmProperties;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** How an output formats and colours its data, and its real-time update. */
@RunWith(RobolectricTestRunner.class)
public class axOutputTest {
    /**
     * Three distinct colours, so every colour assertion can tell which one the output chose.
     */
    private static final long TEXT = 0xFF111111L, UP = 0xFFEE0000L, DOWN = 0xFF0000EEL;

    @Before
    public void setUp() {
        AxisLayout.initializeLayout(800, 1280, 800, 1280);
    }

    /**
     * Every call builds a fresh output in a 100 by 40 rect; only the masks, edit format and blink
     * style vary between cases.
     */
    private static axOutput output(long attribute, long subAttribute, String editFormat, int blinkStyle) {
        fmProperties.foLayoutProperties props = new fmProperties.foLayoutProperties();
        props.m_properties = 2 | 0x800;
        props.m_attribute = attribute;
        props.m_subAttribute = subAttribute;
        props.m_editFormat = editFormat;
        props.m_textColor = TEXT;
        props.m_upColor = UP;
        props.m_downColor = DOWN;
        props.m_blinkStyle = blinkStyle;
        props.m_bPaintColor = 5;
        return new axOutput(RuntimeEnvironment.getApplication(), props, new Rect(0, 0, 100, 40));
    }

    private static TextView view(axOutput output) {
        return (TextView) output.getView();
    }

    @Test
    public void aSignCodeIsDroppedAndColoursTheCommaFormattedValue() {
        axOutput diff = output(0x41, 0x40, null, 0);

        // The first character is a sign code and is dropped with its padding: "5  1234" shows as
        // 1,234 in the down colour, while getData still returns the raw string.
        diff.setData("5  1234", true);
        assertEquals("1,234", view(diff).getText().toString());
        assertEquals(AxisColor.getARGB((int) DOWN), view(diff).getCurrentTextColor());
        assertEquals("5  1234", diff.getData());

        // Here the leading 2 is taken as the code, so only 300 is shown, in the up colour.
        diff.setData("2300", true);
        assertEquals("300", view(diff).getText().toString());
        assertEquals(AxisColor.getARGB((int) UP), view(diff).getCurrentTextColor());

        // A lone code 3 shows nothing numeric and falls back to the plain text colour.
        diff.setData("3", true);
        assertEquals(AxisColor.getARGB((int) TEXT), view(diff).getCurrentTextColor());
    }

    @Test
    public void theEditFormatWrapsTheValueAndALeadingSignPicksTheColour() {
        // The value takes the place of the format's 0, so +1.5 shows as +1.5%, and its leading
        // plus picks the up colour.
        axOutput rate = output(0x40, 0x10, "0%", 0);

        rate.setData("+1.5", true);
        assertEquals("+1.5%", view(rate).getText().toString());
        assertEquals(AxisColor.getARGB((int) UP), view(rate).getCurrentTextColor());

        // Empty data stays empty; the format's percent sign is not added on its own.
        rate.setData("", true);
        assertEquals("", view(rate).getText().toString());

        // With both masks 0 nothing is formatted or coloured: a leading minus stays in the text
        // colour.
        axOutput name = output(0, 0, null, 0);
        name.setData("-12345", true);
        assertEquals("-12345", view(name).getText().toString());
        assertEquals(AxisColor.getARGB((int) TEXT), view(name).getCurrentTextColor());
    }

    @Test
    public void pushDataUpdatesAndBlinksOnlyWithABlinkStyle() {
        axOutput price = output(0x41, 0x20, null, 1);
        Drawable back = view(price).getBackground();

        // pushData formats as setData does (+12,000) and puts a different drawable in as
        // background.
        price.pushData("+12000");
        assertEquals("+12,000", view(price).getText().toString());
        assertNotSame(back, view(price).getBackground());

        // 250 ms of looper time ends the blink and restores the very same background object.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertSame(back, view(price).getBackground());

        // Blink style 0: the text updates the same way but the background object is never
        // replaced.
        axOutput plain = output(0x41, 0x20, null, 0);
        Drawable plainBack = view(plain).getBackground();
        plain.pushData("12000");
        assertEquals("12,000", view(plain).getText().toString());
        assertSame(plainBack, view(plain).getBackground());
    }
}

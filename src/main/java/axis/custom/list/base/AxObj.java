/*
 * Builds form widgets for list rows: buttons, image views, labels and output fields. Each method
 * fills a new fmProperties.foLayoutProperties with the caller's values plus fixed defaults,
 * including the same font name. It then passes that object with the rect to the widget's
 * constructor. The only state is the context and three colors read from AxisColor.
 */
package axis.custom.list.base;

import android.content.Context;
import android.graphics.Rect;

import axis.common.AxisColor;
import axis.common.fmProperties;
import axis.form.objects.axButton;
import axis.form.objects.axImageView;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;

public class AxObj {

	private Context m_context = null;
	
	/**
	 * These colors are read once when the class loads and are shared by every instance.
	 */
	private static int EQUAL_COLOR = (int) AxisColor.getColor(232);
	private static int UP_COLOR = (int) AxisColor.getColor(5);
	private static int DOWN_COLOR = (int) AxisColor.getColor(6);
	
	public AxObj(Context context) {
		m_context = context;
	}
	
	public axButton makeButton(String image, String data, int align, Rect rect, String Margin , int color, int fontsize, int normalColor
						, int borderStyle) {

		fmProperties.foLayoutProperties prop = new fmProperties.foLayoutProperties();

		prop.m_properties = 3L;
		prop.m_backImage = image;
		prop.m_textColor = color;
		prop.m_dataAlignment = align;
		prop.m_fontSize = fontsize;

		// borderStyle only picks the font style, 1 for zero and 3 for any other value; the border
		// field itself is always 0.
		if (borderStyle == 0)
			prop.m_fontStyle = 1;
		else
			prop.m_fontStyle = 3;

		prop.m_rect = rect;
		prop.m_Margin = Margin;
		prop.m_paintColor = normalColor;
		prop.m_data = data;
		prop.m_border = 0;
		prop.m_fontName = "나눔고딕";
		axButton btn = new axButton(m_context, prop, rect);

		return btn;
	}
	
	public axImageView makeImageView(Rect rect, String image, int Property) {
		
		fmProperties.foLayoutProperties prop = new fmProperties.foLayoutProperties();

		// Bit 2 is ORed into whatever the caller passes, so it is set even when Property is 0.
		prop.m_properties = Property | 2;
		prop.m_backImage = image;
		prop.m_rect = rect;

		axImageView imageView = new axImageView(m_context, prop, rect);

		return imageView;
	}
	
	public axLabel makeLabel(Rect rect, String data, int FontSize, int textColor, int align, String Margin, String Image, int nProperty, int paintColor) {

		fmProperties.foLayoutProperties prop = new fmProperties.foLayoutProperties();

		// Bits 0x800 and 2 are always added here. makeOutput adds 0x800 only when paintBack is
		// set.
		prop.m_properties = nProperty | 0x800 | 2;
		prop.m_rect = rect;
		prop.m_fontSize = FontSize;
		// Labels always get font style 3 and alpha 100, whatever the caller passes.
		prop.m_fontStyle = 3;
		prop.m_dataAlignment = align;
		prop.m_textColor = textColor;
		prop.m_alpha = 100;
		prop.m_paintColor = paintColor;
		prop.m_data = data;
		prop.m_Margin = Margin;
		prop.m_backImage = Image;
		prop.m_fontName = "나눔고딕";
		
		axLabel label = new axLabel(m_context, prop, rect);

		return label;
	}
	
	public axOutput makeOutput(Rect rect, int fontSize, int fontStyle, long attr, long subAttr, int align,
									String editFormat, String Margin, long paintColor , long textColor, boolean paintBack, boolean fixedTextColor, boolean blink) {

		fmProperties.foLayoutProperties prop = new fmProperties.foLayoutProperties();
		prop.m_properties = 2L;
		prop.m_subAttribute = 65536L;
		
		// paintBack adds 0x800 to the base value 2, giving 0x802.
		if (paintBack) {
			prop.m_properties |= 0x800L;
		}
		
		// Blinking sets both blink style 1 and blink paint color 5; without it, neither field is
		// set here.
		if (blink) {
			prop.m_blinkStyle = 1;
			prop.m_bPaintColor = 5L;
		}

		prop.m_rect = rect;
		prop.m_fontSize = fontSize;
		prop.m_fontStyle = fontStyle;
		prop.m_fontName = "나눔고딕";
		prop.m_attribute = attr;
		prop.m_subAttribute = subAttr;
		prop.m_editFormat = editFormat;
		prop.m_dataAlignment = align;
		prop.m_textColor = textColor;
		// With fixedTextColor, up and down values keep the plain text color instead of the shared
		// up/down colors.
		prop.m_upColor = fixedTextColor ? textColor : UP_COLOR;
		prop.m_downColor = fixedTextColor ? textColor : DOWN_COLOR;
		prop.m_paintColor = paintColor;
		prop.m_Margin = Margin;
		
		
		axOutput output = new axOutput(m_context, prop, rect);

		return output;
	}
	
}

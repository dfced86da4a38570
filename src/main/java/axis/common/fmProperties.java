package axis.common;

import android.graphics.Rect;

/**
 * Stands in for the form engine's object properties (missing). Colours are palette indexes or
 * ARGB values (see AxisColor); m_properties bit 2 is "visible".
 */
public class fmProperties {

	public static class foLayoutProperties {
		public long m_properties = 0;
		public long m_attribute = 0;
		public long m_subAttribute = 0;
		public long m_textColor = 0;
		public long m_paintColor = 0;
		public long m_bPaintColor = 0;
		public long m_upColor = 0;
		public long m_downColor = 0;

		public int m_dataAlignment = 0;
		public int m_fontSize = 0;
		public int m_fontStyle = 0;
		public int m_border = 0;
		public int m_alpha = 100;
		public int m_blinkStyle = 0;

		public String m_name = null;
		public String m_data = null;
		public String m_backImage = null;
		public String m_Margin = null;
		public String m_fontName = null;
		public String m_editFormat = null;
		public String m_sdHome = null;

		public Rect m_rect = null;
	}
}

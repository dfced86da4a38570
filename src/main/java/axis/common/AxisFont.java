package axis.common;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;

import java.util.HashMap;

/**
 * Stands in for the form engine's font store (missing). A font "name" is the asset
 * fonts/<name>.ttf with the name percent-encoded (aapt takes ASCII file names only); a name that
 * cannot be loaded falls back to the default font. Sizes in points are design units and scale
 * with the layout like the positions.
 */
public class AxisFont {

	private static AxisFont m_instance = null;

	private Context m_context = null;
	private int m_nBaseSize = 0;
	private String m_strDefaultFont = null;
	private String m_strDefaultBoldFont = null;
	private HashMap<String, Typeface> m_hashFont = new HashMap<String, Typeface>();

	private AxisFont(Context context) {
		m_context = context;
	}

	public static AxisFont getInstance(Context context, String strPackage) {
		m_instance = new AxisFont(context);
		return m_instance;
	}

	// Without a context only the system font can be given.
	public static AxisFont getInstance() {
		if (m_instance == null)
			m_instance = new AxisFont(null);
		return m_instance;
	}

	public void setFontBaseSize(int nBaseSize) {
		m_nBaseSize = nBaseSize;
	}

	public void setDefaultFont(String strName) {
		m_strDefaultFont = strName;
	}

	public void setDefaultBoldFont(String strName) {
		m_strDefaultBoldFont = strName;
	}

	/**
	 * nStyle is a Typeface style (0 normal, 1 bold, 2 italic, 3 bold italic). The last argument
	 * is not used.
	 */
	public Typeface getFont(String strName, int nStyle, int nOption) {
		Typeface font = loadFont(strName);
		if (font == null)
			font = loadFont((nStyle & Typeface.BOLD) != 0 && m_strDefaultBoldFont != null ? m_strDefaultBoldFont : m_strDefaultFont);
		return Typeface.create(font != null ? font : Typeface.DEFAULT, nStyle);
	}

	public int getFontSizePixelsFromPoints(int nPoints) {
		AxisLayout layout = AxisLayout.sharedLayout();
		return Math.round((nPoints + m_nBaseSize) * Math.min(layout.getWidthRatio(), layout.getHeightRatio()));
	}

	private Typeface loadFont(String strName) {
		if (strName == null || m_context == null)
			return null;
		if (!m_hashFont.containsKey(strName)) {
			Typeface font = null;
			try {
				font = Typeface.createFromAsset(m_context.getAssets(), "fonts/" + Uri.encode(strName) + ".ttf");
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			m_hashFont.put(strName, font);
		}
		return m_hashFont.get(strName);
	}
}

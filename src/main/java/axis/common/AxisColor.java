package axis.common;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import kr.co.cyvero.moneytab.main.MainConstants;

/**
 * Stands in for the form engine's palette (missing). PALETTE.INI holds one section per theme,
 * "[White]", and in it lines "index=AARRGGBB" (decimal index, hex colour); lines starting with
 * ';' are comments. A value with alpha bits set is a colour already and is returned as it is.
 */
public class AxisColor {

	// 팔레트에 없는 인덱스의 색
	private static final int DEFAULT_COLOR = 0xFF000000;

	private static HashMap<Integer, Integer> m_hashPalette = new HashMap<Integer, Integer>();

	/**
	 * Reads the file from the resource folder when the asset download put it there, else from
	 * the app's assets.
	 */
	public static void loadPalette(Context context, String strPackage, String strFile, String strTheme) {
		m_hashPalette.clear();
		File file = new File(MainConstants.getStrResourcePath() + strFile);
		try (InputStream in = file.exists() ? new FileInputStream(file) : context.getAssets().open(strFile);
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
			boolean bTheme = false;
			String strLine;
			while ((strLine = reader.readLine()) != null) {
				strLine = strLine.trim();
				if (strLine.startsWith("[")) {
					bTheme = strLine.equals("[" + strTheme + "]");
				} else if (bTheme && !strLine.startsWith(";") && strLine.indexOf('=') > 0) {
					String[] arrItem = strLine.split("=", 2);
					m_hashPalette.put(Integer.parseInt(arrItem[0].trim()), (int) Long.parseLong(arrItem[1].trim(), 16));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static long getColor(long lIndex) {
		if ((lIndex & 0xFF000000L) != 0)
			return lIndex;

		Integer nColor = m_hashPalette.get((int) lIndex);
		return nColor != null ? nColor : DEFAULT_COLOR;
	}

	// nAlpha is a percentage: 100 is opaque.
	public static long getColor(long lIndex, int nAlpha) {
		return (getColor(lIndex) & 0x00FFFFFF) | ((long) (nAlpha * 255 / 100) << 24);
	}

	public static int getARGB(int nIndex) {
		return (int) getColor(nIndex);
	}
}

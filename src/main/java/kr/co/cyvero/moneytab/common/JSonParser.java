/*
 * Returns a named JSON file's text as UTF-8, using the bytes from axFile.readFile when it gives
 * any and otherwise reading the bundled asset under tab/.
 */
package kr.co.cyvero.moneytab.common;

import android.content.Context;

import axis.common.util.axFile;

import java.io.IOException;
import java.io.InputStream;

public class JSonParser {
	private static Context m_Context	= null;
	public static String pathTAB		= "tab";
	private String TAG					= this.getClass().getName();
	private static String ENCODING		= "UTF-8";

	/**
	 * The context is stored in a static field, so the static getJSonString depends on a JSonParser
	 * having been constructed first.
	 */
	public JSonParser(Context context) {
		m_Context	= context;
	}

	public static String getJSonString(String strFileName) {
		byte[] strFileRead = axFile.readFile(m_Context, "kr.co.cyvero.moneytab", pathTAB, strFileName);

		try {
			// 받아 둔 파일이 있으면 그것을, 없으면 assets 의 파일을 쓴다.
			if(strFileRead != null) {
				return new String(strFileRead, ENCODING);
			}

			InputStream is = m_Context.getAssets().open(pathTAB + "/" + strFileName);
			if(is == null) {
				return null;
			}

			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();

			String strJson = new String(buffer, ENCODING);
			return strJson;
		}
		catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}
}

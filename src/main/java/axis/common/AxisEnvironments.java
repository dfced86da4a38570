package axis.common;

import java.util.HashMap;

import kr.co.cyvero.moneytab.main.MainConstants;

/**
 * Stands in for the form engine's environment (missing): the resource folder, the charset of
 * TR data and the symbols shown for price-change sign codes.
 */
public class AxisEnvironments {

	public static String sdHomePath = MainConstants.getStrResourcePath();
	public static String charset = "MS949";
	public static HashMap<String, String> signSymbols = new HashMap<String, String>();

	public static void setEnvironment(String strPackage, String strCharset, HashMap<String, String> hashSignSymbols) {
		sdHomePath = MainConstants.getStrRootPath() + strPackage + "/";
		charset = strCharset;
		signSymbols = hashSignSymbols;
	}
}

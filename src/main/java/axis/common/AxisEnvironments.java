package axis.common;

import java.util.HashMap;

import kr.co.cyvero.moneytab.main.MainConstants;

/**
 * Stands in for the form engine's environment (missing): the resource folder and the symbols
 * shown for price-change sign codes. TR data is MS949 here, whatever charset is given.
 */
public class AxisEnvironments {

	public static String sdHomePath = MainConstants.getStrResourcePath();
	public static HashMap<String, String> signSymbols = new HashMap<String, String>();

	public static void setEnvironment(String strPackage, String strCharset, HashMap<String, String> hashSignSymbols) {
		sdHomePath = MainConstants.getStrRootPath() + strPackage + "/";
		signSymbols = hashSignSymbols;
	}
}

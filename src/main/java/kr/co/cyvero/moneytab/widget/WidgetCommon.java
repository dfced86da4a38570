/*
 * Static helpers for copying and splitting delimited byte records, for formatting signed numeric
 * strings with thousands separators and up/down marks, and for looking up device data such as the
 * key file, phone number, network state and bitmaps. The formatters build on each other:
 * ChangeDiffStyle and FormatCommaDot end in FormatComma, and SignCommaDot falls back to SignComma.
 * onUrlLoading calls getDeviceUUID, getPhoneNumber, a login setting and axLogin to fill in empty
 * query parameters. No state is kept apart from constants.
 */
package kr.co.cyvero.moneytab.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import axis.services.login.axLogin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import kr.co.cyvero.moneytab.common.axLog;
import kr.co.cyvero.moneytab.user.UserSetting;

public class WidgetCommon {
	public final static String TAG = "WidgetCommon";
	/**
	 * The path is relative to the external storage root; checkUUID and getDeviceUUID both read the
	 * first line of this file.
	 */
	public static final String PATH_UUID = "/kr.co.cyvero.StockTalk/deviceKey.txt";

	/**
	 * Returns a new array holding nSize bytes of szSrc starting at nPos; if nPos + nSize exceeds
	 * szSrc.length, the copy throws ArrayIndexOutOfBoundsException.
	 */
	public static byte[] AllocMemCopy(byte[] szSrc, int nPos, int nSize) {
		byte[] szOut = new byte[nSize];
		for (int i = 0; i < nSize; i++) {
			szOut[i] = szSrc[nPos + i];
		}
		return szOut;
	}

	/*
	 * 첫 글자(1~5, +, -)를 등락 기호(↑, ▲, ↓, ▼)로 바꾸고 나머지 수치에 콤마를 붙여 반환
	 * bUpDown 이 false 이면 기호 없이 반환, parameter"0" return : 0, parameter"0.00" return : 0.00
	 */
	public static String ChangeDiffStyle(String strText, boolean bUpDown) {
		String strReturn = "";
		if (strText.length() <= 0)
			return strReturn;
		// The first character is a status code. Apart from the '0' special cases and the default
		// branch, it is dropped before formatting. For example, "21234.5" with bUpDown true gives
		// U+25B2 followed by "1,234.5", and "3500" gives "500" with no mark.
		switch (strText.charAt(0)) {
		case '1':
			if (bUpDown)
				strReturn = (char) (0x2191) + FormatCommaDot(strText.substring(
						1).trim());
			else
				strReturn = FormatCommaDot(strText.substring(1).trim());
			break;
		case '2':
		case '+':
			if (bUpDown)
				strReturn = (char) (0x25B2) + FormatCommaDot(strText.substring(
						1).trim());
			else
				strReturn = FormatCommaDot(strText.substring(1).trim());
			break;
		case '3':
			strReturn = FormatCommaDot(strText.substring(1).trim());
			break;
		case '4':
			if (bUpDown)
				strReturn = (char) (0x2193) + FormatCommaDot(strText.substring(
						1).trim());
			else
				strReturn = FormatCommaDot(strText.substring(1).trim());
			break;
		case '5':
		case '-':
			if (bUpDown)
				strReturn = (char) (0x25BC) + FormatCommaDot(strText.substring(
						1).trim());
			else
				strReturn = FormatCommaDot(strText.substring(1).trim());
			break;
		// A lone "0" and the exact text "0.00" are returned unchanged; any other text starting
		// with '0' loses that first character, like the other codes.
		case '0':
			if (strText.length() == 1)
				strReturn = "0";
			else if (strText.equals("0.00"))
				strReturn = "0.00";
			else
				strReturn = FormatCommaDot(strText.substring(1).trim());
			break;
		// Text starting with anything other than the handled codes is formatted whole, keeping its
		// first character.
		default:
			if (strText.charAt(0) >= 0x30 && strText.charAt(0) <= 0x35)
				strReturn = FormatCommaDot(strText.substring(1).trim());
			else
				strReturn = FormatCommaDot(strText);
			break;
		}

		return strReturn;
	}

	/*
	 * 전일대비에 따른 글자색 설정 " " return : 진회색 "+" return : 빨간색 "-" return : 파란색 "01,02" return :
	 * 빨간색 "04,05" return : 파란색
	 */
	public static int ConditionColor(String strText) {
		int nReturn = 0xFF666666;

		// The length test runs on the untrimmed text, so a single "+" stays at the default colour,
		// while " +" passes the test, is trimmed and then matched on '+'.
		if (strText.length() < 2)
			return nReturn;
		if (strText.equals(""))
			return nReturn;

		strText = strText.trim();
		if (!(strText.substring(0, 1).equals("+")
				|| strText.substring(0, 1).equals("1") || strText.substring(0,
				1).equals("2")))
			if (strText.substring(0, 1).equals("-")
					|| strText.substring(0, 1).equals("4")
					|| strText.substring(0, 1).equals("5"))
				nReturn = 0xFF5177B6;
			else
				nReturn = 0xFF666666;
		else
			nReturn = 0xFFED1C24;

		return nReturn;
	}

	/*
	 * strTxt 를 nLen 길이로 맞춰 반환 (모자라면 공백으로 채움)
	 * "abc", 2 => "ab", "abc", 5 => "abc  "
	 */
	public static String ConvertStringToNString(String strTxt, int nLen) {
		// Works per char rather than per byte, so each Hangul syllable takes one position; an nLen
		// of zero or less yields an empty string.
		StringBuffer rString = new StringBuffer();
		rString.append("");
		for (int i = 0; i < nLen; i++) {
			if (strTxt.length() <= i) {
				rString.append(' ');
			} else {
				rString.append(strTxt.charAt(i));
			}
		}
		return rString.toString();
	}

	/*
	 * nPos 부터 c 를 찾아 그 인덱스를 반환
	 * 찾지 못했거나 nPos 가 음수일 경우 -10 반환
	 */
	public static int FindChar(byte[] szSrc, int nPos, char c) {
		// The byte is widened before it is compared with c, so only chars up to 0x7F can ever
		// match. Callers in this class test the -10 result only with a negative check.
		if (nPos < 0)
			return -10;

		for (int i = nPos; i < szSrc.length; i++) {
			if (szSrc[i] == c)
				return i;
		}
		return -10;
	}

	// 콤마 붙여주는 함수
	public static String FormatComma(String strText) {
		if (strText.equals(""))
			return "";

		// Text of three or fewer characters, or any text containing a '.', comes back unchanged,
		// so decimal text has to go through FormatCommaDot instead.
		if (strText.length() <= 3)
			return strText;

		int nIdx = strText.indexOf('.');
		if (nIdx != -1) {
			return strText;
		}
		StringBuffer strReturn = new StringBuffer();

		// nSpare is the size of the leading group. A comma follows every char whose 1-based
		// position mod 3 equals nSpare, except the last char. For "1234567", nSpare is 1 and the
		// result is "1,234,567"; for "123456", nSpare is 0 and the result is "123,456". A sign
		// would count as a digit here, which is why SignComma strips it first.
		int nSpare = strText.length() % 3;
		for (int i = 0; i < strText.length(); i++) {
			if ((i + 1) % 3 == nSpare && i != strText.length() - 1)
				strReturn.append(strText.charAt(i)).append(",");
			else
				strReturn.append(strText.charAt(i));
		}

		return strReturn.toString();
	}

	// 콤마 붙여주는 함수2 : 소수점 이하는 두 자리까지만 남김
	public static String FormatCommaDot(String strText) {
		int nIdx = strText.indexOf('.');
		if (nIdx == -1)
			return FormatComma(strText);

		String strBody = strText.substring(0, nIdx);
		String strDot = strText.substring(nIdx);
		// strDot includes the '.', so a length above 3 means more than two decimals; the extra
		// digits are cut off without rounding, so "1234.5678" becomes "1,234.56".
		if (strDot.length() > 3) {
			strBody = FormatComma(strBody);
			strDot = strDot.substring(0, 3);
		} else
			strBody = FormatComma(strBody);

		StringBuilder builder = new StringBuilder();
		builder.append(strBody).append(strDot);
		return builder.toString();
	}

	/**
	 * Decodes the bytes from nStartPos up to, but not including, nLastPos with the platform
	 * default charset; an nLastPos below nStartPos throws NegativeArraySizeException.
	 */
	public static String GetString(byte[] szSrc, int nStartPos, int nLastPos) {
		byte[] szOut = new byte[nLastPos - nStartPos];
		for (int i = 0; i < nLastPos - nStartPos; i++) {
			szOut[i] = szSrc[nStartPos + i];
		}

		return new String(szOut);
	}

	public static String GetString(byte[] szSrc, int nStartPos, int nLastPos,
			boolean mbKorean) {
		byte[] szOut = new byte[nLastPos - nStartPos];
		for (int i = 0; i < nLastPos - nStartPos; i++) {
			szOut[i] = szSrc[nStartPos + i];
		}

		// Decodes as MS949; if the runtime lacks that charset, the stack trace is printed and the
		// default-charset result is returned instead.
		if (mbKorean) {
			String szOutString = null;
			try {
				szOutString = new String(szOut, "MS949");
				return szOutString;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}
		return new String(szOut);
	}

	/*
	 * szFrom 의 nFromPos ~ nEndPos 구간을 szTo 의 nToPos 부터 복사
	 */
	public static byte[] MemCopy(byte[] szTo, byte[] szFrom, int nToPos,
			int nFromPos, int nEndPos)
	{
		// Copies szFrom from nFromPos up to, but not including, nEndPos into szTo starting at
		// nToPos. It writes into szTo itself and returns it, and copies nothing when nFromPos >=
		// nEndPos.
		for (int i = 0; ; i++)
		{
			if (i + nFromPos < nEndPos)
				szTo[nToPos + i] = szFrom[nFromPos + i];
			else
				break;
		}
		return szTo;

	}

	/*
	 * char 버전
	 */
	public static char[] MemCopy(char[] szTo, byte[] szFrom, int nToPos,
			int nFromPos, int nEndPos) {
		for (int i = 0;; i++) {
			if (i + nFromPos < nEndPos)
				szTo[nToPos + i] = (char) szFrom[nFromPos + i];
			else
				break;
		}
		return szTo;

	}

	public static char[] MemCopy(char[] szTo, char[] szFrom, int nToPos,
			int nFromPos, int nEndPos) {
		for (int i = 0;; i++) {
			if (i + nFromPos < nEndPos)
				szTo[nToPos + i] = szFrom[nFromPos + i];
			else
				break;
		}
		return szTo;

	}

	/**
	 * Works like MemCopy but is bounded by a count instead of an end index; an nCount of zero or
	 * less copies nothing.
	 */
	public static byte[] MemCopyCount(byte[] szTo, byte[] szFrom, int nToPos, int nFromPos, int nCount) {
		for(int i = 0; i < nCount; i++) {
			szTo[nToPos + i] = szFrom[nFromPos + i];
		}
		return szTo;

	}

	/**
	 * When both arrays are present, returns a new array with szOld followed by szNew, so {1,2} and
	 * {3} give {1,2,3}; a null szOld gives a copy of szNew.
	 */
	public static byte[] MergeTwoBytes(byte[] szOld, byte[] szNew) {
		if (szOld != null && szNew != null) {
			byte[] szReturn = new byte[szOld.length + szNew.length];
			int i = 0;
			for (int j = 0; j < szOld.length; j++)
				szReturn[i++] = szOld[j];

			for (int j = 0; j < szNew.length; j++)
				szReturn[i++] = szNew[j];

			return szReturn;
		} else {
			if (szOld == null) {
				byte[] szReturn = new byte[szNew.length];
				for (int j = 0; j < szNew.length; j++)
					szReturn[j] = szNew[j];

				return szReturn;
			} else {
				return new byte[0];
			}
		}

	}

	/*
	 * szText 를 cD 문자로 나눠 arrString 에 담고 나눠진 문자열 개수를 반환
	 */
	public static int ParsingCharByteArray(byte[] szText,
			ArrayList<String> arrString, char cD) {
		// Pieces are appended to arrString, so any entries already in it stay, and each piece is
		// decoded as MS949 on its own.
		int nReturn = 1;

		// 찾는 문자가 없을경우
		if (FindChar(szText, 0, cD) < 0) {
			arrString.add(GetString(szText, 0, szText.length, true));
			return nReturn;
		}

		int nLastIdx = 0, nNextIdx, nPos = 0;

		nNextIdx = FindChar(szText, 0, cD);
		nReturn = 0;

		// Every piece before a delimiter is added, including empty ones, but the tail after the
		// last delimiter is added only when it is non-empty. With '|', "A|B|C" adds A, B and C and
		// returns 3, while "A|B|" adds A and B and returns 2.
		while (true) {
			if (nNextIdx < 0)
				break;
			arrString.add(GetString(szText, nPos, nNextIdx, true));

			nPos = nNextIdx + 1;

			nLastIdx = nNextIdx;

			nNextIdx = FindChar(szText, nNextIdx + 1, cD);

			if (nNextIdx < 0) {
				if (nLastIdx + 1 < szText.length) {
					String Last;
					Last = GetString(szText, nPos, szText.length, true);
					if (Last.length() > 0) {
						arrString.add(Last);
						nReturn++;
					}
				}
			}
			nReturn++;
		}
		return nReturn;

	}

	/*
	 * strText의 첫번째 글자가 부호일 경우 그 부호를 제거한 후의 문자열에 콤마(,)를 붙여 반환 부호가 아닐경우에는
	 * 그냥 콤마를 붙여서 반환 strText : 부호 + 숫자 (혹은 숫자) 형태의 문자 bAutoSign : 부호를 제거한 후 콤마를
	 * 붙일 것인지, 안붙일것인지 결정
	 */
	public static String SignComma(String strText, boolean bAutoSign) {
		// Text after the sign is trimmed before commas are added: "-1234" gives "-1,234" with
		// bAutoSign false and "1,234" with bAutoSign true.
		if (strText.length() > 0) {
			if (strText.charAt(0) == '+' || strText.charAt(0) == '-') {
				if (bAutoSign == true)
					return FormatComma(strText.substring(1).trim());
				else {
					StringBuilder builder = new StringBuilder();
					builder.append(strText.charAt(0))
							.append(FormatComma(strText.substring(1).trim()));
					return builder.toString();
				}
			} else
				return FormatComma(strText);

		} else
			return "";
	}

	/*
	 * strText의 첫번째 글자가 부호일 경우 그 부호를 제거한 후의 문자열에 콤마(,)를 붙여 반환 부호가 아닐경우에는
	 * 그냥 콤마를 붙여서 반환(소수점 지원) strText : 부호 + 숫자 (혹은 숫자) 형태의 문자 bAutoSign : 부호를 제거한
	 * 후 콤마를 붙일 것인지, 안붙일것인지 결정
	 */
	public static String SignCommaDot(String strText, boolean bAutoSign) {
		// Unlike FormatCommaDot, this keeps the decimal part in full, so "+1234.567" with
		// bAutoSign false gives "+1,234.567". Text starting with '.' has an empty body and returns
		// "".
		strText = strText.trim();
		int nIdx = strText.indexOf('.');
		if (nIdx == -1)
			return SignComma(strText.trim(), bAutoSign);

		String strBody = strText.substring(0, nIdx);
		String strDot = strText.substring(nIdx);

		if (strBody.length() > 0) {
			if (strBody.charAt(0) == '+' || strBody.charAt(0) == '-') {
				Log.d("AAA", "strNumber : " + strBody);
				Log.d("AAA", "strNumber2 : " + strBody.substring(1));

				if (bAutoSign == true) {
					StringBuilder builder = new StringBuilder();
					builder.append(FormatComma(strBody.substring(1).trim()))
							.append(strDot);
					return builder.toString();
				} else {
					StringBuilder builder = new StringBuilder();
					builder.append(strBody.charAt(0))
							.append(FormatComma(strBody.substring(1).trim()))
							.append(strDot);
					return builder.toString();
				}
			} else {
				StringBuilder builder = new StringBuilder();
				builder.append(FormatComma(strBody.trim())).append(strDot);
				return builder.toString();
			}
		} else
			return "";
	}
	
	/**
	 * Returns true only when the file exists, its first line can be read as EUC-KR, and that line,
	 * trimmed, is exactly 36 characters long; a missing file leaves strUUID null and so returns
	 * false.
	 */
	public static boolean checkUUID() {
		String strPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + PATH_UUID;

		String strUUID = null;

		File fAuthKey = new File(strPath);
		if (fAuthKey.exists()) {
			try {
				FileInputStream iniFis = new FileInputStream(strPath);
				try {
					BufferedReader iniSteamReader;
					iniSteamReader = new BufferedReader(
							new InputStreamReader(iniFis, "euc-kr"));

					strUUID = iniSteamReader.readLine();
					if (strUUID != null) {
						iniSteamReader.close();
					}

				} catch (FileNotFoundException e1) {
					return false;
				}

			} catch (IOException e1) {
				return false;
			}

			if( strUUID == null ||strUUID.trim().length() != 36){
				return false;
			}
		}
		
		return strUUID != null;
	}
	
	static private String IMG_PATH = "images/";
	/**
	 * Looks in the images/ folder of the assets. Returns null when the asset can't be opened, and
	 * BitmapFactory also returns null for data it can't decode.
	 */
	public static Bitmap getBitmapFromAsset(Context mContext,String strFileName){
        AssetManager assetManager = mContext.getAssets();
        InputStream istr;
		try {
			istr = assetManager.open(IMG_PATH+strFileName);
			axLog.d("WIDGET", "OPEN FILE : " + strFileName);
		   	Bitmap bitmap = BitmapFactory.decodeStream(istr);
		   	istr.close();
		   	return bitmap;
		} catch (IOException e) {
			axLog.d("WIDGET", "OPEN FILE FAIL");
		}
        
        return null;    
	}
	
	/**
	 * A JVM system property named moneytab.server overrides the built-in address.
	 */
	public static String getConnectIp() {
		return System.getProperty("moneytab.server", "203.0.113.10");
	}

	public static int getConnectPort() {
		return 15222;
	}
	
	/**
	 * Unlike checkUUID, this applies no format check. It returns the raw first line, an empty
	 * string when the file can't be opened, or null when the file is empty.
	 */
	public static String getDeviceUUID() {
		String strPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + PATH_UUID;

		String strUUID = "";

		try {
			FileInputStream iniFis = new FileInputStream(
					strPath);
			try {
				BufferedReader iniSteamReader = new BufferedReader(
						new InputStreamReader(iniFis, "euc-kr"));

				strUUID = iniSteamReader.readLine();

				iniSteamReader.close();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}

		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return strUUID;
	}

	/**
	 * Resolves strPath under the images folder of the app directory on external storage and
	 * decodes it only if the file exists; otherwise it returns null.
	 */
	public static Bitmap getFileBitMap(String strPath) {

		String strRootPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/kr.co.cyvero.moneytab/";

		File fileimage = new File(new File(strRootPath, "images"), strPath);

		if (fileimage.exists()) {

			return BitmapFactory.decodeFile(fileimage.getPath());
		}

		return null;
	}

	/**
	 * A stored USER_INFO setting takes priority over the number TelephonyManager reports. A
	 * reported number shorter than 9 chars gives "", and one leading '+' or '-' is dropped before
	 * the 82 prefix check, so "+82" followed by a local part comes back as "0" plus that part.
	 */
	public static String getPhoneNumber(Context context) {
		String result = UserSetting.getValue("USER_INFO",
				"KEY_USER_PHONE");
		if (result != null) {
			return result;
		}

		TelephonyManager tMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tMgr != null) {
			String str = tMgr.getLine1Number();
			if (str == null || str.length() < 9)
				return "";

			if (str.charAt(0) == '+' || str.charAt(0) == '-')
				str = str.substring(1);
			// 국가번호 82 를 국내 번호 형식으로 변환
			if (str.substring(0, 2).equals("82"))
				str = "0" + str.substring(2);

			return str;
		}

		return "";
	}

	/**
	 * Callback contract: OnControlEvent receives a Message plus an extra object and returns a
	 * Message; event_Click is the only event code defined here.
	 */
	public interface WidgetEventListener {
		static final int event_Click = 0;

		public Message OnControlEvent(Message nEventID, Object pEventParam);
	};
	
	
	/**
	 * 네트워크 상태 체크
	 * @param context
	 * @return	true : 온라인, false : 오프라인
	 */
	public static boolean isNetwork(Context context) {
		// Only mobile and Wi-Fi are checked. A type the platform reports as null counts as
		// disconnected, and other transports such as Ethernet are never considered.
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 인터넷 연결상태 체크
		boolean mobile = false;
		NetworkInfo m = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (m != null)
			mobile = m.isConnected();
		boolean wifi = false;
		NetworkInfo w = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (w != null)
			wifi = w.isConnected();

		if (wifi || mobile)
			return true;
		else
			return false;
	}
	
	
	/**
	 * Only URLs that contain "http", have a '?' after position 0 and have a non-empty query are
	 * rewritten; all URLs are trimmed. Each '&'-separated parameter is copied back with '&'
	 * between pieces. The exact empty forms devk=, nick=, phno= and ver= get a value appended from
	 * getDeviceUUID, the LOGIN_NAME setting, getPhoneNumber and lu_getidNo respectively, so the
	 * query "a=1&phno=" becomes "a=1&phno=" plus the phone number.
	 */
	public static String onUrlLoading(String url, Context context) {

		if (url.contains("http")) {
			int idx = url.indexOf("?");
			
			if( idx > 0 && idx + 1 < url.length()) {
				String param = url.substring(idx + 1);
	
				// String.split drops trailing empty pieces, so a query that ends in '&' loses that
				// '&' when it is rebuilt.
				String[] split = param.split("&");
				
				String strUrl = url.substring(0, idx + 1);
				if( split.length > 0 ) {
					// 값이 비어 있는 파라미터는 해당 값으로 채움
					for(int i = 0; i < split.length; i++) {
						
						if( split[i].equals("devk=") ) {
							String strValue = getDeviceUUID();
							if( i != 0 ) {
								strUrl += "&";
							}
							
							StringBuilder builder = new StringBuilder();
							builder.append(strUrl).append(split[i]).append(strValue);
							strUrl = builder.toString();
						} else if(split[i].equals("nick=")) {
							String strValue = UserSetting.getValue("LOGIN", "LOGIN_NAME");
							if( i != 0 ) {
								strUrl += "&";
							}
		
							StringBuilder builder = new StringBuilder();
							builder.append(strUrl).append(split[i]).append(strValue);
							strUrl = builder.toString();
						} else if(split[i].equals("phno=")) {
							String strValue = getPhoneNumber(context);
							if( i != 0 ) {
								strUrl += "&";
							}
		
							StringBuilder builder = new StringBuilder();
							builder.append(strUrl).append(split[i]).append(strValue);
							strUrl = builder.toString();
						} else if(split[i].equals("ver=")) {
							String strValue = axLogin.sharedService().lu_getidNo();
							if( i != 0 ) {
								strUrl += "&";
							}
		
							StringBuilder builder = new StringBuilder();
							builder.append(strUrl).append(split[i]).append(strValue);
							strUrl = builder.toString();
						} else {
							
							if( i != 0 ) {
								strUrl += "&";
							}
							
							strUrl += split[i];
						}
						
					}
					
					
					url = strUrl;
				}
				
				
	
			}
		}

		return url.trim();
	} 

}

/*
 * Converts between strings and fixed-width fields. It can pad or cut a string, write one into a
 * byte buffer, and read a byte slice back as MS949 text.
 */
package axis.custom.data;

import java.io.UnsupportedEncodingException;

public class DataUtils {

	/**
	 * Returns exactly nMaxSize chars, cut or padded with spaces. ("AB", 4) gives "AB  " and
	 * ("ABCDE", 3) gives "ABC".
	 */
	public static String ConvertStringToNString(String sData, int nMaxSize) {
		StringBuffer buff = new StringBuffer();
		
		for (int i = 0 ; i < nMaxSize ; i++) {
			if (sData.length() <= i) {
				buff.append(' ');
			} else {
				buff.append(sData.charAt(i));
			}
		}
		
		return buff.toString();
	}
	
	/**
	 * MS949 encoding of sData, as TR bodies are sent.
	 */
	public static byte[] ConvertStringToBytes(String sData) {
		try {
			return sData.getBytes("MS949");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return new byte[0];
		}
	}
	
	/**
	 * Writes exactly nMaxSize bytes into sRet from nStartIdx, padded with spaces, and returns that
	 * same array, so sRet must hold nStartIdx + nMaxSize bytes. With bIsK the text is
	 * KSC5601-encoded; otherwise each char keeps only its low 8 bits.
	 */
	public static byte[] SetTRByte(byte[] sRet, String sData, int nStartIdx, int nMaxSize, boolean bIsK) {
		
		if(bIsK) {
			byte[] temp = new byte[0];
			try {
				temp = sData.getBytes("KSC5601");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			
			for(int i=0; i<nMaxSize; i++) {
				if(i < temp.length) sRet[nStartIdx+i] = temp[i];
				else sRet[nStartIdx+i] = (byte)' ';
			}

		} else {
			
			String sOrigin = ConvertStringToNString(sData, nMaxSize);
			
			for(int i=0; i<nMaxSize; i++) {
				if( sOrigin.charAt(i) == ' ' )
					sRet[nStartIdx+i] = (byte)' ';
				else
					sRet[nStartIdx+i] = (byte)sOrigin.charAt(i);
			}
		}
		
		return sRet;
	}
	
	public static String getSubByteToString(byte[] sData, int nStartIdx, int nMaxSize) {
		String strResult = null;

		// Returns null when the slice runs past the array or is empty. With a 10-byte array and
		// start 4, only sizes 1 to 6 are decoded.
		if (sData.length < nStartIdx + nMaxSize)
			return strResult;
		if (nMaxSize < 1)
			return strResult;

		byte[] bjoin = new byte[nMaxSize];

		for (int i = nStartIdx; i < nStartIdx + nMaxSize; i++) {
			bjoin[i - nStartIdx] = sData[i];
		}
		
		try {
			
			strResult = new String(bjoin, "MS949" );
			
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			strResult = null;
		}

		return strResult;
	}
}

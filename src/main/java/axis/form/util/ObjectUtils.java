package axis.form.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.nio.charset.Charset;
import java.util.ArrayList;

import axis.common.AxisEnvironments;

/**
 * Stands in for the form engine's helpers (missing): fixed-width TR fields, number text and
 * text drawing. Alignment codes: 0 centre, 1 left, 2 right; vertical 1 top, 2 bottom, else
 * centre.
 */
public class ObjectUtils {

	private static final Charset MS949 = Charset.forName("MS949");

	/**
	 * Exactly nWidth bytes in MS949 (Korean counts 2): longer text is cut at a whole character,
	 * shorter text is padded with spaces, on the right when bLeft (text left-aligned), else on
	 * the left.
	 */
	public static String convertStringToNString(String strData, int nWidth, boolean bLeft) {
		StringBuilder sb = new StringBuilder();
		int nBytes = 0;
		for (int i = 0; strData != null && i < strData.length(); i++) {
			int nChar = strData.substring(i, i + 1).getBytes(MS949).length;
			if (nBytes + nChar > nWidth)
				break;
			sb.append(strData.charAt(i));
			nBytes += nChar;
		}
		for (; nBytes < nWidth; nBytes++) {
			if (bLeft)
				sb.append(' ');
			else
				sb.insert(0, ' ');
		}
		return sb.toString();
	}

	public static boolean isStringExist(String strData) {
		return strData != null && strData.trim().length() > 0;
	}

	public static boolean isEmpty(String strData) {
		return !isStringExist(strData);
	}

	// A plain decimal number with an optional sign.
	public static boolean isFloat(String strData) {
		return strData != null && strData.trim().matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)");
	}

	// Signs, commas, arrows and other marks are dropped, so the value is never negative.
	public static float parseAbsFloat(String strData) {
		try {
			return Float.parseFloat(strData.replaceAll("[^0-9.]", ""));
		} catch (RuntimeException e) {
			return 0;
		}
	}

	// "-1234567.89" gives "-1,234,567.89"; leading zeros of the integer part are dropped.
	public static String makeCommaFormat(String strData) {
		String strValue = strData.trim().replace(",", "");
		String strSign = "";
		if (strValue.startsWith("+") || strValue.startsWith("-")) {
			strSign = strValue.substring(0, 1);
			strValue = strValue.substring(1);
		}
		String strDecimal = "";
		int nDot = strValue.indexOf('.');
		if (nDot >= 0) {
			strDecimal = strValue.substring(nDot);
			strValue = strValue.substring(0, nDot);
		}
		StringBuilder sb = new StringBuilder(strValue.replaceFirst("^0+(?=\\d)", ""));
		for (int i = sb.length() - 3; i > 0; i -= 3)
			sb.insert(i, ',');
		return strSign + sb + strDecimal;
	}

	/**
	 * Each '9' of the format takes one digit of the value, from the right; '9's left over are
	 * dropped and other characters kept: ("D-9999", "12") gives "D-12".
	 */
	public static String stringWithFormat(String strFormat, String strData) {
		String strDigits = strData.replaceAll("[^0-9]", "");
		StringBuilder sb = new StringBuilder();
		int nPos = strDigits.length();
		for (int i = strFormat.length() - 1; i >= 0; i--) {
			char ch = strFormat.charAt(i);
			if (ch != '9')
				sb.append(ch);
			else if (nPos > 0)
				sb.append(strDigits.charAt(--nPos));
		}
		return sb.reverse().toString();
	}

	public static float getTextWidth(String strText, Paint paint) {
		return strText == null ? 0 : paint.measureText(strText);
	}

	// Width of the sign symbol (AxisEnvironments' sign codes) the value starts with, 0 if none.
	public static float getSignWidth(Context context, String strData, float fTextSize, String strPath) {
		String strSign = isStringExist(strData) ? AxisEnvironments.signSymbols.get(strData.trim().substring(0, 1)) : null;
		if (strSign == null)
			return 0;
		Paint paint = new Paint();
		paint.setTextSize(fTextSize);
		return paint.measureText(strSign);
	}

	public static void drawText(Canvas canvas, Paint paint, String strText, int nX, int nY, int nWidth, int nHeight,
			float fPadding, int nAlign, boolean bFit) {
		drawText(canvas, paint, strText, nX, nY, nWidth, nHeight, fPadding, nAlign, 0, bFit);
	}

	public static void drawText(Canvas canvas, Paint paint, String strText, int nX, int nY, int nWidth, int nHeight,
			float fPadding, int nAlign, int nVAlign, boolean bFit) {
		drawTextWithInset(canvas, paint, strText, nX, nY, nWidth, nHeight,
				new Rect((int) fPadding, 0, (int) fPadding, 0), nAlign, nVAlign, bFit);
	}

	/**
	 * Draws within the rect less the inset, clipped to the rect. bFit keeps the text on one line
	 * and shrinks it until it fits the width; otherwise the text wraps at '\n' and at the width,
	 * and the lines that do not fit the height are left out.
	 */
	public static void drawTextWithInset(Canvas canvas, Paint paint, String strText, int nX, int nY, int nWidth, int nHeight,
			Rect inset, int nAlign, int nVAlign, boolean bFit) {
		if (strText == null || strText.length() == 0)
			return;

		float fLeft = nX + inset.left;
		float fTop = nY + inset.top;
		float fWidth = nWidth - inset.left - inset.right;
		float fHeight = nHeight - inset.top - inset.bottom;
		float fTextSize = paint.getTextSize();

		ArrayList<String> arrLine = new ArrayList<String>();
		if (bFit) {
			arrLine.add(strText);
			float fTextWidth = paint.measureText(strText);
			if (fTextWidth > fWidth && fWidth > 0)
				paint.setTextSize(fTextSize * fWidth / fTextWidth);
		} else {
			for (String strPart : strText.split("\n")) {
				do {
					int nCount = Math.min(strPart.length(), Math.max(1, paint.breakText(strPart, true, fWidth, null)));
					arrLine.add(strPart.substring(0, nCount));
					strPart = strPart.substring(nCount);
				} while (strPart.length() > 0);
			}
		}

		Paint.FontMetrics metrics = paint.getFontMetrics();
		float fLineHeight = metrics.descent - metrics.ascent;
		int nLines = Math.max(1, Math.min(arrLine.size(), (int) (fHeight / fLineHeight)));
		float fY = fTop + (fHeight - fLineHeight * nLines) / 2;
		if (nVAlign == 1)
			fY = fTop;
		else if (nVAlign == 2)
			fY = fTop + fHeight - fLineHeight * nLines;

		canvas.save();
		canvas.clipRect(nX, nY, nX + nWidth, nY + nHeight);
		for (int i = 0; i < nLines; i++) {
			String strLine = arrLine.get(i);
			float fX = fLeft + (fWidth - paint.measureText(strLine)) / 2;
			if (nAlign == 1)
				fX = fLeft;
			else if (nAlign == 2)
				fX = fLeft + fWidth - paint.measureText(strLine);
			canvas.drawText(strLine, fX, fY - metrics.ascent + fLineHeight * i, paint);
		}
		canvas.restore();
		paint.setTextSize(fTextSize);
	}
}

/*
 * Holds one voice entry (code, code name, and the input name used for lookup), printed by toString
 * as [code, name, input].
 */
package kr.co.cyvero.moneytab.code;

public class Code_VoiceInfo {
	public String strCode		= "";
	public String strCodeName	= "";
	public String strInputName	= "";

	@Override
	public String toString() {
		StringBuffer sb	= new StringBuffer();

		sb.append("[");
		sb.append(strCode);
		sb.append(", ");
		sb.append(strCodeName);
		sb.append(", ");
		sb.append(strInputName);
		sb.append("]");

		return sb.toString();
	}
}

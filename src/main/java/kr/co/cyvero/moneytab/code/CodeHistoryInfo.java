/*
 * Represents one code-history entry: a code and its type kept as a decimal string. The main
 * interface is used to look up the code's details when the entry is formatted as a tab-separated
 * line for storage or display.
 */
package kr.co.cyvero.moneytab.code;

import axis.form.util.ObjectUtils;

import kr.co.cyvero.moneytab.main.MainInterface;

public class CodeHistoryInfo
{
	public String	strCode = "";
	public String	strType = "";							// 코드타입

	private MainInterface.piAxisMain m_pMainInterface = null;

	public CodeHistoryInfo(String code, String type, MainInterface.piAxisMain mainInterface)
	{
		m_pMainInterface = mainInterface;

		this.strCode = code;
		this.strType = type;
	}

	/**
	 * Returns "" when the code list has no info for the code. Otherwise it returns a
	 * newline-terminated line: the code padded to 12 characters, the type, and the base code. When
	 * timeInfo is set it also includes the name, gubn, subgubn and new key. strType must parse as
	 * an int.
	 */
	public String getInfoString(boolean timeInfo)
	{
		String strInfo = "";
		// A TotalStock type is replaced in the field itself by the specific type from the code
		// list, so later calls and saved lines carry the resolved type.
		if (strType.equals(String.valueOf(CodeInfo.TypeTotalStock)))
		{
			strType = String.valueOf(m_pMainInterface.getCodeList().getCodeType(strCode));
		}

		CodeInfo codeInfo = m_pMainInterface.getCodeList().getCodeInfo(Integer.parseInt(strType), strCode);

		if (codeInfo == null)
			return "";
		String strCodeName = codeInfo.strCodeName;
		String strBaseCode = codeInfo.strBaseCode;

		String tmpString = ObjectUtils.convertStringToNString(strCode.trim(), 12, true);
		if (timeInfo)
			strInfo = String.format(
					"%s\t" +
					"%s\t" +
					"%s\t" +
					"%s\t" +
					"%s\t" +
					"%s\t" +
					"%s\n",
					tmpString,
					strType,
					strCodeName,
					strBaseCode,
					codeInfo.strGubn,
					codeInfo.strSubGubn,
					codeInfo.strNewKey);
		else
			strInfo = String.format("%s\t%s\t%s\n", tmpString, strType, strBaseCode);

		return strInfo;
	}
}

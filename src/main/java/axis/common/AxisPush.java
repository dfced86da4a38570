package axis.common;

import java.util.HashMap;

/**
 * Stands in for the form engine's real-time record (missing). The body is the RTS code, then
 * "\tkey=value" pairs, e.g. "A005930\t23=71000\t24=+500".
 */
public class AxisPush {

	private String m_strCode = null;
	private HashMap<Integer, String> m_hashData = new HashMap<Integer, String>();

	public AxisPush(String strBody) {
		String[] arrItem = strBody.split("\t");
		m_strCode = arrItem[0];
		for (int i = 1; i < arrItem.length; i++) {
			int nPos = arrItem[i].indexOf('=');
			if (nPos > 0)
				m_hashData.put(Integer.parseInt(arrItem[i].substring(0, nPos).trim()), arrItem[i].substring(nPos + 1));
		}
	}

	public String getCode() {
		return m_strCode;
	}

	// null when the record does not carry the key
	public String getData(int nKey) {
		return m_hashData.get(nKey);
	}
}

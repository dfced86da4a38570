package axis.custom.interest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 관심 그룹 편집용 정보: 그룹의 종목 코드와 코드별 종목명.
 */
public class InterestEditGroupCodeInfo {
	public String		m_strGroupCode;
	public String		m_strSeqn;
	public String		m_strGroupName;

	public ArrayList<String>			m_arrCodeList = new ArrayList<String>();
	public HashMap<String, String>		m_hashCodeName = new HashMap<String, String>();

	public void clear() {
		m_arrCodeList.clear();
		m_hashCodeName.clear();
	}
}

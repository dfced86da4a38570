package axis.custom.interest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 관심 그룹 하나. 목록과 시세 맵은 만드는 쪽이 채워 넣는다.
 */
public class InterestGroupInfo {
	public String		m_strGroupCode;		// 2자리, trim 하지 않음 (맵 키)
	public String		m_strSeqn;
	public String		m_strGroupName;
	public int			m_nCodeCount;

	public ArrayList<String>					m_arrCodeList;
	public ArrayList<String>					m_arrRTSCodeList;
	public HashMap<String, InterestCellInfo>	m_hashCellData;	// RTS 코드 → 시세
}

package kr.co.cyvero.moneytab.alarm;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 푸시 목록(gridData) 한 건. JSON 키: searchKey, msgGubn, context (목록에 보이는 문구),
 * msgDate (yyyyMMdd), msgTime (HHmmss). 없는 키는 "".
 * 날짜 헤더는 AlarmReceiveList.updateDateHeader 가, 체크는 목록 화면이 정한다.
 */
public class AlarmReceiveInfo
{
	private String	m_strSearchKey;
	private String	m_strMsgGubn;
	private String	m_strMessage;
	private String	m_strDate;
	private String	m_strTime;
	private String	m_strDateHeader = "";
	private boolean	m_bCheck = false;

	public AlarmReceiveInfo(String p_strJson) throws JSONException
	{
		JSONObject json = new JSONObject(p_strJson);
		m_strSearchKey = json.optString("searchKey");
		m_strMsgGubn = json.optString("msgGubn");
		m_strMessage = json.optString("context");
		m_strDate = json.optString("msgDate");
		m_strTime = json.optString("msgTime");
	}

	public String getSearchKey()
	{
		return m_strSearchKey;
	}

	public String getMsgGubn()
	{
		return m_strMsgGubn;
	}

	public String getMessage()
	{
		return m_strMessage;
	}

	public String getDate()
	{
		return m_strDate;
	}

	public String getTime()
	{
		return m_strTime;
	}

	public String getDateHeader()
	{
		return m_strDateHeader;
	}

	public void setDateHeader(String p_strDateHeader)
	{
		m_strDateHeader = p_strDateHeader;
	}

	public boolean getCheck()
	{
		return m_bCheck;
	}

	public void setCheck(boolean p_bCheck)
	{
		m_bCheck = p_bCheck;
	}
}

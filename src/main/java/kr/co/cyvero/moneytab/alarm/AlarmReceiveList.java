/*
 * Holds the received-alarm entries parsed from JSON responses, together with the paging state each
 * response carries (the gridNext flag and the continue key). set() appends every gridData element
 * as an AlarmReceiveInfo and then recomputes date headers. After that, the first entry of each run
 * of equal consecutive dates carries a "yyyy/MM/dd weekday" label. isNext() tells callers whether
 * another page can be requested with getContinueKey(), and clear() resets both the list and the
 * paging state. One shared instance is reachable through getInstance().
 */
package kr.co.cyvero.moneytab.alarm;

import android.util.Log;

import axis.anytime.socket.AxisAnyTimeFunction;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmReceiveList
{
	private static AlarmReceiveList singleton;
	private ArrayList<AlarmReceiveInfo>	m_arrData;
	private String						m_strGridNext;
	private String						m_strContinueKey;

	public AlarmReceiveList()
	{
		m_strGridNext = "";
		m_strContinueKey = "";
		m_arrData = new ArrayList<AlarmReceiveInfo>();
		initialize();
	}

	/**
	 * Expects a yyyyMMdd string of at least 8 characters. Only year, month (zero-based in
	 * Calendar, hence the -1) and day are set. DAY_OF_WEEK runs 1 (Sunday) to 7, so subtracting 1
	 * indexes the array. Each name starts with a space so it can be appended directly after the
	 * date.
	 */
	private String getDayOftheWeek(String p_strDate)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, Integer.parseInt(p_strDate.substring(0, 4)));
		calendar.set(Calendar.MONTH, Integer.parseInt(p_strDate.substring(4, 6)) - 1);
		calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(p_strDate.substring(6, 8)));

		final String dayNames[] = { " 일요일", " 월요일", " 화요일", " 수요일", " 목요일", " 금요일", " 토요일" };
		return dayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * The instance is created on the first call and reused afterwards, so data set through it
	 * persists until clear() is called.
	 */
	public static AlarmReceiveList getInstance()
	{
		if (singleton == null)
		{
			singleton = new AlarmReceiveList();
		}
		return singleton;
	}

	private void initialize()
	{
		m_strGridNext = "";
		m_strContinueKey = "";
		m_arrData.clear();
	}

	public void clear()
	{
		m_strGridNext = "";
		m_strContinueKey = "";
		m_arrData.clear();
	}

	/**
	 * Returns null only when the list is empty; otherwise the index must be within range, or
	 * ArrayList throws IndexOutOfBoundsException.
	 */
	public AlarmReceiveInfo get(int index)
	{
		if (m_arrData != null && m_arrData.size() > 0)
		{
			return m_arrData.get(index);
		}
		else
		{
			return null;
		}
	}

	public String getContinueKey()
	{
		return m_strContinueKey;
	}

	public String getGridNext()
	{
		return m_strGridNext;
	}

	/**
	 * True only when gridNext is exactly "Y" and a non-empty continue key was received.
	 */
	public boolean isNext()
	{
		return (m_strGridNext.equals("Y") && m_strContinueKey.length() > 0);
	}

	/**
	 * Entries are appended rather than replacing earlier pages, while both paging fields are
	 * overwritten by each response. Blank input changes nothing. If a JSONException occurs,
	 * entries added before it stay in the list and headers are not recomputed.
	 */
	public void set(String p_strData)
	{
		Log.d("AlramReceiveList", "@@ set data : " + p_strData);
		if (p_strData == null || p_strData.trim().length() < 1)
		{
			return;
		}
		try
		{
			JSONObject jData = new JSONObject(p_strData);
			m_strGridNext = AxisAnyTimeFunction.getJsonString(jData, "gridNext");
			m_strContinueKey = AxisAnyTimeFunction.getJsonString(jData, "continueKey");
			if (jData.isNull("gridData") == false)
			{
				JSONArray jArray = (JSONArray) jData.get("gridData");
				for (int i = 0; i < jArray.length(); ++i)
				{
					AlarmReceiveInfo _d = new AlarmReceiveInfo(jArray.get(i).toString());
					m_arrData.add(_d);
				}
			}

			updateDateHeader();
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public int size()
	{
		return m_arrData.size();
	}

	/**
	 * The first pass clears every header so appended pages leave no stale labels. The second pass
	 * labels an entry only when its date differs from the previous entry's. For example, dates A,
	 * A, B get headers at indexes 0 and 2.
	 */
	public void updateDateHeader()
	{
		for (int i = 0; i < m_arrData.size(); ++i)
		{
			AlarmReceiveInfo _info = m_arrData.get(i);
			if (_info != null)
			{
				_info.setDateHeader("");
			}
		}

		String _strDate = "";
		for (int i = 0; i < m_arrData.size(); ++i)
		{
			AlarmReceiveInfo _info = m_arrData.get(i);

			if (_info == null)
			{
				continue;
			}
			if (_info.getDate().equals(_strDate) == false)
			{
				_strDate = _info.getDate();
				String strDate = String.format("%s/%s/%s", _info.getDate().substring(0, 4), _info.getDate().substring(4, 6), _info.getDate().substring(6, 8));
				strDate += getDayOftheWeek(_strDate);

				_info.setDateHeader(strDate);
			}
		}
	}
}

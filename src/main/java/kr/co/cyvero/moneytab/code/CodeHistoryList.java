/*
 * Keeps a most-recent-first list of codes, persisted in axStorage under one key as lines of
 * tab-separated fields. The constructor loads the stored list, or seeds it with fixed default
 * codes when nothing is stored. addHistory removes an existing entry for the code, inserts a new
 * one and saves. The query methods filter entries through checkHistoryType, which maps a code's
 * current market type onto the history-type categories. Every mutating method writes the whole
 * list back.
 */
package kr.co.cyvero.moneytab.code;

import axis.common.util.axStorage;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

import kr.co.cyvero.moneytab.main.MainInterface;

public class CodeHistoryList
{
	/**
	 * Position 0 is the front, so new entries added there make index 0 the most recent.
	 */
	private static final int ADD_LAST_CODE_INDEX = 0;
	/**
	 * Comma-separated codes used to seed the list when storage holds no history.
	 */
	private final static String DEFAULT_CODE = "001,201,005930,000660,005380";
	private static final String HistoryKeyAll = "HistoryKeyAll";

	/**
	 * Stored format uses one entry per line with tab-separated fields, matching
	 * getInfoString(false).
	 */
	public final static String majorSEP = "\n";
	public final static String minorSEP = "\t";
	/**
	 * The cap limits only getHistoryCnt and the loops bounded by it; the list and the stored text
	 * are not trimmed.
	 */
	public static int HISTORY_LIST_MAX_COUNT = 30;

	private MainInterface.piAxisMain m_pMainInterface = null;
	private ArrayList<CodeHistoryInfo> m_arrHistoryList = null;

	public CodeHistoryList(MainInterface.piAxisMain mainInterface)
	{
		m_pMainInterface = mainInterface;
		m_arrHistoryList = new ArrayList<CodeHistoryInfo>();
		loadHistory();
	}

	/**
	 * An index of -1 appends; any other index inserts there and must be within 0..size.
	 */
	private void addHistoryInfowithTypewithIndex(CodeHistoryInfo data, int historyType, int index)
	{
		if (index == -1)
			m_arrHistoryList.add(data);
		else
			m_arrHistoryList.add(index, data);
	}

	/**
	 * Lines with fewer than two fields are skipped. Only the code (trimmed) and the type are read,
	 * so the stored base code is ignored.
	 */
	private void loadHistory()
	{
		String history = axStorage.getValue(HistoryKeyAll, "");

		int nLength = history.length();
		if (nLength > 0)
		{
			String[] arrayHistory = history.split(majorSEP);
			for (int i = 0; i < arrayHistory.length; i++)
			{
				String[] ItemArray = arrayHistory[i].split(minorSEP);
				if (ItemArray.length >= 2)
				{
					CodeHistoryInfo pInfo = new CodeHistoryInfo(ItemArray[0].trim(), ItemArray[1], m_pMainInterface);	
					m_arrHistoryList.add(pInfo);
				}
			}
		}
		else
		{
			// The seed types come from the code list. The seeded list is not written to storage
			// until the first mutating call.
			String[] defaultArray = DEFAULT_CODE.split(",");
			for( int i=0;i<defaultArray.length;i++ )
			{
				String code = defaultArray[i];
				if( code != null && code.length() > 0 )
				{
					CodeHistoryInfo pInfo = new CodeHistoryInfo(code.trim(), String.valueOf(m_pMainInterface.getCodeList().getCodeType(code.trim())), m_pMainInterface);	
					m_arrHistoryList.add(pInfo);
				}
			}
		}
	}

	/**
	 * Removes only the first entry whose code equals the trimmed code, whatever its type, and
	 * saves even when nothing matched.
	 */
	private void removeHistory(int historyType, String code)
	{
		code = code.trim();

		for (int i = 0; i < m_arrHistoryList.size(); i++)
		{
			CodeHistoryInfo target = m_arrHistoryList.get(i);
			{
				if (code.equals(target.strCode))
				{
					m_arrHistoryList.remove(i);
					break;
				}
			}
		}
		saveHistory();
		return;
	}

	/**
	 * Writes every entry, not just the capped count. An entry whose code the code list no longer
	 * knows formats as "" and so drops out of the stored text.
	 */
	private void saveHistory()
	{
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < m_arrHistoryList.size(); i++)
		{
			CodeHistoryInfo pInfo = m_arrHistoryList.get(i);
			buffer.append(pInfo.getInfoString(false));
		}
		axStorage.setValue(HistoryKeyAll, buffer.toString(), false);
		axStorage.saveStorage();
	}

	/**
	 * Blank codes are ignored. For non-index types a leading 'A' is stripped, e.g. "A005930"
	 * becomes "005930".
	 */
	public void addHistory(int historyType, String code, int index)
	{
		if (code == null || code.trim().length() < 1)
		{
			return;
		}

		code = code.trim();

		// The second if is the body of the first, so index codes keep their leading 'A'.
		if (historyType != CodeInfo.TypeINDEX)
		if (code.charAt(0) == 'A')
		{
			code = code.substring(1);
		}

		// -1, FO and TotalStock are broad categories, so they are resolved to the code's specific
		// type. An unknown code returns here before anything is removed or saved.
		if (historyType == -1 || historyType == CodeInfo.TypeFO ||
				historyType == CodeInfo.TypeTotalStock )
		{
			historyType = m_pMainInterface.getCodeList().getCodeType(code);
			if (historyType == -1)
			{
				return;
			}
		}

		// Removing first makes re-adding a code move it rather than duplicate it.
		removeHistory(historyType, code);

		CodeHistoryInfo pInfo = new CodeHistoryInfo(code, String.valueOf(historyType), m_pMainInterface);

		// Index 0 or -1 puts the entry at the front. Any other index inserts only if some existing
		// entry matches the type; if none does, the old entry has already been removed and nothing
		// is inserted before saving.
		if (index == 0 || index == -1)
			m_arrHistoryList.add(ADD_LAST_CODE_INDEX, pInfo);
		else
		{
			for (int i = 0; i < m_arrHistoryList.size(); i++)
			{
				if (checkHistoryType(historyType, m_arrHistoryList.get(i).strCode))
				{
					addHistoryInfowithTypewithIndex(pInfo, historyType, index);
					break;
				}
			}
		}
		saveHistory();
	}

	/**
	 * Lets the code list decide the type and inserts the code at the front.
	 */
	public void addHistory(String code)
	{
		if (code == null || code.trim().length() < 1)
		{
			return;
		}
		addHistory(-1, code.trim(), ADD_LAST_CODE_INDEX);
	}

	/**
	 * Uses the code's current market type from the code list, not the stored strType. TypeALL
	 * accepts everything, TypeTotalStock accepts stock, ELW and ETF markets, and TypeFO accepts
	 * futures, calls and puts. Types with no case, such as TypeKOSPI, return false.
	 */
	public boolean checkHistoryType(int historyType, String code)
	{
		code = code.trim();
		int nMarketType = m_pMainInterface.getCodeList().getMarketCodeType(code);

		switch (historyType)
		{
			case CodeInfo.TypeALL:
				return true;
			case CodeInfo.TypeStock:
			{
				if (nMarketType == CodeInfo.MarketTypeKospi || nMarketType == CodeInfo.MarketTypeKosdaq || nMarketType == CodeInfo.MarketTypeKonex)
				{
					return true;
				}
				break;
			}
			case CodeInfo.TypeELW:
			{
				if (nMarketType == CodeInfo.MarketTypeElw)
				{
					return true;
				}
				break;
			}
			case CodeInfo.TypeETF:
			{
				if (nMarketType == CodeInfo.MarketTypeEtf)
				{
					return true;
				}
				break;
			}
			case CodeInfo.TypeFuture:
			{
				if (nMarketType == CodeInfo.MarketTypeFuture)
				{
					return true;
				}
				break;
			}
			case CodeInfo.TypeOption:
			{
				if (nMarketType == CodeInfo.MarketTypeCall || nMarketType == CodeInfo.MarketTypePut)
				{
					return true;
				}
				break;
			}
			case CodeInfo.TypeFO:
			{
				if (nMarketType == CodeInfo.MarketTypeFuture || nMarketType == CodeInfo.MarketTypeCall || nMarketType == CodeInfo.MarketTypePut)
				{
					return true;
				}
				break;
			}
			case CodeInfo.TypeINDEX:
			{
				if (nMarketType == CodeInfo.MarketTypeIndex)
				{
					return true;
				}
				break;
			}
			case CodeInfo.TypeTotalStock:
			{
				if (nMarketType == CodeInfo.MarketTypeKospi || nMarketType == CodeInfo.MarketTypeKosdaq || nMarketType == CodeInfo.MarketTypeKonex
						|| nMarketType == CodeInfo.MarketTypeElw || nMarketType == CodeInfo.MarketTypeEtf)
				{
					return true;
				}
				break;
			}
			case CodeInfo.TypeSinju:
				if (nMarketType == CodeInfo.MarketTypeSinju)
				{
					return true;
				}
				break;
		}
		return false;
	}

	/**
	 * TypeALL empties the list. Any other type removes matching entries from the end while more
	 * than one remains, so the frontmost match survives. For example, matches at 0, 2 and 5 give a
	 * count of 3, then 5 and 2 are removed and 0 is kept.
	 */
	public void clearHistory(int historyType)
	{
		if (historyType == CodeInfo.TypeALL)
		{
			m_arrHistoryList.clear();
		}
		else
		{
			int nCnt = 0;
			for (int i = 0; i < m_arrHistoryList.size(); i++)
			{
				if (checkHistoryType(historyType, m_arrHistoryList.get(i).strCode))
				{
					nCnt++;
				}
			}

			for (int i = m_arrHistoryList.size() - 1; i > 0; i--)
			{
				if (nCnt <= 1)
				{
					break;
				}
				if (checkHistoryType(historyType, m_arrHistoryList.get(i).strCode))
				{
					m_arrHistoryList.remove(i);
					nCnt--;
				}
			}
		}
		saveHistory();
	}

	public void delHistory(int historyType, String codeName)
	{
		removeHistory(historyType, codeName);
	}

	/**
	 * Scans only the first getHistoryCnt entries and looks each match up with marketType as the
	 * type, adding whatever getCodeInfo returns.
	 */
	public ArrayList<CodeInfo> getCodeList(int marketType)
	{
		ArrayList<CodeInfo> arrayRet = new ArrayList<CodeInfo>();

		if (m_arrHistoryList == null || m_arrHistoryList.size() == 0)
			return arrayRet;

		for (int i = 0; i < getHistoryCnt(); i++)
		{
			CodeHistoryInfo pInfo = m_arrHistoryList.get(i);
			if (checkHistoryType(marketType, pInfo.strCode))
			{
				CodeInfo pCodeInfo = m_pMainInterface.getCodeList().getCodeInfo(marketType, pInfo.strCode);
				arrayRet.add(pCodeInfo);
			}
		}

		return arrayRet;
	}

	public String getHistory(int historyType, boolean singleOrMulti)
	{
		return getHistory(historyType, singleOrMulti, true);
	}

	/**
	 * With singleOrMulti set, returns only the frontmost match's line, or "" if none. Otherwise it
	 * concatenates every matching line, uncapped. detail is passed through as timeInfo.
	 */
	public String getHistory(int historyType, boolean singleOrMulti, boolean detail)
	{
		if (m_arrHistoryList == null || m_arrHistoryList.size() == 0)
			return "";

		StringBuffer buffer = new StringBuffer();
		if (singleOrMulti == true)
		{
			for (int i = 0; i < m_arrHistoryList.size(); i++)
			{
				if (checkHistoryType(historyType, m_arrHistoryList.get(i).strCode))
				{
					return m_arrHistoryList.get(i).getInfoString(detail);
				}
			}
			return buffer.toString();
		}
		else
		{
			for (int i = 0; i < m_arrHistoryList.size(); i++)
			{
				if (checkHistoryType(historyType, m_arrHistoryList.get(i).strCode))
				{
					buffer.append(m_arrHistoryList.get(i).getInfoString(detail));
				}
			}
			return buffer.toString();
		}
	}

	/**
	 * Returns the size clamped to the cap, e.g. 45 entries give 30.
	 */
	public int getHistoryCnt()
	{
		int nHistorySize = 0;
		int nCount = 0;

		if (m_arrHistoryList != null)
			nHistorySize = m_arrHistoryList.size();

		if (nHistorySize > HISTORY_LIST_MAX_COUNT)
			nCount = HISTORY_LIST_MAX_COUNT;
		else if (nHistorySize >= 0)
			nCount = nHistorySize;

		return nCount;
	}

	/**
	 * Returns the code of the frontmost, most recently added match, padded to 12 characters, or ""
	 * if none matches.
	 */
	public String getHistoryLastCodeType(int historyType)
	{
		String strLastHistory = "";
		for (int i = 0; i < m_arrHistoryList.size(); i++)
		{
			CodeHistoryInfo pInfo = m_arrHistoryList.get(i);
			{
				if (checkHistoryType(historyType, pInfo.strCode))
				{
					strLastHistory = pInfo.strCode.trim();
					strLastHistory = ObjectUtils.convertStringToNString(strLastHistory, 12, true);
					break;
				}
			}
		}
		return strLastHistory;
	}

	/**
	 * Returns the stored type of the frontmost match parsed as an int, or -1 when none matches.
	 */
	public int getHistoryLastType(int historyType)
	{
		int nLastCodeType = -1;
		for (int i = 0; i < m_arrHistoryList.size(); i++)
		{
			CodeHistoryInfo pInfo = m_arrHistoryList.get(i);
			{
				if (checkHistoryType(historyType, pInfo.strCode))
				{
					nLastCodeType = Integer.parseInt(pInfo.strType);
					break;
				}
			}
		}
		return nLastCodeType;
	}

	/**
	 * Each matching code is padded to 12 characters and followed by a tab, so a non-empty result
	 * ends in a tab. The result is not capped.
	 */
	public String getHistroyCodeArray(int historyType)
	{
		if (m_arrHistoryList == null || m_arrHistoryList.size() == 0)
			return "";

		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < m_arrHistoryList.size(); i++)
		{
			CodeHistoryInfo pInfo = m_arrHistoryList.get(i);
			{
				if (checkHistoryType(historyType, pInfo.strCode))
				{
					String strCode = String.format("%s\t", ObjectUtils.convertStringToNString(pInfo.strCode.trim(), 12, true));
					buffer.append(strCode);
				}
			}
		}

		return buffer.toString();
	}

	/**
	 * Returns fresh CodeHistoryInfo copies of matches within the first getHistoryCnt entries, so
	 * editing the result leaves the history unchanged.
	 */
	public ArrayList<CodeHistoryInfo> getHistroyList(int historyType)
	{
		ArrayList<CodeHistoryInfo> arrHistoryList = new ArrayList<CodeHistoryInfo>();

		if (m_arrHistoryList != null)
		{
			for (int i = 0; i < getHistoryCnt(); i++)
			{
				CodeHistoryInfo pInfo = m_arrHistoryList.get(i);
				if (checkHistoryType(historyType, pInfo.strCode))
				{
					CodeHistoryInfo pTmpInfo = new CodeHistoryInfo(pInfo.strCode, pInfo.strType, m_pMainInterface);
					arrHistoryList.add(pTmpInfo);
				}
			}
		}

		return arrHistoryList;
	}
}

/*
 * Loads all code tables once through CodeParser and answers lookups over them. The constructor and
 * reInit both run initialize. It copies the parser's code-keyed map for each CodeInfo type into
 * the map fields and builds a list per type, sorted by name. Typed calls (getCodeInfo,
 * getSortCodeData) pick one table by a type constant. Untyped calls (getCodeName, getCodeType,
 * getMarketCodeType, getFullCode) probe tables in a fixed order and use the first table that holds
 * the code. The fields are reassigned only in initialize.
 */
package kr.co.cyvero.moneytab.code;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class CodeList
{
    /**
     * Code-keyed tables shared with the parser. The stock table holds every stock-file row, and
     * KOSPI and KOSDAQ hold only the rows whose market column is 1 or 2. The total table holds
     * stock rows plus ETF rows.
     */
    private HashMap<String, CodeInfo> m_hashStock = null;
    private HashMap<String, CodeInfo> m_hashKOSPI = null;
    private HashMap<String, CodeInfo> m_hashKOSDAQ = null;
    private HashMap<String, CodeInfo> m_hashFuture = null;
    private HashMap<String, CodeInfo> m_hashOption = null;
    private HashMap<String, CodeInfo> m_hashETF = null;
    private HashMap<String, CodeInfo> m_hashELW = null;
    private HashMap<String, CodeInfo> m_hashIndex = null;
    private HashMap<String, CodeInfo> m_hashTotalStock = null;

    /**
     * Lists with the same entries as the matching maps, sorted by strCodeName. getSortCodeData
     * returns these objects themselves, so callers share them.
     */
    private ArrayList<CodeInfo> m_arrStock = null;
    private ArrayList<CodeInfo> m_arrKOSPI = null;
    private ArrayList<CodeInfo> m_arrKOSDAQ = null;
    private ArrayList<CodeInfo> m_arrFuture = null;
    private ArrayList<CodeInfo> m_arrOption = null;
    private ArrayList<CodeInfo> m_arrETF = null;
    private ArrayList<CodeInfo> m_arrELW = null;
    private ArrayList<CodeInfo> m_arrIndex = null;
    private ArrayList<CodeInfo> m_arrTotalStock = null;

    private Context m_pContext;
    private CodeParser parser = null;

    /**
     * Copied from the parser: the code of the first future row it accepted, or null when it
     * accepted none.
     */
    private String m_strRecentFutureCode;

    public CodeList(Context context)
    {
        m_pContext = context;
        initialize();
    }

    /**
     * Builds a fresh CodeParser, whose constructor reads every code file, then takes each type's
     * map and sorts a list from it. A missing file leaves that type's map and list empty; it does
     * not make them null.
     */
    private void initialize()
    {
        parser = new CodeParser(m_pContext);
        m_strRecentFutureCode = parser.getRecentFutureCode();
        HashMap<Integer, HashMap<String, CodeInfo>> hashCodeList = parser.getCodeList();

        m_hashStock = hashCodeList.get(CodeInfo.TypeStock);
        m_arrStock = sortCodeList(m_hashStock);

        m_hashFuture = hashCodeList.get(CodeInfo.TypeFuture);
        m_arrFuture = sortCodeList(m_hashFuture);

        m_hashOption = hashCodeList.get(CodeInfo.TypeOption);
        m_arrOption = sortCodeList(m_hashOption);

        m_hashETF = hashCodeList.get(CodeInfo.TypeETF);
        m_arrETF = sortCodeList(m_hashETF);

        m_hashELW = hashCodeList.get(CodeInfo.TypeELW);
        m_arrELW = sortCodeList(m_hashELW);

        m_hashIndex = hashCodeList.get(CodeInfo.TypeINDEX);
        m_arrIndex = sortCodeList(m_hashIndex);

        m_hashTotalStock = hashCodeList.get(CodeInfo.TypeTotalStock);
        m_arrTotalStock = sortCodeList(m_hashTotalStock);

        m_hashKOSPI = hashCodeList.get(CodeInfo.TypeKOSPI);
        m_arrKOSPI = sortCodeList(m_hashKOSPI);

        m_hashKOSDAQ = hashCodeList.get(CodeInfo.TypeKOSDAQ);
        m_arrKOSDAQ = sortCodeList(m_hashKOSDAQ);
    }

    /**
     * Copies the map values into a new list and sorts them with String.compareTo, which compares
     * UTF-16 code units. Hangul names therefore sort by syllable code, and uppercase Latin letters
     * come before lowercase ones. Ties keep whatever order HashMap iteration gave them, and that
     * order is unspecified.
     */
    private ArrayList<CodeInfo> sortCodeList(HashMap<String, CodeInfo> codeList)
    {
        ArrayList<CodeInfo> sortList = new ArrayList<CodeInfo>();

        for(String key: codeList.keySet())
        {
            sortList.add(codeList.get(key));
        }

        Collections.sort(sortList, new Comparator<CodeInfo>() {
            @Override
            public int compare(CodeInfo s1, CodeInfo s2)
            {
                return s1.strCodeName.compareTo(s2.strCodeName);
            }
        });

        return sortList;
    }

    /**
     * Looks in the single table chosen by nMarketType. An unknown type returns null before any
     * lookup. The code is not trimmed, so a padded code misses and also gives null.
     */
    public CodeInfo getCodeInfo(int nMarketType, String strCode)
    {
        HashMap<String, CodeInfo> hashCodeInfo = null;

        if(nMarketType == CodeInfo.TypeStock) //유가증권시장 ˙코스닥
        {
            hashCodeInfo = m_hashStock;
        }
        else if(nMarketType == CodeInfo.TypeFuture) //선물
        {
            hashCodeInfo = m_hashFuture;
        }
        else if(nMarketType == CodeInfo.TypeOption) //옵션
        {
            hashCodeInfo = m_hashOption;
        }
        else if(nMarketType == CodeInfo.TypeETF) //ETF시장
        {
            hashCodeInfo = m_hashETF;
        }
        else if(nMarketType == CodeInfo.TypeELW) //ELW
        {
            hashCodeInfo = m_hashELW;
        }
        else if(nMarketType == CodeInfo.TypeINDEX) //지수
        {
            hashCodeInfo = m_hashIndex;
        }
        else if(nMarketType == CodeInfo.TypeTotalStock) //전종목
        {
            hashCodeInfo = m_hashTotalStock;
        }
        else if(nMarketType == CodeInfo.TypeKOSPI)
        {
            hashCodeInfo = m_hashKOSPI;
        }
        else if(nMarketType == CodeInfo.TypeKOSDAQ)
        {
            hashCodeInfo = m_hashKOSDAQ;
        }
        else
        {
            return null;
        }

        // A missing key already makes get return null, so both branches give the same result as a
        // single lookup.
        if(hashCodeInfo.get(strCode) == null)
            return null;
        else
           return hashCodeInfo.get(strCode);
    }

    /**
     * Probes tables in this order: stock, KOSPI, KOSDAQ, future, option, ETF, ELW, index, total.
     * It returns the name from the first hit, or "" when no table holds the code. The parser puts
     * every KOSPI and KOSDAQ row into the stock table too, so those two branches never win over
     * stock.
     */
    public String getCodeName(String in_strCode)
    {
        HashMap<String, CodeInfo> hashCodeInfo = null;

        if(m_hashStock.get(in_strCode) != null) //유가증권시장 ˙코스닥
        {
            hashCodeInfo = m_hashStock;
        }
        else if(m_hashKOSPI.get(in_strCode) != null)
        {
            hashCodeInfo = m_hashKOSPI;
        }
        else if(m_hashKOSDAQ.get(in_strCode) != null)
        {
            hashCodeInfo = m_hashKOSDAQ;
        }
        else if(m_hashFuture.get(in_strCode) != null)//선물
        {
            hashCodeInfo = m_hashFuture;
        }
        else if(m_hashOption.get(in_strCode) != null) //옵션
        {
            hashCodeInfo = m_hashOption;
        }
        else if(m_hashETF.get(in_strCode) != null) //ETF시장
        {
            hashCodeInfo = m_hashETF;
        }
        else if(m_hashELW.get(in_strCode) != null) //ELW
        {
            hashCodeInfo = m_hashELW;
        }
        else if(m_hashIndex.get(in_strCode) != null) //지수
        {
            hashCodeInfo = m_hashIndex;
        }
        else if(m_hashTotalStock.get(in_strCode) != null) //전종목
        {
            hashCodeInfo = m_hashTotalStock;
        }
        else
        {
            return "";
        }

        return hashCodeInfo.get(in_strCode).strCodeName;
    }

    /**
     * Uses the same probe order as getCodeName and returns -1 for an unknown code. For stock and
     * ETF codes the parser's loading decides the result. KOSPI and KOSDAQ codes report TypeStock,
     * and TypeTotalStock is never returned, because every total entry is a stock or ETF row
     * checked earlier. An ETF code also present in the stock file reports TypeStock.
     */
    public int getCodeType(String in_strCode)
    {
        int type = -1;

        if(m_hashStock.get(in_strCode) != null) //유가증권시장 ˙코스닥
        {
            type = CodeInfo.TypeStock;
        }
        else if(m_hashKOSPI.get(in_strCode) != null)
        {
            type = CodeInfo.TypeKOSPI;
        }
        else if(m_hashKOSDAQ.get(in_strCode) != null)
        {
            type = CodeInfo.TypeKOSDAQ;
        }
        else if(m_hashFuture.get(in_strCode) != null)//선물
        {
            type = CodeInfo.TypeFuture;
        }
        else if(m_hashOption.get(in_strCode) != null) //옵션
        {
            type = CodeInfo.TypeOption;
        }
        else if(m_hashETF.get(in_strCode) != null) //ETF시장
        {
            type = CodeInfo.TypeETF;
        }
        else if(m_hashELW.get(in_strCode) != null) //ELW
        {
            type = CodeInfo.TypeELW;
        }
        else if(m_hashIndex.get(in_strCode) != null) //지수
        {
            type = CodeInfo.TypeINDEX;
        }
        else if(m_hashTotalStock.get(in_strCode) != null) //전종목
        {
            type = CodeInfo.TypeTotalStock;
        }

        return type;
    }

    /**
     * Trims first, so strCode must not be null. Only the stock, ETF and index tables are searched,
     * and the result is strBaseCode. ETF rows return the empty base code the parser stored. Index
     * rows return their own trimmed code, and future codes fall into this case because the parser
     * also loads them as index rows. Any other code gives "".
     */
    public String getFullCode(String strCode)
    {
        strCode = strCode.trim();

        HashMap<String, CodeInfo> hashCodeInfo = null;

        if(m_hashStock.get(strCode) != null) //유가증권시장 ˙코스닥
        {
            hashCodeInfo = m_hashStock;
        }
        else if(m_hashETF.get(strCode) != null) //ETF시장
        {
            hashCodeInfo = m_hashETF;
        }
        else if(m_hashIndex.get(strCode) != null) //지수
        {
            hashCodeInfo = m_hashIndex;
        }
        else
        {
            return "";
        }

        return hashCodeInfo.get(strCode).strBaseCode;
    }

    /**
     * strMarketGubn is parsed without trimming. The parser sets "6" for ETFs, "20" for index rows
     * and "11" for future rows. Stock rows carry the file's raw third column, so padding or
     * non-digits there throw NumberFormatException.
     */
    public int getMarketCodeType(String in_strCode)
    {
        HashMap<String, CodeInfo> hashCodeInfo = null;

        // The probe order matches getCodeName, so a code held in both the stock and ETF tables
        // parses the stock row's column, not the ETF constant.
        if(m_hashStock.get(in_strCode) != null) //유가증권시장 ˙코스닥
        {
            hashCodeInfo = m_hashStock;
        }
        else if(m_hashKOSPI.get(in_strCode) != null)
        {
            hashCodeInfo = m_hashKOSPI;
        }
        else if(m_hashKOSDAQ.get(in_strCode) != null)
        {
            hashCodeInfo = m_hashKOSDAQ;
        }
        else if(m_hashFuture.get(in_strCode) != null)//선물
        {
            hashCodeInfo = m_hashFuture;
        }
        else if(m_hashOption.get(in_strCode) != null) //옵션
        {
            hashCodeInfo = m_hashOption;
        }
        else if(m_hashETF.get(in_strCode) != null) //ETF시장
        {
            hashCodeInfo = m_hashETF;
        }
        else if(m_hashELW.get(in_strCode) != null) //ELW
        {
            hashCodeInfo = m_hashELW;
        }
        else if(m_hashIndex.get(in_strCode) != null) //지수
        {
            hashCodeInfo = m_hashIndex;
        }
        else if(m_hashTotalStock.get(in_strCode) != null) //전종목
        {
            hashCodeInfo = m_hashTotalStock;
        }
        else
        {
            return -1;
        }

        return Integer.parseInt(hashCodeInfo.get(in_strCode).strMarketGubn);
    }

    /**
     * Null when the index file had no row whose first column is 7.
     */
    public String getRecentFutureCode()
    {
        return m_strRecentFutureCode;
    }

    /**
     * Returns the shared sorted list, or null for an unknown type. Sorting or removing items in
     * the returned list changes what later calls see, and reInit empties it.
     */
    public ArrayList<CodeInfo> getSortCodeData(int nMarketType)
    {
        if(nMarketType == CodeInfo.TypeStock) //유가증권시장 ˙코스닥
        {
            return m_arrStock;
        }
        else if(nMarketType == CodeInfo.TypeFuture) //선물
        {
            return m_arrFuture;
        }
        else if(nMarketType == CodeInfo.TypeOption) //옵션
        {
            return m_arrOption;
        }
        else if(nMarketType == CodeInfo.TypeETF) //ETF시장
        {
            return m_arrETF;
        }
        else if(nMarketType == CodeInfo.TypeELW) //ELW
        {
            return m_arrELW;
        }
        else if(nMarketType == CodeInfo.TypeINDEX) //지수
        {
            return m_arrIndex;
        }
        else if(nMarketType == CodeInfo.TypeTotalStock) //전종목
        {
            return m_arrTotalStock;
        }
        else if(nMarketType == CodeInfo.TypeKOSPI)
        {
            return m_arrKOSPI;
        }
        else if(nMarketType == CodeInfo.TypeKOSDAQ)
        {
            return m_arrKOSDAQ;
        }

        return null;
    }

    /**
     * Clears the old collections before initialize assigns new ones. Any map or list handed out
     * earlier is left empty rather than holding old rows. All files are read again from scratch,
     * including a changed external-storage copy, and the recent future code is taken from the new
     * parser.
     */
    public void reInit()
    {
        if(parser != null)
        {
            parser = null;
        }

        if(m_hashStock != null)
        {
            m_hashStock.clear();
        }

        if(m_arrStock != null)
        {
            m_arrStock.clear();
        }

        if(m_hashFuture != null)
        {
            m_hashFuture.clear();
        }

        if(m_arrFuture != null)
        {
            m_arrFuture.clear();
        }

        if(m_hashOption != null)
        {
            m_hashOption.clear();
        }

        if(m_arrOption != null)
        {
            m_arrOption.clear();
        }

        if(m_hashETF != null)
        {
            m_hashETF.clear();
        }

        if(m_arrETF != null)
        {
            m_arrETF.clear();
        }

        if(m_hashELW != null)
        {
            m_hashELW.clear();
        }

        if(m_arrELW != null)
        {
            m_arrELW.clear();
        }

        if(m_hashIndex != null)
        {
            m_hashIndex.clear();
        }

        if(m_arrIndex != null)
        {
            m_arrIndex.clear();
        }

        if(m_hashTotalStock != null)
        {
            m_hashTotalStock.clear();
        }

        if(m_arrTotalStock != null)
        {
            m_arrTotalStock.clear();
        }

        if(m_hashKOSPI != null)
        {
            m_hashKOSPI.clear();
        }

        if(m_arrKOSPI != null)
        {
            m_arrKOSPI.clear();
        }

        if(m_hashKOSDAQ != null)
        {
            m_hashKOSDAQ.clear();
        }

        if(m_arrKOSDAQ != null)
        {
            m_arrKOSDAQ.clear();
        }

        initialize();
    }
}

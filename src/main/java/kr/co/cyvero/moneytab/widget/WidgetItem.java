/*
 * Holds one stock row of the widget as plain text fields filled through setters, and keeps a
 * single static list of such rows that every caller reads, fills and clears in place. Nothing ties
 * an item to the list automatically: a caller builds an item, sets its fields and adds it to the
 * list returned by getItems.
 */
package kr.co.cyvero.moneytab.widget;

import java.util.ArrayList;

public class WidgetItem {
    /**
     * One static list shared by every caller. getItems returns this live list, and clear() empties
     * it for everyone.
     */
    private static ArrayList<WidgetItem> m_arrItems = new ArrayList<WidgetItem>();
    
    // 종목 코드.
    private String m_strCode = null;
    
    // 종목명
    private String m_strName = null;
    
    // 현재 가격.
    private String m_strCurrent = null;
    
    // 전일 대비
    private String m_strDiff = null;
    
    // 거래량
    private String m_strVol = null;
    
    // 등락률
    private String m_strRate = null;
    
    private String m_strHexagon = null;
    
    
    
    /**
     * All fields start null, so toString prints "null" for anything not set.
     */
    public WidgetItem() {
    }
    
    public static void clear() {
        m_arrItems.clear();
    }
    
    public static ArrayList<WidgetItem> getItems() {
        return m_arrItems;
    }
    
    public String getCode() {
        return m_strCode;
    }
    
    public String getCurrent() {
        return m_strCurrent;
    }
    
    public String getDiff() {
        return m_strDiff;
    }
    
    public String getHexagon() {
        return m_strHexagon;
    }
    
    public String getName() {
        return m_strName;
    }
    
    public String getRate() {
        return m_strRate;
    }
    
    public String getVol() {
        return m_strVol;
    }
    
    /**
     * Setters store the given reference as is, with no trimming, parsing or checking, so values
     * are later shown exactly as they were set.
     */
    public void setCode(String strCode) {
        m_strCode = strCode;
    }
    
    public void setCurrent(String strCurrent) {
        m_strCurrent = strCurrent;
    }
    
    public void setDiff(String strDiff) {
        m_strDiff = strDiff;
    }
    
    public void setHexagon(String strHexagon) {
        m_strHexagon = strHexagon;
    }
    
    public void setName(String strName) {
        m_strName = strName;
    }
    
    public void setRate(String strRate) {
        m_strRate = strRate;
    }
    
    public void setVol(String strVol) {
        m_strVol = strVol;
    }
    
    @Override
    public String toString() {
        // Joins the seven fields with " : " in declaration order; an item with only code A1 and
        // name B set prints "A1 : B : null : null : null : null : null".
        return m_strCode + " : " + m_strName + " : " + m_strCurrent + " : " + m_strDiff + " : "
                + m_strVol + " : " + m_strRate  + " : "+ m_strHexagon;
    }
}

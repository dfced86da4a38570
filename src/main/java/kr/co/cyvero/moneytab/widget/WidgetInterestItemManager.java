/*
 * Both fields are static, so every instance shares one item list and one mode flag. setItems keeps
 * the caller's list itself rather than a copy, so a later clear() empties that same list and
 * resets the mode to false.
 */
package kr.co.cyvero.moneytab.widget;

import java.util.ArrayList;

public class WidgetInterestItemManager {
    private static ArrayList<WidgetItem> m_arrItems = new ArrayList<WidgetItem>();
    private static boolean m_bMode = false;
    
    public void clear() {
        m_arrItems.clear();
        m_bMode = false;
    }
    
    public ArrayList<WidgetItem> getItems() {
        return m_arrItems;
    }
    
    public boolean getMode() {
        return m_bMode;
    }
    
    public void setItems(ArrayList<WidgetItem> arrItems) {
        m_arrItems = arrItems;
    }
    
    public void setMode(boolean bMode) {
        m_bMode = bMode;
    }
}

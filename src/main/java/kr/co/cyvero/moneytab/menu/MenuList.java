/*
 * Node of a menu tree: a titled group that holds its menu entries and nested sub-groups. Both
 * lists start empty rather than null, so a node built with no data can still be iterated.
 */
package kr.co.cyvero.moneytab.menu;

import java.util.ArrayList;

public class MenuList {
	public String m_strMenuDescription = null;
	public String m_strHeight = null;
	public String m_strTitle = null;
	public ArrayList<MenuList> m_arrSubLists = null;
	public ArrayList<MenuInfo> m_arrMenus = null;
	
	public MenuList() {
		m_arrSubLists = new ArrayList<MenuList>();
		m_arrMenus = new ArrayList<MenuInfo>();
	}
}

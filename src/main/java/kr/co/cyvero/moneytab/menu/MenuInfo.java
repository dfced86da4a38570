/*
 * Holds one menu entry's fields, filled in from a positional row of the menu information file.
 */
package kr.co.cyvero.moneytab.menu;

public class MenuInfo {
	public String index = null;
	public String name = null;
	public String shortName = null;
	public String formName = null;
	public String landFormName = null;
	public int authority = 0;
	public boolean histroy;
	public boolean useMenuBar;
}

/*
 * Integer codes for the two screen modes and for known screen indices, plus one menu form name.
 * Screen compares the mode codes with its current mode and uses the home index to block going back
 * and to trigger analytics.
 */
package kr.co.cyvero.moneytab.screen;

public class ScreenConstants {
	public final static int SM_SCREEN_MODE_PORTRAIT = 0;
	public final static int SM_SCREEN_MODE_LANDSCAPE = 1;
		
	public final static int SI_SCREEN_INDEX_INTRO = 0;
	public final static int SI_SCREEN_INDEX_PERMISSION = 4;
	public final static int SI_SCREEN_INDEX_MENU = 100;
	public final static int SI_SCREEN_INDEX_HOME = 200;
	public final static int SI_SCREEN_INDEX_ALARM = 400;
	public final static int SI_SCREEN_INDEX_ORDER = 600;
	public final static int SI_SCREEN_INDEX_SETTING = 1600;
	
	public final static String MENU_FORM_NAME = "ACO000001";
}

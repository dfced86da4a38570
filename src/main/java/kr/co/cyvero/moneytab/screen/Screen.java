/*
 * Drives which form is shown, keeping separate view keys and screen indices for portrait and
 * landscape. All work goes through the main interface, which creates and closes views, looks up
 * form names and menu flags, and attaches forms. Commands arrive through OnRecv, which switches
 * screens, changes mode, goes back through the history stack, or reports state. The constructor
 * starts in portrait mode; since no view exists yet, that creates the main view and loads the
 * current index, still -1.
 */
package kr.co.cyvero.moneytab.screen;

import static kr.co.cyvero.moneytab.screen.ScreenConstants.SI_SCREEN_INDEX_HOME;
import static kr.co.cyvero.moneytab.screen.ScreenConstants.SM_SCREEN_MODE_LANDSCAPE;
import static kr.co.cyvero.moneytab.screen.ScreenConstants.SM_SCREEN_MODE_PORTRAIT;

import android.content.Context;
import android.graphics.Rect;

import java.util.Stack;

import kr.co.cyvero.moneytab.main.MainInterface;

public class Screen implements MainInterface.piAxisScreen {
	private Context m_pContext = null;
	private MainInterface.piAxisMain m_pMainInterface = null;
	
	private int m_nMainViewKey = -1;
	private int m_nLandViewKey = -1;

	private int m_nMainScrIndex = -1;
	private int m_nLandScrIndex = -1;
	private int m_nScreenMode = -1;
	private Rect m_mMainRect = null;
	
	/**
	 * Visited screen indices whose menu history flag is set, with each index held at most once and
	 * the most recent on top.
	 */
	private Stack<Integer> m_stackHistory = new Stack<Integer>();
	
	public Screen(Context context, MainInterface.piAxisMain main) {
		m_pContext = context;
		m_pMainInterface = main;
		
		initialize();
	}
	
	/**
	 * Switches the current mode's screen to nNewScrIndex; unless forced, it does nothing when that
	 * index is already shown. If attachForm fails, the previous index is restored, and in portrait
	 * the menu bar is redrawn to match. When no form name is found, the new index stays recorded
	 * although no form is attached. History is pushed only after a successful attach of a screen
	 * whose histroy flag is set.
	 */
	private void changeMainView(int nViewID, int nNewScrIndex, boolean forceChnage) {
		if (m_nScreenMode == SM_SCREEN_MODE_LANDSCAPE) {
			if (!forceChnage && m_nLandScrIndex == nNewScrIndex)
				return;
		}
		else {
			if (!forceChnage && m_nMainScrIndex == nNewScrIndex)
				return;
		}
		
		int nPrevScrIndex;

		if (m_nScreenMode == SM_SCREEN_MODE_LANDSCAPE) {
			nPrevScrIndex = m_nLandScrIndex;
			m_nLandScrIndex = nNewScrIndex;
		}
		else {
			if(nNewScrIndex == SI_SCREEN_INDEX_HOME)
				m_pMainInterface.sendAnalytics("\ud648\ud654\uba74", "\ud648\ud654\uba74");
			
			nPrevScrIndex = m_nMainScrIndex;
			m_nMainScrIndex = nNewScrIndex;
		}

		boolean bHistroy;
		String strFormName;

		if (m_nScreenMode == SM_SCREEN_MODE_LANDSCAPE)
			strFormName = m_pMainInterface.getFormName(nNewScrIndex, MainInterface.si_LAND_VIEW);
		else
			strFormName = m_pMainInterface.getFormName(nNewScrIndex, MainInterface.si_PORT_VIEW);

		// The menu info value must be a Boolean, because it is unboxed here.
		bHistroy = (Boolean) m_pMainInterface.getMenuInfo(MainInterface.mi_MENU_HISTROY, nNewScrIndex);
		
		if (strFormName != null) {
			if (m_pMainInterface.attachForm(nViewID, nNewScrIndex, strFormName,
					m_nScreenMode)) {
				if (bHistroy) {
					pushStackHistory(nNewScrIndex);
				}
			}
			else {
				if (m_nScreenMode == SM_SCREEN_MODE_LANDSCAPE)
					m_nLandScrIndex = nPrevScrIndex;
				else {
					m_nMainScrIndex = nPrevScrIndex;
					m_pMainInterface.updateMenuBar(m_nMainScrIndex, m_nScreenMode);
				}
			}
		}
	}
	
	/**
	 * Goes back one screen and returns 1, or returns 0 when history holds fewer than two entries
	 * or the home screen is current. For example, with history [200, 600, 1600], 1600 is popped
	 * and 600 is shown by force, leaving [200, 600].
	 */
	private int changePrev() {
		int ret = 0;
		
		if (m_stackHistory.size() > 1) {
			if (m_nMainScrIndex == SI_SCREEN_INDEX_HOME)
				return ret;
			
			int scrIndex = 0;
			m_stackHistory.pop();
			scrIndex = m_stackHistory.peek();
			changeMainView(getViewKey(), scrIndex, true);
			ret = 1;
		}
				
		return ret;
	}
	
	/**
	 * Switches to landscape or portrait. Landscape always builds a new view and loads the current
	 * portrait index into it. Portrait with an existing main view only closes any landscape view,
	 * redraws the menu bar and refreshes, then returns; otherwise it builds the main view and
	 * reloads the current index.
	 */
	private void changeScreenMode(int mode) {
		m_nScreenMode = mode;
		
		if (mode == SM_SCREEN_MODE_LANDSCAPE) {
			m_mMainRect = m_pMainInterface.getRectInfo(MainInterface.si_LAND_VIEW);
		}
		else {	// SM_SCREEN_MODE_PORTRAIT
			m_mMainRect = m_pMainInterface.getRectInfo(MainInterface.si_PORT_VIEW);
			
			if (m_nMainViewKey > -1) {
				if (m_nLandViewKey > -1) {
					m_pMainInterface.closeView(m_nLandViewKey);
				}
				m_pMainInterface.updateMenuBar(m_nMainScrIndex, m_nScreenMode);
				m_pMainInterface.refreshView();
				return;
			}
		}
		
		createScreenView(m_mMainRect);
		changeMainView(getViewKey(), m_nMainScrIndex, true);
	}
	
	private void createPopup(int nScrIndex, Rect rect, int nPopupType) {
		String strFormName;
		
		if (m_nScreenMode == SM_SCREEN_MODE_LANDSCAPE)
			strFormName = m_pMainInterface.getFormName(nScrIndex, MainInterface.si_LAND_VIEW);
		else
			strFormName = m_pMainInterface.getFormName(nScrIndex, MainInterface.si_PORT_VIEW);
		
		m_pMainInterface.createPopup(strFormName, rect, nPopupType);	
	}
	
	/**
	 * Closes any existing view of the current mode before creating its replacement, then stores
	 * the new key for that mode only.
	 */
	private void createScreenView(Rect rect) {
		int viewKey = getViewKey();
		if (viewKey > -1) {
			m_pMainInterface.closeView(viewKey);
		}
		
		if (m_nScreenMode == SM_SCREEN_MODE_LANDSCAPE)
			m_nLandViewKey = m_pMainInterface.createView(rect);
		else
			m_nMainViewKey = m_pMainInterface.createView(rect);
	}
	
	/**
	 * Returns the top of the history, or -1 when it is empty.
	 */
	private int getMainView() {
		int scrIndex = -1;
		if (m_stackHistory.size() > 0)
			scrIndex = m_stackHistory.get(m_stackHistory.size() - 1);
		
		return scrIndex;
	}
	
	private int getViewKey() {
		if (m_nScreenMode == SM_SCREEN_MODE_LANDSCAPE)
			return m_nLandViewKey;
		else
			return m_nMainViewKey;
	}
	
	private void initialize() {
		changeScreenMode(SM_SCREEN_MODE_PORTRAIT);
	}
	
	/**
	 * Revisiting an index moves it to the top instead of duplicating it: pushing 200 onto [200,
	 * 600] gives [600, 200].
	 */
	private void pushStackHistory(int nScrIndex)
	{
		if (m_stackHistory.contains(nScrIndex))
			m_stackHistory.removeElement(nScrIndex);
		
		m_stackHistory.push(nScrIndex);		
	}

	@Override
	public Object OnRecv(int nCommand, int nParam) {
		switch (nCommand) {
		case MainInterface.si_CHANGEVIEW: {
			changeMainView(getViewKey(), nParam, true);
			break;
		}
		case MainInterface.si_PORT_VIEW: {
			changeScreenMode(SM_SCREEN_MODE_PORTRAIT);
			break;
		}
		case MainInterface.si_LAND_VIEW: {
			changeScreenMode(SM_SCREEN_MODE_LANDSCAPE);
			break;
		}
		case MainInterface.si_PREVIOUS: {
			return "" + changePrev();
		}
		case MainInterface.si_SCREEN_MODE:
			if (m_nScreenMode == SM_SCREEN_MODE_PORTRAIT)
				return "1";
			break;
		case MainInterface.si_VIEW_KEY:
			return "" + getViewKey();
		case MainInterface.si_GET_MAIN_VIEW:
			return getMainView();
		case MainInterface.si_GET_HISTORY:
			return m_stackHistory;
		case MainInterface.si_DELETE_HISTORY:{
			// A negative nParam clears the history; otherwise Stack.remove(int) deletes the entry
			// at position nParam, not the entry equal to it.
			if(nParam < 0)
				m_stackHistory.clear();
			else
				m_stackHistory.remove(nParam);
			break;
		}
		default:
			break;
		}

		return null;
	}
}

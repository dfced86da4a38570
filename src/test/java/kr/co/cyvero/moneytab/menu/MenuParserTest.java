/*
 * Loads the menu assets into three caller-owned maps, keyed by four-digit screen number, by form
 * name and by list name. It checks that the screen entries, form entries and list members agree
 * with one another. It also checks the history and menu-bar flags of two screens.
 */
package kr.co.cyvero.moneytab.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The menu lists shipped in assets/tab: screens by number and by form, and the menu-bar list. */
@RunWith(RobolectricTestRunner.class)
public class MenuParserTest {
    @Test
    public void menusAreKeyedByNumberAndFormAndListsReferToThem() {
        HashMap<String, MenuInfo> byIndex = new HashMap<>();
        HashMap<String, MenuInfo> byForm = new HashMap<>();
        HashMap<String, MenuList> lists = new HashMap<>();
        // getMenus fills the three maps passed in rather than returning new ones.
        new MenuParser(RuntimeEnvironment.getApplication()).getMenus(byIndex, byForm, lists);

        MenuInfo home = byIndex.get("0200");
        assertEquals("MT020000", home.formName);
        assertTrue(home.histroy && home.useMenuBar);
        // Screen 0001 is kept out of the history, unlike home.
        assertFalse(byIndex.get("0001").histroy);
        assertEquals(byIndex.get("1600"), byForm.get("MT160000"));

        MenuList bar = lists.get("main");
        assertEquals(home, bar.m_arrMenus.get(0));
        // The main list's first sub-list holds screen 0003 at index 2.
        assertEquals(byIndex.get("0003"), bar.m_arrSubLists.get(0).m_arrMenus.get(2));
    }
}

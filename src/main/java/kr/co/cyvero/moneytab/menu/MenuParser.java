/*
 * package kr.co.cyvero.moneytab.menu; Builds the app's menu model from two JSON files. Each file
 * is read from the resource path and, failing that, from the bundled assets under "tab/". The info
 * file's "menus" array of positional rows becomes MenuInfo objects, stored in the caller's maps by
 * index and by form name. Each top-level key of the list file then becomes a MenuList tree whose
 * menu references are looked up in that index map, so the info file must be parsed first. JSON is
 * first turned into plain HashMap and ArrayList trees by the two recursive converters.
 */
package kr.co.cyvero.moneytab.menu;

import android.content.Context;
import android.content.res.AssetManager;

import axis.common.util.axFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kr.co.cyvero.moneytab.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuParser {
	/**
	 * Positions of each field inside one menu row array of the info file. For example, the row
	 * ["10","Name","N","FORM1","",0,1,0] gives index "10", authority 0, histroy true and
	 * useMenuBar false.
	 */
	public static int MENU_INDEX = 0;
	public static int MENU_NAME = 1;
	public static int MENU_SHORTNAME = 2;
	public static int MENU_FORMNAME = 3;
	public static int MENU_LANDFORMNAME = 4;
	public static int MENU_AUTHORITY = 5;
	public static int MENU_HISTROY = 6;
	public static int MENU_USE_MENU_BAR = 7;
	
	public static String menuGubnStr = "\t";
	public static String menuLineGubnStr = ";";

	
	/**
	 * Both files are looked up under the resource path first; only when that read yields null is
	 * the asset copy under pathTAB used.
	 */
	private String FILENAME_MENUINFO = "menuInfo.json";
	private String FILENAME_MENULIST = "menuList.json";
	private String ENCODING = "UTF-8";
	private Context m_Context = null;

	
	private String pathTAB = "tab";
	
	public MenuParser(Context context) {
		m_Context =context;
	}

	/**
	 * Recursively copies a JSONArray into an ArrayList, turning nested objects into HashMaps and
	 * nested arrays into ArrayLists. Other values are kept as get returns them. An element whose
	 * read throws is skipped, so later elements move up one position.
	 */
	public static ArrayList<Object> convertJSONtoArray(JSONArray array) {
	    ArrayList<Object> converted = new ArrayList<Object>();

	    for(int i = 0; i < array.length(); i++)
	    {
	        try {
	            if (array.get(i) instanceof JSONObject)
	                converted.add(convertJSONtoHash((JSONObject)array.get(i)));
	            else if (array.get(i) instanceof JSONArray)
	                converted.add(convertJSONtoArray((JSONArray)array.get(i)));
	            else
	                converted.add(array.get(i));
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	    return converted;
	}

	/**
	 * Recursively copies a JSONObject into a HashMap using the same rules as convertJSONtoArray. A
	 * key whose read throws is left out of the map.
	 */
	public static HashMap<String, Object> convertJSONtoHash(JSONObject json) {
	    HashMap<String, Object> map = new HashMap<String, Object>();
	    Iterator<String> keysItr = json.keys();

	    while(keysItr.hasNext())
	    {
	        String key = keysItr.next();
	        try {
	            if (json.get(key) instanceof JSONObject) {
	                Object value = convertJSONtoHash((JSONObject)json.get(key));
	                map.put(key, value);
	            }
	            else if (json.get(key) instanceof JSONArray) {
	                Object value = convertJSONtoArray((JSONArray)json.get(key));
	                map.put(key, value);
	            }
	            else {
	                Object value  = json.get(key);
	                map.put(key, value);
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	    return map;
	}
	
	/**
	 * Turns one converted group map into a MenuList, recursing into "groups" for sub-lists; an
	 * empty map yields null. "description", "title" and "height" must be JSON strings or absent,
	 * because they are cast to String.
	 */
	private MenuList menuListFormDictionary(HashMap<String, Object> menuDic, HashMap<String, MenuInfo> infoDic) {
		if (menuDic.size() < 1)
			return null;
		
		MenuList list = new MenuList();
		list.m_strMenuDescription = (String) menuDic.get("description");
		list.m_strTitle = (String) menuDic.get("title");
		list.m_strHeight = (String) menuDic.get("height");

		// "menus" holds index strings that are resolved through infoDic; an index missing from
		// infoDic adds a null entry, so the list keeps the file's order and length.
		ArrayList<String> menus = (ArrayList<String>) menuDic.get("menus");
		if (menus != null && menus.size() > 0) {
			ArrayList<MenuInfo> tmpMenus = new ArrayList<MenuInfo>();

			for (String idx : menus)
				tmpMenus.add(infoDic.get(idx));

			list.m_arrMenus = tmpMenus;
		}
		
		ArrayList<HashMap<String, Object>> groups = (ArrayList<HashMap<String, Object>>) menuDic.get("groups");
		if (groups != null && groups.size() > 0) {
			ArrayList<MenuList> tmpGroups = new ArrayList<MenuList>();

			for (int i = 0; i < groups.size(); i++) {
				// A sub-group whose map is empty is added as null.
				tmpGroups.add(menuListFormDictionary(groups.get(i), infoDic));
			}
			list.m_arrSubLists = tmpGroups;
		}
		return list;
	}
	
	/**
	 * Fills the three caller-supplied maps in place. Any JSON, encoding or I/O failure is printed
	 * and ends the load, so the maps may be left partly filled.
	 */
	public void getMenus(HashMap<String, MenuInfo> infoDic, HashMap<String, MenuInfo> formInfoDic, HashMap<String, MenuList> listDic) {
		byte[] readBytes = null;
		try {
			readBytes = axFile.readFile(m_Context, MainActivity.getStrResourcePath(), MainActivity.getStrResourcePath(), FILENAME_MENUINFO);
			if (readBytes == null) {
				AssetManager am = null;
				InputStream is  = null;				
				
				am = m_Context.getAssets();
				is = am.open(pathTAB + "/" + FILENAME_MENUINFO);
				if (is == null)
					return;
				int size = is.available();
				readBytes = new byte[size];
				is.read(readBytes);
				is.close();
			}
			
			String jsonStr = new String(readBytes, ENCODING);
			JSONObject jsonObject = new JSONObject(jsonStr);
			
			HashMap<String, Object> menuHash = convertJSONtoHash(jsonObject);
			ArrayList<ArrayList<Object>> menuArr = (ArrayList<ArrayList<Object>>) menuHash.get("menus");
			
			for (int i = 0; i < menuArr.size(); i++) {
				MenuInfo mi = new MenuInfo();
				ArrayList<Object> menu = menuArr.get(i);
				mi.index = (String) menu.get(MENU_INDEX);
				mi.name = (String) menu.get(MENU_NAME);
				mi.shortName = (String) menu.get(MENU_SHORTNAME);
				mi.formName = (String) menu.get(MENU_FORMNAME);
				mi.landFormName = (String) menu.get(MENU_LANDFORMNAME);
				// Authority, histroy and useMenuBar must be JSON integers, since they are cast to
				// Integer; a flag is true only when its value is exactly 1.
				mi.authority = (Integer) menu.get(MENU_AUTHORITY);
				
				if (((Integer) menu.get(MENU_HISTROY) == 1)) mi.histroy = true;
				else mi.histroy = false;
				
				if (((Integer) menu.get(MENU_USE_MENU_BAR) == 1)) mi.useMenuBar = true;
				else mi.useMenuBar = false;
				
				// Only form names longer than one character go into formInfoDic, while every row
				// goes into infoDic; a later row with the same key replaces the earlier one.
				if (mi.formName.length() > 1)
					formInfoDic.put(mi.formName, mi);
				infoDic.put(mi.index, mi);
			}
				

			readBytes = axFile.readFile(m_Context, MainActivity.getStrResourcePath(), MainActivity.getStrResourcePath(), FILENAME_MENULIST);
			if (readBytes == null) {
				AssetManager am = null;
				InputStream is = null;
				
				am = m_Context.getAssets();
				is = am.open(pathTAB + "/" + FILENAME_MENULIST);
				if (is == null)
					return;
				int size = is.available();

				readBytes = new byte[size];
				is.read(readBytes);
				is.close();
				
			}
			
			jsonStr = new String(readBytes, ENCODING);
			jsonObject = new JSONObject(jsonStr);
			HashMap<String, Object> groupHash = convertJSONtoHash(jsonObject);
			
			// Each top-level key of the list file becomes its own menu tree in listDic, keyed by
			// that name.
			for(Map.Entry<String, Object> child : groupHash.entrySet()) {			
				listDic.put(child.getKey(), menuListFormDictionary((HashMap<String, Object>) child.getValue(), infoDic));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

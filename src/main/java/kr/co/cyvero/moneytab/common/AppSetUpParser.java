/*
 * Reads a file holding one JSON object per line, each with packageName and url, into a list at
 * construction. getURLInfo then returns the url for a package name. The file is read as UTF-8
 * through CodeParser.readFile, and a null reader leaves the list empty.
 */
package kr.co.cyvero.moneytab.common;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;

import kr.co.cyvero.moneytab.code.CodeParser;

import org.json.JSONException;
import org.json.JSONObject;

public class AppSetUpParser {
	//json을 읽어 드리기 위한 상수 선언
	public static final String JSON_PACKANGE	= "packageName";
	public static final String JSON_APP_URL		= "url";

	public static String pathTAB				= "tab";
	public static String FILENAME				= "AppSetupUrl.json";
	private String ENCODING						= "UTF-8";

	public class AppUrl {
		public String packageName;
		public String appSetupUrl;
	}

	private Context m_Context								= null;
	private ArrayList<AppUrl> mUrlList						= null;
	private String TAG		= this.getClass().getName();

	public static int LIST_DATE			= 0;
	public static int LIST_CONTENT		= 1;

	public AppSetUpParser(Context context) {
        m_Context	= context;
        mUrlList = new ArrayList<AppUrl>();
        setDataList();
	}

	private void setDataList() {
        BufferedReader br = null;
        br = CodeParser.readFile(m_Context, "kr.co.cyvero.moneytab", pathTAB, FILENAME, ENCODING);

		if(br == null) {
			return;
		}

		try {
			while(true) {
				String fileRead = br.readLine();  //1라인씩 읽기

				if(fileRead == null) {
					break;
				}

				// A line that is not valid JSON or lacks either key is skipped, and reading goes
				// on with the next line.
				try {
		            JSONObject json = new JSONObject(fileRead);
					String	_packageName = json.getString(JSON_PACKANGE);
					String	_url = json.getString(JSON_APP_URL);

					AppUrl urlTemp = new AppUrl();
					urlTemp.packageName = _packageName;
					urlTemp.appSetupUrl = _url;
					mUrlList.add(urlTemp);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			br.close();
		}
		catch(IOException e) {
			e.printStackTrace();
		}
	}

	public String getURLInfo(String packageName) {
		// With no entries, or no matching package, the result is null rather than an empty string.
		if(mUrlList == null || mUrlList.size() <= 0) {
			return null;
		}
		// This is a linear scan, so for a repeated package name the first line in the file wins.
		for(int i=0 ; i<mUrlList.size() ; i++) {
			if(mUrlList.get(i).packageName.equals(packageName)) {
				return mUrlList.get(i).appSetupUrl;
			}
		}
		return null;
	}
}

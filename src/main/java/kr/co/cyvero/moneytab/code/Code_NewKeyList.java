/*
 * Keeps a map from keyword to the last recorded time string and decides whether a given item time
 * counts as new for that keyword. The map is filled at construction from a tab-separated text
 * file, read from external storage if it is there and from the bundled asset otherwise. isNewKey
 * strips ':', '/' and spaces from both times, rejects any time older than now minus three days,
 * and then returns true only when the time sorts after the stored value. setNewKey changes only
 * the in-memory map, so the file changes only when saveNewKey is called.
 */
package kr.co.cyvero.moneytab.code;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class Code_NewKeyList {
	private String m_codeFileFolder		= "tab";
	private String ENCODING				= "MS949";
	private String NEWKEYFILENAME		= "NewKeyInfo";

	private Context m_pContext;
	private HashMap<String, String> m_hashNewKey;


	/** PreviousDate (10진수 DATE 값 : yyyymmdd )
	 * @param date
	 * @param day
	 */
	public static String GetPreviousDate(String date, int day) {
		//YYYYMMDD -> YYYY.MM.DD
		int nYear	= (Integer.parseInt(date) / 10000);
		// The yyyymmdd number is split arithmetically: year is value / 10000, and the remaining
		// four digits give month (/ 100) and day (% 100).
		int nDate	= (Integer.parseInt(date) % 10000);
		int nMonth	= (nDate / 100);
			nDate	= (nDate % 100);

		// Each pass steps back one day. From day 1 it moves to the previous month, wrapping month
		// 1 to month 12 of the previous year, and takes that month's last day, so one step back
		// from month 3 day 1 lands on month 2 day 28 or 29.
		for(int i = 0; i < day; i++) {
			if(nDate == 1) {
				if(nMonth == 1) {
					nMonth = 12;
					nYear--;
				}
				else {
					nMonth--;
				}

				if(nMonth == 2) {
					// February gets 29 days when the year divides by 4, else 28.
					if(nYear%4 == 0)
						nDate = 29;
					else
						nDate = 28;
				}
				else if(nMonth == 4 || nMonth == 6 || nMonth == 9 || nMonth == 11) {
					nDate = 30;
				}
				else {
					nDate = 31;
				}
			}
			else {
				nDate--;
			}
		}

		// Zero padding rebuilds exactly eight digits, so the result compares as a string against
		// the first eight digits of a yyyyMMddHHmmss time.
		String strDate = String.format("%04d", nYear) + String.format("%02d", nMonth) + String.format("%02d", nDate);
		return strDate;
	}

	public Code_NewKeyList(Context context) {
		m_pContext	= context;

		m_hashNewKey = new HashMap<String, String>();
		loadNewKey();
	}

	private void loadNewKey() {
		BufferedReader br = null;

		try {
			// A null reader means neither source could be opened, and the map then stays empty.
			br = readFile(m_pContext, "kr.co.cyvero.moneytab", m_codeFileFolder, NEWKEYFILENAME, ENCODING);
			if(br == null) {
				return;
			}

			String fileRead;

			while(true) {
				fileRead = br.readLine();
				if(fileRead==null) {
					break;
				}

				String[] item = fileRead.split("\t");
				// Lines with fewer than two tab fields are skipped, and a repeated key keeps the
				// value from its last line.
				if(item.length>1) {
					m_hashNewKey.put(item[0], item[1]);
				}
			}
		}
		catch(NumberFormatException e) {
			e.printStackTrace();

		}
		catch(IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a reader on <external root>/pkgname/folder/filename, or on the asset folder/filename
	 * if that file is missing. Any other I/O failure returns null, and the caller owns closing the
	 * reader.
	 */
	public static BufferedReader readFile(Context context, String pkgname, String folder, String filename, String encoding) {
		BufferedReader br = null;

		try {
			try {
				String sdcardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
				FileInputStream instream = new FileInputStream(sdcardRoot + "/" + pkgname + "/" + folder + "/" + filename);
				br = new BufferedReader(new InputStreamReader(instream, encoding));
			}
			catch(FileNotFoundException noFileEx) {
				InputStream instream = context.getAssets().open(folder + "/" + filename);
				br = new BufferedReader(new InputStreamReader(instream, encoding));
			}
		}
		catch(IOException e) {
			e.printStackTrace();
		}

		return br;
	}

	/**
	 * Creates the parent directories, then replaces the whole file with the contents encoded in
	 * the given charset. Errors are only printed.
	 */
	public static void saveFile(String contents, String pkgname, String folder, String filename, String encoding) {
		File root = Environment.getExternalStorageDirectory();
        File file = new File(root, pkgname + "/" + folder + "/" + filename);
        file.getParentFile().mkdirs();

        try {
        	FileOutputStream out = new FileOutputStream(file);
        	byte[] writeBuffer = contents.getBytes(encoding);
        	out.write(writeBuffer);
        	out.flush();
        	out.close();
        }
        catch(FileNotFoundException e) {
        	e.printStackTrace();
        }
        catch(IOException e) {
        	e.printStackTrace();
        }
	}

	/**
	 * An unknown keyword gives "", which makes any non-empty time in isNewKey sort after it.
	 */
	public String findNewKey(String strName) {
        if (m_hashNewKey.containsKey(strName)) {
    		return m_hashNewKey.get(strName);
		}
        else {
        	return "";
        }
	}

	/** 기사별 최신 업데이트 여부
	 * @param  strkwStr
	 * @param  newsCheckTime
	 */
	public boolean isNewKey(String strkwStr, String newsCheckTime) {
		String temp_Keword= "";
		String temp_Time= "";

		// 입력값 맞는지 확인
		if(strkwStr == null || newsCheckTime == null) return false;
		if(strkwStr != null) temp_Keword = strkwStr.trim();
		if(newsCheckTime != null) temp_Time = newsCheckTime.trim();

		// Removing the separators lets a formatted time compare character by character against the
		// digit-only yyyyMMddHHmmss strings below.
		temp_Time = temp_Time.replace(":", "");
		temp_Time = temp_Time.replace("/", "");
		temp_Time = temp_Time.replace(" ", "");

		String strCompare = findNewKey(temp_Keword);
		strCompare = strCompare.replace(":", "");
		strCompare = strCompare.replace("/", "");
		strCompare = strCompare.replace(" ", "");


		try {
			final Date date = new Date();
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			String strCurrentTime = sdf.format(date);

			//현재 - 3일 보다 옛날 자료일 경우 X 지표. ( 최신 신고가 업데이트 대상 기사가 아닌 예외 처리 기사)
			String strCompareT=strCurrentTime.substring(0, 8);
			String strCompareT2=strCurrentTime.substring(8, strCurrentTime.length());

			// The cutoff is the date three days back joined with the current time of day, so if
			// now is day 10 at 143000, a time before day 7 at 143000 returns false whatever is
			// stored.
			if((GetPreviousDate(strCompareT, 3)+strCompareT2).compareTo(temp_Time) > 0) {
				return false;
			}
			//기록된 최신값보다 기사 시간이 이후인 경우 O 지표.
			else if(temp_Time.compareTo(strCompare) > 0) {
				return true;
			}
		}
		catch(NumberFormatException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Writes one key, tab, value line per entry, joined by newlines with no trailing newline, in
	 * HashMap iteration order.
	 */
	public void saveNewKey() {
		StringBuffer sb = new StringBuffer();

	    Iterator<String> iteratorKeys;
	    iteratorKeys = m_hashNewKey.keySet().iterator();

	    String strKey;

	    while(iteratorKeys.hasNext()) {
	    	strKey = iteratorKeys.next();

	    	if(sb.length()!=0) {
	    		sb.append("\n");
	    	}

			sb.append(strKey);
			sb.append("\t");
			sb.append(m_hashNewKey.get(strKey));
	    }

		saveFile(sb.toString(), "kr.co.cyvero.moneytab", m_codeFileFolder, NEWKEYFILENAME, ENCODING);
	}

	/**
	 * Replaces any existing value for the key.
	 */
	public void setNewKey(String key, String value) {
		if(m_hashNewKey.containsKey(key)) {
			m_hashNewKey.remove(key);
		}

		m_hashNewKey.put(key, value);
	}
}

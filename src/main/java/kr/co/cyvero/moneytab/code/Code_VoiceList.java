/*
 * Loads a tab-separated code file at construction and maps each entry's third field to a
 * Code_VoiceInfo, so findVoice can turn an input name into its code name. The file comes from
 * external storage when it exists there and from the bundled assets otherwise. If neither opens,
 * the map stays empty and every lookup returns an empty string.
 */
package kr.co.cyvero.moneytab.code;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class Code_VoiceList {
	private static final String ENCODING				= "MS949";
	private static final String VOICEFILENAME			= "stkcode_voice.cod";
	private static final String m_codeFileFolder		= "tab";

	private Context m_pContext;
	private HashMap<String, Code_VoiceInfo> m_hashVoice;

	public Code_VoiceList(Context context) {
		m_pContext = context;
		m_hashVoice = new HashMap<String, Code_VoiceInfo>();
		loadVoiceList();
	}

	private void loadVoiceList() {
		BufferedReader br = null;

		try {
			br = readFile(m_pContext, "kr.co.cyvero.moneytab", m_codeFileFolder, VOICEFILENAME, ENCODING);
			if(br == null) {
				return;
			}

			String fileRead;

			while(true) {
				fileRead = br.readLine();
				if(fileRead == null) {
					break;
				}

				String[] item = fileRead.split("\t");
				// Lines with fewer than three tab fields are skipped.
				if(item.length >= 3) {
					Code_VoiceInfo vi = new Code_VoiceInfo();
					// A leading 'A' is dropped only when the first field is longer than six
					// characters, so "A123456" becomes "123456" while "A12345" stays as it is.
					if(item[0].length() > 6 && item[0].charAt(0) == 'A') {
						vi.strCode = item[0].substring(1);
					} else {
						vi.strCode = item[0];
					}

					vi.strCodeName	= item[1];
					vi.strInputName	= item[2];

					// Entries are keyed by input name, so a later line with the same input name
					// replaces the earlier one.
					m_hashVoice.put(vi.strInputName, vi);
				}
			}
			br.close();
		}
		catch(NumberFormatException e) {
			e.printStackTrace();

		}
		catch(IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same lookup order as the other readFile: the external storage file first, then the asset,
	 * and null on other I/O errors.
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

	public String findVoice(String inputName) {
		// Null or empty input returns "" without touching the map.
		if(inputName != null && inputName.length() >= 1 && m_hashVoice.containsKey(inputName)) {
			return m_hashVoice.get(inputName).strCodeName;
		}
		else {
			return "";
		}
	}
}

/*
 * Reads tab-separated MS949 code files and groups their rows into per-type maps of CodeInfo keyed
 * by code. Both constructors run initialize, which creates the nine empty maps and then runs the
 * loaders in a fixed sequence. Each loader fetches its maps from m_hashCodeList and fills them in
 * place, so a later loader can overwrite keys an earlier one wrote. readFile gives each loader its
 * reader and prefers an external-storage copy over the bundled asset. No loader fills the option
 * or ELW maps.
 */
package kr.co.cyvero.moneytab.code;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public class CodeParser
{
	/**
	 * Folder name used both under the package directory on external storage and inside assets.
	 */
	private String  m_codeFileFolder = "tab";
	/**
	 * Charset for every code file. If the platform lacks it, InputStreamReader throws an
	 * UnsupportedEncodingException, which is an IOException, and readFile returns null.
	 */
	private String  ENCODING = "MS949";
	private String  m_StockCodeFileName = "stkcode.cod"; //종목코드
	private String  m_ETFCodeFileName = "etfcode.cod";   //ETF코드
	private String  m_IndexCodeFileName = "upjcode.cod"; //지수코드
	private String  m_GlobalCodeFileName = "uscode.cod"; //해외지수코드

	/**
	 * Code of the first row initFuture accepts; it stays null if there is no such row.
	 */
	private String m_strRecentFutureCode;

	/**
	 * Maps a CodeInfo type constant to that type's code-keyed map. getCodeList hands out this same
	 * object, not a copy.
	 */
	private HashMap<Integer, HashMap<String, CodeInfo> > m_hashCodeList;

    private Context m_pContext;

	/**
	 * With no context, loading needs every file to exist under external storage, because the asset
	 * fallback calls getAssets on the context.
	 */
	public CodeParser()
	{
		initialize();
	}

	public CodeParser(Context context)
	{
		m_pContext = context;
		initialize();
	}	
	
	/**
	 * Each row needs at least code, name and market columns. A nine-character code is kept whole
	 * and gets an empty initial string. Other codes lose a leading 'A' when longer than six
	 * characters, so A123456 becomes 123456, and get initials built from the name with spaces
	 * removed. Market "1" adds the row to KOSPI and "2" to KOSDAQ. Every row goes into the stock
	 * and total maps, and a repeated code replaces the earlier row.
	 */
	private void initStockCode()
	{		
		HashMap<String, CodeInfo> codeHashMap 			= m_hashCodeList.get(CodeInfo.TypeStock);
		HashMap<String, CodeInfo> TotalcodeHashMap 		= m_hashCodeList.get(CodeInfo.TypeTotalStock);
		HashMap<String, CodeInfo> KOSPIcodeHashMap 		= m_hashCodeList.get(CodeInfo.TypeKOSPI);
		HashMap<String, CodeInfo> KOSDAQcodeHashMap 	= m_hashCodeList.get(CodeInfo.TypeKOSDAQ);

		try
		{
			BufferedReader in = readFile(m_pContext, "kr.co.cyvero.moneytab", m_codeFileFolder, m_StockCodeFileName, ENCODING);
			if( in == null )
				return;
			
			String text;
							
			while ( (text = in.readLine()) != null )
			{
				String tmp[] = text.split("\t");
				if( tmp.length < 3 )
					continue;

				CodeInfo info = new CodeInfo();
				// For nine-character codes the KOSPI or KOSDAQ put happens here and again below.
				// Both puts store the same object under the same key, so the map ends up the same.
				if ( tmp[0].length() == 9 )
				{
					info.strCode		= tmp[0];
					info.strCodeName	= tmp[1];	
					info.strMarketGubn  = tmp[2];
					info.strInitial		= "";

					//코스피
					if( info.strMarketGubn.trim().equals("1") )
					{
						KOSPIcodeHashMap.put(info.strCode, info);
					}							
					//코스닥
					else if( info.strMarketGubn.trim().equals("2") )
					{
						KOSDAQcodeHashMap.put(info.strCode, info);
					}										
				}
				else
				{
					info.strCode = tmp[0];
					if(info.strCode.length() > 6 && info.strCode.charAt(0) == 'A')
						info.strCode = info.strCode.substring(1);
					
					info.strCodeName	= tmp[1];
					info.strMarketGubn	= tmp[2];
					info.strInitial		= extractInitial(info.strCodeName.replace(" ", ""));
				}
				
				//코스피
				if( info.strMarketGubn.trim().equals("1") )
				{
					KOSPIcodeHashMap.put(info.strCode, info);
				}							
				//코스닥
				else if( info.strMarketGubn.trim().equals("2") )
				{
					KOSDAQcodeHashMap.put(info.strCode, info);
				}					
				
				codeHashMap.put(info.strCode, info);								
				TotalcodeHashMap.put(info.strCode, info);
			}
			in.close();
			
			// These maps were fetched from m_hashCodeList and filled in place, so these puts store
			// the same objects again. Rows read before an IOException therefore stay loaded.
			m_hashCodeList.put(CodeInfo.TypeStock, 	codeHashMap);
			m_hashCodeList.put(CodeInfo.TypeTotalStock,		TotalcodeHashMap);
			m_hashCodeList.put(CodeInfo.TypeKOSPI, 	KOSPIcodeHashMap);
			m_hashCodeList.put(CodeInfo.TypeKOSDAQ, 	KOSDAQcodeHashMap);
			
		}
		catch(NumberFormatException nfe )
		{
			nfe.printStackTrace();
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
	}		
	
	/**
	 * Needs code and name columns. Each ETF row goes into the ETF map and into the total map,
	 * where it replaces a stock row with the same code. The market field holds MarketTypeEtf as a
	 * decimal string, and getMarketCodeType parses it back.
	 */
	private void initETFCode() 
	{		
		HashMap<String, CodeInfo> etfCodeHashMap 	= m_hashCodeList.get(CodeInfo.TypeETF);
		HashMap<String, CodeInfo> TotalcodeHashMap 	= m_hashCodeList.get(CodeInfo.TypeTotalStock);

		try
		{
			BufferedReader in = readFile(m_pContext, "kr.co.cyvero.moneytab",  m_codeFileFolder, m_ETFCodeFileName, ENCODING);
			if( in == null )
				return;

			String text;
			while ( (text = in.readLine()) != null )
			{
				String tmp[] = text.split("\t");
				if( tmp.length < 2 )
					continue;
					
				CodeInfo info = new CodeInfo();
				info.strCode = tmp[0];
				if(info.strCode.length() > 6 && info.strCode.charAt(0) == 'A')
					info.strCode = info.strCode.substring(1);
				
				info.strCodeName	= tmp[1];
				info.strBaseCode	= "";
				info.strMarketGubn  = String.format("%d", CodeInfo.MarketTypeEtf);
				info.strInitial		= extractInitial(info.strCodeName.replace(" ",""));
																
				etfCodeHashMap.put(info.strCode, info);
				TotalcodeHashMap.put(info.strCode, info);
			}
			in.close();
			m_hashCodeList.put(CodeInfo.TypeETF, 	etfCodeHashMap);
			m_hashCodeList.put(CodeInfo.TypeTotalStock,		TotalcodeHashMap);
		}
		catch(NumberFormatException nfe )
		{
			nfe.printStackTrace();
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
	}


	/**
	 * Loads every row with at least four columns. Column 2 becomes code and base code, column 3
	 * the name, column 1 strEtc, and column 0 strSubGubn, with strGubn set to "1". No first-column
	 * filter applies, so the rows initFuture later picks from the same file land here too.
	 */
	private void initIndexCode()
	{
		HashMap<String, CodeInfo> indexCodeHashMap 	= m_hashCodeList.get(CodeInfo.TypeINDEX); 

		try
		{
			BufferedReader in = readFile(m_pContext, "kr.co.cyvero.moneytab", m_codeFileFolder, m_IndexCodeFileName, ENCODING);
			if( in == null )
				return;
			
			String text;
			while ( (text = in.readLine()) != null )
			{
				String tmp[] = text.split("\t");
				if( tmp.length <= 3 )
					continue;
				
				CodeInfo info = new CodeInfo();
				info.strCode		= tmp[2].trim();
				info.strCodeName	= tmp[3].trim();
				info.strMarketGubn  = String.format("%d", CodeInfo.MarketTypeIndex);
								
				info.strBaseCode	= tmp[2].trim();
				info.strEtc			= tmp[1].trim();
			
				// The map keeps a reference to info, so the fields set after this put still reach
				// the stored entry.
				indexCodeHashMap.put(info.strCode, info);

				info.strBaseCode = tmp[2].trim();
				info.strGubn = "1";
				info.strSubGubn = tmp[0].trim();
			}
			in.close();
			m_hashCodeList.put(CodeInfo.TypeINDEX, indexCodeHashMap);
		}
		catch(NumberFormatException nfe )
		{
			nfe.printStackTrace();
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
	}

	/**
	 * Uses untrimmed columns 0 and 1 as code and name. Rows whose third column is empty or "0" are
	 * skipped. Each accepted row goes into the index map with strGubn "2" and the third column as
	 * strSubGubn, and it replaces any index row with the same code.
	 */
	private void initGlobalCode()
	{
		HashMap<String, CodeInfo> indexCodeHashMap = m_hashCodeList.get(CodeInfo.TypeINDEX);

		// readFile catches its own IOExceptions and signals failure with null, so this call can
		// sit outside the try.
		BufferedReader in = readFile(m_pContext, "kr.co.cyvero.moneytab", m_codeFileFolder, m_GlobalCodeFileName, ENCODING);
		if( in == null )
			return;

		try {
			String text;
			while ( (text = in.readLine()) != null )
			{
				String tmp[] = text.split("\t");
				if( tmp.length <= 2 )
					continue;

				String gijunideaCode = tmp[2];
				if( gijunideaCode == null || gijunideaCode.length() <= 0 || gijunideaCode.equals("0"))
					continue;

				CodeInfo info = new CodeInfo();
				info.strCode        = tmp[0];
				info.strCodeName    = tmp[1];
				info.strMarketGubn  = String.format("%d", CodeInfo.MarketTypeIndex);

				info.strBaseCode    = tmp[0];
				info.strEtc         = tmp[1];

				indexCodeHashMap.put(info.strCode, info);

				info.strBaseCode = tmp[0];
				info.strGubn = "2";
				info.strSubGubn = tmp[2];
			}
			in.close();
			m_hashCodeList.put(CodeInfo.TypeINDEX, indexCodeHashMap);
		}
		catch(NumberFormatException nfe )
		{
			nfe.printStackTrace();
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
	}

	
	/**
	 * Re-reads the index file and keeps only the rows whose trimmed first column is "7". It uses
	 * the same column layout as initIndexCode, but the market is set to MarketTypeFuture.
	 */
	private void initFuture()
	{
		HashMap<String, CodeInfo> futureCodeHashMap = m_hashCodeList.get(CodeInfo.TypeFuture); 

		try
		{
			BufferedReader in = readFile(m_pContext, "kr.co.cyvero.moneytab", m_codeFileFolder, m_IndexCodeFileName, ENCODING);
			if( in == null )
				return;
			
			String text;
			while ( (text = in.readLine()) != null )
			{
				String tmp[] = text.split("\t");
				if( tmp.length <= 3 || tmp[0].trim().equals("7") == false )
					continue;
				
				CodeInfo info = new CodeInfo();
				info.strCode        = tmp[2].trim();
				info.strCodeName	= tmp[3].trim();
				info.strMarketGubn  = String.format("%d", CodeInfo.MarketTypeFuture);
				
				info.strBaseCode	= tmp[2].trim();
				info.strEtc			= tmp[1].trim();

				futureCodeHashMap.put(info.strCode, info);
				
				// Only the first accepted row sets the recent code: if future rows for X and then
				// Y are read, it stays X.
				if( m_strRecentFutureCode == null || m_strRecentFutureCode.trim().length() == 0 )
					m_strRecentFutureCode = info.strCode.trim();
				
				info.strBaseCode    = tmp[2].trim();
				info.strGubn        = "1";
				info.strSubGubn     = tmp[0].trim();
			}
			in.close();
			m_hashCodeList.put(CodeInfo.TypeFuture, futureCodeHashMap);
		}
		catch(NumberFormatException nfe )
		{
			nfe.printStackTrace();
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
	}	
	
	@SuppressLint("UseSparseArrays")
	private void initialize()
	{	
		// A map exists for every type before any file is read, so the loaders and CodeList always
		// find one, even when a file is missing.
		m_hashCodeList = new HashMap<Integer, HashMap<String, CodeInfo>>();
		m_hashCodeList.put(CodeInfo.TypeStock, 	new HashMap<String, CodeInfo>());  	//코스피, 코스닥
		m_hashCodeList.put(CodeInfo.TypeFuture, 	new HashMap<String, CodeInfo>()); 	//선물
		m_hashCodeList.put(CodeInfo.TypeOption, 	new HashMap<String, CodeInfo>()); 	//옵션
		m_hashCodeList.put(CodeInfo.TypeETF, 	new HashMap<String, CodeInfo>());	//ETF
		m_hashCodeList.put(CodeInfo.TypeELW, 	new HashMap<String, CodeInfo>());	//ELW
		m_hashCodeList.put(CodeInfo.TypeINDEX, 	new HashMap<String, CodeInfo>());	//지수
		m_hashCodeList.put(CodeInfo.TypeTotalStock, 	new HashMap<String, CodeInfo>());	//전종목
		m_hashCodeList.put(CodeInfo.TypeKOSPI, 	new HashMap<String, CodeInfo>());	//코스피
		m_hashCodeList.put(CodeInfo.TypeKOSDAQ, 	new HashMap<String, CodeInfo>());	//코스닥
		
		// Order matters: ETFs overwrite stocks in map 8 and global codes overwrite index codes in
		// map 7. The first future row sets m_strRecentFutureCode.
		initStockCode();  	//코스피, 코스닥
		initETFCode();	  	//ETF코드
		initIndexCode();	//지수코드
		initGlobalCode();   //해외지수코드
		initFuture();		//선물
	}
		
	// 한글 음절을 초성으로 바꾼 문자열을 만든다
	private String extractInitial(String szText)
	{
		// Null or empty text yields "".
		String result = "";
		if (szText == null || szText.length() <= 0)
			return result;

		// Leading-consonant jamo indexed by the syllable's initial index, 0 to 18.
		int iniCho[] = {
				0x3131, 0x3132, 0x3134, 0x3137,
				0x3138, 0x3139, 0x3141, 0x3142, 
				0x3143, 0x3145, 0x3146, 0x3147,
				0x3148, 0x3149, 0x314A, 0x314B,
				0x314C, 0x314D, 0x314E
		};
		
		char chName[] = new char[szText.length()];
		
		for (int i = 0; i< szText.length(); i++)
		{
			int pos = 0;
			chName[pos] = szText.charAt(i);
			
			if (chName[pos] >= 0xAC00 && chName[pos] <= 0xD7A3)
			{
				chName[pos] -= 0xAC00;
				// Hangul syllables are laid out as initial × 588 + vowel × 28 + final, so removing
				// the final and dividing by 28 and then 21 gives the initial index. For U+B098 the
				// offset is 1176, 1176 % 28 = 0, 1176 / 28 = 42, and 42 / 21 = 2, giving
				// iniCho[2]. The last syllable's offset of 11171 gives 18.
				int tmp = (chName[pos] - (chName[pos] % 28)) / 28 / 21;
				result += (char)iniCho[tmp];
			}
			else
			{
				// Characters outside the syllable block, such as digits and Latin letters, are
				// copied unchanged.
				result += chName[pos];
			}				
		}	
		return result;
	}
	
	
	// 외부 저장소의 코드 파일을 먼저 읽고, 없으면 assets에서 읽는다
	public static  BufferedReader readFile(Context context, String packageName, String folder, String fileName, String encoding)
	{
		// Returns a reader the caller must close, or null when both sources fail. The external
		// path is the storage root, then packageName, folder and fileName. Only
		// FileNotFoundException switches to the asset at folder/fileName; any other IOException is
		// printed and the method gives null.
		BufferedReader brd = null;
		try {
			String sdcardPath    = Environment.getExternalStorageDirectory().getAbsolutePath();
			FileInputStream fis  = new FileInputStream(sdcardPath + "/" + packageName + "/" + folder + "/" + fileName);
			brd= new BufferedReader(new InputStreamReader(fis, encoding));

		}
		catch (FileNotFoundException fe)
		{
			try
			{
				InputStream in  = context.getAssets().open(folder+"/"+fileName);
				brd= new BufferedReader(new InputStreamReader(in, encoding));
			}
			catch (IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
		catch ( IOException fe)
		{
			fe.printStackTrace();
		}
		
		return brd;
	}	
		
	public String getRecentFutureCode()
	{
		return m_strRecentFutureCode;
	}

	public HashMap<Integer, HashMap<String, CodeInfo> > getCodeList()
	{
		return m_hashCodeList;
	}
}

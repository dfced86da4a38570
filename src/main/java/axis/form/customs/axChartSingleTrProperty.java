/*
 * Carries one chart request's major key, code index and its own ChartDataProperty. Static helpers
 * give today's date as yyyyMMdd, build a TR map name from a ChartProperty and parse numbers,
 * returning 0 instead of throwing.
 */
package axis.form.customs;

import axis.form.customs.data.ChartDataProperty;
import axis.form.customs.data.ChartProperty;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class axChartSingleTrProperty {
	public static final int HANDLER_KEY_TR_SEND = 100;

	public static final int HANDLER_KEY_TR_RECEIVE = 200;

	public static final int MAJOR_KEY_CHART_DAILY_CANDLE 				= 100;
	public static final int MAJOR_KEY_CHART_DAY 						= 101;
	public static final int MAJOR_KEY_CHART_MINI 						= 102;
	public static final int MAJOR_KEY_CHART_MULTI_BAR 					= 103;
	public static final int MAJOR_KEY_CHART_PI 							= 104;
	public static final int MAJOR_KEY_CHART_POWER_SIGNAL 				= 105;
	public static final int MAJOR_KEY_CHART_SIGNAL 						= 106;
	public static final int MAJOR_KEY_CHART_SIMPLE_LINE 				= 107;

	ChartDataProperty m_pCdp;

	int m_nMajorKey;

	int m_nCodeIndex;

	String strCode;
	
	///////////////////////////////////////////////////////////////////////   
	// TR character define
	///////////////////////////////////////////////////////////////////////
	public class TrSymbol 
	{
	    public static final char gnCHAR = 0x7F;
	    public static final char subSEP = 0x13;
	    public static final char gridSEP = 0x09;
	    public static final char lfCHAR = 0x0A;
	    public static final char crCHAR = 0x0D;
	}
	
	/**
	 * strCode is read once here from the new ChartDataProperty.
	 */
	public axChartSingleTrProperty(int n, int nCodeIndex, ChartDataProperty cdp) {
		m_nMajorKey = n;
		m_nCodeIndex = nCodeIndex;
		m_pCdp = new ChartDataProperty(cdp);
		strCode = m_pCdp.code;
	}

	public ChartDataProperty getChartDataProperty() {
		return m_pCdp;
	}

	public int getMajorKey() {
		return m_nMajorKey;
	}

	public int getCodeIndex() {
		return m_nCodeIndex;
	}

	public static String getCurrentDay() {
		Calendar current = Calendar.getInstance();
		// Uses the device's default time zone; the result has eight digits, year then month then
		// day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(current.getTime());
	}

	/**
	 * The name is "OOP_" plus a type part and a period part; e.g. a six-character TR code with
	 * period 362 gives "OOP_STOCK_WEEK", and a code of another length gives "INDEX_".
	 */
	public static String makeTRMapName(ChartProperty chartProperty) {
		StringBuffer sbChartTRName = new StringBuffer();

		sbChartTRName.append("OOP_");
		String Symbol = chartProperty.m_strCode;
		if (chartProperty.m_bTRData == false)
			sbChartTRName.append("CUSTOM_STOCK_");
		else {
			if (Symbol.length() == 6) {
				sbChartTRName.append("STOCK_");
			} else if (Symbol.length() == 8) {

				// Only the digits 1 to 4 add a type part; an eight-character code starting with
				// anything else gets none, e.g. "OOP_DAY" for period 361.
				char first_char = Symbol.charAt(0);

				switch (first_char) {
				case '1':
					sbChartTRName.append("FUTURE_");
					break;
				case '2':
				case '3':
					sbChartTRName.append("OPTION_");
					break;
				case '4':
					sbChartTRName.append("FUTURE_");
					break;
				}
			} else {
				sbChartTRName.append("INDEX_");
			}
		}

		// period codes: 361 day, 362 week, 363 month, 366 and above tick, others minute
		switch (chartProperty.m_nRealTimePeriod) {
		case 361:
			sbChartTRName.append("DAY");
			break;
		case 362:
			sbChartTRName.append("WEEK");
			break;
		case 363:
			sbChartTRName.append("MONTH");
			break;
		default:
			// For example 366 or 400 gives "TICK", while 1 or 364 gives "MINUTE".
			if (chartProperty.m_nRealTimePeriod >= 366)
				sbChartTRName.append("TICK");
			else
				sbChartTRName.append("MINUTE");
			break;
		}

		return sbChartTRName.toString();
	}
	
	/**
	 * Null, blank or unparsable text gives 0 after the stack trace is printed, so callers cannot
	 * tell "0" from bad input.
	 */
	public static double parseDouble(String value)
	{
		double dValue = 0;
		
		try
		{
			if(value != null && value.trim().length() > 0)
				dValue = Double.parseDouble(value.trim());
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		
		return dValue;
	}
	
	public static double parseDoubleDeletePlusMinus(String value)
	{
		double dValue = 0;
		
		try
		{
			if(value != null && value.trim().length() > 0)
			{
				// Every plus and minus sign is removed, so "-12.5" and "+12.5" both give 12.5.
				value = value.replace("+", "");
				value = value.replace("-", "");

				dValue = Double.parseDouble(value.trim());
			}
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		
		return dValue;
	}
	
	public static float parseFloat(String value)
	{
		float fValue = 0;
		
		try
		{
			if(value != null && value.trim().length() > 0)
			{
				// Signs are stripped here as well, so "-3.2" gives 3.2f.
				value = value.replace("+", "");
				value = value.replace("-", "");
				
				fValue = Float.parseFloat(value.trim());
			}
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		
		return fValue;
	}	
}

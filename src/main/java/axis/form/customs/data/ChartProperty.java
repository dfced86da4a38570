package axis.form.customs.data;

/**
 * Chart property as axChartSingleTrProperty.makeTRMapName reads it: the symbol, whether it is TR
 * data, and the period code (361 day, 362 week, 363 month, 366 and above tick, others minute).
 */
public class ChartProperty {
	public String m_strCode;
	public boolean m_bTRData;
	public int m_nRealTimePeriod;
}

/*
 * Holds one stock code's quote values as strings, refreshed from real-time pushes. pushData reads
 * twelve keys from an AxisPush. It overwrites a field only when ObjectUtils.isStringExist accepts
 * the pushed value, so any other value leaves the previous one in place. toString formats the code
 * and price fields into one line.
 */
package axis.custom.interest;

import axis.common.AxisPush;
import axis.form.util.ObjectUtils;

public class InterestCellInfo{
	
	public String			m_strCode = "";
	public String			m_strRTSCode = "";
	public String			m_strCodeName = "";
	
	public String			m_strCurrent = "";
	public String			m_strDiff = "";
	public String			m_strSign = "";
	public String			m_strRate = "";
	public String			m_strNewsTime = "";
	public String			m_strStart = "";
	public String			m_strHigh = "";
	public String			m_strLow = "";
	public String			m_strUpper = "";
	public String			m_strLower = "";
	public String			m_strLastPrice = "";
	public String			m_strVolume = "";
	public String			m_strValue = "";
	public String			m_strFGVol = "";
	public String			m_strKGVol = "";
	public String   		m_strVariation = ""; 
	public String			m_strPBR = ""; 
	public String			m_strPER = ""; 
	public String			m_strROE = ""; 
	public String			m_strROA = ""; 
	public String			m_strJgub = ""; 
	public String			m_strSflag = "";
	public int				m_nGree = 0;
	public int				m_nStab = 0;
	public int				m_nAtta = 0;
	public String			m_strMsga = "";
	public String			m_strSqty = "";	
	public String			m_strBrat = "";	
	public String			m_strHexagon = "";	
	public boolean			m_bDetailInterest = false;
	

	/**
	 * These are field keys for AxisPush.getData. pushData copies each one into one String field.
	 */
	private static final int RTSKEY_CURRENT	=	23;
	private static final int RTSKEY_DIFF		=	24;
	private static final int RTSKEY_RATE		=	33;
	private static final int	RTSKEY_VOL		=	27;
	private static final int	RTSKEY_OPEN		=	29;
	private static final int	RTSKEY_HIGH		=	30;
	private static final int	RTSKEY_LOW		=	31;
	private static final int	RTSKEY_SIGN		=	39;
	private static final int RTSKEY_VARIATION = 891;
	private static final int RTSKEY_VAL = 892;
	private static final int RTSKEY_PER = 893;
	private static final int RTSKEY_PBR = 894;


	
	/**
	 * Fields outside these twelve keys, such as the code, the name and the upper and lower values,
	 * are never changed here.
	 */
	public void pushData(AxisPush data){

		// Each key is read twice, once for the check and once for the value, so getData must
		// return the same value both times.
		if (ObjectUtils.isStringExist(data.getData(RTSKEY_CURRENT))) m_strCurrent = data.getData(RTSKEY_CURRENT);
		if (ObjectUtils.isStringExist(data.getData(RTSKEY_DIFF)))    m_strDiff = data.getData(RTSKEY_DIFF);
		if (ObjectUtils.isStringExist(data.getData(RTSKEY_RATE)))    m_strRate = data.getData(RTSKEY_RATE);
		if (ObjectUtils.isStringExist(data.getData(RTSKEY_VOL)))     m_strVolume = data.getData(RTSKEY_VOL);
		if (ObjectUtils.isStringExist(data.getData(RTSKEY_OPEN)))    m_strStart = data.getData(RTSKEY_OPEN);
		if (ObjectUtils.isStringExist(data.getData(RTSKEY_HIGH)))    m_strHigh = data.getData(RTSKEY_HIGH);
		if (ObjectUtils.isStringExist(data.getData(RTSKEY_LOW)))     m_strLow = data.getData(RTSKEY_LOW);
		if (ObjectUtils.isStringExist(data.getData(RTSKEY_SIGN)))    m_strSign = data.getData(RTSKEY_SIGN);
		if (ObjectUtils.isStringExist(data.getData(RTSKEY_VARIATION))) m_strVariation = data.getData(RTSKEY_VARIATION);
		if (ObjectUtils.isStringExist(data.getData(RTSKEY_VAL)))     m_strValue = data.getData(RTSKEY_VAL);
		if (ObjectUtils.isStringExist(data.getData(RTSKEY_PER)))     m_strPER = data.getData(RTSKEY_PER);
		if (ObjectUtils.isStringExist(data.getData(RTSKEY_PBR)))     m_strPBR = data.getData(RTSKEY_PBR);
	}	
	
	
	
	
	
	
	
	@Override
	public String toString() {
		// The "end" label prints m_strCurrent again, so current and end always show the same
		// value.
		return String.format("codeName:[%s] rtsCode:[%s] code:[%s] current:[%s] diff:[%s] sign:[%s] rate:[%s] start:[%s] high:[%s] low:[%s] end:[%s] Upper:[%s] Lower:[%s] LastPrice:[%s]",
				m_strCodeName, m_strRTSCode, m_strCode, m_strCurrent, m_strDiff, m_strSign, m_strRate, m_strStart, m_strHigh, m_strLow, m_strCurrent, m_strUpper, m_strLower, m_strLastPrice);
	}
	
	
}

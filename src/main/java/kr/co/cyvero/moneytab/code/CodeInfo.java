/*
 * Holds one code's descriptive fields plus two sets of integer constants. The MarketType values
 * are compared with the code list's market-type results, and the Type values are history and
 * lookup categories. CodeHistoryList stores the Type values as decimal strings and maps MarketType
 * values onto them in checkHistoryType.
 */
package kr.co.cyvero.moneytab.code;

public class CodeInfo {
    /**
     * MarketType values are not contiguous, so they cannot be used as array indexes.
     */
    public final static int MarketTypeAll = 0;
    public final static int MarketTypeKospi = 1;
    public final static int MarketTypeKosdaq = 2;
    public final static int MarketTypeSinju = 3;
    public final static int MarketTypeKonex = 4;
    public final static int MarketTypeEtf = 6;
    public final static int MarketTypeElw = 9;
    public final static int MarketTypeIndex = 20;
    public final static int MarketTypeFuture = 11;
    public final static int MarketTypeCall = 12;
    public final static int MarketTypePut = 13;
    public final static int MarketType = 22;
    /**
     * Type values are stored in history as decimal strings, so changing a number breaks previously
     * saved entries.
     */
    public final static int TypeALL = 0;
    public final static int TypeStock = 1;
    public final static int TypeELW = 2;
    public final static int TypeETF = 3;
    public final static int TypeFuture = 4;
    public final static int TypeOption = 5;
    public final static int TypeFO = 6;
    public final static int TypeINDEX = 7;
    public final static int TypeTotalStock = 8;
    public final static int TypeSinju = 9;
    public final static int TypeKOSPI = 10;
    public final static int TypeKOSDAQ = 11;

    public String strCode = "";
    public String strCodeName = "";
    public String strBaseCode = "";
    public String strInitial = "";
    public String strMarketGubn = "";
    public String strMmPrice = "";
    public String strEtc = "";
    public String strGubn = "";
    public String strSubGubn = "";
    public String strNewKey = "";
    /**
     * Unlike the other fields, strBlock defaults to "0" rather than "".
     */
    public String strBlock = "0";


    /**
     * Lists every field except strBlock.
     */
    @Override
    public String toString() {
        return "CodeInfo [strCode=" + strCode + ", strCodeName=" + strCodeName + ", strBaseCode=" + strBaseCode + ", strInitial=" + strInitial + ", strMarketGubn=" + strMarketGubn
                + ", strMmPrice=" + strMmPrice + ", strEtc=" + strEtc + ", strGubn=" + strGubn + ", strSubGubn=" + strSubGubn + ", strNewKey=" + strNewKey + "]";
    }

}

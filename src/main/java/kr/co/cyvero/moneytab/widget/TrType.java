package kr.co.cyvero.moneytab.widget;

public class TrType {
    /**
     * TR codes are 8 characters, which fills the 8-byte code field in MiddleHeader.
     */
    public static String INTEREST_GROUP_TR = "PIWO1001"; //관심종목리스트 TR
    public static String INTEREST_LIST_TR = "PIWO1007"; //관심종목 TR
    public static String NOTICE_TR = "PIMOGLST"; //공지사항 TR
    public static String SISE_TR = "PIKOCURR"; //시세 TR

}

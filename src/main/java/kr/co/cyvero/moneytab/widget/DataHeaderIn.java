/*
 * Request-side header fields that MiddleHeader.AttachMiddleHeader reads when it lays out the
 * 24-byte middle header in front of data. The defaults mark a plain request that is neither sync
 * nor login and has no body yet.
 */
package kr.co.cyvero.moneytab.widget;

public class DataHeaderIn {
    public static final int GUBN_NORMAL = 0x30;
    public static final int GUBN_ENCRIPT = 0x32;

    public static final int OTHER_NORMAL = 0x30;
    public static final int OTHER_FULLCERTIFY = 0x34;
    public static final int OTHER_SIMPLECERTIFY = 0x33;

    public byte byteSubKey;
    public byte byteWinKey;
    public byte byteMinorKey;
    /**
     * Compared against GUBN_ENCRIPT to choose the receive flag in header byte 1. Separately,
     * OTHER_SIMPLECERTIFY in byteOther selects the sign aux flag in byte 2.
     */
    public byte byteGubn;
    public byte byteOther;

    public String strTrCode;

    public boolean bSynProcess;
    public boolean bOop;
    public boolean bLoginTr;

    /**
     * Must be set to a non-null array before AttachMiddleHeader is called, because it reads this
     * array's length.
     */
    public byte[] data;

    public DataHeaderIn() {
        byteSubKey = 0;
        byteWinKey = 0;
        byteMinorKey = 0;
        byteGubn = GUBN_NORMAL;
        byteOther = OTHER_NORMAL;

        strTrCode = "";

        bSynProcess = false;
        bOop = false;
        bLoginTr = false;

        data =null;
    }
}

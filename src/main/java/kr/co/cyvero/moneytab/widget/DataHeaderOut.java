/*
 * Reply-side fields filled by MiddleHeader.DetachMiddleHeader from a received middle header. Most
 * int fields hold header bytes masked to 0-255, and data holds everything after the 24 header
 * bytes.
 */
package kr.co.cyvero.moneytab.widget;

public class DataHeaderOut {
    public int byteSubKey;
    public int byteWinKey;
    public int byteMinorKey;
    public int byteActf;
    public int byteChkf;
    public int byteMsg;
    public byte[] error;
    public boolean bError;

    public String strTrCode;
    public byte[] data;

    public DataHeaderOut() {
        byteSubKey = 0;
        strTrCode = "";
        bError = false;
        data = null;
    }

}

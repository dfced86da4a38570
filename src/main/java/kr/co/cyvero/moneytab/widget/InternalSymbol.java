/*
 * Numeric codes for the framed message protocol used by MiddleHeader. They give the 12-byte frame
 * header and 24-byte middle header sizes, plus the values written into the middle header's first
 * three bytes and the frame's session byte.
 */
package kr.co.cyvero.moneytab.widget;

public class InternalSymbol {
    public static final int SIZE_FMHEADER = 12;
    public static final int SIZE_MIHEADER = 24;
    /**
     * AttachMiddleHeader writes RECV_NORMAL or RECV_ENC into middle header byte 1.
     */
    public static final int RECV_NORMAL = 0;

    public static final int RECV_ENC = 2;

    public static final int RECV_CONTINUE = 8;
    /** Receive flag of an error reply; the body is the message. */
    public static final int RECV_ERROR = 0x10;

    /**
     * AUX values go into middle header byte 2.
     */
    public static final int AUX_NORMAL = 0x00;
    public static final int AUX_OOP = 0x10;
    public static final int AUX_SIGN = 0x08;

    /**
     * MSG values go into middle header byte 0 and come back in DataHeaderOut.byteMsg.
     */
    public static final int MSG_NORMAL = 0x20;
    public static final int MSG_RTS = 0x40;
    public static final int MSG_MAPCHANGE = 0x50;
    public static final int MSG_CERTIFY = 0x81;
    public static final int MSG_SIGN = 0x82;
    public static final int MSG_SIGN_EXTRA = 0x83;
    public static final int MSG_KEYFINAL = 0x80;
    public static final int MSG_TICK = 0x90;
    public static final int MSG_POP = 0x91;
    public static final int MSG_ARM = 0x92;
    public static final int MSG_DIAL = 0x94;

    /**
     * SESS_NORMAL fills byte 1 of the frame header in AttachFrame.
     */
    public static final int SESS_NORMAL = 1;
    public static final int SESS_REALTIME = 8;

    public static final int NOPROGRESS_SYMBOL = 255;
    public static final int EM_BOT = 0x31;
    public static final int EM_BOT2 = 0x32;
    public static final int fmC_NRM = 1;
    public static final int fmC_PLL = 4;
    public static final int fmC_SSM = 5;
    public static final int fmC_NAK = 3;

}

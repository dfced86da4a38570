/*
 * Builds and parses the binary headers around a request or reply body. AttachMiddleHeader lays out
 * a 24-byte middle header from a DataHeaderIn followed by the body, and AttachFrame wraps that
 * result in the 12-byte frame header. DetachMiddleHeader reverses the middle-header step for
 * received bytes, filling a DataHeaderOut. The two AttachMiddleHeader overloads produce the same
 * layout, except that one derives byte 0 from the input flags and the other takes it from the
 * caller.
 */
package kr.co.cyvero.moneytab.widget;

import android.util.Log;

public class MiddleHeader {

    /**
     * A whole frame: the 12-byte FM header (byte 0 nCtrl, byte 1 SESS_NORMAL, bytes 2-3 '0',
     * bytes 4-11 the length of middle header + body as 8 digits), then the middle header and body.
     */
    public static byte[] AttachFrame(DataHeaderIn in, int nCtrl) {
        byte[] middle = AttachMiddleHeader(in);
        // Example: a 10-byte body gives a 34-byte middle part, a 46-byte frame and the length
        // digits "00000034".
        byte[] frame = new byte[InternalSymbol.SIZE_FMHEADER + middle.length];
        frame[0] = (byte) nCtrl;
        frame[1] = (byte) InternalSymbol.SESS_NORMAL;
        frame[2] = frame[3] = '0';
        System.arraycopy(String.format("%08d", middle.length).getBytes(), 0, frame, 4, 8);
        System.arraycopy(middle, 0, frame, InternalSymbol.SIZE_FMHEADER, middle.length);
        return frame;
    }

    /**
     * Layout: byte 0 message type, 1 receive flag, 2 aux flag, 3 window key, 4 minor key, 5-6
     * zero, 7 sub key, 8-10 left zero, 11-18 TR code, 19-23 body length as five digits, then the
     * body from byte 24. in.data must be non-null.
     */
    public static byte[] AttachMiddleHeader(DataHeaderIn in) {
        int isize = 0;
        byte[] pszResult = null;

        isize = in.data.length + InternalSymbol.SIZE_MIHEADER;

        pszResult = new byte[isize];

        if(pszResult != null) {
            // The sync flag wins over the login flag, so a request with both flags set still gets
            // MSG_KEYFINAL.
            if (in.bSynProcess) {
                pszResult[0] = (byte) InternalSymbol.MSG_KEYFINAL;
            } else {
                if (in.bLoginTr) {
                    pszResult[0] = (byte) InternalSymbol.MSG_SIGN;
                } else {
                    pszResult[0] = (byte) InternalSymbol.MSG_NORMAL;
                }
            }

            if(DataHeaderIn.GUBN_ENCRIPT == in.byteGubn)
            {
                pszResult[1] = (byte) InternalSymbol.RECV_ENC;
            }
            else
            {
                pszResult[1] = InternalSymbol.RECV_NORMAL;
            }

            // The simple-certify check comes first, so it takes precedence over bOop.
            if(DataHeaderIn.OTHER_SIMPLECERTIFY == in.byteOther)
            {
                pszResult[2] = (byte) InternalSymbol.AUX_SIGN;
            }
            else if(in.bOop)
            {
                pszResult[2] = (byte) InternalSymbol.AUX_OOP;
            }
            else
            {
                pszResult[2] = (byte) InternalSymbol.AUX_NORMAL;
            }

            pszResult[3] = in.byteWinKey;
            pszResult[4] = in.byteMinorKey;

            pszResult[5] = 0;
            pszResult[6] = 0;
            pszResult[7] = in.byteSubKey;

            // At most eight characters of the TR code are copied, and a shorter code leaves the
            // rest of bytes 11-18 zero.
            WidgetCommon.MemCopy(pszResult, in.strTrCode.getBytes(), 11, 0, Math.min(8, in.strTrCode.length()));
            // "%5d" left-pads with spaces, which the loop turns into the character '0' (0x30), so
            // a 42-byte body is written as "00042".
            String strBuf = String.format("%5d", in.data.length);

            // 데이터 길이를 0으로 채운 5자리 숫자로 기록
            for (int i = 0; i < 5; i++) {
                if (strBuf.charAt(i) == ' ') {
                    pszResult[19 + i] = 0x30;
                } else {
                    pszResult[19 + i] = (byte) strBuf.charAt(i);
                }
            }

            // The body follows the header from offset 24.
            WidgetCommon.MemCopy(pszResult, in.data, InternalSymbol.SIZE_MIHEADER, 0, in.data.length);

            Log.d("HEADER","PRINT HEADER");
        }
        return  pszResult;
    }

    public static byte[] AttachMiddleHeader(DataHeaderIn in, int msg) {
        int isize = 0;
        byte[] pszResult = null;

        isize = in.data.length + InternalSymbol.SIZE_MIHEADER;
        pszResult = new byte[isize];

        if(pszResult != null) {

            // The caller's message code is used as is, and the sync and login flags are ignored.
            pszResult[0] = (byte)msg;

            if(DataHeaderIn.GUBN_ENCRIPT == in.byteGubn)
            {
                pszResult[1] = (byte) InternalSymbol.RECV_ENC;
            }
            else
            {
                pszResult[1] = InternalSymbol.RECV_NORMAL;
            }

            if(DataHeaderIn.OTHER_SIMPLECERTIFY == in.byteOther)
            {
                pszResult[2] = (byte) InternalSymbol.AUX_SIGN;
            }
            else if(in.bOop)
            {
                pszResult[2] = (byte) InternalSymbol.AUX_OOP;
            }
            else
            {
                pszResult[2] = (byte) InternalSymbol.AUX_NORMAL;
            }

            pszResult[3] = in.byteWinKey;
            pszResult[4] = in.byteMinorKey;

            pszResult[5] = 0;
            pszResult[6] = 0;
            pszResult[7] = in.byteSubKey;

            WidgetCommon.MemCopy(pszResult, in.strTrCode.getBytes(), 11, 0, Math.min(8, in.strTrCode.length()));
            String strBuf = String.format("%5d", in.data.length);

            for (int i = 0; i < 5; i++) {
                if (strBuf.charAt(i) == ' ') {
                    pszResult[19 + i] = 0x30;
                } else {
                    pszResult[19 + i] = (byte) strBuf.charAt(i);
                }
            }

            WidgetCommon.MemCopy(pszResult, in.data, InternalSymbol.SIZE_MIHEADER, 0, in.data.length);
        }
        return  pszResult;
    }

    /**
     * Reads the same 24-byte layout back. Bytes 0-2 become byteMsg, byteActf and byteChkf, bytes 3
     * and 4 the keys, byte 7 the sub key, bytes 11-18 the TR code, and everything from byte 24 the
     * body. Input shorter than 24 bytes returns without touching out.
     */
    public static void DetachMiddleHeader(DataHeaderOut out, byte[] data)
    {
        byte[] szBuf1 = new byte[4];
        byte[] szBuf2 = new byte[8];
        byte[] szBuf3 = new byte[5];

        if(data.length < InternalSymbol.SIZE_MIHEADER)
            return;

        // For example, a byte of 0x90 reads as 144 instead of -112.
        int byteType = data[0] & 0x000000FF; //음수 붙는 것을 방지
        int byteActf = data[1] & 0x000000FF;
        int byteChkf = data[2] & 0x000000FF;

        int byteKeyWin = data[3] & 0x000000FF;
        int byteKeyMinor = data[4] & 0x000000FF;

        int nKey = 7;

        for(int i = 0; i < 4; i ++ ){
            szBuf1[i] = data[i + nKey];
        }
        nKey += 4;

        for(int i = 0; i < 8; i ++ ){
            szBuf2[i] = data[i + nKey];
        }
        nKey += 8;

        for(int i = 0; i < 5; i ++ ){
            szBuf3[i] = data[i + nKey];
        }
        nKey +=5;

        // The TR code is decoded with the default charset and keeps any padding bytes, so a code
        // shorter than eight characters includes trailing zero characters.
        out.strTrCode = new String(szBuf2);
        out.byteSubKey = szBuf1[0];
        out.byteMinorKey = byteKeyMinor;
        out.byteWinKey = byteKeyWin;
        out.byteActf = byteActf;
        out.byteChkf = byteChkf;
        out.byteMsg = byteType;
        // The copy length is data.length minus 24, so a 24-byte input asks for zero body bytes.
        out.data = WidgetCommon.AllocMemCopy(data,InternalSymbol.SIZE_MIHEADER, data.length - InternalSymbol.SIZE_MIHEADER);

    }
}

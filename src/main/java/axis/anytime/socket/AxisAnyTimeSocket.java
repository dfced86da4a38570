package axis.anytime.socket;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import kr.co.cyvero.moneytab.widget.DataHeaderIn;
import kr.co.cyvero.moneytab.widget.DataHeaderOut;
import kr.co.cyvero.moneytab.widget.InternalSymbol;
import kr.co.cyvero.moneytab.widget.MiddleHeader;

/**
 * Stands in for the AnyTime library's socket: one connection to the push server carrying frames
 * of FM header (12 bytes) + middle header (24, as MiddleHeader builds and reads it) + body.
 */
public class AxisAnyTimeSocket
{
    private static final int CONNECT_TIMEOUT = 5000;

    private final Socket m_pSocket = new Socket();
    private volatile boolean m_bClosed = false;

    public AxisAnyTimeSocket(String strIp, int nPort) throws IOException
    {
        try {
            m_pSocket.connect(new InetSocketAddress(strIp, nPort), CONNECT_TIMEOUT);
        } catch (IOException e) {
            close();
            throw e;
        }
    }

    /** Sends one frame: byteCtrl goes in FM header byte 0, nSubKey is the TR key the reply echoes. */
    public void send(byte byteCtrl, String strTrCode, int nSubKey, byte[] body) throws IOException
    {
        DataHeaderIn in = new DataHeaderIn();
        in.strTrCode = strTrCode;
        in.byteSubKey = (byte) nSubKey;
        in.data = (body == null) ? new byte[0] : body;
        send(byteCtrl, in);
    }

    /** Sends one frame of the given request header and body. */
    public void send(byte byteCtrl, DataHeaderIn in) throws IOException
    {
        byte[] frame = MiddleHeader.AttachFrame(in, byteCtrl);
        OutputStream out = m_pSocket.getOutputStream();
        out.write(frame);
        out.flush();
    }

    /** Blocks for the next frame; bError is set for an error reply (receive flag RECV_ERROR). */
    public DataHeaderOut receive() throws IOException
    {
        DataInputStream in = new DataInputStream(m_pSocket.getInputStream());
        byte[] head = new byte[InternalSymbol.SIZE_FMHEADER];
        in.readFully(head);
        int nLength;
        try {
            nLength = Integer.parseInt(new String(head, 4, 8).trim());
        } catch (NumberFormatException e) {
            throw new IOException("bad frame length");
        }
        byte[] data = new byte[nLength];
        in.readFully(data);
        DataHeaderOut out = new DataHeaderOut();
        MiddleHeader.DetachMiddleHeader(out, data);
        if (out.data == null)
            throw new IOException("short frame");
        out.bError = (out.byteActf == InternalSymbol.RECV_ERROR);
        return out;
    }

    public boolean isClosed()
    {
        return m_bClosed;
    }

    public void close()
    {
        m_bClosed = true;
        try {
            m_pSocket.close();
        } catch (IOException e) {
            // 이미 닫힘
        }
    }
}

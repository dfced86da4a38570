package axis.anytime.service.socket;

import android.os.Handler;
import android.os.Looper;

import axis.anytime.socket.AxisAnyTimeSocket;
import axis.anytime.socket.DataHeader;
import axis.custom.data.DataUtils;

import kr.co.cyvero.moneytab.common.axLog;
import kr.co.cyvero.moneytab.widget.DataHeaderOut;

/**
 * Stands in for the AnyTime library's one-shot TR client of the background service: execute sends
 * one request to the server set by setServerIp on a background thread, reads one reply and hands
 * it to onReceiveTR on the main thread (byteData = the reply body; bError for an error reply or a
 * failed exchange, byteData then holding the message).
 */
public abstract class AxisAnyTimeServiceMgr
{
    protected AxisAnyTimeSocket m_pSocket = null;

    private final int m_nTrKey;
    private final String m_strTrCode;
    private String m_strIp = null;
    private int m_nPort = 0;
    private volatile boolean m_bRunning = false;
    private volatile boolean m_bCancelled = false;

    public AxisAnyTimeServiceMgr(int nTrKey, String strTrCode)
    {
        m_nTrKey = nTrKey;
        m_strTrCode = strTrCode;
    }

    public abstract void onReceiveTR(DataHeader dh);

    public void setServerIp(String strIp, int nPort)
    {
        m_strIp = strIp;
        m_nPort = nPort;
    }

    public void execute(final DataHeader dh)
    {
        final String strIp = m_strIp;
        final int nPort = m_nPort;
        m_bCancelled = false;
        m_bRunning = true;
        new Thread(new Runnable() {
            public void run() {
                final DataHeader reply = new DataHeader();
                reply.byteCtrl = dh.byteCtrl;
                try {
                    m_pSocket = new AxisAnyTimeSocket(strIp, nPort);
                    m_pSocket.send(dh.byteCtrl, m_strTrCode, m_nTrKey, dh.byteData);
                    DataHeaderOut out = m_pSocket.receive();
                    reply.byteData = out.data;
                    reply.bError = out.bError;
                } catch (Exception e) {
                    axLog.d("AxisAnyTimeServiceMgr", "execute " + strIp + ":" + nPort + " : " + e);
                    if (m_pSocket != null)
                        m_pSocket.close();
                    reply.byteData = DataUtils.ConvertStringToBytes(String.valueOf(e.getMessage()));
                    reply.bError = true;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        m_bRunning = false;
                        if (!m_bCancelled)
                            onReceiveTR(reply);
                    }
                });
            }
        }, "AxisAnyTimeServiceMgr").start();
    }

    /** Drops the reply of the running request; true when one was running. */
    public boolean cancel(boolean bMayInterrupt)
    {
        if (!m_bRunning)
            return false;
        m_bCancelled = true;
        if (bMayInterrupt && m_pSocket != null)
            m_pSocket.close();
        return true;
    }
}

/*
 * Opens one connection on a single-thread executor, then reads frames on a dedicated thread and
 * hands each one to the AxisWizard on its main-thread handler. Connecting and every send run on
 * that same executor in submission order, so a send queued right after construction runs only
 * after connect returns; if connect failed, the socket stays null and the send is skipped. Each
 * sent request is recorded as pending under "code/win/sub" and cleared by its reply; a check
 * scheduled TR_TIMEOUT later posts whatTIMEOUT if the entry is still there. A failed send or read
 * closes the session and posts whatCLOSE. Once m_bClosed is set, the failure, timeout and close
 * notices are no longer posted.
 */
package axis.core.define;

import axis.anytime.socket.AxisAnyTimeSocket;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kr.co.cyvero.moneytab.common.axLog;
import kr.co.cyvero.moneytab.widget.DataHeaderIn;
import kr.co.cyvero.moneytab.widget.DataHeaderOut;
import kr.co.cyvero.moneytab.widget.InternalSymbol;

/**
 * One socket to a server: frames of FM header (12 bytes) + middle header (24) + body. Sends on
 * its own thread, reads on another, and hands frames to the wizard on the main thread.
 */
class AxisSession
{
    /**
     * Request codes sent by the wizard itself: real-time on/off on the main session, and the file
     * list and file fetch on the asset session.
     */
    static final String TR_RTS = "RTSONOFF";
    static final String TR_FILELIST = "FILELIST";
    static final String TR_FILEGET = "FILEGET";
    /**
     * Milliseconds a request may wait for its reply before whatTIMEOUT is posted.
     */
    private static final long TR_TIMEOUT = 20000;

    final int m_nKind;                  // 1 main, 6 asset
    private final AxisWizard m_pWizard;
    /**
     * A single thread keeps the connect step and all socket writes in order, so two frames are
     * never written at the same time.
     */
    private final ExecutorService m_pSender = Executors.newSingleThreadExecutor();
    /**
     * Maps a "trimmed code/win key/sub key" string to its send time in ms. The sender thread, the
     * reader thread and the main thread all touch it, so each access synchronizes on the map.
     */
    private final HashMap<String, Long> m_hashPending = new HashMap<String, Long>();
    /**
     * Written on the sender thread and read on the reader and main threads, hence volatile.
     */
    private volatile AxisAnyTimeSocket m_pSocket = null;
    private volatile boolean m_bClosed = false;

    AxisSession(AxisWizard wizard, int nKind, final String strIp, final int nPort)
    {
        m_pWizard = wizard;
        m_nKind = nKind;
        // Connecting on the executor keeps network work off the caller's thread, so the
        // constructor returns at once.
        m_pSender.execute(new Runnable() {
            public void run() {
                connect(strIp, nPort);
            }
        });
    }

    private void connect(String strIp, int nPort)
    {
        try {
            m_pSocket = new AxisAnyTimeSocket(strIp, nPort);
        } catch (Exception e) {
            axLog.d("AxisSession", "connect " + strIp + ":" + nPort + " : " + e);
            // whatOPEN carries the kind in arg1 and the result in arg2: -1 on failure, 1 on
            // success.
            if (!m_bClosed)
                m_pWizard.post(piAxisWizard.whatOPEN, m_nKind, -1, null);
            return;
        }
        m_pWizard.post(piAxisWizard.whatOPEN, m_nKind, 1, null);
        // For the asset session, onAssetOpen runs on the main thread and asks for the file list.
        if (m_nKind == 6)
            runOnMain(new Runnable() { public void run() { m_pWizard.onAssetOpen(AxisSession.this); } });
        // The reader starts only after m_pSocket is set, so read() can use it without a null
        // check.
        new Thread(new Runnable() {
            public void run() {
                read();
            }
        }, "AxisSession-read").start();
    }

    void send(String strTrCode, int nWinKey, int nSubKey, byte[] body, final boolean bLogin)
    {
        final DataHeaderIn in = new DataHeaderIn();
        in.strTrCode = strTrCode;
        in.byteWinKey = (byte) nWinKey;
        in.byteSubKey = (byte) nSubKey;
        in.bLoginTr = bLogin;
        in.data = body;
        // Masking with 0xFF turns the signed byte back into 0–255, so a sub key of 200 (byte -56)
        // is keyed as 200, which is how read() masks the reply's sub key. Example: code "MNLOGON "
        // with win 0 and sub 3 becomes "MNLOGON/0/3".
        final String strKey = strTrCode.trim() + "/" + (nWinKey & 0xFF) + "/" + (nSubKey & 0xFF);
        m_pSender.execute(new Runnable() {
            public void run() {
                AxisAnyTimeSocket socket = m_pSocket;
                // With no socket the request is dropped: nothing is written, nothing becomes
                // pending, and no timeout fires.
                if (socket == null)
                    return;
                try {
                    socket.send((byte) InternalSymbol.fmC_NRM, in);
                    // The pending entry is recorded only after the write succeeds, and it is
                    // stamped with the time of the write.
                    synchronized (m_hashPending) {
                        m_hashPending.put(strKey, System.currentTimeMillis());
                    }
                    m_pWizard.postDelayed(new Runnable() { public void run() { checkTimeout(strKey); } }, TR_TIMEOUT);
                } catch (Exception e) {
                    dropped();
                }
            }
        });
    }

    private void checkTimeout(String strKey)
    {
        Long sent;
        synchronized (m_hashPending) {
            sent = m_hashPending.get(strKey);
            // A resend under the same key overwrites the time. An earlier check then finds the
            // entry younger than TR_TIMEOUT and leaves it to the later check. Example: sent at 0,
            // resent at 15000; the check at 20000 sees 5000 ms elapsed and does nothing, and the
            // check at 35000 fires.
            if (sent != null && System.currentTimeMillis() - sent >= TR_TIMEOUT)
                m_hashPending.remove(strKey);
            else
                sent = null;
        }
        // The notice is posted outside the lock, with the key string as obj.
        if (sent != null && !m_bClosed)
            m_pWizard.post(piAxisWizard.whatTIMEOUT, m_nKind, 0, strKey);
    }

    private void read()
    {
        try {
            while (!m_bClosed) {
                // receive() blocks. Closing the socket in close() is what wakes the loop; the
                // exception then reaches dropped(), which returns at once because the flag is
                // already set.
                final DataHeaderOut out = m_pSocket.receive();
                // Real-time pushes are not replies, so they leave the pending map alone and go to
                // onRealtime.
                if (out.byteMsg == InternalSymbol.MSG_RTS) {
                    final String strBody = new String(out.data, AxisWizard.MS949);
                    runOnMain(new Runnable() { public void run() { m_pWizard.onRealtime(strBody); } });
                    continue;
                }
                synchronized (m_hashPending) {
                    // Removing the entry makes the scheduled timeout check find nothing.
                    m_hashPending.remove(out.strTrCode.trim() + "/" + out.byteWinKey + "/" + (out.byteSubKey & 0xFF));
                }
                // out is a new final local on each pass, so each queued runnable delivers its own
                // frame.
                runOnMain(new Runnable() {
                    public void run() {
                        m_pWizard.onFrame(AxisSession.this, out.strTrCode, out.byteWinKey, out.byteSubKey & 0xFF,
                                out.bError, out.data);
                    }
                });
            }
        } catch (Exception e) {
            dropped();
        }
    }

    private void dropped()
    {
        // Both the sender and the reader may fail; this guard makes whatCLOSE post at most once,
        // and never after an explicit close().
        if (m_bClosed)
            return;
        close();
        m_pWizard.post(piAxisWizard.whatCLOSE, m_nKind, 0, null);
    }

    private void runOnMain(Runnable r)
    {
        // A zero delay still queues r behind messages already posted, which keeps frames in order
        // with post() notices.
        m_pWizard.postDelayed(r, 0);
    }

    void close()
    {
        // The flag is set before the socket is closed, so the reader and the failure paths already
        // see it when the close makes them throw.
        m_bClosed = true;
        // shutdown() still runs tasks already queued. Any failure they hit goes through dropped(),
        // which does nothing now that the flag is set.
        m_pSender.shutdown();
        if (m_pSocket != null)
            m_pSocket.close();
    }
}

/*
 * Runs one TR exchange per instance on its own daemon thread: callers queue requests with sendTr,
 * the thread connects, flushes the queue in order and then reads replies until Close or a read
 * error. A counter of unanswered requests, guarded by the instance lock, decides when the socket
 * may close, so Close can be called right after the last sendTr. The expected call order is
 * connectServer, any number of sendTr, optionally setSend, then Close.
 */
package kr.co.cyvero.moneytab.widget;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import axis.anytime.socket.AxisAnyTimeSocket;
import kr.co.cyvero.moneytab.common.axLog;

/**
 * 위젯의 TR 연결 하나. 자기 스레드에서 TR 서버에 접속하고 응답을 읽는다.
 * 프레임(FM 헤더 12 바이트 + MiddleHeader 24 바이트 + 본문)은 AxisAnyTimeSocket 이 쓰고 읽는다.
 * 서비스 모드는 접속되면 complete, 응답마다 ReceiveData, 실패하면 receiveFail, 끊기면 DisConnected 를
 * 메인 스레드에서 부른다. 액티비티 모드는 응답을 UI 스레드에서 ReceiveData 로 넘긴다.
 */
public class WidgetWizard extends Thread {
    public static final String TAG = "WidgetWizard";

    private StockAppWidgetService m_pService = null;
    private WidgetActivityBase m_pActivity = null;
    private int m_nGubn = 0;
    private int m_nID = 0;

    /**
     * volatile because connectServer writes it on the caller's thread while run reads it on this
     * thread.
     */
    private volatile String m_strIp = null;
    private AxisAnyTimeSocket m_pSocket = null;
    // 접속 전에 보낸 TR 은 접속되면 보낸다.
    private ArrayList<DataHeaderIn> m_arrQueue = new ArrayList<DataHeaderIn>();
    // 보냈고 아직 응답이 오지 않은 TR 수
    private int m_nPending = 0;
    /**
     * m_bSendEnd turns later sendTr calls into a logged no-op; m_bClose lets the reader loop stop
     * once m_nPending reaches zero and marks a later read error as an intended end.
     */
    private boolean m_bSendEnd = false;
    private boolean m_bClose = false;

    private Handler m_pHandler = new Handler(Looper.getMainLooper());

    public WidgetWizard(StockAppWidgetService service, int nGubn, int nID) {
        super(TAG + "-" + nID);
        m_pService = service;
        m_nGubn = nGubn;
        m_nID = nID;
        setDaemon(true);
    }

    public WidgetWizard(WidgetActivityBase activity) {
        super(TAG);
        m_pActivity = activity;
        setDaemon(true);
    }

    /**
     * 서비스 모드 접속. 접속은 이 스레드에서 하고, 되면 서비스의 complete 를 부른다.
     */
    public boolean connectServer(String strIp) {
        // Only the first call starts the thread, a later call just overwrites the address, and the
        // true result does not mean the connection succeeded.
        m_strIp = strIp;
        if (getState() == State.NEW)
            start();
        return true;
    }

    /**
     * 액티비티 모드 접속. 바로 이어지는 sendTr 은 접속될 때까지 기다렸다 보낸다.
     */
    public void connectServer2(String strIp) {
        connectServer(strIp);
    }

    public void sendTr(String strTrCode, int nTrKey, byte[] bData) {
        DataHeaderIn in = new DataHeaderIn();
        in.strTrCode = strTrCode;
        in.byteSubKey = (byte) nTrKey;
        in.data = bData;

        synchronized (this) {
            if (m_bSendEnd) {
                axLog.d(TAG, "sendTr after setSend : " + strTrCode);
                return;
            }
            // The count rises for queued and sent requests alike, including a send that fails
            // below.
            m_nPending++;
            if (m_pSocket == null) {
                m_arrQueue.add(in);
                return;
            }
            try {
                m_pSocket.send((byte) InternalSymbol.fmC_NRM, in);
            } catch (IOException e) {
                axLog.d(TAG, "sendTr " + strTrCode + " : " + e);
                // Closing the socket makes the blocked receive in run throw, so the loss is
                // reported through its read-error path.
                closeSocket();
            }
        }
    }

    /**
     * 이 연결로 더 보낼 TR 이 없다.
     */
    public synchronized void setSend() {
        m_bSendEnd = true;
    }

    /**
     * 연결을 닫는다. 응답을 기다리는 TR 이 있으면 마지막 응답을 받은 뒤 닫는다.
     */
    public synchronized void Close() {
        m_bClose = true;
        // With replies outstanding the reader loop closes the socket after the last one: two sends
        // then Close leave m_nPending at 2, and the loop stops after the second reply.
        if (m_nPending <= 0)
            closeSocket();
    }

    private synchronized void closeSocket() {
        if (m_pSocket != null)
            m_pSocket.close();
    }

    @Override
    public void run() {
        // 서비스의 complete 가 connectServer 전에 start 한 경우에도 접속한다.
        if (m_strIp == null)
            m_strIp = WidgetStorage.getConnectIp();

        AxisAnyTimeSocket socket = null;
        try {
            socket = new AxisAnyTimeSocket(m_strIp, WidgetCommon.getConnectPort());
            // Publishing the socket and flushing the queue under the lock keeps a concurrent
            // sendTr from overtaking queued requests; a Close that came with nothing pending ends
            // the thread here without calling complete.
            synchronized (this) {
                m_pSocket = socket;
                if (m_bClose && m_nPending <= 0) {
                    socket.close();
                    return;
                }
                for (DataHeaderIn in : m_arrQueue)
                    socket.send((byte) InternalSymbol.fmC_NRM, in);
                m_arrQueue.clear();
            }
        } catch (IOException e) {
            axLog.d(TAG, "connect " + m_strIp + " : " + e);
            if (socket != null)
                socket.close();
            // A connect failure reports receiveFail in service mode only and never calls complete.
            onFail();
            return;
        }

        if (m_pService != null) {
            m_pHandler.post(new Runnable() {
                public void run() {
                    m_pService.complete(m_nGubn, m_nID);
                }
            });
        }

        try {
            while (true) {
                DataHeaderOut out = socket.receive();

                // 실시간/서버 푸시 프레임은 위젯이 쓰지 않는다.
                if (out.byteMsg == InternalSymbol.MSG_RTS || out.byteMsg == InternalSymbol.MSG_POP)
                    continue;

                if (out.bError)
                    out.error = out.data;

                // Push frames were skipped above without touching the counter; every other reply,
                // error or not, answers one request, and bDone is decided inside the same lock so
                // a Close racing with this reply is seen.
                boolean bDone;
                synchronized (this) {
                    m_nPending--;
                    bDone = m_bClose && m_nPending <= 0;
                }
                // The reply is delivered before the loop breaks, so the last answer still reaches
                // the caller.
                onReceive(out);
                if (bDone)
                    break;
            }
        } catch (IOException e) {
            boolean bLost, bPending;
            synchronized (this) {
                // A read error after Close is the expected end and reports nothing; otherwise
                // receiveFail is posted only if replies were still awaited, and DisConnected is
                // posted in service mode.
                bLost = !m_bClose;
                bPending = m_nPending > 0;
            }
            if (bLost) {
                axLog.d(TAG, "read : " + e);
                if (bPending)
                    onFail();
                if (m_pService != null) {
                    m_pHandler.post(new Runnable() {
                        public void run() {
                            m_pService.DisConnected();
                        }
                    });
                }
            }
        } finally {
            closeSocket();
        }
    }

    private void onReceive(final DataHeaderOut out) {
        if (out.bError) {
            // In activity mode an error reply is only logged, because onFail returns without a
            // service.
            axLog.d(TAG, "error reply " + out.strTrCode + " : " + new String(out.error, Charset.forName("MS949")));
            onFail();
            return;
        }

        if (m_pService != null) {
            m_pHandler.post(new Runnable() {
                public void run() {
                    m_pService.ReceiveData(out.data, out.byteSubKey, m_nGubn, m_nID);
                }
            });
        } else if (m_pActivity != null) {
            m_pActivity.runOnUiThread(new Runnable() {
                public void run() {
                    // The whole reply body is handed over as offset 0 with its full length.
                    m_pActivity.ReceiveData(out.data, out.byteSubKey, 0, out.data.length);
                }
            });
        }
    }

    private void onFail() {
        if (m_pService == null)
            return;
        m_pHandler.post(new Runnable() {
            public void run() {
                m_pService.receiveFail(m_nGubn, m_nID);
            }
        });
    }
}

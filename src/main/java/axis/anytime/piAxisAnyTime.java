package axis.anytime;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import axis.anytime.service.piAnyTimeService;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.anytime.socket.AxisAnyTimeSocket;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kr.co.cyvero.moneytab.common.axLog;
import kr.co.cyvero.moneytab.user.UserSetting;
import kr.co.cyvero.moneytab.widget.DataHeaderOut;
import kr.co.cyvero.moneytab.widget.InternalSymbol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the AnyTime push client library's base class. It keeps one socket to the push
 * server that the register command (what 2) names by its "ip" and "port", and sends each command
 * (what 2 register, 3 settings, 4 list, 5 day list, 6 detail, 7 delete; obj = JSON) as a PIXOMPSH
 * frame whose TR key is the command. The server echoes the key, so a reply comes back to
 * onAnyTime on the main thread with the command's what (the server's errorGubn R/L/l/S/D is the
 * command's letter) and obj = the reply JSON; an error reply, or a command the socket could not
 * carry, comes back as what 9 with the message. A push the server sends unasked (MSG_POP) comes
 * as what 6 (detail). No cloud messaging and no loop timer stand here: what 1 and 8 never come.
 */
public abstract class piAxisAnyTime
{
    public interface OnAnyTimeEventListener
    {
        void onAnyTime(Message msg);
    }

    private static final String TR_PUSH = "PIXOMPSH";
    private static final Charset MS949 = Charset.forName("MS949");

    protected Activity m_pActivity = null;

    private Context m_pContext = null;
    private String m_strMainPackage = null;
    private String m_strMainClass = null;
    private String m_strIp = null;
    private int m_nPort = 0;
    private int m_nMessageCount = 0;
    private ServiceConnection m_pConnection = null;
    private ExecutorService m_pSender = null;
    private volatile Reader m_pReader = null;
    private volatile int m_nGeneration = 0;
    private final Handler m_pHandler = new Handler(Looper.getMainLooper());

    /**
     * The reading side of one connection. m_nWaiting counts its commands written and not yet
     * answered; when the connection ends they come back as what 9 (m_bReported: that was done).
     */
    private class Reader implements Runnable
    {
        final AxisAnyTimeSocket m_pSocket;
        final int m_nGeneration;
        int m_nWaiting = 0;
        boolean m_bReported = false;

        Reader(AxisAnyTimeSocket pSocket, int nGeneration)
        {
            m_pSocket = pSocket;
            m_nGeneration = nGeneration;
        }

        public void run()
        {
            try {
                while (true) {
                    final DataHeaderOut out = m_pSocket.receive();
                    final boolean bPush = (out.byteMsg == InternalSymbol.MSG_POP);
                    if (!bPush) {
                        synchronized (this) {
                            m_nWaiting--;
                        }
                    }
                    post(m_nGeneration, new Runnable() {
                        public void run() {
                            onFrame(out, bPush);
                        }
                    });
                }
            } catch (Exception e) {
                final int nWaiting;
                synchronized (this) {
                    m_pSocket.close();
                    m_bReported = true;
                    nWaiting = m_nWaiting;
                }
                post(m_nGeneration, new Runnable() {
                    public void run() {
                        if (m_pReader == Reader.this)
                            m_pReader = null;
                        fail(nWaiting, "푸시 서버와의 연결이 끊어졌습니다.");
                    }
                });
            }
        }
    }

    /**
     * strSenderId names a cloud-messaging sender, which this stand-in does not use; strMainPackage
     * and strMainClass name the activity a notification opens. pService is not used.
     */
    public piAxisAnyTime(Activity pActivity, piAnyTimeService pService, String strSenderId, String strMainPackage, String strMainClass)
    {
        m_pActivity = pActivity;
        if (pActivity != null)
            m_pContext = pActivity.getApplicationContext();
        m_strMainPackage = strMainPackage;
        m_strMainClass = strMainClass;
    }

    public abstract void onAnyTime(Message msg);

    public void setActivity(Activity pActivity)
    {
        m_pActivity = pActivity;
    }

    public String getMainPackageName()
    {
        return m_strMainPackage;
    }

    public String getMainClassName()
    {
        return m_strMainClass;
    }

    /** Commands sent and not yet answered. */
    public int getMessageCount()
    {
        return m_nMessageCount;
    }

    public void onAnyTimeSend(Message msg)
    {
        if (msg == null || msg.what < 2 || msg.what > 7 || !(msg.obj instanceof String))
            return;
        final int nWhat = msg.what;
        final String strJson = (String) msg.obj;
        if (nWhat == 2) {
            try {
                JSONObject pJson = new JSONObject(strJson);
                m_strIp = AxisAnyTimeFunction.getJsonString(pJson, "ip");
                m_nPort = pJson.optInt("port", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        final String strIp = m_strIp;
        final int nPort = m_nPort;
        m_nMessageCount++;
        if (m_pSender == null)
            m_pSender = Executors.newSingleThreadExecutor();
        m_pSender.execute(new Runnable() {
            public void run() {
                send(strIp, nPort, nWhat, strJson);
            }
        });
    }

    /** On the sender thread: connects when no connection is open (the last register's address), then writes. */
    private void send(String strIp, int nPort, int nWhat, String strJson)
    {
        Reader pReader = m_pReader;
        boolean bCounted = false;
        try {
            if (pReader != null) {
                synchronized (pReader) {
                    bCounted = !pReader.m_pSocket.isClosed();
                    if (bCounted)
                        pReader.m_nWaiting++;
                }
            }
            if (!bCounted) {
                if (strIp == null || strIp.length() < 1)
                    throw new IOException("no push server registered");
                pReader = new Reader(new AxisAnyTimeSocket(strIp, nPort), m_nGeneration);
                pReader.m_nWaiting = 1;
                bCounted = true;
                m_pReader = pReader;
                new Thread(pReader, "piAxisAnyTime-read").start();
            }
            pReader.m_pSocket.send((byte) InternalSymbol.fmC_NRM, TR_PUSH, nWhat, AxisAnyTimeFunction.ConvertStringToBytes(strJson));
        } catch (Exception e) {
            axLog.d("piAxisAnyTime", "send " + strIp + ":" + nPort + " : " + e);
            boolean bFail = !bCounted;
            if (bCounted) {
                synchronized (pReader) {
                    // once the reader has reported, this command was among those it failed
                    bFail = !pReader.m_bReported;
                    if (bFail)
                        pReader.m_nWaiting--;
                }
                pReader.m_pSocket.close();
            }
            if (bFail) {
                post(m_nGeneration, new Runnable() {
                    public void run() {
                        fail(1, "푸시 서버에 연결할 수 없습니다.");
                    }
                });
            }
        }
    }

    /** Runs r on the main thread unless free() came in between. */
    private void post(final int nGeneration, final Runnable r)
    {
        m_pHandler.post(new Runnable() {
            public void run() {
                if (nGeneration == m_nGeneration)
                    r.run();
            }
        });
    }

    private void onFrame(DataHeaderOut out, boolean bPush)
    {
        String strBody = new String(out.data, MS949);
        Message msg = new Message();
        msg.obj = strBody;
        if (bPush) {
            msg.what = 6;
        } else {
            if (m_nMessageCount > 0)
                m_nMessageCount--;
            msg.what = out.bError ? 9 : (out.byteSubKey & 0xFF);
            if (msg.what == 2)
                savePushKey(strBody);
        }
        onAnyTime(msg);
    }

    private void fail(int nCount, String strMessage)
    {
        for (int i = 0; i < nCount && m_nMessageCount > 0; i++) {
            m_nMessageCount--;
            Message msg = new Message();
            msg.what = 9;
            msg.obj = strMessage;
            onAnyTime(msg);
        }
    }

    /** The register reply's push key and version, where MainActivity and PushActivity read them. */
    private void savePushKey(String strReply)
    {
        if (m_pContext == null)
            return;
        try {
            JSONObject pJson = new JSONObject(strReply);
            String[][] arrKeys = { { "AXISANYTIME_PUSH_KEY", "registrationID" }, { "AXISANYTIME_PUSH_VERSION", "registrationVersion" } };
            for (String[] arrKey : arrKeys) {
                String strValue = AxisAnyTimeFunction.getJsonString(pJson, arrKey[1]);
                if (strValue.length() > 0) {
                    SharedPreferences pref = m_pContext.getSharedPreferences(arrKey[0], 0);
                    pref.edit().putString(arrKey[0], strValue).commit();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Closes the socket; replies not yet handed over are dropped. */
    public void free()
    {
        Reader pReader = m_pReader;
        m_pReader = null;
        m_nGeneration++;
        if (pReader != null)
            pReader.m_pSocket.close();
        if (m_pSender != null) {
            m_pSender.shutdown();
            m_pSender = null;
        }
        m_nMessageCount = 0;
    }

    /**
     * Binds the service, which keeps it running while bound; a bind does not hand it a new start
     * intent, so the extras it was started with stay in force.
     */
    public void startServiceBind(Context pContext, Intent intent)
    {
        if (pContext == null || m_pConnection != null)
            return;
        m_pConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        };
        if (!pContext.bindService(intent, m_pConnection, Context.BIND_AUTO_CREATE))
            m_pConnection = null;
    }

    /** Ends a bind of startServiceBind; without one it does nothing. */
    public void stopServiceBind(Context pContext, Intent intent)
    {
        if (pContext != null && m_pConnection != null)
            pContext.unbindService(m_pConnection);
        m_pConnection = null;
    }

    /** Hook for a new push: the subclass counts it (ALRAM_COUNT) and calls setPushBadge. */
    public void onPushBadgeAdd()
    {
    }

    /** Hook for clearing the count: the subclass resets ALRAM_COUNT and calls setPushBadge(0). */
    public void onPushBadgeClear()
    {
    }

    /** Keeps the badge count in ALRAM/ALRAM_COUNT; a launcher badge has no platform API to set. */
    public void setPushBadge(int nCount)
    {
        UserSetting.setValue("ALRAM", "ALRAM_COUNT", String.valueOf(nCount));
    }

    /** Hook for a push to show: the subclass reads the detail JSON and posts the notification. */
    public void showNotification(String strMessage)
    {
    }
}

/*
 * Wraps the socket request for the push list and turns its reply into an Android Message for the
 * listener. onAnyTimeSend accepts code 5, marks the pending request type as l and sends the JSON
 * as bytes through the base class; onReceiveTR cancels the task, decodes the reply as MS949 and
 * closes the socket. A reply is reported as code 5 only when its errorGubn is l while
 * m_strPushGubn is l; every other outcome, including error flags and empty or unparsable replies,
 * is reported as code 9.
 */
package kr.co.cyvero.moneytab.external.anytime;

import android.os.Message;
import android.util.Log;

import axis.anytime.service.piAnyTimeService;
import axis.anytime.service.socket.AxisAnyTimeServiceMgr;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.anytime.socket.DataHeader;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AxisServicePush extends AxisAnyTimeServiceMgr
{
    protected piAnyTimeService         m_pService  = null;
    protected AxisServicePush.OnAnyTimeEventListener m_pListener = null;

    /**
     * Set to l by onAnyTimeSend and read by onMessageSend; it stays l after the first request, and
     * a reply before any request gives code 9.
     */
    private String m_strPushGubn                = "";


    public interface OnAnyTimeEventListener
    {
        public void onAnyTime(Message msg);
    }

    public AxisServicePush(OnAnyTimeEventListener listener)
    {
        super( 1, "PIXOMPSH" );

        m_pListener = listener;
        Log.d("AxisServicePush", "@@ AxisServicePush create");
    }


    private boolean AsynctaskCancel()
    {
        return cancel( true );
    }

    /**
     * A reply that has the error flag, fails to decode, is not JSON, or lacks errorGubn is
     * forwarded as an empty string, which onMessageSend reports as code 9; otherwise the full
     * decoded text is forwarded.
     */
    private boolean ReceiveTR(DataHeader dh)
    {
        Log.d("AxisServicePush", "@@ AxisServicePush ReceiveTR");
        String strError;
        try
        {
            strError = new String( dh.byteData, "MS949" );
            if ( dh.bError )
            {
                onMessageSend("");
                return false;
            }

            JSONObject result = new JSONObject( strError );
            // getString throws when errorGubn is absent, so this line doubles as the check that
            // the key exists.
            strError = result.getString( "errorGubn" );

            onMessageSend( new String( dh.byteData, "MS949" ) );
            return true;
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        onMessageSend("");
        return false;
    }

    private void PushListTR(Object objData)
    {
        Log.d("AxisServicePush", "@@ AxisServicePush PushListTR");
        String strData = (String) objData;
        DataHeader dh = new DataHeader();
        dh.byteCtrl = 1;

        dh.byteData = AxisAnyTimeFunction.ConvertStringToBytes( strData );
        execute( dh );
    }

    private void onMessageSend(String resData)
    {
        Log.d("AxisServicePush", "@@ AxisServicePush onMessageSend");
        Message oMsg = new Message();
        try
        {
            if( resData != null && resData.length() > 0 )
            {
                JSONObject json = new JSONObject(resData);

                String strErrorGubn = json.getString("errorGubn");
                // Example: errorGubn l after a code-5 request gives 5; any other errorGubn gives 9
                // with the reply text still attached.
                if (m_strPushGubn.equals("l") && strErrorGubn.equals("l"))
                {
                    oMsg.what = 5; // LOOP
                }
                else
                {
                    oMsg.what = 9; // ERROR
                }
                oMsg.obj = resData;
            }
            else
            {
                oMsg.what = 9; // ERROR
                oMsg.obj = "";
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();

            oMsg.what = 9; // ERROR
            oMsg.obj = resData;
        }

        onAnyTime( oMsg );
    }

    public void onAnyTime(Message msg)
    {
        Log.d("AxisServicePush", "@@ AxisServicePush onAnyTime");
        if( m_pListener != null )
        {
            if( m_pListener instanceof AxisServicePush.OnAnyTimeEventListener )
            {
                m_pListener.onAnyTime( msg );
            }
        }
    }

    public void onAnyTimeSend(Message msg)
    {
        Log.d("AxisServicePush", "@@ AxisServicePush onAnyTimeSend");
        switch (msg.what)
        {
            case 5:
            {
                if ( m_pListener != null )
                {
                    if ( m_pListener instanceof AxisServicePush.OnAnyTimeEventListener )
                    {
                        if ( msg != null )
                        {
                            String strParam = (String)msg.obj;
                            // A null or blank payload sends nothing and leaves m_strPushGubn
                            // unchanged.
                            if( strParam == null || strParam.trim().length() < 1 ) break;
                            m_strPushGubn = "l";

                            PushListTR( strParam );
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onReceiveTR(DataHeader dh)
    {
        Log.d("AxisServicePush", "@@ AxisServicePush onReceiveTR");
        // The task is cancelled before the reply is handled, and the socket is closed afterward
        // only if the base class holds one.
        AsynctaskCancel();
        ReceiveTR(dh);
        if( m_pSocket != null ) {
            m_pSocket.close();
        }
    }

    public void setPushServerIPwithPort(String ip, int port) {
        super.setServerIp( ip, port );
    }
}

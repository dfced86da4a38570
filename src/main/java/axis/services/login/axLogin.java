package axis.services.login;

import android.content.Context;

import kr.co.cyvero.moneytab.connect.LoginTRstruct;

/**
 * The login service: the wizard sends the MNLOGON record through it and, once the server
 * accepts it, m_user holds the logged-in id and lu_getidNo the login number the server gave.
 */
public class axLogin
{
    private static axLogin s_pInstance = null;

    public String m_user = "";
    private String m_strIdNo = "";
    private String m_strRequestId = "";
    private Context m_pContext = null;

    public static synchronized axLogin sharedService()
    {
        if (s_pInstance == null)
            s_pInstance = new axLogin();
        return s_pInstance;
    }

    public void setContext(Context context)
    {
        m_pContext = context;
    }

    /** The login record about to be sent: its id field is the user once the server accepts it. */
    public void setRequest(byte[] record)
    {
        int nLength = Math.min(LoginTRstruct.SIZE_ID, record.length);
        m_strRequestId = new String(record, LoginTRstruct.START_ID, nLength).trim();
    }

    /** The server accepted the login; its reply body is the login number. */
    public void loggedIn(String strReply)
    {
        m_user = m_strRequestId;
        m_strIdNo = strReply.trim();
    }

    public String lu_getidNo()
    {
        return m_strIdNo;
    }
}

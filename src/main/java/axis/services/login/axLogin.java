package axis.services.login;

import android.content.Context;

import java.nio.charset.Charset;

/**
 * The login service: the wizard sends the MNLOGON record through it and, once the server
 * accepts it, m_user holds the logged-in id and lu_getidNo the login number the server gave.
 */
public class axLogin
{
    private static axLogin s_pInstance = null;

    public String m_user = "";
    private String m_strIdNo = "";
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

    /** The server accepted the login: reply '1' + user id(12) + nick(20) + login number(16). */
    public void loggedIn(byte[] reply)
    {
        m_user = field(reply, 1, 12);
        m_strIdNo = field(reply, 33, 16);
    }

    private static String field(byte[] data, int nStart, int nLength)
    {
        if (data.length <= nStart)
            return "";
        return new String(data, nStart, Math.min(nLength, data.length - nStart), Charset.forName("MS949")).trim();
    }

    public String lu_getidNo()
    {
        return m_strIdNo;
    }
}

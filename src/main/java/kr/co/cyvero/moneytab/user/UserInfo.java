/*
 * Holds four string values about the user, each starting empty and stored exactly as its setter
 * receives it, including null. The getters turn null or empty values into "", so callers never
 * receive null.
 */
package kr.co.cyvero.moneytab.user;

public class UserInfo {

    private String m_strUserId = "";
    private String m_strUUID = "";
    private String m_strTempName = "";
    private String m_strUpdateUrl = "";

    /**
     * Returns the trimmed value, and a null or all-blank value gives "".
     */
    public String getTempName() {
        if (m_strTempName != null && m_strTempName.trim().length() > 0) return m_strTempName.trim();
        return "";
    }

    public String getUUID() {
        if (m_strUUID != null && m_strUUID.trim().length() > 0) return m_strUUID.trim();
        return "";
    }

    public String getUpdateUrl() {
        if (m_strUpdateUrl != null && m_strUpdateUrl.trim().length() > 0)
            return m_strUpdateUrl.trim();
        return "";
    }

    /**
     * Unlike the other getters, this one does not trim, so " a1 " comes back with its spaces. Only
     * null or zero length gives "".
     */
    public String getUserId() {
        if (m_strUserId != null && m_strUserId.length() > 0) return m_strUserId;
        return "";
    }

    public void setTempName(String contents) {
        this.m_strTempName = contents;
    }

    public void setUUID(String contents) {
        this.m_strUUID = contents;
    }

    public void setUpdateUrl(String contents) {
        this.m_strUpdateUrl = contents;
    }

    public void setUserId(String contents) {
        this.m_strUserId = contents;
    }
}

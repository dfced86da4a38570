package axis.form.define;

/**
 * The code object forms reach through the wizard (navigateAxis 2/17): code lookups and history.
 */
public interface piAxisCode
{
    int getCodeType(String strCode);
    String getCodeName(String strCode);
    String getFullCode(String strCode);
    void addHistoryWithType(int nIndex, String strCode, int type);
    void addHistory(String strCode);
    String getHistory(int nListType, boolean bDecOrder);
    void clearHistory(int nListType);
    void delHistory(int nListType, String strCode);
}

package axis.core.define;

import android.graphics.Rect;
import android.os.Message;
import android.view.ViewGroup;

/**
 * The form engine as the app sees it: views by key in the root it is given, forms attached to
 * them, script triggers, TR packets and the navigate commands (group 1 sessions, group 2 settings).
 */
public interface piAxisWizard
{
    /** Message what codes sent to the listener. */
    int whatOPEN = 1, whatCLOSE = 2, whatRUN = 3, whatAXIS = 4, whatERROR = 5, whatSTAT = 6,
        whatTRX = 16, whatNOTICE = 18, whatDLG = 21, whatTIMEOUT = 22, whatNETDOWN = 23,
        whatNETUP = 24, whatREN = 33, whatPREV = 34, whatORNT = 35, whatWAIT = 64, whatLOGINWAIT = 65;

    interface OnWizardEventListener
    {
        void OnWizard(Message msg);
    }

    void createWizard(ViewGroup root, Rect rect);
    void createLandscapeWizard(ViewGroup root, Rect rect);
    void deleteWizard();
    void deleteLandscapeWizard();
    void setOnWizardEventListener(OnWizardEventListener listener);
    void setWizardLayout(int nLayout);

    Object navigateAxis(int nGroup, int nCommand, Object arg, int nArg1, int nArg2);
    void trigger(int nViewKey, String strFunction, String strArg);
    void sendPacket(String strTrCode, int nTrKey, byte[] body, int nLength, int nArg1, int nArg2);

    int createView(Rect rect);
    boolean attachForm(int nViewKey, String strFormName, int nType);
    void closeView(int nViewKey);
    int createPopup(int nParentKey, int nIndex, int nType, String strFormName, Rect rect);
}

package axis.custom.define;

import android.os.Message;

/**
 * A form's controller: kind 1 TR reply, 2 real-time push, 3 object event, 4 run-method, 5 freed.
 */
public interface piAxisFormListener
{
    void onRecv(int nKind, Message msg);
}

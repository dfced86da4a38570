/*
 * An Activity base whose ReceiveData hook is empty until a subclass overrides it.
 */
package kr.co.cyvero.moneytab.widget;

import android.app.Activity;

public class WidgetActivityBase extends Activity {

    public void ReceiveData(byte[] data, int trKey, int offset, int length) {
    }

}

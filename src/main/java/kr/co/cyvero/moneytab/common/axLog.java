/*
 * Debug logging that turns a null message into the text "null" before logging.
 */
package kr.co.cyvero.moneytab.common;

import android.util.Log;

/**
 * 디버그 로그 (android.util.Log.d)
 */
public class axLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }
}

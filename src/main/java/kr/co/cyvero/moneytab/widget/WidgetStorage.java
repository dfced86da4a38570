/*
 * Reads and writes single values in private SharedPreferences through one shared instance, where
 * each value lives in a preferences file named after its own key.
 */
package kr.co.cyvero.moneytab.widget;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 위젯 저장소. 본 앱의 MainActivity.setStringSaveData / getStringLoadData 와 같은 저장소를 쓴다:
 * 키 이름의 SharedPreferences 파일에 같은 키로 저장한다 (REG_KEY 를 본 앱이 쓴 그대로 읽는다).
 */
public class WidgetStorage {
    /**
     * Created eagerly when the class loads, so sharedStorage and initStorage find it already set.
     */
    private static WidgetStorage m_pStorage = new WidgetStorage();

    public static WidgetStorage sharedStorage() {
        if (m_pStorage == null)
            initStorage();
        return m_pStorage;
    }

    public static void initStorage() {
        if (m_pStorage == null)
            m_pStorage = new WidgetStorage();
    }

    public static String getConnectIp() {
        return WidgetCommon.getConnectIp();
    }

    /**
     * The key names both the file and the entry: key X is read from file X, entry X, and a missing
     * entry gives the default.
     */
    public String GetData(Context context, String strKey, String strDefault) {
        return context.getSharedPreferences(strKey, Context.MODE_PRIVATE).getString(strKey, strDefault);
    }

    public boolean GetData(Context context, String strKey, boolean bDefault) {
        return context.getSharedPreferences(strKey, Context.MODE_PRIVATE).getBoolean(strKey, bDefault);
    }

    public void SetData(Context context, String strKey, boolean bValue) {
        SharedPreferences.Editor ed = context.getSharedPreferences(strKey, Context.MODE_PRIVATE).edit();
        ed.putBoolean(strKey, bValue);
        // commit writes synchronously on the calling thread, so the value is stored by the time
        // SetData returns.
        ed.commit();
    }
}

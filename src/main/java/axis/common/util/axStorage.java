package axis.common.util;

import android.content.Context;

import java.io.File;
import java.util.Properties;

import kr.co.cyvero.moneytab.main.MainConstants;

/**
 * 앱 전역 키/값 저장소. 리소스 폴더의 user/storage.properties 에 저장한다.
 * initStorage 가 파일을 읽고, setValue 는 메모리 값만 바꾸며 saveStorage 가 파일에 쓴다.
 */
public class axStorage {
    private static final String FILE_NAME = "user/storage.properties";

    private static Properties m_pValues = new Properties();

    private static File getFile() {
        return new File(MainConstants.getStrResourcePath() + FILE_NAME);
    }

    public static void initStorage(Context context) {
        m_pValues = axRepository.load(getFile());
    }

    public static String getValue(String strKey, String strDefault) {
        return m_pValues.getProperty(strKey, strDefault);
    }

    /**
     * bSave 가 true 이면 바로 saveStorage 한다.
     */
    public static void setValue(String strKey, String strValue, boolean bSave) {
        m_pValues.setProperty(strKey, strValue);
        if (bSave) saveStorage();
    }

    public static synchronized void saveStorage() {
        axRepository.store(getFile(), m_pValues);
    }
}

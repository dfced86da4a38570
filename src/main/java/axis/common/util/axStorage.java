package axis.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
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
        Properties values = new Properties();
        File file = getFile();
        if (file.isFile()) {
            try (FileInputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        m_pValues = values;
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
        File file = getFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            m_pValues.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

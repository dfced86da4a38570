package axis.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 파일/그룹/키 단위 설정 저장소. 패키지 리소스 폴더의 user/<file>.properties 하나에 "group/key" 로
 * 저장한다. getValue 는 매번 파일을 읽고 setValue 는 바로 파일에 쓰므로 위젯, 서비스 등 다른
 * 인스턴스나 프로세스도 같은 값을 본다. 상태가 파일에만 있으므로 setInstance 없이도 쓸 수 있다.
 */
public class axRepository {
    private final String m_strUserPath;

    private axRepository(String strPackage) {
        m_strUserPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + strPackage + "/user/";
    }

    /**
     * 준비할 것이 없다 (getInstance 는 Context 없이 동작한다).
     */
    public static void setInstance(Context context) {
    }

    public static axRepository getInstance(String strPackage) {
        return new axRepository(strPackage);
    }

    /**
     * 파일이 없으면 빈 값. axStorage 도 쓴다.
     */
    static Properties load(File file) {
        Properties values = new Properties();
        if (file.isFile()) {
            try (FileInputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return values;
    }

    /**
     * 임시 파일에 쓴 뒤 이름을 바꾸어 읽는 쪽이 쓰다 만 파일을 보지 않게 한다. axStorage 도 쓴다.
     */
    static void store(File file, Properties values) {
        file.getParentFile().mkdirs();
        File temp = new File(file.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            values.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        temp.renameTo(file);
    }

    /**
     * 값이 없으면 null.
     */
    public String getValue(String strFile, String strGroup, String strKey) {
        return load(new File(m_strUserPath + strFile + ".properties")).getProperty(strGroup + "/" + strKey);
    }

    /**
     * null 값은 키를 지운다.
     */
    public void setValue(String strFile, String strGroup, String strKey, String strValue) {
        write(new File(m_strUserPath + strFile + ".properties"), strGroup + "/" + strKey, strValue);
    }

    /**
     * 읽고 고쳐 쓰는 동안 이 프로세스의 다른 쓰기를 막는다.
     */
    private static synchronized void write(File file, String strKey, String strValue) {
        Properties values = load(file);
        if (strValue == null) values.remove(strKey);
        else values.setProperty(strKey, strValue);
        store(file, values);
    }
}

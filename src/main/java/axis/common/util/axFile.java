package axis.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 리소스 폴더의 파일을 먼저, 없으면 앱 assets 의 파일을 읽는다.
 */
public class axFile {

    /**
     * strFolder 가 절대 경로이면 그 폴더에서, 아니면 <외부 저장소>/strPackage/strFolder 에서 찾는다.
     * 없으면 assets 의 strFolder/strFileName (절대 경로이면 strFileName) 을 읽는다. 둘 다 없으면 null.
     */
    public static byte[] readFile(Context context, String strPackage, String strFolder, String strFileName) {
        boolean bAbsolute = strFolder.startsWith("/");
        File dir = bAbsolute ? new File(strFolder)
                : new File(Environment.getExternalStorageDirectory(), strPackage + "/" + strFolder);
        File file = new File(dir, strFileName);

        try {
            if (file.isFile()) {
                return readAll(new FileInputStream(file));
            }
            return readAll(context.getAssets().open(bAbsolute ? strFileName : strFolder + "/" + strFileName));
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int nRead;
            while ((nRead = is.read(buffer)) > 0) {
                out.write(buffer, 0, nRead);
            }
            return out.toByteArray();
        }
    }
}

/*
 * Loads an image as a Drawable: it first decodes the file under the resource folder and the given
 * subfolder, then falls back to the bundled asset images/<name>, and gives null when neither
 * yields a bitmap.
 */
package axis.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import kr.co.cyvero.moneytab.main.MainConstants;

/**
 * 이미지: 리소스 폴더 + strFolder + strFileName 을 먼저, 없으면 assets 의 images/strFileName.
 */
public class axImageManager {

    public static Drawable getImage(Context context, String strFolder, String strFileName) {
        // The folder always ends with one slash, e.g. "icons" becomes "icons/"; null means the
        // resource folder itself.
        String strDir = strFolder == null ? "" : strFolder.endsWith("/") ? strFolder : strFolder + "/";
        File file = new File(MainConstants.getStrResourcePath() + strDir + strFileName);
        // 없는 파일은 열지 않는다
        Bitmap bitmap = file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;

        // A file that exists but does not decode also falls back to assets, which ignore
        // strFolder.
        if (bitmap == null) {
            try (InputStream is = context.getAssets().open("images/" + strFileName)) {
                bitmap = BitmapFactory.decodeStream(is);
            } catch (IOException e) {
                // A missing asset gives null rather than an exception.
                return null;
            }
        }
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}

/*
 * Tests three storage helpers under Robolectric. axStorage keeps values in memory and persists
 * them only through saveStorage. axRepository hands out per-package stores whose writes show up
 * through any later getInstance call, without a save step. axFile.readFile returns a file written
 * under external storage or the resource path in preference to the bundled asset. Each test reads
 * before it writes, so it also checks the empty starting state.
 */
package axis.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import kr.co.cyvero.moneytab.main.MainConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's stores in the resource folder, and files read from it before the assets. */
@RunWith(RobolectricTestRunner.class)
public class UtilStoreTest {
    /**
     * Package name used as the store key for axRepository and as the folder name for axFile; the
     * downloaded file is written to external storage under this directory.
     */
    private static final String PKG = "kr.co.cyvero.moneytab";
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storageReadsBackOnlyWhatWasSaved() {
        axStorage.initStorage(context);
        assertEquals("0", axStorage.getValue("key.system.version", "0"));

        axStorage.setValue("key.system.version", "1.1.14", false);
        axStorage.saveStorage();
        // This value is set after saveStorage, so it exists only in memory, and the re-init below
        // must drop it.
        axStorage.setValue("HistoryKeyAll", "not saved", false);

        // Re-initialising reloads only what saveStorage wrote, so this works like a restart of the
        // store.
        axStorage.initStorage(context);
        assertEquals("1.1.14", axStorage.getValue("key.system.version", "0"));
        assertEquals("", axStorage.getValue("HistoryKeyAll", ""));
    }

    @Test
    public void repositoryWritesThroughWithoutSetInstance() {
        assertNull(axRepository.getInstance(PKG).getValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE"));

        axRepository.getInstance(PKG).setValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE", "01");
        axRepository.getInstance(PKG).setValue("SAVE_KEY", "HOME", "HOME_INTEREST_NAME", "관심종목1");

        // A fresh getInstance call still sees both values with no save call, while the same key
        // under the USER_INFO section stays null, so sections are kept apart.
        axRepository other = axRepository.getInstance(PKG);
        assertEquals("01", other.getValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE"));
        assertEquals("관심종목1", other.getValue("SAVE_KEY", "HOME", "HOME_INTEREST_NAME"));
        assertNull(other.getValue("SAVE_KEY", "USER_INFO", "HOME_INTEREST_GROUPCODE"));
    }

    @Test
    public void fileInResourceFolderComesBeforeAssets() throws Exception {
        byte[] asset;
        try (InputStream in = context.getAssets().open("tab/etfcode.cod")) {
            asset = in.readAllBytes();
        }
        // With nothing written to external storage yet, readFile returns exactly the asset's
        // bytes.
        assertArrayEquals(asset, axFile.readFile(context, PKG, "tab", "etfcode.cod"));

        // A file at the same tab/etfcode.cod path under external storage then takes precedence
        // over the asset.
        write(new File(Environment.getExternalStorageDirectory(), PKG + "/tab/etfcode.cod"), "downloaded");
        assertEquals("downloaded", new String(axFile.readFile(context, PKG, "tab", "etfcode.cod"), StandardCharsets.UTF_8));

        // MenuParser's shape: the resource folder itself as the folder
        String strPath = MainConstants.getStrResourcePath();
        // Here the resource path is both the package and the folder argument; before menuInfo.json
        // exists the call yields null.
        assertNull(axFile.readFile(context, strPath, strPath, "menuInfo.json"));
        write(new File(strPath, "menuInfo.json"), "{\"menus\":[]}");
        assertEquals("{\"menus\":[]}", new String(axFile.readFile(context, strPath, strPath, "menuInfo.json"), StandardCharsets.UTF_8));
    }

    private static void write(File file, String text) throws Exception {
        // mkdirs creates the missing parent directories; without it FileOutputStream would throw
        // FileNotFoundException.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}

package kr.co.cyvero.moneytab;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import kr.co.cyvero.moneytab.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/**
 * The start (README): the host's part under Robolectric. Starts the stand-in server unless
 * -Dmoneytab.server names one, grants what a user grants, puts the registered device's key where
 * the device keeps it, starts MainActivity and runs its looper until the home screen shows, then
 * prints the screen reached and writes target/start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    static final String DEVICE_KEY = "3f1c2a9e-5b7d-4c10-8e2f-000000000001";

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        StubServer server = null;
        if (System.getProperty("moneytab.server") == null) {
            System.setProperty("moneytab.server", "127.0.0.1");
            server = StubServer.start(new File("stubs/server/data"));
        }
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            File key = new File(Environment.getExternalStorageDirectory(), "kr.co.cyvero.StockTalk/deviceKey.txt");
            key.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(key)) {
                out.write(DEVICE_KEY.getBytes());
            }
            app.getSharedPreferences("REG_KEY", 0).edit().putString("REG_KEY", "SN-DEMO-0001").commit();
            app.getSharedPreferences("KEY_USER_PHONE", 0).edit().putString("KEY_USER_PHONE", "01012345678").commit();

            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            StubServerRule.waitFor(() -> MainActivity.getMainInterface() != null && MainActivity.getMainInterface().getMainView() == 200);
            for (int i = 0; i < 50; i++)
                StubServerRule.waitFor(() -> true);

            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            new File("target").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen reached: " + MainActivity.getMainInterface().getMainView() + " (target/start.png)");
        } finally {
            if (server != null)
                server.stop();
        }
    }
}

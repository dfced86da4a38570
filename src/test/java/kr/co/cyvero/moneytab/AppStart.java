package kr.co.cyvero.moneytab;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import kr.co.cyvero.moneytab.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/**
 * The start (README): the host's part under Robolectric. Starts the stand-in server unless
 * -Dmoneytab.server names another host, then AppHost grants what a user grants, keeps the registered
 * device's key where the device keeps it, starts MainActivity and runs its looper until the home
 * screen shows; prints the screen reached and writes target/start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        StubServer server = null;
        if (System.getProperty("moneytab.server", "127.0.0.1").equals("127.0.0.1")) {
            System.setProperty("moneytab.server", "127.0.0.1");
            server = StubServer.start(new File("stubs/server/data"));
        }
        try {
            MainActivity activity = AppHost.startHome().get();
            // 200 ms more of the looper: a popup opened last (the connection notice) is laid out too
            int[] n = {0};
            StubServerRule.waitFor(() -> ++n[0] > 20);

            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            new File("target").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen reached: " + AppHost.screen() + " (target/start.png)");
        } finally {
            if (server != null)
                server.stop();
        }
    }
}

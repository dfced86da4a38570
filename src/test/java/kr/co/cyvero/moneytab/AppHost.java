package kr.co.cyvero.moneytab;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kr.co.cyvero.moneytab.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The host's part: what a user grants and what a registered device keeps, then the app's start. */
public class AppHost {
    /** The stand-in server's demo user (stubs/server/data/users.txt). */
    public static final String DEVICE_KEY = "3f1c2a9e-5b7d-4c10-8e2f-000000000001";
    public static final String PHONE = "01012345678";

    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** A device where the app was registered before: its key file and REG_KEY / KEY_USER_PHONE. */
    public static void registeredDevice() throws IOException {
        grantPermissions();
        File key = new File(Environment.getExternalStorageDirectory(), "kr.co.cyvero.StockTalk/deviceKey.txt");
        key.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(key)) {
            out.write(DEVICE_KEY.getBytes());
        }
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("REG_KEY", 0).edit().putString("REG_KEY", "SN-DEMO-0001").commit();
        app.getSharedPreferences("KEY_USER_PHONE", 0).edit().putString("KEY_USER_PHONE", PHONE).commit();
    }

    /** Starts MainActivity on a registered device and runs it until the home screen (200) shows. */
    public static ActivityController<MainActivity> startHome() throws IOException {
        registeredDevice();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        StubServerRule.waitFor(() -> screen() == 200);
        return controller;
    }

    /** The screen number MainActivity shows, or -1 before its parts exist. */
    public static int screen() {
        return MainActivity.getMainInterface() == null ? -1 : MainActivity.getMainInterface().getMainView();
    }
}

package kr.co.cyvero.moneytab;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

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

    /** A finger on the window from (x1, y1) to (x2, y2), window pixels, in 50 ms: a quick tap where the points are one, else a flick. */
    public static void touch(Activity activity, float x1, float y1, float x2, float y2) {
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            activity.getWindow().getDecorView().dispatchTouchEvent(
                    MotionEvent.obtain(start, start + 10 * i, action, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Taps the connection notice's 닫기 once it shows over the home screen. */
    public static void closeNotice(Activity activity) {
        View[] button = new View[1];
        StubServerRule.waitFor(() -> (button[0] = find(activity.getWindow().getDecorView(), "닫기")) != null);
        int[] at = new int[2];
        button[0].getLocationInWindow(at);
        touch(activity, at[0] + button[0].getWidth() / 2f, at[1] + button[0].getHeight() / 2f, at[0] + button[0].getWidth() / 2f, at[1] + button[0].getHeight() / 2f);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View hit = find(((ViewGroup) view).getChildAt(i), text);
            if (hit != null)
                return hit;
        }
        return null;
    }
}

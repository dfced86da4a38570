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
import java.util.function.Predicate;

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

    /** A finger's quick tap on the middle of the view, through its window, once it is laid out. */
    public static void tap(Activity activity, View view) {
        StubServerRule.waitFor(() -> view.getWidth() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(activity, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** Taps the connection notice's 닫기 once it shows over the home screen. */
    public static void closeNotice(Activity activity) {
        StubServerRule.waitFor(() -> find(activity, "닫기") != null);
        tap(activity, find(activity, "닫기"));
    }

    /** The last shown view under the activity's window (the topmost) showing exactly text, or null. */
    public static TextView shown(Activity activity, String text) {
        TextView[] last = {null};
        find(activity.getWindow().getDecorView(), v -> {
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text))
                last[0] = (TextView) v;
            return false;
        });
        return last[0];
    }

    /** The first view under root that the test takes, or null. */
    public static View find(View root, Predicate<View> test) {
        if (test.test(root))
            return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), test);
            if (found != null)
                return found;
        }
        return null;
    }

    /** The view under the activity's window showing exactly text, or null. */
    public static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
    }
}

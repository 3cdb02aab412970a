package com.example.chemicaltransportation;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.initui.LoginActivity;

import com.example.chemicaltransportation.net.ThreadPoolUtils;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host the app runs in under Robolectric: the backend replacement, the device (permissions, IMEI, the running
 * task that BaseActivity asks for), and a user's hands (follow the screen the app opens, click, type, read).
 */
public final class AppHost {

    private static BackendServer server;

    private AppHost() {
    }

    /** Starts the backend replacement once per class loader and points the app at it (ConfigSetting). */
    public static synchronized BackendServer server() throws Exception {
        if (server == null) {
            String given = System.getProperty("chemical.server");
            server = new BackendServer(0);
            if (given == null || given.isEmpty()) {
                System.setProperty("chemical.server", server.base());
            }
        }
        return server;
    }

    /** The device: granted permissions, an IMEI, and the running task list that follows the screen in front. */
    public static void device() throws Exception {
        server();
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("860000000000001");
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityPreCreated(Activity activity, Bundle saved) {
                ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
                task.topActivity = activity.getComponentName();
                ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
                shadowOf(am).setTasks(Collections.singletonList(task));
            }

            public void onActivityCreated(Activity activity, Bundle saved) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle out) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Lets the app's backend calls finish: waits for the worker pool, then runs what they posted to the main thread. */
    public static void settle() throws Exception {
        Field f = ThreadPoolUtils.class.getDeclaredField("threadpool");
        f.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) f.get(null);
        int quiet = 0;
        for (int i = 0; i < 1000 && quiet < 3; i++) {
            // advancing the clock lets the screen lay out (list rows appear) and posted work run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty()) {
                quiet++;
            } else {
                quiet = 0;
            }
            Thread.sleep(15);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for plain threads (timers, sleeps) for the given time, then settles. */
    public static void waitFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        settle();
    }

    /**
     * Signs a user in as a person would: the login screen, the phone number, the SMS code the server sent, and on the
     * first login the role ("船东" or "货主"), confirmed. Returns the home screen the app then opens.
     */
    public static Activity signIn(String phone, String role) throws Exception {
        return signIn(start(LoginActivity.class, new Intent()), phone, role);
    }

    public static Activity signIn(Activity login, String phone, String role) throws Exception {
        type(login, R.id.Login_user, phone);
        click(login.findViewById(R.id.getCode));
        // the code the server sent (the stand-in hands it to the app, which keeps it)
        Field sms = LoginActivity.class.getDeclaredField("valiCode");
        sms.setAccessible(true);
        type(login, R.id.editCode, (String) sms.get(login));
        click(login.findViewById(R.id.Login_OK));
        if (login.findViewById(R.id.llIdentity).isShown()) {
            click(login.findViewById("船东".equals(role) ? R.id.chuanzhu : R.id.huozhu));
            click(login.findViewById(R.id.Login_OK));
            click(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        }
        return follow(login);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) throws Exception {
        device();
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        settle();
        return c.get();
    }

    /** Opens the screen the given one asked for (startActivity), as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("no screen was opened from " + from.getClass().getSimpleName());
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, next).setup().get();
        settle();
        return a;
    }

    /** Runs the services the app started (startService), as the system would. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent s;
        while ((s = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(s.getComponent().getClassName());
            Robolectric.buildService(cls, s).create().startCommand(0, 1);
        }
        settle();
    }

    public static void click(View v) throws Exception {
        v.performClick();
        settle();
    }

    /** Clicks the first shown view whose text is exactly the given one. */
    public static void click(View root, String text) throws Exception {
        click(find(root, text));
    }

    public static TextView find(View root, String text) {
        for (TextView t : textViews(root)) {
            if (text.contentEquals(t.getText()) && t.isShown()) {
                return t;
            }
        }
        throw new AssertionError("no view shows \"" + text + "\" in " + texts(root));
    }

    public static List<TextView> textViews(View root) {
        List<TextView> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<TextView> out) {
        if (v instanceof TextView) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The texts a user sees on the screen (shown views only). */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView t : textViews(root)) {
            if (t.isShown() && t.getText().length() > 0) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    public static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** What a web view shows: the page its screen loaded, as the server sends it. */
    public static String page(WebView web) throws Exception {
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

package com.example.chemicaltransportation;

import android.app.Activity;
import android.content.Intent;

import com.example.chemicaltransportation.controller.R;
import com.example.chemicaltransportation.controller.initui.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric (README, "Start the app"): StartActivity, its timer, then each screen reached
 * with its visible texts; with -Dlogin=<phone> (and -Drole=船东|货主) the user signs in and reaches the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity screen = AppHost.start(StartActivity.class, new Intent());
        show(screen);
        AppHost.runStartedServices();
        AppHost.waitFor(3500);
        screen = AppHost.follow(screen);
        show(screen);
        if (screen.findViewById(R.id.et_into_login) != null) {
            AppHost.click(screen.findViewById(R.id.et_into_login));
            screen = AppHost.follow(screen);
            show(screen);
        }
        String phone = System.getProperty("login", "");
        if (!phone.isEmpty()) {
            show(AppHost.signIn(screen, phone, System.getProperty("role", "货主")));
        }
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + AppHost.texts(AppHost.root(screen)));
    }
}

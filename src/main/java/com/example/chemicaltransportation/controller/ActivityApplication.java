/*
 * A lazily created singleton that holds a list of activities. Adding skips an activity that is
 * already present, and removing drops its single entry.
 */
package com.example.chemicaltransportation.controller;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册流程中打开的界面列表（单例）：界面创建时加入，销毁时移除
 */
public class ActivityApplication {
    private static ActivityApplication instance;
    private List<Activity> activityList = new ArrayList<Activity>();

    public static ActivityApplication getInstance() {
        if (instance == null) {
            instance = new ActivityApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // contains uses equals, so an activity added twice is stored once, and one removeActivity
        // call clears it.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }
}

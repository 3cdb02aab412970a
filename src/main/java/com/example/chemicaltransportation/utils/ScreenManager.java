/*
 * Keeps a single app-wide stack of Activities, created lazily by getScreenManager. Callers push
 * activities as they are created. The close methods remove activities from the stack and finish
 * them: a given number from the top, all of them, or all but those of one class. pop only forgets
 * the top entry and leaves that activity open.
 */
package com.example.chemicaltransportation.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 界面栈管理：BaseActivity 创建时入栈，按需要关闭栈顶的若干界面或全部界面
 */
public class ScreenManager {
    private static ScreenManager instance;
    private Stack<Activity> activityStack = new Stack<Activity>();

    public static ScreenManager getScreenManager() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    /**
     * 入栈
     */
    public void pushActivity(Activity activity) {
        activityStack.push(activity);
    }

    /**
     * 移除栈顶（不关闭界面），让刚入栈的界面不受后面的批量关闭影响
     */
    public void pop() {
        // Does nothing on an empty stack instead of throwing EmptyStackException.
        if (!activityStack.isEmpty()) {
            activityStack.pop();
        }
    }

    /**
     * 关闭栈顶 count 个界面（已关闭的界面也计数）
     */
    public void popActivityByCount(int count) {
        // Stops early when the stack runs out, so a count larger than the stack size closes
        // everything and a count of zero or less closes nothing.
        for (int i = 0; i < count && !activityStack.isEmpty(); i++) {
            activityStack.pop().finish();
        }
    }

    /**
     * 关闭栈中所有界面
     */
    public void popAllActivity() {
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            // Activities that are already finishing are removed without calling finish again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭栈中除 cls 类以外的所有界面，cls 类的界面留在栈中
     */
    public void popAllActivityExceptOne(Class<?> cls) {
        // Stack iterates from bottom to top, so the kept activities keep their original order.
        // Every instance whose class is exactly cls is kept, but subclasses of cls are finished.
        Stack<Activity> kept = new Stack<Activity>();
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                kept.push(activity);
            } else if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack = kept;
    }
}

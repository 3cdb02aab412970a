/*
 * Stand-in for the Alibaba cloud push SDK's MessageReceiver: the BroadcastReceiver base of the
 * app's push receiver. A broadcast with action NOTIFICATION_OPENED and the string extras "title",
 * "summary" and "extraMap" (a JSON object) becomes onNotificationOpened(context, title, summary,
 * extraMap). The other callbacks are no-op defaults; nothing is pushed by itself.
 */
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";

    @Override
    public void onReceive(Context context, Intent intent) {
        onHandleCall(context, intent);
    }

    public void onHandleCall(Context context, Intent intent) {
        if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            onNotificationOpened(context, intent.getStringExtra("title"), intent.getStringExtra("summary"),
                    intent.getStringExtra("extraMap"));
        }
    }

    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationRemoved(Context context, String messageId) {
    }

    protected void onMessage(Context context, CPushMessage cPushMessage) {
    }
}

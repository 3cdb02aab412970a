/*
 * Stand-in for the Getui push SDK's PushManager: there is no push server, so initialize and
 * registerPushIntentService connect to nothing and nothing is ever delivered. getClientid gives
 * a client id made once per install and kept in the app's preferences.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context, Class<?> pushServiceClass) {
    }

    public void registerPushIntentService(Context context, Class<?> intentServiceClass) {
    }

    public String getClientid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("getui_standin", Context.MODE_PRIVATE);
        String clientId = sp.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("clientid", clientId).apply();
        }
        return clientId;
    }
}

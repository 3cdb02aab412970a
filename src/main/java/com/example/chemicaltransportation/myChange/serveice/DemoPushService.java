/*
 * A bare Service that does no work of its own; onBind returns null, so no client can bind to it.
 */
package com.example.chemicaltransportation.myChange.serveice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推的推送服务，交给 PushManager.initialize 使用；本身不提供绑定。
 */
public class DemoPushService extends Service
{
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}

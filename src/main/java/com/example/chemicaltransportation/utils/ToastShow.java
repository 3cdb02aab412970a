package com.example.chemicaltransportation.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastShow {

    /**
     * 长显示在线程使用
     *
     * @param showContent
     */
    public void longshow(final Context context, final String showContent) {
        // Shown from the main looper, so neither the main thread nor a worker thread is blocked.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, showContent, Toast.LENGTH_LONG).show();
            }
        });
    }
}

package com.example.chemicaltransportation.utils;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

public class ToastShow {

    /**
     * 长显示在线程使用
     *
     * @param showContent
     */
    public void longshow(Context context, String showContent) {
        // For threads without a Looper; loop() blocks until that looper quits.
        Looper.prepare();
        Toast.makeText(context, showContent, Toast.LENGTH_LONG).show();
        Looper.loop();
    }
}

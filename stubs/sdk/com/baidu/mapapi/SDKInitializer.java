/*
 * Stand-in for the Baidu map SDK's SDKInitializer: the real one loads the native map engine and
 * checks the key; this stand-in draws no map, so there is nothing to set up.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}

/*
 * Process-wide version counters, both starting at 0, and fixed storage paths for a saved APK file.
 */
package com.example.chemicaltransportation.Service;

public class Config {
    public static int localVersion=0;
    public static int serverVersion=0;
    public static final String savePath="/sdcard/haoyunhl/";
    public static final String saveFileName="/sdcard/haoyunhl/haoyunhl.apk";
}

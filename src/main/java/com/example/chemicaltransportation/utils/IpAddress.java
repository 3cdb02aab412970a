/*
 * Keeps the device's last known location in static fields, refreshed only when startToPosition
 * runs; the getters return whatever was stored last, or 0 before any successful read.
 */
package com.example.chemicaltransportation.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

/**
 * 客户端位置：取系统最近一次定位的经纬度和精度，没有定位权限或没有定位时为 0
 */
public class IpAddress {
    private static double longitude;
    private static double latitude;
    private static float accuracy;

    /**
     * 读取各定位来源最近一次的位置，取其中最新的一个
     */
    public static void startToPosition(Context context) {
        // Returns without changes unless fine or coarse location permission is granted, so earlier
        // values are kept.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        Location best = null;
        try {
            // getProviders(true) lists only enabled providers, and the newest fix by time wins
            // rather than the most accurate one, so a network fix from a minute ago beats a GPS
            // fix from an hour ago.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // When no provider has a fix, the stored values stay as they were instead of being reset.
        if (best != null) {
            longitude = best.getLongitude();
            latitude = best.getLatitude();
            accuracy = best.getAccuracy();
        }
    }

    public static double getLongitude() {
        return longitude;
    }

    public static double getLatitude() {
        return latitude;
    }

    public static float getAccuracy() {
        return accuracy;
    }
}

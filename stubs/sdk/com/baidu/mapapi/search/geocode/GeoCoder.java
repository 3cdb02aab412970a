/*
 * Stand-in for the Baidu map SDK's GeoCoder: there is no address service, so a reverse lookup
 * answers from the coordinates it is given (province "北纬30.5000", city "东经114.3000",
 * district ""), delivered to the listener on the main thread like the real search.
 * After destroy() nothing more is delivered.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        LatLng point = option.location;
        final ReverseGeoCodeResult.AddressComponent address = new ReverseGeoCodeResult.AddressComponent();
        address.province = (point.latitude >= 0 ? "北纬" : "南纬")
                + String.format(Locale.US, "%.4f", Math.abs(point.latitude));
        address.city = (point.longitude >= 0 ? "东经" : "西经")
                + String.format(Locale.US, "%.4f", Math.abs(point.longitude));
        address.district = "";
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(address));
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}

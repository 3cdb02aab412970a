/*
 * Stand-in for the Baidu map SDK's MapView: a plain view (no tiles are drawn) that holds the
 * BaiduMap keeping the overlays and map status the app sets. Usable from XML.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 自定义地图样式：本替身不绘制地图，没有样式可用
    public static void setCustomMapStylePath(String path) {
    }

    public static void setMapCustomEnable(boolean enable) {
    }

    public BaiduMap getMap() {
        return map;
    }

    // 本替身没有缩放按钮
    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}

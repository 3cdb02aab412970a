/*
 * Stand-in for the Baidu map SDK's BaiduMap: keeps the overlays added and the map status set
 * (read back through getMapStatus() and getOverlays()). Nothing is drawn.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
    // 默认状态：北京，12级，与百度地图初始状态一致
    private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12f);

    public void clear() {
        overlays.clear();
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public List<OverlayOptions> getOverlays() {
        return overlays;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.apply(mapStatus);
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }
}

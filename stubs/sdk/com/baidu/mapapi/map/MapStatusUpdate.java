/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map status, either a new
 * status (unset values keep the current ones) or a zoom step. The zoom stays within 3 to 21, the
 * range of the Baidu map.
 */
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    private final MapStatus status;
    private final float zoomBy;

    MapStatusUpdate(MapStatus status, float zoomBy) {
        this.status = status;
        this.zoomBy = zoomBy;
    }

    MapStatus apply(MapStatus current) {
        if (status == null) {
            return new MapStatus(current.target, Math.max(3f, Math.min(21f, current.zoom + zoomBy)));
        }
        return new MapStatus(status.target != null ? status.target : current.target,
                Float.isNaN(status.zoom) ? current.zoom : Math.max(3f, Math.min(21f, status.zoom)));
    }
}

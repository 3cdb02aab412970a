/*
 * Stand-in for the Baidu map SDK's PolylineOptions: a line through points, with width and colour.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {
    private int width = 5;
    private int color = 0xFF000000;
    private List<LatLng> points = new ArrayList<LatLng>();

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    // 复制一份，调用方之后清空自己的列表不影响已添加的折线
    public PolylineOptions points(List<LatLng> points) {
        this.points = new ArrayList<LatLng>(points);
        return this;
    }

    public int getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}

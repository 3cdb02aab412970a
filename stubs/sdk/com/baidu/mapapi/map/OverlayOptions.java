/*
 * Stand-in for the Baidu map SDK's OverlayOptions: the base of the overlays added to a BaiduMap.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}

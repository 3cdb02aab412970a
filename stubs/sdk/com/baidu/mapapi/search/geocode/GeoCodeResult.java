/*
 * Stand-in for the Baidu map SDK's GeoCodeResult (address to coordinates). The app only declares
 * the callback; this stand-in never sends one.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}

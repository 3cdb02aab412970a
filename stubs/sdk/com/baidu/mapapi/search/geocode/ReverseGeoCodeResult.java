/*
 * Stand-in for the Baidu map SDK's ReverseGeoCodeResult: the address found for a coordinate.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    private final AddressComponent addressDetail;

    ReverseGeoCodeResult(AddressComponent addressDetail) {
        this.addressDetail = addressDetail;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
    }
}

/*
 * Holds one station's contact details, image and coordinates as read-only strings.
 */
package com.example.chemicaltransportation.model;

/**
 * One fuel station (加油站).
 */
public class OilStationModel {

    private String address;
    private String id;
    private String image_url;
    /**
     * latitude and longtitude are strings, so map use needs parsing to numbers and a guard for
     * null or bad text.
     */
    private String latitude;
    private String longtitude;
    private String mobile;
    private String name;

    public String getAddress() {
        return address;
    }

    public String getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongtitude() {
        return longtitude;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }
}

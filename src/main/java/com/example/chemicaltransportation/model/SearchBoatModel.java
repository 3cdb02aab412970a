/*
 * Holds one search hit's id, name, mmsi, phone and time_standard as read-only strings; unfilled
 * fields read as null.
 */
package com.example.chemicaltransportation.model;

/**
 * One ship of a ship search.
 */
public class SearchBoatModel {

    private String contact_phone;
    private String id;
    /**
     * mmsi is text, so any leading zeros are kept.
     */
    private String mmsi;
    private String name;
    private String time_standard;

    public String getContact_phone() {
        return contact_phone;
    }

    public String getId() {
        return id;
    }

    public String getMmsi() {
        return mmsi;
    }

    public String getName() {
        return name;
    }

    public String getTime_standard() {
        return time_standard;
    }
}

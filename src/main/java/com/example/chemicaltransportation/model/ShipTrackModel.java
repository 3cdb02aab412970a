/*
 * Holds one track point; unfilled doubles read 0.0, so a point at 0, 0 looks the same as one that
 * was never filled.
 */
package com.example.chemicaltransportation.model;

/**
 * One point of a ship track.
 */
public class ShipTrackModel {

    private double course;
    private double latitude;
    private double longitude;
    private String postime;

    public double getCourse() {
        return course;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPostime() {
        return postime;
    }
}

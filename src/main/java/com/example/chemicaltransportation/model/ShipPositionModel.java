package com.example.chemicaltransportation.model;

/**
 * Latest position of a ship (AIS): time in seconds, course, speed in knots and coordinates.
 */
public class ShipPositionModel {

    private double course;
    private double latitude;
    private double longitude;
    private String mmsi;
    private long postime;
    private double speed;

    public double getCourse() {
        return course;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMmsi() {
        return mmsi;
    }

    public long getPostime() {
        return postime;
    }

    public double getSpeed() {
        return speed;
    }
}

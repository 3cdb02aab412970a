/*
 * Holds one lock plan as seven read-only strings; nothing in the class assigns them, so each
 * getter returns null until the fields are filled from outside its own code.
 */
package com.example.chemicaltransportation.model;

/**
 * One lock (船闸) plan: lock, gate, direction, start time and the ships.
 */
public class GateModel {

    private String date;
    private String direct;
    private String gate;
    private String lock_name;
    /**
     * The start time is kept as text, so any comparison or ordering by time needs parsing first.
     */
    private String s_time;
    private String ships;
    private String title;

    public String getDate() {
        return date;
    }

    public String getDirect() {
        return direct;
    }

    public String getGate() {
        return gate;
    }

    public String getLock_name() {
        return lock_name;
    }

    public String getS_time() {
        return s_time;
    }

    public String getShips() {
        return ships;
    }

    public String getTitle() {
        return title;
    }
}

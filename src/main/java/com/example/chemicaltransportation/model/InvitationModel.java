/*
 * Holds one invited user's name, mobile and c_time as strings with no setters; unfilled values
 * read as null.
 */
package com.example.chemicaltransportation.model;

/**
 * One user invited by the current user.
 */
public class InvitationModel {

    private String c_time;
    private String mobile;
    private String username;

    public String getC_time() {
        return c_time;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUsername() {
        return username;
    }
}

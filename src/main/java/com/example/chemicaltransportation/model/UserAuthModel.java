package com.example.chemicaltransportation.model;

/**
 * Personal authentication of a user.
 */
public class UserAuthModel {

    private String id_no;

    public String getId_no() {
        return id_no;
    }
}

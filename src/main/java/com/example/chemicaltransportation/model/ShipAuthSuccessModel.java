package com.example.chemicaltransportation.model;

/**
 * Reply of a saved ship certification: the ship id.
 */
public class ShipAuthSuccessModel {

    private String id;

    public String getId() {
        return id;
    }
}

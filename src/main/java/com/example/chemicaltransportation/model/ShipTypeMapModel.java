package com.example.chemicaltransportation.model;

/**
 * One ship type of the local lookup table.
 */
public class ShipTypeMapModel {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

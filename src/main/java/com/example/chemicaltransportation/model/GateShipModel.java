package com.example.chemicaltransportation.model;

/**
 * One ship of a lock plan.
 */
public class GateShipModel {

    private String ship_name;

    public String getShip_name() {
        return ship_name;
    }
}

/*
 * Holds a single read-only address name, which reads as null if never filled.
 */
package com.example.chemicaltransportation.model;

/**
 * One searched address record.
 */
public class NewAddressModel {

    private String address_name;

    public String getAddress_name() {
        return address_name;
    }
}

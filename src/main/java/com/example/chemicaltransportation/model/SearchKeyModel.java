package com.example.chemicaltransportation.model;

/**
 * One port found by a search key.
 */
public class SearchKeyModel {

    private String port_address;
    private String port_name;

    public String getPort_address() {
        return port_address;
    }

    public String getPort_name() {
        return port_name;
    }
}

package com.example.chemicaltransportation.model;

/**
 * Id and name of one entry of a lookup list.
 */
public class SimpleModel {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

package com.example.chemicaltransportation.model;

/**
 * One port or place, under its parent (province or city).
 */
public class PortModel {

    private String id;
    private String name;
    private String parent_id;
    private String parent_name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getParent_name() {
        return parent_name;
    }
}

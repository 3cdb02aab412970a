/*
 * Holds one fuel kind's id and name as read-only strings.
 */
package com.example.chemicaltransportation.model;

/**
 * One fuel kind (油品).
 */
public class OilModel {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

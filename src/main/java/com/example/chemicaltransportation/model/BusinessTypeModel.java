package com.example.chemicaltransportation.model;

/**
 * One business type (身份: 船东, 货主, ...) of the local lookup table.
 */
public class BusinessTypeModel {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

package com.example.chemicaltransportation.model;

/**
 * One main goods category of the insurance goods types.
 */
public class MainTypeModel {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}

package com.example.chemicaltransportation.model;

/**
 * One choice of a weight range: key and text.
 */
public class WeightModel {

    private String desc;
    private String key;

    public String getDesc() {
        return desc;
    }

    public String getKey() {
        return key;
    }
}

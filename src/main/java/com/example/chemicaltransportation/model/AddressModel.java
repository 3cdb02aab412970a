package com.example.chemicaltransportation.model;

/**
 * One area (区/县) of a province-city-area list, shown as a choice.
 */
public class AddressModel {

    private String area_name;
    private String id;

    public String getArea_name() {
        return area_name;
    }

    public String getId() {
        return id;
    }
}

package com.example.chemicaltransportation.model;

/**
 * One quote (报价) of the user. cargo is kept as the JSONObject the backend sent.
 */
public class OfferModel {

    private Object cargo;
    private String id;
    private String money;
    private String type_name;

    public Object getCargo() {
        return cargo;
    }

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getType_name() {
        return type_name;
    }
}

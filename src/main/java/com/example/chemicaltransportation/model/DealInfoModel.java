package com.example.chemicaltransportation.model;

/**
 * A deal with its parts. Every part is kept as the JSONObject the backend sent;
 * callers convert it with JsonHelper.
 */
public class DealInfoModel {

    private Object cargo;
    private Object cargo_user;
    private Object deal;
    private Object ship;
    private Object shipping;
    private Object shipping_user;

    public Object getCargo() {
        return cargo;
    }

    public Object getCargo_user() {
        return cargo_user;
    }

    public Object getDeal() {
        return deal;
    }

    public Object getShip() {
        return ship;
    }

    public Object getShipping() {
        return shipping;
    }

    public Object getShipping_user() {
        return shipping_user;
    }
}

package com.example.chemicaltransportation.model;

/**
 * One station of the fuel station list. The parts are kept as the JSON values the
 * backend sent.
 */
public class StationModel {

    private Object price;
    private Object station;
    private Object subsidy_price;

    public Object getPrice() {
        return price;
    }

    public void setPrice(Object price) {
        this.price = price;
    }

    public Object getStation() {
        return station;
    }

    public void setStation(Object station) {
        this.station = station;
    }

    public Object getSubsidy_price() {
        return subsidy_price;
    }

    public void setSubsidy_price(Object subsidy_price) {
        this.subsidy_price = subsidy_price;
    }
}

package com.example.chemicaltransportation.model;

/**
 * Fuel price of a station: the full price and the subsidised price.
 */
public class PriceModel {

    private String subsidy;
    private String total;

    public String getSubsidy() {
        return subsidy;
    }

    public String getTotal() {
        return total;
    }
}

package com.example.chemicaltransportation.model;

/**
 * A ship together with its empty ship posting.
 */
public class ShippingDetailModel {

    private BoatModel shipModel;
    private ShippingModel shippingModel;

    public void setShipModel(BoatModel shipModel) {
        this.shipModel = shipModel;
    }

    public void setShippingModel(ShippingModel shippingModel) {
        this.shippingModel = shippingModel;
    }
}

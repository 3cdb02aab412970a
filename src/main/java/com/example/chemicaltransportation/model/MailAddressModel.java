/*
 * Holds one mailing address with region ids, express company and fee; only invoice_fee has a
 * setter, so it is the one value callers can replace after the object is filled.
 */
package com.example.chemicaltransportation.model;

/**
 * One mailing address for invoices, with its express company and fee.
 */
public class MailAddressModel {

    private String address;
    private String addressee;
    /**
     * area_id, city_id and province_id are three separate ids stored beside the address text;
     * nothing here checks them against it.
     */
    private String area_id;
    private String city_id;
    private String detail_address;
    private String ec_name;
    private String express_company;
    private String id;
    /**
     * invoice_fee is text, so setting it does not check that it is a number.
     */
    private String invoice_fee;
    /**
     * is_current is a string flag, not a boolean; an unfilled one is null.
     */
    private String is_current;
    private String mobile;
    private String province_id;

    public String getAddress() {
        return address;
    }

    public String getAddressee() {
        return addressee;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getDetail_address() {
        return detail_address;
    }

    public String getEc_name() {
        return ec_name;
    }

    public String getExpress_company() {
        return express_company;
    }

    public String getId() {
        return id;
    }

    public String getInvoice_fee() {
        return invoice_fee;
    }

    public void setInvoice_fee(String invoice_fee) {
        this.invoice_fee = invoice_fee;
    }

    public String getIs_current() {
        return is_current;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince_id() {
        return province_id;
    }
}

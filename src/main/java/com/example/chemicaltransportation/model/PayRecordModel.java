/*
 * Holds one package order; only is_pay has a setter, so code can change the paid state in place
 * while every other field keeps its filled value.
 */
package com.example.chemicaltransportation.model;

/**
 * One purchase order of a package, paid or not.
 */
public class PayRecordModel {

    private String c_time;
    private String contact_phone;
    /**
     * date_format is a separate string from c_time and p_time; nothing here formats one from the
     * others.
     */
    private String date_format;
    private String id;
    /**
     * is_pay is a string, so a paid check compares text; null means it was never filled or set.
     */
    private String is_pay;
    private String money;
    private String name;
    private String order_no;
    private String p_time;
    private String package_id;
    private String package_name;
    private String type_id;

    public String getC_time() {
        return c_time;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public String getDate_format() {
        return date_format;
    }

    public String getId() {
        return id;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getP_time() {
        return p_time;
    }

    public String getPackage_id() {
        return package_id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getType_id() {
        return type_id;
    }
}

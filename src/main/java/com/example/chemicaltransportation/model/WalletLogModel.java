/*
 * Holds one wallet log line; change_money and c_time stay Strings, so a caller sums or sorts them
 * only after parsing.
 */
package com.example.chemicaltransportation.model;

/**
 * One wallet log entry (收支明细).
 */
public class WalletLogModel {

    private String c_time;
    private String change_money;
    private String pay_type_name;
    private String type_name;

    public String getC_time() {
        return c_time;
    }

    public String getChange_money() {
        return change_money;
    }

    public String getPay_type_name() {
        return pay_type_name;
    }

    public String getType_name() {
        return type_name;
    }
}

/*
 * Holds one cargo insurance policy (parties, route, goods, amounts and status) as read-only
 * values. Money values such as insured_fee, total_fee and invoice_fee are strings, so they must be
 * parsed and null handled before any sum. The two Object fields need a type check before casting,
 * and their getters hand back the stored reference, not a copy.
 */
package com.example.chemicaltransportation.model;

/**
 * One cargo insurance policy. goods_type and invoice are kept as the JSONObjects the
 * backend sent.
 */
public class InsuredModel {

    private String ali_trade_pay_time;
    private String c_time;
    private String contact_person;
    private String contact_phone;
    private String deductible_statement;
    /**
     * departure_date and departure_date_show are stored separately; nothing here derives the
     * display text from the date, so both must be filled to stay in step.
     */
    private String departure_date;
    private String departure_date_show;
    private String from_loc;
    /**
     * goods_mtype_code and goods_stype_code are two separate codes next to the goods_type object;
     * the class does not check that they agree.
     */
    private String goods_mtype_code;
    private String goods_name;
    /**
     * goods_pack_qty is a string count, with two unit fields, goods_pack_unit and
     * goods_pack_unit_show, stored independently beside it.
     */
    private String goods_pack_qty;
    private String goods_pack_unit;
    private String goods_pack_unit_show;
    private String goods_stype_code;
    private Object goods_type;
    private String holder_name;
    private String id;
    private String insurance;
    private String insure_type;
    /**
     * insured_amount_fee, insured_fee, invoice_fee and total_fee are independent strings; the
     * class never computes total_fee from the others.
     */
    private String insured_amount_fee;
    private String insured_fee;
    private Object invoice;
    private String invoice_fee;
    /**
     * policy_no_long and primary_no are separate identifiers; which one is shown is up to the
     * caller.
     */
    private String policy_no_long;
    private String primary_no;
    private String ratio_show;
    private String recognizee_name;
    /**
     * ship_age is text with ship_age_type beside it, and the two are read together.
     */
    private String ship_age;
    private String ship_age_type;
    private String ship_contact_phone;
    private String ship_name;
    private String special_announce;
    /**
     * status is the raw string the object was filled with; there is no enum or check here, so
     * callers compare it as text.
     */
    private String status;
    private String to_loc;
    private String total_fee;
    private String way_bill_no;

    public String getAli_trade_pay_time() {
        return ali_trade_pay_time;
    }

    public String getC_time() {
        return c_time;
    }

    public String getContact_person() {
        return contact_person;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public String getDeductible_statement() {
        return deductible_statement;
    }

    public String getDeparture_date() {
        return departure_date;
    }

    public String getDeparture_date_show() {
        return departure_date_show;
    }

    public String getFrom_loc() {
        return from_loc;
    }

    public String getGoods_mtype_code() {
        return goods_mtype_code;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_pack_qty() {
        return goods_pack_qty;
    }

    public String getGoods_pack_unit() {
        return goods_pack_unit;
    }

    public String getGoods_pack_unit_show() {
        return goods_pack_unit_show;
    }

    public String getGoods_stype_code() {
        return goods_stype_code;
    }

    public Object getGoods_type() {
        return goods_type;
    }

    public String getHolder_name() {
        return holder_name;
    }

    public String getId() {
        return id;
    }

    public String getInsurance() {
        return insurance;
    }

    public String getInsure_type() {
        return insure_type;
    }

    public String getInsured_amount_fee() {
        return insured_amount_fee;
    }

    public String getInsured_fee() {
        return insured_fee;
    }

    public Object getInvoice() {
        return invoice;
    }

    public String getInvoice_fee() {
        return invoice_fee;
    }

    public String getPolicy_no_long() {
        return policy_no_long;
    }

    public String getPrimary_no() {
        return primary_no;
    }

    public String getRatio_show() {
        return ratio_show;
    }

    public String getRecognizee_name() {
        return recognizee_name;
    }

    public String getShip_age() {
        return ship_age;
    }

    public String getShip_age_type() {
        return ship_age_type;
    }

    public String getShip_contact_phone() {
        return ship_contact_phone;
    }

    public String getShip_name() {
        return ship_name;
    }

    public String getSpecial_announce() {
        return special_announce;
    }

    public String getStatus() {
        return status;
    }

    public String getTo_loc() {
        return to_loc;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public String getWay_bill_no() {
        return way_bill_no;
    }
}

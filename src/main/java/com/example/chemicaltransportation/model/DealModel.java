/*
 * Read-only record of one deal: ports, fee, number and status, both parties' mobile numbers, the
 * two sides' comment scores and times, and the weiy reason and time. All fields are strings except
 * cargo and shipping, and the class has no setters and no logic.
 */
package com.example.chemicaltransportation.model;

/**
 * One deal (成交单). cargo and shipping are kept as the JSONObjects the backend sent.
 */
public class DealModel {

    private String b_port;
    /**
     * Declared as Object, so readers must check or cast the value before using it as a JSON
     * object.
     */
    private Object cargo;
    private String cargo_mobile;
    /**
     * Scores and the fee are text; parse them before comparing or adding.
     */
    private String confirm_comment_score;
    private String confirm_comment_time;
    private String deal_fee;
    private String deal_no;
    /**
     * deal_status is a plain string whose values this class does not interpret.
     */
    private String deal_status;
    private String e_port;
    private String id;
    private String req_comment_score;
    private String req_comment_time;
    private String req_time_fomation;
    private String req_type;
    private Object shipping;
    private String shipping_mobile;
    private String weiy_reason;
    private String weiy_time;

    public String getB_port() {
        return b_port;
    }

    public Object getCargo() {
        return cargo;
    }

    public String getCargo_mobile() {
        return cargo_mobile;
    }

    public String getConfirm_comment_score() {
        return confirm_comment_score;
    }

    public String getConfirm_comment_time() {
        return confirm_comment_time;
    }

    public String getDeal_fee() {
        return deal_fee;
    }

    public String getDeal_no() {
        return deal_no;
    }

    public String getDeal_status() {
        return deal_status;
    }

    public String getE_port() {
        return e_port;
    }

    public String getId() {
        return id;
    }

    public String getReq_comment_score() {
        return req_comment_score;
    }

    public String getReq_comment_time() {
        return req_comment_time;
    }

    public String getReq_time_fomation() {
        return req_time_fomation;
    }

    public String getReq_type() {
        return req_type;
    }

    public Object getShipping() {
        return shipping;
    }

    public String getShipping_mobile() {
        return shipping_mobile;
    }

    public String getWeiy_reason() {
        return weiy_reason;
    }

    public String getWeiy_time() {
        return weiy_time;
    }
}

/*
 * Holds one cargo posting as read-only values with no constructor or setters, so everything a
 * getter returns was put in the fields from outside the class, and anything not filled reads as
 * null. Every value except deal and user is a string, including prices, counts, weights and times,
 * so callers parse them and must handle null or text that is not a number. The fields come in
 * matching b_ and e_ groups (port, port id, port name, port address, hand type, time) with
 * parent_b and parent_e counterparts, so a change to one side usually needs the same change on the
 * other.
 */
package com.example.chemicaltransportation.model;

/**
 * One cargo posting (货源). deal and user are kept as the JSONObjects the backend sent.
 */
public class GoodModel {

    /**
     * The three a_cargo_owner_* fields are separate from mobile, username and user_mobile further
     * down; reading one group tells nothing about the other.
     */
    private String a_cargo_owner_mobile;
    private String a_cargo_owner_name;
    private String a_cargo_price;
    /**
     * b_date and b_time are both kept, and nothing here ties them together, so code showing one
     * should not assume the other matches.
     */
    private String b_date;
    private String b_hand_type;
    private String b_port;
    private String b_port_address;
    private String b_port_id;
    private String b_port_name;
    private String b_time;
    /**
     * bond, demurrage, freight and loss are strings; demurrage pairs with demurrage_unit, so its
     * number is incomplete without the unit field.
     */
    private String bond;
    private String c_time;
    private String cargo_type;
    private String cargo_type_id;
    private String cargo_type_name;
    private String cons_type;
    private String contain_price;
    /**
     * count, deliver_count and req_count are three separate strings; any difference between them
     * needs each parsed and guarded against null first.
     */
    private String count;
    private String day_num;
    /**
     * Typed Object, so callers must check its runtime type before casting; the getter returns the
     * stored reference itself.
     */
    private Object deal;
    private String deliver_count;
    private String demurrage;
    private String demurrage_unit;
    private String dock_day;
    private String e_hand_type;
    private String e_port;
    private String e_port_address;
    private String e_port_id;
    private String e_port_name;
    private String e_time;
    private String enterprise;
    private String freight;
    private String freight_name;
    private String id;
    /**
     * is_deal, is_delete and is_stop are flags held as strings, so tests compare text rather than
     * booleans; an unfilled flag is null, not false.
     */
    private String is_deal;
    private String is_delete;
    private String is_stop;
    private String loss;
    private String mobile;
    /**
     * The show* fields and money_show are stored separately from price, weight and their units;
     * nothing in the class derives one from another.
     */
    private String money_show;
    private String name;
    private String negotia;
    private String no;
    private String open;
    private String open_time;
    /**
     * The parent_b group and the parent_e group mirror each other; keep them in step when adding a
     * field to one.
     */
    private String parent_b;
    private String parent_b_port_id;
    private String parent_b_port_name;
    private String parent_e;
    private String parent_e_port_id;
    private String parent_e_port_name;
    private String pay_type;
    private String price;
    private String price_unit;
    private String remark;
    private String req_count;
    /**
     * score and total_comment_sroce are separate strings; nothing here computes one from the
     * other.
     */
    private String score;
    private String ship_name;
    private String show;
    private String show_time;
    private String show_unit;
    private String show_weight;
    private String status_name;
    private String total_comment_sroce;
    /**
     * Typed Object like deal; the same check-and-cast rule applies, and null comes back when it
     * was never filled.
     */
    private Object user;
    private String user_mobile;
    private String username;
    /**
     * valid_time, open_time, c_time and the b_/e_ times are all text, so comparing them needs
     * parsing to a time rather than string order.
     */
    private String valid_time;
    private String weight;
    private String weight_num;

    public String getA_cargo_owner_mobile() {
        return a_cargo_owner_mobile;
    }

    public String getA_cargo_owner_name() {
        return a_cargo_owner_name;
    }

    public String getA_cargo_price() {
        return a_cargo_price;
    }

    public String getB_date() {
        return b_date;
    }

    public String getB_hand_type() {
        return b_hand_type;
    }

    public String getB_port() {
        return b_port;
    }

    public String getB_port_address() {
        return b_port_address;
    }

    public String getB_port_id() {
        return b_port_id;
    }

    public String getB_port_name() {
        return b_port_name;
    }

    public String getB_time() {
        return b_time;
    }

    public String getBond() {
        return bond;
    }

    public String getC_time() {
        return c_time;
    }

    public String getCargo_type() {
        return cargo_type;
    }

    public String getCargo_type_id() {
        return cargo_type_id;
    }

    public String getCargo_type_name() {
        return cargo_type_name;
    }

    public String getCons_type() {
        return cons_type;
    }

    public String getContain_price() {
        return contain_price;
    }

    public String getCount() {
        return count;
    }

    public String getDay_num() {
        return day_num;
    }

    public Object getDeal() {
        return deal;
    }

    public String getDeliver_count() {
        return deliver_count;
    }

    public String getDemurrage() {
        return demurrage;
    }

    public String getDemurrage_unit() {
        return demurrage_unit;
    }

    public String getDock_day() {
        return dock_day;
    }

    public String getE_hand_type() {
        return e_hand_type;
    }

    public String getE_port() {
        return e_port;
    }

    public String getE_port_address() {
        return e_port_address;
    }

    public String getE_port_id() {
        return e_port_id;
    }

    public String getE_port_name() {
        return e_port_name;
    }

    public String getE_time() {
        return e_time;
    }

    public String getEnterprise() {
        return enterprise;
    }

    public String getFreight() {
        return freight;
    }

    public String getFreight_name() {
        return freight_name;
    }

    public String getId() {
        return id;
    }

    public String getIs_deal() {
        return is_deal;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public String getIs_stop() {
        return is_stop;
    }

    public String getLoss() {
        return loss;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMoney_show() {
        return money_show;
    }

    public String getName() {
        return name;
    }

    public String getNegotia() {
        return negotia;
    }

    public String getNo() {
        return no;
    }

    public String getOpen() {
        return open;
    }

    public String getOpen_time() {
        return open_time;
    }

    public String getParent_b() {
        return parent_b;
    }

    public String getParent_b_port_id() {
        return parent_b_port_id;
    }

    public String getParent_b_port_name() {
        return parent_b_port_name;
    }

    public String getParent_e() {
        return parent_e;
    }

    public String getParent_e_port_id() {
        return parent_e_port_id;
    }

    public String getParent_e_port_name() {
        return parent_e_port_name;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_unit() {
        return price_unit;
    }

    public String getRemark() {
        return remark;
    }

    public String getReq_count() {
        return req_count;
    }

    public String getScore() {
        return score;
    }

    public String getShip_name() {
        return ship_name;
    }

    public String getShow() {
        return show;
    }

    public String getShow_time() {
        return show_time;
    }

    public String getShow_unit() {
        return show_unit;
    }

    public String getShow_weight() {
        return show_weight;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getTotal_comment_sroce() {
        return total_comment_sroce;
    }

    public Object getUser() {
        return user;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public String getUsername() {
        return username;
    }

    public String getValid_time() {
        return valid_time;
    }

    public String getWeight() {
        return weight;
    }

    public String getWeight_num() {
        return weight_num;
    }
}

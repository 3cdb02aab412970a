/*
 * Holds one recommended-ship entry as plain String and Object fields whose getters return and
 * setters store values as given, with no parsing, checks or defaults.
 */
package com.example.chemicaltransportation.model;

public class RecommandShipModel {

    private String id;
    private String source;
    private String name;
    private String ship_id;
    private String type_id;
    /**
     * deadweight is text, so parse it before any arithmetic and expect null when it was never set.
     */
    private String deadweight;
    /**
     * deal, ship and user are typed Object, so they accept any value and callers must check its
     * type before casting.
     */
    private Object deal;
    private Object ship;
    private String type_name;
    private Object user;
    private String uid;
    /**
     * uid and username are separate fields, and setting one does not update the other.
     */
    private String username;
    private String enterprice;
    /**
     * n_port, n_port_name, parent_n_port_name, n_time and valid_time have getters but no setters
     * in this class, so they can only be read through it and stay null unless filled by other
     * means.
     */
    private String n_port;
    private String n_port_name;
    /**
     * All time fields are strings with no format enforced, so ordering them by compareTo is only
     * correct if every value uses the same fixed-width layout.
     */
    private String n_time;
    private String valid_time;
    private String show_time;
    /**
     * valid_data has only a getter too, as do req_count and day_num.
     */
    private String valid_data;
    private String req_count;
    private String c_time;
    private String u_time;
    /**
     * is_delete, is_deal and deal_status are read-only here and kept as text; this class gives the
     * flag values no meaning, so callers must compare them as strings.
     */
    private String is_delete;
    private String is_deal;
    private String deal_status;
    private String parent_n_port_name;
    private String   e_n_time;
    private String review;  //备注
    private String day_num;
    private String score; //公司信誉积分
    /**
     * score and total_comment_sroce are text, so string comparison misorders them:
     * "10".compareTo("9") is negative because '1' sorts before '9', so parse them before ranking.
     */
    private String total_comment_sroce; //评论分数

    public String getTotal_comment_sroce() {
        return total_comment_sroce;
    }

    public void setTotal_comment_sroce(String total_comment_sroce) {
        this.total_comment_sroce = total_comment_sroce;
    }

    public String getEnterprice() {
        return enterprice;
    }

    public void setEnterprice(String enterprice) {
        this.enterprice = enterprice;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDeadweight() {
        return deadweight;
    }

    public void setDeadweight(String deadweight) {
        this.deadweight = deadweight;
    }

    public String getParent_n_port_name() {
        return parent_n_port_name;
    }

    public String getN_port_name() {
        return n_port_name;
    }

    public String getC_time() {
        return c_time;
    }

    public void setC_time(String c_time) {
        this.c_time = c_time;
    }

    public String getDeal_status() {
        return deal_status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_deal() {
        return is_deal;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public String getN_port() {
        return n_port;
    }

    public String getN_time() {
        return n_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReq_count() {
        return req_count;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public Object getShip() {
        return ship;
    }

    public void setShip(Object ship) {
        this.ship = ship;
    }

    public String getShip_id() {
        return ship_id;
    }

    public void setShip_id(String ship_id) {
        this.ship_id = ship_id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getU_time() {
        return u_time;
    }

    public void setU_time(String u_time) {
        this.u_time = u_time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Object getUser() {
        return user;
    }

    public void setUser(Object user) {
        this.user = user;
    }

    public String getValid_time() {
        return valid_time;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }


    public String getE_n_time() {
        return e_n_time;
    }

    public void setE_n_time(String e_n_time) {
        this.e_n_time = e_n_time;
    }

    public Object getDeal() {
        return deal;
    }

    public String getValid_data() {
        return valid_data;
    }

    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }
    public String getDay_num() {
        return day_num;
    }
}

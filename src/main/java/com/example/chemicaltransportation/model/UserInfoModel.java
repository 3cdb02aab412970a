/*
 * Carries one user, company or goods owner record. Every field except statistics is a String, so
 * counts, prices, scores and flags are text that callers parse or compare with equals. Setters
 * exist for nine fields only: bussiness_type, headimgurl, id, image_url, sex, unit_address,
 * unit_fax, unit_name and username. UpLoadManyPhotoActivity builds one with
 * JsonHelper.fromJsonToJava from the reply's user object and reads only getBussiness_type from it.
 */
package com.example.chemicaltransportation.model;

/**
 * A user, company or goods owner as the backend sends it. A part of it is kept in the
 * local UserInfoDatabase. statistics is kept as the JSONObject the backend sent.
 */
public class UserInfoModel {

    private String a_cargo_price;
    private String b_hand_type;
    private String b_port;
    private String b_time;
    private String bond;
    /**
     * business_type_name is its own field: setBussiness_type does not touch it, so after a local
     * change the two can disagree.
     */
    private String business_type_name;
    /**
     * Spelled with a double s; this value is what UpLoadManyPhotoActivity sends under the key
     * business_type when it submits a contract.
     */
    private String bussiness_type;
    private String cargo_type;
    private String comment_count;
    private String company;
    private String cons_type;
    private String contact_mobile;
    private String contain_price;
    private String deliver_count;
    private String demurrage;
    private String demurrage_unit;
    private String dock_day;
    private String e_hand_type;
    private String e_port;
    private String e_time;
    private String enterprise;
    private String freight_show;
    private String headimgurl;
    private String id;
    private String image_url;
    private String is_admin;
    private String licence_url;
    private String loss;
    private String mobile;
    private String name;
    private String negotia;
    private String pay_type_name;
    private String remark;
    private String review;
    private String review_content;
    private String review_name;
    private String score;
    /**
     * sex has a setter, but sex_name does not follow it, so a screen that shows sex_name after
     * setSex still shows the old text.
     */
    private String sex;
    private String sex_name;
    /**
     * Declared as Object so it can keep the JSON object the backend sent as it is; it is null when
     * never filled, and a reader has to check its type before casting.
     */
    private Object statistics;
    /**
     * The name is kept exactly as spelled, and its getter keeps the same spelling.
     */
    private String total_comment_sroce;
    private String transport_url;
    private String unit_address;
    private String unit_fax;
    private String unit_name;
    private String username;
    private String valid_time;
    private String weight;
    private String weight_num;

    public String getA_cargo_price() {
        return a_cargo_price;
    }

    public String getB_hand_type() {
        return b_hand_type;
    }

    public String getB_port() {
        return b_port;
    }

    public String getB_time() {
        return b_time;
    }

    public String getBond() {
        return bond;
    }

    public String getBusiness_type_name() {
        return business_type_name;
    }

    public String getBussiness_type() {
        return bussiness_type;
    }

    public void setBussiness_type(String bussiness_type) {
        this.bussiness_type = bussiness_type;
    }

    public String getCargo_type() {
        return cargo_type;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getCompany() {
        return company;
    }

    public String getCons_type() {
        return cons_type;
    }

    public String getContact_mobile() {
        return contact_mobile;
    }

    public String getContain_price() {
        return contain_price;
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

    public String getE_time() {
        return e_time;
    }

    public String getEnterprise() {
        return enterprise;
    }

    public String getFreight_show() {
        return freight_show;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getIs_admin() {
        return is_admin;
    }

    public String getLicence_url() {
        return licence_url;
    }

    public String getLoss() {
        return loss;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getNegotia() {
        return negotia;
    }

    public String getPay_type_name() {
        return pay_type_name;
    }

    public String getRemark() {
        return remark;
    }

    public String getReview() {
        return review;
    }

    public String getReview_content() {
        return review_content;
    }

    public String getReview_name() {
        return review_name;
    }

    public String getScore() {
        return score;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex_name() {
        return sex_name;
    }

    /**
     * Hands back the held reference itself, so a caller that changes the object it receives
     * changes this record's statistics.
     */
    public Object getStatistics() {
        return statistics;
    }

    public String getTotal_comment_sroce() {
        return total_comment_sroce;
    }

    public String getTransport_url() {
        return transport_url;
    }

    public String getUnit_address() {
        return unit_address;
    }

    public void setUnit_address(String unit_address) {
        this.unit_address = unit_address;
    }

    public String getUnit_fax() {
        return unit_fax;
    }

    public void setUnit_fax(String unit_fax) {
        this.unit_fax = unit_fax;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

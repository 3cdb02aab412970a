/*
 * Carries one waybill record as plain String fields with matching getters and setters, each of
 * which stores or returns the value as given, with no parsing, validation, defaults or links
 * between fields.
 */
package com.example.chemicaltransportation.model;

public class WayBillModel {

    /**
     * id and deal_no are independent strings, and nothing here checks that either is set, unique
     * or consistent with the other.
     */
    private String id;
    private String deal_no;
    /**
     * deal_status and status_name are separate fields, as are cargo_type and cargo_type_name, so
     * setting the code does not update the name and whoever fills the object must set both to keep
     * them in step.
     */
    private String deal_status;
    private String cargo_id;
    /**
     * money and money_show are likewise independent; the shown text is not derived from money
     * here, so changing one leaves the other stale until it is set too.
     */
    private String money;
    private String b_port;
    /**
     * b_port and e_port hold port values as text, while parent_b_port_name and parent_e_port_name
     * are filled separately, and no field is computed from another.
     */
    private String e_port;
    private String cargo_type;
    /**
     * weight, real_rate and the other amounts are text, so arithmetic needs parsing first, and a
     * null or non-numeric value fails there, not here.
     */
    private String weight;
    /**
     * valid_time and valid_time_show follow the same pattern as money and money_show: two separate
     * strings that must be set together.
     */
    private String valid_time;
    private String real_rate;
    private String status_name;
    private String money_show;
    private String cargo_type_name;
    private String valid_time_show;

    private String req_comment_time;  //委托人评价时间 （货主）
    private String confirm_comment_time; //接单人评价时间  （船东）

    /**
     * All times in this class are strings with no enforced format, so ordering them by compareTo
     * only works if every value uses the same fixed-width layout.
     */
    private String loading_time;
    private String unloading_time;


    /**
     * b_time and e_time are not checked against each other, so an e_time earlier than b_time is
     * accepted as is.
     */
    private String b_time;
    private String e_time;
    /**
     * freight and weight_num are compared as text unless parsed: "1000".compareTo("900") is
     * negative because '1' sorts before '9', so a string comparison would call 1000 the smaller
     * value.
     */
    private String freight;  //限制重量

    private String weight_num; //可承载重量

    private String parent_b_port_name;
    private String parent_e_port_name;

    /**
     * s_sign_time and c_sign_time, like the other s_ and c_ pairs below, are stored separately,
     * and nothing requires both sides to be set or one to come before the other.
     */
    private String s_sign_time;
    private String c_sign_time;
    /**
     * bond stands apart from s_payment_bond and c_payment_bond, and none of the three is derived
     * from the others.
     */
    private String bond;



    /**
     * The contract file fields hold whatever string is passed in, and this class does not open or
     * check the referenced file.
     */
    private String s_contract_file;
    private String c_contract_file;
    private String s_payment_time;
    private String c_payment_time;
    //pay_type=1 时支付安排
    private String payment_advance_time;  //预付款 时效
    private String payment_settlement_time; //结清款 时效

    /**
     * pay_type is text, so code branching on it must compare with the strings "1", "2" or "3"; an
     * unexpected value or null is stored without complaint.
     */
    private String pay_type;   // 1=预付全款+结清尾款，2=订金+尾款，3=货到付款

    private String s_payment_bond;   //运费保证金

    private String c_payment_bond;   //货款保证金

    /**
     * The four p_ fields are independent, so setting a payment time does not set the matching
     * money, or the reverse.
     */
    private String p_s_payment_time;  // 货到付款相关 预付定金时效
    private String p_c_payment_time; //货到付款相关  预付定金时效
    private String p_s_payment_money; // 货到付款相关 预付定金
    private String p_c_payment_money; //货到付款相关 预付定金



    public String getP_s_payment_time() {
        return p_s_payment_time;
    }

    /**
     * Every setter in this class replaces the field outright, including with null, and returns
     * nothing, so calls cannot be chained.
     */
    public void setP_s_payment_time(String p_s_payment_time) {
        this.p_s_payment_time = p_s_payment_time;
    }

    public String getP_c_payment_time() {
        return p_c_payment_time;
    }

    public void setP_c_payment_time(String p_c_payment_time) {
        this.p_c_payment_time = p_c_payment_time;
    }

    public String getP_s_payment_money() {
        return p_s_payment_money;
    }

    public void setP_s_payment_money(String p_s_payment_money) {
        this.p_s_payment_money = p_s_payment_money;
    }

    public String getP_c_payment_money() {
        return p_c_payment_money;
    }

    public void setP_c_payment_money(String p_c_payment_money) {
        this.p_c_payment_money = p_c_payment_money;
    }




    public String getS_payment_bond() {
        return s_payment_bond;
    }

    public void setS_payment_bond(String s_payment_bond) {
        this.s_payment_bond = s_payment_bond;
    }

    public String getC_payment_bond() {
        return c_payment_bond;
    }

    public void setC_payment_bond(String c_payment_bond) {
        this.c_payment_bond = c_payment_bond;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getS_contract_file() {
        return s_contract_file;
    }

    public void setS_contract_file(String s_contract_file) {
        this.s_contract_file = s_contract_file;
    }

    public String getC_contract_file() {
        return c_contract_file;
    }

    public void setC_contract_file(String c_contract_file) {
        this.c_contract_file = c_contract_file;
    }

    public String getS_payment_time() {
        return s_payment_time;
    }

    public void setS_payment_time(String s_payment_time) {
        this.s_payment_time = s_payment_time;
    }

    public String getC_payment_time() {
        return c_payment_time;
    }

    public void setC_payment_time(String c_payment_time) {
        this.c_payment_time = c_payment_time;
    }

    public String getPayment_advance_time() {
        return payment_advance_time;
    }

    public void setPayment_advance_time(String payment_advance_time) {
        this.payment_advance_time = payment_advance_time;
    }

    public String getPayment_settlement_time() {
        return payment_settlement_time;
    }

    public void setPayment_settlement_time(String payment_settlement_time) {
        this.payment_settlement_time = payment_settlement_time;
    }

    public String getBond() {
        return bond;
    }

    public void setBond(String bond) {
        this.bond = bond;
    }

    public String getC_sign_time() {
        return c_sign_time;
    }

    public void setC_sign_time(String c_sign_time) {
        this.c_sign_time = c_sign_time;
    }

    public String getS_sign_time() {
        return s_sign_time;
    }

    public void setS_sign_time(String s_sign_time) {
        this.s_sign_time = s_sign_time;
    }

    public String getReq_comment_time() {
        return req_comment_time;
    }

    public void setReq_comment_time(String req_comment_time) {
        this.req_comment_time = req_comment_time;
    }

    public String getConfirm_comment_time() {
        return confirm_comment_time;
    }

    public void setConfirm_comment_time(String confirm_comment_time) {
        this.confirm_comment_time = confirm_comment_time;
    }

    public String getLoading_time() {
        return loading_time;
    }

    public void setLoading_time(String loading_time) {
        this.loading_time = loading_time;
    }

    public String getUnloading_time() {
        return unloading_time;
    }

    public void setUnloading_time(String unloading_time) {
        this.unloading_time = unloading_time;
    }



    public String getB_time() {
        return b_time;
    }

    public void setB_time(String b_time) {
        this.b_time = b_time;
    }

    public String getE_time() {
        return e_time;
    }

    public void setE_time(String e_time) {
        this.e_time = e_time;
    }

    //限制重量
    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }



    public String getWeight_num() {
        return weight_num;
    }

    public void setWeight_num(String weight_num) {
        this.weight_num = weight_num;
    }

    public String getParent_b_port_name() {
        return parent_b_port_name;
    }

    public void setParent_b_port_name(String parent_b_port_name) {
        this.parent_b_port_name = parent_b_port_name;
    }

    public String getParent_e_port_name() {
        return parent_e_port_name;
    }

    public void setParent_e_port_name(String parent_e_port_name) {
        this.parent_e_port_name = parent_e_port_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeal_no() {
        return deal_no;
    }

    public void setDeal_no(String deal_no) {
        this.deal_no = deal_no;
    }

    public String getDeal_status() {
        return deal_status;
    }

    public void setDeal_status(String deal_status) {
        this.deal_status = deal_status;
    }

    public String getCargo_id() {
        return cargo_id;
    }

    public void setCargo_id(String cargo_id) {
        this.cargo_id = cargo_id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getB_port() {
        return b_port;
    }

    public void setB_port(String b_port) {
        this.b_port = b_port;
    }

    public String getE_port() {
        return e_port;
    }

    public void setE_port(String e_port) {
        this.e_port = e_port;
    }

    public String getCargo_type() {
        return cargo_type;
    }

    public void setCargo_type(String cargo_type) {
        this.cargo_type = cargo_type;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getValid_time() {
        return valid_time;
    }

    public void setValid_time(String valid_time) {
        this.valid_time = valid_time;
    }

    public String getReal_rate() {
        return real_rate;
    }

    public void setReal_rate(String real_rate) {
        this.real_rate = real_rate;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getMoney_show() {
        return money_show;
    }

    public void setMoney_show(String money_show) {
        this.money_show = money_show;
    }

    public String getCargo_type_name() {
        return cargo_type_name;
    }

    public void setCargo_type_name(String cargo_type_name) {
        this.cargo_type_name = cargo_type_name;
    }

    public String getValid_time_show() {
        return valid_time_show;
    }

    public void setValid_time_show(String valid_time_show) {
        this.valid_time_show = valid_time_show;
    }
}

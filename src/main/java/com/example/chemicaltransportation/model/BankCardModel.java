/*
 * Holds one card's bank name, short bank name, card number, card type and phone number as strings.
 * Bank name, short name and card type have setters; card number and phone number only have
 * getters.
 */
package com.example.chemicaltransportation.model;

/**
 * One bank card of the wallet, or one bank of the customer bank list.
 */
public class BankCardModel {

    private String bank_name;
    private String bank_name_ab;
    private String card_no;
    private String card_type;
    private String tel_no;

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_name_ab() {
        return bank_name_ab;
    }

    public void setBank_name_ab(String bank_name_ab) {
        this.bank_name_ab = bank_name_ab;
    }

    public String getCard_no() {
        return card_no;
    }

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public String getTel_no() {
        return tel_no;
    }
}

/*
 * Holds one insurance holder's names and contact details as strings with no setters, so unfilled
 * fields read as null.
 */
package com.example.chemicaltransportation.model;

/**
 * One insurance holder (投保人) with its insured person and contact.
 */
public class HolderModel {

    private String contact_person;
    private String contact_phone;
    private String holder_name;
    /**
     * recognizee_name is a separate field from holder_name, and the two can differ.
     */
    private String recognizee_name;

    public String getContact_person() {
        return contact_person;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public String getHolder_name() {
        return holder_name;
    }

    public String getRecognizee_name() {
        return recognizee_name;
    }
}

/*
 * Holds one insurance invoice's title, type and recipient details as read-only strings; unfilled
 * fields read as null.
 */
package com.example.chemicaltransportation.model;

/**
 * Invoice of an insurance policy: title, type, recipient and mailing fee.
 */
public class InvoiceModel {

    private String address_detail;
    private String ec_id;
    /**
     * fee is a string, so parse it and handle null or non-numeric text before adding it to other
     * amounts.
     */
    private String fee;
    /**
     * invoice_type and title_type are separate strings compared as text; no fixed set of values is
     * enforced here.
     */
    private String invoice_type;
    private String recipient;
    private String recipient_address;
    private String recipient_mobile;
    private String title;
    private String title_type;

    public String getAddress_detail() {
        return address_detail;
    }

    public String getEc_id() {
        return ec_id;
    }

    public String getFee() {
        return fee;
    }

    public String getInvoice_type() {
        return invoice_type;
    }

    public String getRecipient() {
        return recipient;
    }

    public String getRecipient_address() {
        return recipient_address;
    }

    public String getRecipient_mobile() {
        return recipient_mobile;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_type() {
        return title_type;
    }
}

/*
 * Holds one ship's details as strings, plus a raw shipping reference and one boolean that callers
 * can flip. Only that boolean has a setter, so every other value stays as it was filled from
 * outside the class, and is null if it was never filled. Measurements such as length, width,
 * draught and deadweight are strings, so any arithmetic or sorting must parse them and cope with
 * null or non-numeric text.
 */
package com.example.chemicaltransportation.model;

/**
 * One of the user's ships, with its current posting (shipping) kept as the JSONObject
 * the backend sent. customer_is_select is the list's own selection flag.
 */
public class GoodBoartModel {

    private String complete_time;
    private String contact_person;
    /**
     * Primitive boolean, so a fresh object starts unselected (false); it is the one value here
     * that callers can change after the object is filled.
     */
    private boolean customer_is_select;
    private String deadweight;
    private String draught;
    /**
     * The has_* flags are strings, not booleans, so callers compare their text rather than test
     * them directly.
     */
    private String has_cover;
    private String has_crane;
    private String has_monitor;
    private String id;
    private String image_url;
    private String inspect_type;
    private String is_admin;
    private String length;
    private String mmsi;
    private String name;
    private String reason;
    private String review;
    private String review_status_name;
    private String sailing_area;
    /**
     * Typed Object, so users must check the runtime type and cast; getShipping hands back the
     * stored reference itself, not a copy.
     */
    private Object shipping;
    private String storage;
    private String type_id;
    private String type_name;
    private String width;

    public String getComplete_time() {
        return complete_time;
    }

    public String getContact_person() {
        return contact_person;
    }

    public boolean isCustomer_is_select() {
        return customer_is_select;
    }

    public void setCustomer_is_select(boolean customer_is_select) {
        this.customer_is_select = customer_is_select;
    }

    public String getDeadweight() {
        return deadweight;
    }

    public String getDraught() {
        return draught;
    }

    public String getHas_cover() {
        return has_cover;
    }

    public String getHas_crane() {
        return has_crane;
    }

    public String getHas_monitor() {
        return has_monitor;
    }

    public String getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getInspect_type() {
        return inspect_type;
    }

    public String getIs_admin() {
        return is_admin;
    }

    public String getLength() {
        return length;
    }

    public String getMmsi() {
        return mmsi;
    }

    public String getName() {
        return name;
    }

    public String getReason() {
        return reason;
    }

    public String getReview() {
        return review;
    }

    public String getReview_status_name() {
        return review_status_name;
    }

    public String getSailing_area() {
        return sailing_area;
    }

    public Object getShipping() {
        return shipping;
    }

    public String getStorage() {
        return storage;
    }

    public String getType_id() {
        return type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public String getWidth() {
        return width;
    }
}

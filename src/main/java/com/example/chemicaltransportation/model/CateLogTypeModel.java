/*
 * Read-only holder for one message category: id, name, icon, identify value, and its latest
 * message title and time, all as strings.
 */
package com.example.chemicaltransportation.model;

/**
 * One message category with its latest title and time.
 */
public class CateLogTypeModel {

    private String class_id;
    private String class_name;
    private String ct_time;
    private String ct_title;
    private String has_unread;
    private String identify;
    private String image_url;

    public String getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getCt_time() {
        return ct_time;
    }

    public String getCt_title() {
        return ct_title;
    }

    /**
     * Despite the is prefix, returns the unread flag as a string, not a boolean.
     */
    public String isHas_unread() {
        return has_unread;
    }

    public String getIdentify() {
        return identify;
    }

    public String getImage_url() {
        return image_url;
    }
}

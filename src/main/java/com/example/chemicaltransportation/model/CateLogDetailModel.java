/*
 * Read-only holder for one message: id, type, title, description, image URL, link, related
 * cargo_id and update time u_time, all strings with getters only.
 */
package com.example.chemicaltransportation.model;

/**
 * One message of a message category.
 */
public class CateLogDetailModel {

    private String cargo_id;
    private String description;
    private String id;
    private String image_url;
    private String link;
    private String title;
    private String type;
    private String u_time;

    public String getCargo_id() {
        return cargo_id;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getU_time() {
        return u_time;
    }
}

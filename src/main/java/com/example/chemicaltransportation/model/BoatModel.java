/*
 * Read-only holder for one ship's fields: identity (id, name, mmsi, registry), size figures, type,
 * image, review state and equipment flags. All are strings except can_op, and the class has no
 * setters.
 */
package com.example.chemicaltransportation.model;

/**
 * One ship (船舶) as the backend sends it in lists and deal details.
 */
public class BoatModel {

    private String c_time_name;
    /**
     * The only boolean field; its getter is named getCan_op, not isCan_op.
     */
    private boolean can_op;
    /**
     * Deadweight, length and width are text and must be parsed before any arithmetic.
     */
    private String deadweight;
    /**
     * The has_ flags are strings, so callers compare text rather than test a boolean.
     */
    private String has_cover;
    private String has_crane;
    private String has_monitor;
    private String id;
    private String image_id;
    private String image_url;
    private String length;
    private String mmsi;
    private String name;
    private String registry;
    private String review;
    private String type_id;
    private String type_name;
    private String width;

    public String getC_time_name() {
        return c_time_name;
    }

    public boolean getCan_op() {
        return can_op;
    }

    public String getDeadweight() {
        return deadweight;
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

    public String getImage_id() {
        return image_id;
    }

    public String getImage_url() {
        return image_url;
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

    public String getRegistry() {
        return registry;
    }

    public String getReview() {
        return review;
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

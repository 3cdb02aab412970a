/*
 * Holds one stored ship certification as read-only strings, including two file URLs and the review
 * outcome.
 */
package com.example.chemicaltransportation.model;

/**
 * The ship certification on record for the user, used to fill the ship form.
 */
public class ShipAuthAutoModel {

    private String certificate_file_url;
    private String deadweight;
    /**
     * has_cover and has_crane are strings, so form code compares their text rather than reading
     * booleans.
     */
    private String has_cover;
    private String has_crane;
    private String inspect_file_url;
    private String name;
    /**
     * review, review_content and review_name are three separate fields; the class does not derive
     * the name or the content from review.
     */
    private String review;
    private String review_content;
    private String review_name;
    private String ship_id;

    public String getCertificate_file_url() {
        return certificate_file_url;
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

    public String getInspect_file_url() {
        return inspect_file_url;
    }

    public String getName() {
        return name;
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

    public String getShip_id() {
        return ship_id;
    }
}

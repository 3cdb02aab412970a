/*
 * Holds one applicant's id, mobile and name with setters on every field, so callers can build or
 * change one directly; unset fields read as null.
 */
package com.example.chemicaltransportation.model;

/**
 * One member who applied to join the user's company.
 */
public class JoinCompanyModel {

    /**
     * id is a string, so matching applicants compares text.
     */
    private String id;
    private String mobile;
    private String username;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}

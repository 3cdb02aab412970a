/*
 * Holds one salesman's name and mobile with plain setters, so code can build or change one
 * directly; unset fields read as null.
 */
package com.example.chemicaltransportation.model;

/**
 * One salesman (业务员) of the salesman picker.
 */
public class InvivationModel {

    private String mobile;
    private String username;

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

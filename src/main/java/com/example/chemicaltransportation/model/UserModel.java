/*
 * Holds the login reply's user: business_type, id and mobile, all Strings with getters only.
 */
package com.example.chemicaltransportation.model;

/**
 * The user of a login reply.
 */
public class UserModel {

    private String business_type;
    private String id;
    private String mobile;

    public String getBusiness_type() {
        return business_type;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }
}

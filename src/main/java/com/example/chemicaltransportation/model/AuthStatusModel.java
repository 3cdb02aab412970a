package com.example.chemicaltransportation.model;

/**
 * Review states of the three authentications: user (u_), enterprise (e_) and ship (s_).
 */
public class AuthStatusModel {

    private String e_review;
    private String s_review;
    private String u_review;

    public String getE_review() {
        return e_review;
    }

    public String getS_review() {
        return s_review;
    }

    public String getU_review() {
        return u_review;
    }
}

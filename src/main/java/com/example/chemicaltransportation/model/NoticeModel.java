/*
 * Holds one notice's id, date and title as read-only strings; unfilled fields read as null.
 */
package com.example.chemicaltransportation.model;

/**
 * One navigation notice (航道通告).
 */
public class NoticeModel {

    private String date;
    private String id;
    private String title;

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}

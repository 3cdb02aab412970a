package com.example.chemicaltransportation.model;

/**
 * One dated water report entry of the water level and flow lists.
 */
public class FormatDateModel {

    private String date;
    private String fullTitle;
    private String title;
    private String type;

    public String getDate() {
        return date;
    }

    public String getFullTitle() {
        return fullTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}

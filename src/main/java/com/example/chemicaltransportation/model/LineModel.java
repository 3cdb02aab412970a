/*
 * Holds one line as two ends, each given by a place id and name plus its parent's id and name, all
 * read-only strings.
 */
package com.example.chemicaltransportation.model;

/**
 * One transport line (航线) from a place to a place, each under its parent place.
 */
public class LineModel {

    /**
     * Each id field (from_loc, to_loc and their parent_ forms) has a _name twin; they are stored
     * apart, so nothing here keeps an id and its name in agreement.
     */
    private String from_loc;
    private String from_loc_name;
    private String id;
    private String parent_from_loc;
    private String parent_from_loc_name;
    private String parent_to_loc;
    private String parent_to_loc_name;
    private String to_loc;
    private String to_loc_name;

    public String getFrom_loc() {
        return from_loc;
    }

    public String getFrom_loc_name() {
        return from_loc_name;
    }

    public String getId() {
        return id;
    }

    public String getParent_from_loc() {
        return parent_from_loc;
    }

    public String getParent_from_loc_name() {
        return parent_from_loc_name;
    }

    public String getParent_to_loc() {
        return parent_to_loc;
    }

    public String getParent_to_loc_name() {
        return parent_to_loc_name;
    }

    public String getTo_loc() {
        return to_loc;
    }

    public String getTo_loc_name() {
        return to_loc_name;
    }
}

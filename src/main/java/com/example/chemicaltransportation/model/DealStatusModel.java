/*
 * Mutable pair of a step description and its time, both strings; the setters allow building a
 * history list in code as well as reading one.
 */
package com.example.chemicaltransportation.model;

/**
 * One step of a deal's status history.
 */
public class DealStatusModel {

    private String desc;
    private String time;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

package com.example.chemicaltransportation.model;

/**
 * One remark of the app log, shown in the call-info list.
 */
public class AppLogRemarkModel {

    private String remark;

    public String getRemark() {
        return remark;
    }
}

package com.example.chemicaltransportation.model;

/**
 * The notices of one day; list is the JSONArray of notices the backend sent.
 */
public class NoticeListModel {

    private String date;
    private Object list;

    public String getDate() {
        return date;
    }

    public Object getList() {
        return list;
    }
}

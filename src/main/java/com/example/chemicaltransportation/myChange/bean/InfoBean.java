package com.example.chemicaltransportation.myChange.bean;

/**
 * Id and name of one entry of a lower level of the linked picker.
 */
public class InfoBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}

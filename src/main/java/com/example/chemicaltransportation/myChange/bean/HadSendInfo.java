package com.example.chemicaltransportation.myChange.bean;

/**
 * One choice of a multiple choice list: its name and whether it is checked.
 */
public class HadSendInfo {

    private String name;

    public boolean isCheck;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

package com.example.chemicaltransportation.myChange.bean;

/**
 * Contract files of a deal: the ship side (s_) and the cargo side (c_).
 */
public class GridInfo {

    private String c_contract_file;
    private String s_contract_file;

    public String getC_contract_file() {
        return c_contract_file;
    }

    public void setC_contract_file(String c_contract_file) {
        this.c_contract_file = c_contract_file;
    }

    public String getS_contract_file() {
        return s_contract_file;
    }

    public void setS_contract_file(String s_contract_file) {
        this.s_contract_file = s_contract_file;
    }
}

package com.example.chemicaltransportation.model;

/**
 * One sub goods category of the insurance goods types, with its rate.
 */
public class SubTypeModel {

    private String code;
    private String deductible_statement;
    private String name;
    private String rate;

    public String getCode() {
        return code;
    }

    public String getDeductible_statement() {
        return deductible_statement;
    }

    public String getName() {
        return name;
    }

    public String getRate() {
        return rate;
    }
}

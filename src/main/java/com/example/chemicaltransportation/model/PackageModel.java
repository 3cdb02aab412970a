/*
 * Holds one package's id, name and price; money is a string that callers must parse before any
 * arithmetic.
 */
package com.example.chemicaltransportation.model;

/**
 * One data package (流量包) for sale.
 */
public class PackageModel {

    private String id;
    private String money;
    private String name;

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }
}

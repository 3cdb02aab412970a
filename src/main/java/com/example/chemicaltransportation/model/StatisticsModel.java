package com.example.chemicaltransportation.model;

/**
 * Deal counts of a user: published, done and broken.
 */
public class StatisticsModel {

    private String break_deal_count;
    private String my_count;
    private String success_deal_count;

    public String getBreak_deal_count() {
        return break_deal_count;
    }

    public String getMy_count() {
        return my_count;
    }

    public String getSuccess_deal_count() {
        return success_deal_count;
    }
}

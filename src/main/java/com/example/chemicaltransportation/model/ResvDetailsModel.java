/*
 * Holds one booking as read-only strings. The resv_ and true_ fields run in parallel (refuel
 * amount, refuel date, subsidy price), so comparing the two sets means reading each matching pair.
 */
package com.example.chemicaltransportation.model;

/**
 * One refuelling booking (加油预约): booked and actual amounts, dates and prices.
 */
public class ResvDetailsModel {

    private String id;
    private String req_time;
    /**
     * resv_id and id are different fields, so a lookup must pick the right one.
     */
    private String resv_id;
    private String resv_refuel_amount;
    private String resv_refuel_date;
    private String resv_subsidy_price;
    private String ship_name;
    private String station_name;
    /**
     * status and status_name are stored apart; the class does not map the code to its name.
     */
    private String status;
    private String status_name;
    /**
     * The true_ amounts and prices are strings, so any difference from the resv_ values needs both
     * parsed and null handled.
     */
    private String true_refuel_amount;
    private String true_refuel_date;
    private String true_subsidy_price;

    public String getId() {
        return id;
    }

    public String getReq_time() {
        return req_time;
    }

    public String getResv_id() {
        return resv_id;
    }

    public String getResv_refuel_amount() {
        return resv_refuel_amount;
    }

    public String getResv_refuel_date() {
        return resv_refuel_date;
    }

    public String getResv_subsidy_price() {
        return resv_subsidy_price;
    }

    public String getShip_name() {
        return ship_name;
    }

    public String getStation_name() {
        return station_name;
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getTrue_refuel_amount() {
        return true_refuel_amount;
    }

    public String getTrue_refuel_date() {
        return true_refuel_date;
    }

    public String getTrue_subsidy_price() {
        return true_subsidy_price;
    }
}

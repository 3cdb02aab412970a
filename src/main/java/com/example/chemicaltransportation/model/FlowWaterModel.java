/*
 * Read-only holder for one place's water readings, all strings with getters only, so callers parse
 * the numbers themselves.
 */
package com.example.chemicaltransportation.model;

/**
 * Water data of one place: flow, water level and their rises, and canal levels above and below.
 */
public class FlowWaterModel {

    /**
     * Each reading has a matching _rise field for its change: flow with flow_rise, level with
     * level_rise, level_up with level_up_rise, and level_down with level_down_rise.
     */
    private String flow;
    private String flow_rise;
    private String level;
    private String level_down;
    private String level_down_rise;
    private String level_rise;
    private String level_up;
    private String level_up_rise;
    private String place;

    public String getFlow() {
        return flow;
    }

    public String getFlow_rise() {
        return flow_rise;
    }

    public String getLevel() {
        return level;
    }

    public String getLevel_down() {
        return level_down;
    }

    public String getLevel_down_rise() {
        return level_down_rise;
    }

    public String getLevel_rise() {
        return level_rise;
    }

    public String getLevel_up() {
        return level_up;
    }

    public String getLevel_up_rise() {
        return level_up_rise;
    }

    public String getPlace() {
        return place;
    }
}

package com.example.chemicaltransportation.model;

/**
 * One step of a deal process: time, event and who did it.
 */
public class ProcessModel {

    private String data;
    private String event;
    private String username;

    public String getData() {
        return data;
    }

    public String getEvent() {
        return event;
    }

    public String getUsername() {
        return username;
    }
}

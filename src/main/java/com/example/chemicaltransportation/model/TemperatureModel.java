/*
 * Holds the weather of one place as text only: temperature and weather are Strings a caller must
 * parse for numbers. The three image fields have getters but no setters.
 */
package com.example.chemicaltransportation.model;

/**
 * Weather of one place.
 */
public class TemperatureModel {

    private String image_id1;
    private String image_url;
    private String image_url_to;
    private String place;
    private String remarks;
    private String temperature;
    private String weather;

    public String getImage_id1() {
        return image_id1;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getImage_url_to() {
        return image_url_to;
    }

    public String getPlace() {
        return place;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWeather() {
        return weather;
    }
}

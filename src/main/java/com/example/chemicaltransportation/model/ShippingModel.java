/*
 * Holds one empty ship posting as plain text: every field is a String, so day counts, times and
 * flags must be parsed or compared with equals by whoever reads them. Only id and name have
 * setters here; the other fields stay null unless something outside this class fills them.
 */
package com.example.chemicaltransportation.model;

/**
 * One empty ship posting (船舶报空): port, time and state.
 */
public class ShippingModel {

    private String day_num;
    private String id;
    private String is_stop;
    private String n_port;
    private String n_port_address;
    private String n_port_id;
    private String n_port_name;
    private String n_time;
    private String name;
    private String parent_n_port;
    private String parent_n_port_name;
    private String remark;
    /**
     * shipping_status and shipping_status_name are two separate Strings with only getters, so a
     * caller that checks the status compares text with equals, never with ==.
     */
    private String shipping_status;
    private String shipping_status_name;
    private String show_time;
    private String uid;
    private String valid_time;

    public String getDay_num() {
        return day_num;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_stop() {
        return is_stop;
    }

    public String getN_port() {
        return n_port;
    }

    public String getN_port_address() {
        return n_port_address;
    }

    public String getN_port_id() {
        return n_port_id;
    }

    public String getN_port_name() {
        return n_port_name;
    }

    public String getN_time() {
        return n_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParent_n_port() {
        return parent_n_port;
    }

    /**
     * Returns parent_n_port_name as stored; nothing in this class keeps it in step with
     * parent_n_port.
     */
    public String getParent_n_port_name() {
        return parent_n_port_name;
    }

    public String getRemark() {
        return remark;
    }

    public String getShipping_status() {
        return shipping_status;
    }

    public String getShipping_status_name() {
        return shipping_status_name;
    }

    public String getShow_time() {
        return show_time;
    }

    public String getUid() {
        return uid;
    }

    public String getValid_time() {
        return valid_time;
    }
}

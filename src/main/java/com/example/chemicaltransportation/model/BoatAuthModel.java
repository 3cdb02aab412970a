/*
 * Read-only holder for a ship certification: ship name, owner name and id number, the owner file
 * as both id and URL, and the inspection file URL, all strings with getters only.
 */
package com.example.chemicaltransportation.model;

/**
 * Ship certification record: owner name, owner id number and the uploaded files.
 */
public class BoatAuthModel {

    private String inspect_file_url;
    private String name;
    private String owner_file_id;
    private String owner_file_url;
    private String ship_owner_id_no;
    private String ship_owner_name;

    public String getInspect_file_url() {
        return inspect_file_url;
    }

    public String getName() {
        return name;
    }

    public String getOwner_file_id() {
        return owner_file_id;
    }

    public String getOwner_file_url() {
        return owner_file_url;
    }

    public String getShip_owner_id_no() {
        return ship_owner_id_no;
    }

    public String getShip_owner_name() {
        return ship_owner_name;
    }
}

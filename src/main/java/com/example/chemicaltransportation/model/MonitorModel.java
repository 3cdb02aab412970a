package com.example.chemicaltransportation.model;

import java.io.Serializable;

/**
 * One monitored ship. LocalData keeps a List of these serialized in the preferences, so it is
 * Serializable; nothing reads its fields yet.
 */
public class MonitorModel implements Serializable {
}

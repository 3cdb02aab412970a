/*
 * Holds the newest server version as text, so comparing it with the installed version needs
 * parsing by the caller.
 */
package com.example.chemicaltransportation.model;

/**
 * The newest app version on the server.
 */
public class VersionModel {

    private String content;
    private String download_url;
    private String version;

    public String getContent() {
        return content;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getVersion() {
        return version;
    }
}

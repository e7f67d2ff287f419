/*
 * Holds the version answer as filled by SimpleJSONParser from the keys version, note and url.
 */
package com.mobile.vehicle.cleaning.json;

/**
 * The latest version name, its release note and its download address.
 */
public class VersionResponse extends BaseResponse {

    /**
     * When built by SimpleJSONParser these three fields are never null; the inherited ones stay
     * unset.
     */
    private String version;
    private String note;
    private String url;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

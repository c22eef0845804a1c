package com.altavia.facewall;

/**
 * One face of the server's "allface" list, parsed with Gson; the grid shows its thumb, and a tap
 * opens the face's detail by its url_name.
 */
public class FacewalllistModel {

    /**
     * Gson fills these by field name, matching the JSON keys thumb and url_name.
     */
    private String thumb;
    private String url_name;

    public String getUrl_name() {
        return url_name;
    }

    public String getThumb() {
        return thumb;
    }
}

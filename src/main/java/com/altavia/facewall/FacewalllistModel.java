package com.altavia.facewall;

/**
 * One face of the server's "allface" list, parsed with Gson; the grid shows its thumb.
 */
public class FacewalllistModel {

    private String thumb;

    public String getThumb() {
        return thumb;
    }
}

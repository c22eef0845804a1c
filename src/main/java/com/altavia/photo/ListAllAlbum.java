package com.altavia.photo;

/**
 * One album of ActivityAllAlbum's list: its url name (shown) and id (opens its photos).
 */
public class ListAllAlbum {

    private String url_name;
    private String id;

    /**
     * The argument order is url_name, then id. Both are strings, so swapped arguments still
     * compile.
     */
    public ListAllAlbum(String url_name, String id) {
        this.url_name = url_name;
        this.id = id;
    }

    public String getUrl_name() {
        return url_name;
    }

    public String getId() {
        return id;
    }
}

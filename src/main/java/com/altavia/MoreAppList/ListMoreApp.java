package com.altavia.MoreAppList;

/**
 * One of the maker's other apps in the More list, parsed with Gson from the app_listing answer.
 */
public class ListMoreApp {

    /**
     * Field names must match the JSON keys, since Gson fills them by name; a missing key leaves
     * null.
     */
    private String app_name;
    private String app_image;
    private String app_link;

    public String getApp_name() {
        return app_name;
    }

    public String getApp_image() {
        return app_image;
    }

    public String getApp_link() {
        return app_link;
    }
}

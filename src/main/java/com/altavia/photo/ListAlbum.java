/*
 * Data holder for one album row. Gson fills the private fields by matching the answer's keys to
 * the field names, including the nested imagealbum list. The getters hand the values back
 * unchanged, and there are no setters.
 */
package com.altavia.photo;

import java.util.ArrayList;

/**
 * One album of the server's album list ("data" array), parsed with Gson; imagealbum holds its photos.
 */
public class ListAlbum {

    private String id;
    private String name;
    private String date_of_post;
    private String first_name;
    private String last_name;
    private String view;
    private String total_comment;
    private String user_profile;
    private String city;
    private String country;
    /**
     * The field must stay named imagealbum to match the key; when the key is absent Gson leaves it
     * null, so callers get null rather than an empty list.
     */
    private ArrayList<imagealbum> imagealbum;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDate_of_post() {
        return date_of_post;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getView() {
        return view;
    }

    public String getTotal_comment() {
        return total_comment;
    }

    public String getUser_profile() {
        return user_profile;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public ArrayList<imagealbum> getImagealbum() {
        return imagealbum;
    }
}

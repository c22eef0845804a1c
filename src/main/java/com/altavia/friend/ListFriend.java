/*
 * Plain holder of one friend or request row. Gson fills the private fields straight from the
 * answer's keys, so each field name must match its key. The getters only read the values back, and
 * there are no setters.
 */
package com.altavia.friend;

/**
 * A friend or friend request row, parsed with Gson from the friend answers.
 */
public class ListFriend {

    private String id;
    private String user_id;
    private String first_name;
    private String last_name;
    private String thumb;
    private String country;
    private String city;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getThumb() {
        return thumb;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }
}

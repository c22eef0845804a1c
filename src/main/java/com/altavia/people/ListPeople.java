package com.altavia.people;

/**
 * A person in the people list, parsed with Gson from the people answer; is_friend is "0" (none),
 * "1" (friend) or "2" (request sent).
 */
public class ListPeople {

    /**
     * Field names match the answer's keys, because Gson fills them by name.
     */
    private String user_id;
    private String first_name;
    private String last_name;
    private String thumb;
    private String country;
    private String city;
    private String is_friend;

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

    public String getIs_friend() {
        return is_friend;
    }

    /**
     * This is the only setter: is_friend can change in place while the other fields keep their
     * parsed values.
     */
    public void setIs_friend(String is_friend) {
        this.is_friend = is_friend;
    }
}

/*
 * Holds one joke entry as a set of string fields plus an expanded flag that is used only for
 * display. Because it is Serializable, an instance can be carried through Java serialization.
 */
package com.altavia.jokes;

import java.io.Serializable;

public class ListJokes implements Serializable{

    /**
     * Every data field is a String, including is_abuse, is_like and total_like, so callers work
     * with their text rather than with numbers or booleans.
     */
    private String id;
    private String cid;
    private String description,url_description;
    private String category;
    private String is_abuse;
    private String is_like;
    private String photo;
    private String posted_by_name;
    private String posted_by_tagline;
    private String postedby;
    private String total_like;

    /**
     * Not filled from any joke data here: it starts false as a boolean field default, and only
     * setExpanded changes it.
     */
    private boolean expanded;

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expand) {
        expanded = expand;
    }


    public String getId() {
        return id;
    }

    public String getCid() {
        return cid;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl_description() {
        return url_description;
    }

    public String getCategory() {
        return category;
    }

    public String getIs_abuse() {
        return is_abuse;
    }

    public String getIs_like() {
        return is_like;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPosted_by_name() {
        return posted_by_name;
    }

    public String getPosted_by_tagline() {
        return posted_by_tagline;
    }

    public String getPostedby() {
        return postedby;
    }

    public String getTotal_like() {
        return total_like;
    }

    /**
     * Among the data fields, only is_abuse, is_like and total_like have setters; the rest can only
     * be read through this class.
     */
    public void setIs_abuse(String is_abuse) {
        this.is_abuse = is_abuse;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public void setTotal_like(String total_like) {
        this.total_like = total_like;
    }
}

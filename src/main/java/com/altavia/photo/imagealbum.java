package com.altavia.photo;

/**
 * One photo of an album (the album's "imagealbum" array), parsed with Gson; abuse_status is "1"
 * once the user has reported it.
 */
public class imagealbum {

    private String photo_id;
    private String image;
    private String abuse_status;

    public String getPhoto_id() {
        return photo_id;
    }

    public String getImage() {
        return image;
    }

    public String getAbuse_status() {
        return abuse_status;
    }

    /**
     * This is the only setter: abuse_status can change in place, while the other fields keep their
     * parsed values.
     */
    public void setAbuse_status(String abuse_status) {
        this.abuse_status = abuse_status;
    }
}

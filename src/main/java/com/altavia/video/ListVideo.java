/*
 * Holds one video's values as strings, filled either by Gson, which sets fields whose names match
 * the answer's keys, or by the constructor for rows built from video.php. The constructor sets
 * thirteen fields from twelve values, copying id into video_id as well. For constructed rows
 * is_abuse, duration, total_comment, total_fav, user_profile, first_name and last_name stay null,
 * so their getters return null. is_favourite and total_comment are the only fields that can change
 * after the object is built.
 */
package com.altavia.video;

/**
 * A video, parsed with Gson from the video list answers or built from a video.php row.
 */
public class ListVideo {

    private String id;
    /**
     * Set by Gson from the answer's own "video_id" key, or copied from id by the constructor.
     */
    private String video_id;
    private String title;
    private String url_title;
    private String postedby;
    private String thumb;
    private String video;
    private String movie_name;
    private String category;
    private String date_of_post;
    private String user_name;
    private String view;
    /**
     * The only field besides total_comment that has a setter.
     */
    private String is_favourite;
    private String is_abuse;
    private String duration;
    private String total_comment;
    private String total_fav;
    private String user_profile;
    private String first_name;
    private String last_name;

    /**
     * Arguments map one to one onto the fields of the same name, in this order; nothing is checked
     * or converted.
     */
    public ListVideo(String id, String title, String url_title, String postedby, String thumb, String video,
                     String movie_name, String category, String date_of_post, String user_name, String view,
                     String is_favourite) {
        this.id = id;
        // Rows built here carry the video's id only as "id"; AdapterVideo reads it as video_id.
        this.video_id = id;
        this.title = title;
        this.url_title = url_title;
        this.postedby = postedby;
        this.thumb = thumb;
        this.video = video;
        this.movie_name = movie_name;
        this.category = category;
        this.date_of_post = date_of_post;
        this.user_name = user_name;
        this.view = view;
        this.is_favourite = is_favourite;
    }

    public String getId() {
        return id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getTitle() {
        return title;
    }

    public String getPostedby() {
        return postedby;
    }

    public String getThumb() {
        return thumb;
    }

    public String getVideo() {
        return video;
    }

    public String getMovie_name() {
        return movie_name;
    }

    public String getIs_favourite() {
        return is_favourite;
    }

    /**
     * Replaces the stored flag as given; the string is not checked.
     */
    public void setIs_favourite(String is_favourite) {
        this.is_favourite = is_favourite;
    }

    public String getIs_abuse() {
        return is_abuse;
    }

    public String getDuration() {
        return duration;
    }

    public String getTotal_comment() {
        return total_comment;
    }

    /**
     * Stores the count as given; no number is parsed.
     */
    public void setTotal_comment(String total_comment) {
        this.total_comment = total_comment;
    }

    public String getTotal_fav() {
        return total_fav;
    }

    public String getUser_profile() {
        return user_profile;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }
}

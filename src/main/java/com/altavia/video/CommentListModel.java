package com.altavia.video;

/**
 * A comment on a video (an entry of the video detail's "commentinfo"), parsed with Gson.
 */
public class CommentListModel {

    /**
     * Field names are the JSON keys Gson fills; renaming one leaves it null.
     */
    private String user_name;
    private String comment;
    private String thumb;

    public String getUser_name() {
        return user_name;
    }

    public String getComment() {
        return comment;
    }

    public String getThumb() {
        return thumb;
    }
}

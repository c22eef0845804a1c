package com.altavia.video;

import java.util.ArrayList;

/**
 * A video's detail as parsed with Gson in AddCommentActivity; only its comments are read.
 */
public class VideoDetailListModel {

    /**
     * Stays null when the answer has no "commentinfo" key, since Gson leaves absent fields unset.
     */
    private ArrayList<CommentListModel> commentinfo;

    public ArrayList<CommentListModel> getCommentinfo() {
        return commentinfo;
    }
}

package com.altavia.questions;

/**
 * One answer/comment shown under a question: its text, date, id, the commenter's photo and name.
 */
public class ListQuestionComment {

    private final String comment;
    private final String date;
    private final String commentId;
    private final String thumb;
    private final String userName;

    /**
     * The argument order is comment, date, commentId, thumb, userName. All five are strings, so a
     * swap still compiles.
     */
    public ListQuestionComment(String comment, String date, String commentId, String thumb, String userName) {
        this.comment = comment;
        this.date = date;
        this.commentId = commentId;
        this.thumb = thumb;
        this.userName = userName;
    }

    public String getComment() {
        return comment;
    }

    public String getDate() {
        return date;
    }

    public String getThumb() {
        return thumb;
    }
}

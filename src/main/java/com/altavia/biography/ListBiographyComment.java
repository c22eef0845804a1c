/*
 * Immutable holder for one biography comment, filled once through the constructor. Of the six
 * values it stores, only the text, the date and the photo path can be read back.
 */
package com.altavia.biography;

/**
 * One comment under a biography: its id, text, the commenter's name and gender, date and photo path.
 */
public class ListBiographyComment {

    private final String comment_id;
    private final String comment_text;
    private final String user_name;
    private final String gender;
    private final String date;
    private final String thumb_comment;

    /**
     * Values are stored as given, with no checks or conversion, so nulls pass through.
     */
    public ListBiographyComment(String comment_id, String comment_text, String user_name, String gender, String date, String thumb_comment) {
        this.comment_id = comment_id;
        this.comment_text = comment_text;
        this.user_name = user_name;
        this.gender = gender;
        this.date = date;
        this.thumb_comment = thumb_comment;
    }

    public String getComment_text() {
        return comment_text;
    }

    public String getDate() {
        return date;
    }

    public String getThumb_comment() {
        return thumb_comment;
    }
}

package com.altavia.article;

/**
 * One comment of an article's detail: its text, its date and the writer's photo (the row shows
 * these; the name, gender and country the server sends are not kept).
 */
public class ListArticleComment {
    private final String comment_text;
    private final String date;
    private final String thumb_comment;

    /**
     * All seven parameters are Strings, so arguments passed in the wrong order still compile; keep
     * the order shown.
     */
    public ListArticleComment(String comment_id, String comment_text, String user_name, String gender,
                              String date, String thumb_comment, String country) {
        this.comment_text = comment_text;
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

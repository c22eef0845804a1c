package com.altavia.questions;

/**
 * One question of a list, filled by Gson from the server's "data" rows (keys id, category, question).
 */
public class ListQuestion {
    /**
     * There are no setters. Gson fills these by name, so the fields must keep matching the keys.
     */
    private String id;
    private String category;
    private String question;

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getQuestion() {
        return question;
    }
}

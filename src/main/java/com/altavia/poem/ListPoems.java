package com.altavia.poem;

/**
 * One poem of a poem list, as the server's list answers give it (read with Gson): id, title,
 * text and category name.
 */
public class ListPoems {
    /**
     * Gson fills these fields from keys of the same name, and nothing else sets them.
     */
    private String id;
    private String title;
    private String description;
    private String category;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }
}

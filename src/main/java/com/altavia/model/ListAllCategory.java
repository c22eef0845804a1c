package com.altavia.model;

/**
 * A category offered in a post screen's category spinner: its id and its name.
 */
public class ListAllCategory {

    /**
     * These fields are public and mutable, and both hold the server's values as text.
     */
    public String id;
    public String category;

    public ListAllCategory(String id, String category) {
        this.id = id;
        this.category = category;
    }
}

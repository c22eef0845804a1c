package com.altavia.model;

/**
 * A category of a category list screen with the number of posts the server counts in it.
 */
public class ListAllCategoryWithCount {

    private final String id;
    private final String category;
    /**
     * The count stays a string as received; convert it before sorting or summing numerically.
     */
    private final String count;

    public ListAllCategoryWithCount(String id, String category, String count) {
        this.id = id;
        this.category = category;
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getCount() {
        return count;
    }
}

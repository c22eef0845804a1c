package com.altavia.jokes;

/**
 * A joke category as all_categories answers it: id, name and how many jokes it holds.
 */
public class ListJokesCategory {
    private String id;
    private String category;
    /**
     * count_joke is the count as text from the answer; parse it before comparing or summing.
     */
    private String count_joke;

    public ListJokesCategory(String id, String category, String count_joke) {
        this.id = id;
        this.category = category;
        this.count_joke = count_joke;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getCount_joke() {
        return count_joke;
    }
}

package com.altavia.forum;

/**
 * A forum category as all_categories lists it: its id, its name and how many topics it holds.
 */
public class ListForumCategory {
    private final String id;
    private final String category;
    /**
     * count_forum is the count as text, as received; parse it before any arithmetic or numeric
     * sort.
     */
    private final String count_forum;

    public ListForumCategory(String id, String category, String count_forum) {
        this.id = id;
        this.category = category;
        this.count_forum = count_forum;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getCount_forum() {
        return count_forum;
    }
}

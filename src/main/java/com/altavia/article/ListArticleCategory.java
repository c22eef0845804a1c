package com.altavia.article;

/**
 * An article category as all_categories lists it: its id, its name and how many articles it holds.
 */
public class ListArticleCategory {
    /**
     * All fields are final, so a category never changes once built.
     */
    private final String id;
    private final String category;
    /**
     * Kept as text; parse it before any arithmetic.
     */
    private final String count_article;

    public ListArticleCategory(String id, String category, String count_article) {
        this.id = id;
        this.category = category;
        this.count_article = count_article;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getCount_article() {
        return count_article;
    }
}

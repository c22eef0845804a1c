package com.altavia.shayari;

/**
 * A shayari category as all_categories answers it: id, name and how many shayari it holds.
 */
public class ListSayariCategory {
    private String id;
    private String category;
    private String count_shayari;

    /**
     * All three values stay strings as the server sends them; count_shayari is never parsed as a
     * number here.
     */
    public ListSayariCategory(String id, String category, String count_shayari) {
        this.id = id;
        this.category = category;
        this.count_shayari = count_shayari;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getCount_shayari() {
        return count_shayari;
    }
}

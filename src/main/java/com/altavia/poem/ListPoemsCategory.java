package com.altavia.poem;

/**
 * A poem category as all_categories lists it: its id, its name and how many poems it holds.
 */
public class ListPoemsCategory {
    private final String id;
    private final String category;
    /**
     * count_poem is text as received; parse it before arithmetic or numeric sorting.
     */
    private final String count_poem;

    public ListPoemsCategory(String id, String category, String count_poem) {
        this.id = id;
        this.category = category;
        this.count_poem = count_poem;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getCount_poem() {
        return count_poem;
    }
}

package com.altavia.questions;

/**
 * A question category with the number of questions it holds, as the server counts them.
 */
public class ListQuestionCategory {

    private final String id;
    private final String category;
    /**
     * count_questioning keeps the server key's spelling and stays a string; parse it before
     * numeric use.
     */
    private final String count_questioning;

    public ListQuestionCategory(String id, String category, String count_questioning) {
        this.id = id;
        this.category = category;
        this.count_questioning = count_questioning;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getCount_questioning() {
        return count_questioning;
    }
}

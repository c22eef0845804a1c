package com.altavia.quote;

/**
 * A quote category as all_categories answers it: id, name and how many quotes it holds.
 */
public class ListQuoteCategory {
    private String id;
    private String category;
    /**
     * count_quote is the count as text from the answer; parse it before numeric use.
     */
    private String count_quote;

    public ListQuoteCategory(String id, String category, String count_quote) {
        this.id = id;
        this.category = category;
        this.count_quote = count_quote;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getCount_quote() {
        return count_quote;
    }
}

package com.altavia.club;

/**
 * A club category with the number of clubs the server counts in it.
 */
public class ListClubCategory {

    private final String id;
    private final String category;
    private final String count_club;

    public ListClubCategory(String id, String category, String count_club) {
        this.id = id;
        this.category = category;
        this.count_club = count_club;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Kept as text; parse it before comparing or summing counts.
     */
    public String getCount_club() {
        return count_club;
    }
}

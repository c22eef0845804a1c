/*
 * Immutable holder for one biography entry: id, category, name, url_name, thumb, allabout, view,
 * postedby and dateofpost, all kept as strings. The constructor sets the values once, and getters
 * read them. Nothing is parsed or checked.
 */
package com.altavia.biography;

public class ListBiography {

    private final String id;

    private final String category;
    private final String name;
    private final String url_name;
    private final String thumb;
    private final String allabout;
    private final String view;
    private final String postedby;
    private final String dateofpost;

    /**
     * Arguments are assigned in the order listed, so callers must pass them in exactly this order.
     * For example, swapping name and url_name would silently swap both getters.
     */
    public ListBiography(String id, String category, String name, String url_name, String thumb, String allabout, String view, String postedby, String dateofpost) {
        this.id = id;
        this.category = category;
        this.name = name;
        this.url_name = url_name;
        this.thumb = thumb;
        this.allabout = allabout;
        this.view = view;
        this.postedby = postedby;
        this.dateofpost = dateofpost;
    }

    public String getId() {
        return id;
    }

    public String getAllabout() {
        return allabout;
    }

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public String getPostedby() {
        return postedby;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUrl_name() {
        return url_name;
    }

    public String getView() {
        return view;
    }

    public String getDateofpost() {
        return dateofpost;
    }

}

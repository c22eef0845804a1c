/*
 * Immutable holder for one article's strings, shown in list rows and passed to the detail screen.
 */
package com.altavia.article;

public class ListArticle {
    private final String id;
    private final String description;
    private final String url_title;
    private final String thumb;
    private final String title;
    private final String category;
    private final String postedby;

    /**
     * The parameter order differs from the field order: id, thumb, description, url_title, title,
     * category, postedby, so callers must pass thumb second.
     */
    public ListArticle(String id, String thumb, String description, String url_title,String title,String category,String postedby) {
        this.id = id;
        this.thumb = thumb;
        this.description = description;
        this.url_title = url_title;
        this.title=title;
        this.category=category;
        this.postedby=postedby;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl_title() {
        return url_title;
    }

    public String getThumb() {
        return thumb;
    }
    public String getTitle(){
        return title;
    }
    public String getCategory(){return category;}
    /**
     * Identifier of the poster, sent as user_id when AdapterArticle opens the detail screen.
     */
    public String getPostedby(){return postedby;}
}

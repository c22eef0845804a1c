package com.altavia.forum;

/**
 * One topic of a forum list, as the server's list answers give it (read with Gson): id, topic,
 * its text, category name and url name.
 */
public class ListForum {
    private String id;
    private String topic;
    private String description;
    private String category;
    /**
     * url_topic keeps the answer's key spelling, because Gson fills each field from the JSON key
     * of the same name.
     */
    private String url_topic;

    public String getId() {
        return id;
    }

    public String getTopic() {
        return topic;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public String getUrl_topic() {
        return url_topic;
    }
}

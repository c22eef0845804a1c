/*
 * Immutable record of one shayari: its id, cid, description, url_description and category, exposed
 * as public final fields and plain getters. Being Serializable, it can be put into Intent extras
 * or Bundles.
 */
package com.altavia.shayari;

import java.io.Serializable;

public class ListShayari implements Serializable {
    public final String id, cid, description, url_description, category;

    public ListShayari(String id, String cid, String description, String url_description, String category) {
        this.id = id;
        this.cid = cid;
        this.description = description;
        this.url_description = url_description;
        this.category = category;
    }

    public String getId() {
        return id;
    }

    public String getCid() {
        return cid;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl_description() {
        return url_description;
    }

    public String getCategory() {
        return category;
    }
}

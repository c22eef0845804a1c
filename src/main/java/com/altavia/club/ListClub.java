/*
 * Holds one club's fields, all as strings, with one getter and one setter for each field.
 * AdapterClub reads the id, name, description, category and image name from it to fill rows and
 * build the delete request.
 */
package com.altavia.club;

public class ListClub {
    /**
     * Sent as club_id in AdapterClub's delete request.
     */
    private String id;
    private String cat_id;
    private String category;
    /**
     * Shown as the club title in each list row.
     */
    private String gang_name;
    private String url_name;
    /**
     * When null or empty, AdapterClub makes the row ignore taps; otherwise this text opens in the
     * dialog.
     */
    private String description;
    private String member_list;
    /**
     * Only a file name; AdapterClub puts the upload path in front of it before loading the image.
     */
    private String image;
    private String total_member;
    private String metatags;
    private String permission;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getGang_name() {
        return gang_name;
    }

    public void setGang_name(String gang_name) {
        this.gang_name = gang_name;
    }

    public String getUrl_name() {
        return url_name;
    }

    public void setUrl_name(String url_name) {
        this.url_name = url_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMember_list() {
        return member_list;
    }

    public void setMember_list(String member_list) {
        this.member_list = member_list;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTotal_member() {
        return total_member;
    }

    public void setTotal_member(String total_member) {
        this.total_member = total_member;
    }

    public String getMetatags() {
        return metatags;
    }

    public void setMetatags(String metatags) {
        this.metatags = metatags;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }
}

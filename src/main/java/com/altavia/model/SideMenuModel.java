package com.altavia.model;

/**
 * One left drawer item: its icon drawable and its title.
 */
public class SideMenuModel {

    /**
     * icon is a drawable resource id, not an image object.
     */
    private int icon;
    private String title;

    public SideMenuModel(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}

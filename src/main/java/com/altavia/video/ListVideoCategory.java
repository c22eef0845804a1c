/*
 * Holds one video category: its id, name and video count, all as strings set once in the
 * constructor.
 */
package com.altavia.video;

public class ListVideoCategory {

    public String id;
    public String category;
    public String count_video;


    public ListVideoCategory(String id,String category,String count_video){
        this.id=id;
        this.category=category;
        this.count_video=count_video;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getCount_video() {
        return count_video;
    }
}

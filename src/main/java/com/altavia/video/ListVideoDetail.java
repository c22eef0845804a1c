/*
 * Holds a single video thumbnail string, returned by getVideoDetailThumb.
 */
package com.altavia.video;

public class ListVideoDetail {
    public String video_thumb;

    public ListVideoDetail(String video_thumb){
        this.video_thumb=video_thumb;
    }

    public String getVideoDetailThumb() {
        return video_thumb;
    }
}

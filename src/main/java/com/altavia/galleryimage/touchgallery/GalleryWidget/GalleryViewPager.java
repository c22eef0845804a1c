package com.altavia.galleryimage.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the photo gallery: one zoomable photo per page (UrlPagerAdapter), swiped between.
 */
public class GalleryViewPager extends ViewPager {

    /**
     * This is the only constructor, so the pager can be made only by inflating a layout.
     */
    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

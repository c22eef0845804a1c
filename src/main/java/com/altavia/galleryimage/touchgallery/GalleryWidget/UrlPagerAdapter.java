/*
 * Turns a list of image addresses into pager pages. The pager asks getCount for the page total.
 * instantiateItem builds one view per page and attaches it, and destroyItem detaches it when the
 * pager drops that page. The page count follows the list size at each call.
 */
package com.altavia.galleryimage.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.altavia.R;
import com.altavia.view.TouchImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Pages of a GalleryViewPager: each address of the list loaded into a zoomable TouchImageView.
 */
public class UrlPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<String> urls;

    public UrlPagerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TouchImageView image = new TouchImageView(context);
        // The address is trimmed before loading, so spaces around it do not reach the request;
        // no_image shows until the download ends.
        Picasso.with(context).load(urls.get(position).trim()).placeholder(R.drawable.no_image).into(image);
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity check is enough
        // to match a view to its page.
        return view == object;
    }
}

/*
 * Binds album photo thumbnails: each row reuses a cached holder and loads the small image through
 * Picasso from a fixed URL prefix. On a tap, the adapter writes the chosen photo id and position
 * into the static fields of AppConstantData. It then opens ActivityPhotoAlbumDetail, passing the
 * large-image URL of every photo in the list as one string extra. The static fields are written
 * before the activity is started.
 */
package com.altavia.photo;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.altavia.AppConstantData;
import com.altavia.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterAlbumAllPhotos extends ArrayAdapter<ListAlbumAllPhotos> {
    int _resource;
    Context _context;
    ArrayList<ListAlbumAllPhotos> _allPhotoAlbum;
    /**
     * Rebuilt from the whole adapter list on every click, so it holds every item in list order
     * rather than only the rows on screen.
     */
    ArrayList<String> largeImageList;

    public AdapterAlbumAllPhotos(Context context, int resource, ArrayList<ListAlbumAllPhotos> objects) {
        super(context, resource, objects);
        Log.v("userlist", objects.size() + "");
        _allPhotoAlbum = objects;
        _context = context;
        _resource = resource;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        AttractionHolder holder;
        // A null convertView means no recycled row is available. Only then is the layout inflated
        // and its holder stored as the view tag, so later calls with a recycled view skip
        // findViewById.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(_resource, parent, false);
            holder = new AttractionHolder();
            holder.imgThumb = convertView.findViewById(R.id.photo_thumb_small);
            convertView.setTag(holder);
        } else {
            holder = (AttractionHolder) convertView.getTag();
        }
        // Declared final because the click listener below reads this item after getView has
        // returned.
        final ListAlbumAllPhotos contact = _allPhotoAlbum.get(position);
        if (contact != null) {
            // The stored small-image value is a relative path joined to the fixed host prefix. The
            // callback is empty, so both successful and failed loads pass silently.
            Picasso.with(_context).load("http://www.photohub.example/app/" + contact.getSmallImage()).into(holder.imgThumb, new Callback() {

                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                }
            });

        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the adapter index, which matches this photo's index in the URL
                // list built below, since both come from _allPhotoAlbum in the same order.
                AppConstantData.photo_id = contact.getPhotoId();
                AppConstantData.current_image_position = position;
                largeImageList = new ArrayList<>();
                largeImageList.clear();
                for (int i = 0; i < _allPhotoAlbum.size(); i++) {
                    largeImageList.add("http://www.photohub.example/app/" + _allPhotoAlbum.get(i).getLargeImage());
                }

                Intent intent = new Intent(_context, ActivityPhotoAlbumDetail.class);
                // The list is sent in its toString form, a single string such as "[urlA, urlB]"
                // with comma-space separators, not as a string-array extra.
                intent.putExtra("imageArrayGallery", largeImageList.toString());
                _context.startActivity(intent);
            }
        });
        return convertView;
    }

    static class AttractionHolder {
        public ImageView imgThumb;
    }
}

/*
 * Fills list rows for the latest photo albums, each showing a name, a count text and a
 * circle-cropped thumbnail, and opens the all-photos screen on a tap. getView reuses row views
 * through a tag holder, so view lookups run only when a row is first inflated. It reads each row's
 * item from the list given to the constructor. Its click listener passes the chosen album on
 * through static fields in AppConstantData, not intent extras.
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
import android.widget.TextView;

import com.altavia.AppConstantData;
import com.altavia.Utils.CircleTransform;
import com.altavia.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Row adapter for the latest photo albums; a tap on a row stores the album id and url name in
 * AppConstantData and opens ActivityAlbumAllPhotos.
 */
public class AdapterLatestPhotoAlbum extends ArrayAdapter<ListLatestPhotoAlbum> {

    /** The list this adapter was built with; getView reads its rows from it. */
    ArrayList<ListLatestPhotoAlbum> _allPhotoAlbum;
    Context _context;
    int _resource;

    public AdapterLatestPhotoAlbum(Context context, int resource, ArrayList<ListLatestPhotoAlbum> objects) {
        super(context, resource, objects);
        Log.v("userlist", objects.size() + "");
        _allPhotoAlbum = objects;
        _context = context;
        _resource = resource;
    }

    /**
     * Caches a row's three child views; it is stored as the row's tag so recycled rows skip the
     * lookups.
     */
    static class AttractionHolder {
        public ImageView imgThumb;
        public TextView albumName, albumCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vw = convertView;
        AttractionHolder holder;

        // A null convertView means no row can be reused, so a new one is inflated with
        // attachToRoot false, leaving the list to attach it.
        if (vw == null) {

            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vw = vi.inflate(_resource, parent, false);
            holder = new AttractionHolder();

            holder.albumName = (TextView) vw.findViewById(R.id.photoalbum_name);
            holder.albumCount = (TextView) vw.findViewById(R.id.photoalbum_count);
            holder.imgThumb = (ImageView) vw.findViewById(R.id.image_photoalbum_thumb);

            vw.setTag(holder);

        } else {
            holder = (AttractionHolder) vw.getTag();
        }

        final ListLatestPhotoAlbum contact = _allPhotoAlbum.get(position);

        if (contact != null) {
            holder.albumName.setText(contact.getAlbumName());
            holder.albumCount.setText(contact.getToatlName());

            // The item's image value is appended to a fixed host prefix, and CircleTransform crops
            // the bitmap before it is shown.
            Picasso.with(_context).load("http://www.app-host.example/app/" + contact.getImage()).transform(new CircleTransform()).into(holder.imgThumb);

        }

        // A new listener replaces any listener left on a recycled row, so each tap acts on this
        // position's item.
        vw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                AppConstantData.album_id = contact.getAlbumId();
                AppConstantData.album_url_name = contact.getUrlName();

                Intent intent = new Intent(_context, ActivityAlbumAllPhotos.class);
                _context.startActivity(intent);

            }

        });
        return vw;
    }

}

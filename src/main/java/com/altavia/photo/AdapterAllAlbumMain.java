/*
 * Shows one row per album, with its name and up to two preview images, and opens
 * ActivityAlbumImageList when an album is tapped. Each album's image list drives both parts: the
 * previews use its first one or two entries. On a tap, Gson serializes the whole list to JSON so
 * it travels as a single string extra, next to the album name.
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

import com.google.gson.Gson;
import com.altavia.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterAllAlbumMain extends ArrayAdapter<ListAlbum> {
    int _resource;
    Context _context;
    ArrayList<ListAlbum> _allPhotoAlbum;

    public AdapterAllAlbumMain(Context context, int resource, ArrayList<ListAlbum> objects) {
        super(context, resource, objects);
        Log.v("userlist", objects.size() + "");
        _allPhotoAlbum = objects;
        _context = context;
        _resource = resource;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Every call inflates a new row and ignores convertView, and the holder is never set as a
        // tag, so no view state is carried from one position to another.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(_resource, parent, false);
            AttractionHolder holder = new AttractionHolder();
            holder.imgThumb1 = convertView.findViewById(R.id.ivPhotoOne);
            holder.imgThumb2 = convertView.findViewById(R.id.ivPhotoSecond);
            holder.albumName = convertView.findViewById(R.id.tvAlbumName);

        final ListAlbum contact = _allPhotoAlbum.get(position);
        ArrayList<imagealbum> homes = contact.getImagealbum();
        if (contact != null) {
            holder.albumName.setText(contact.getName());
            // With zero images nothing is loaded and both image views keep what the layout
            // declares. With two or more, only the first two are shown; for example, five images
            // load entries 0 and 1. With exactly one, the second view is hidden, and because every
            // row is freshly inflated, that GONE state never reaches another album's row.
            if (homes.size() != 0) {
                if(homes.size()>1){
                    // The placeholder no_image_round is shown while each request is pending.
                    Picasso.with(_context).load("http://www.photohub.example/app/" + homes.get(0).getImage())
                            .placeholder(R.drawable.no_image_round).
                            into(holder.imgThumb1);
                    Picasso.with(_context).load("http://www.photohub.example/app/" + homes.get(1).getImage())
                            .placeholder(R.drawable.no_image_round).
                            into(holder.imgThumb2);

                }else{
                    Picasso.with(_context).load("http://www.photohub.example/app/" + homes.get(0).getImage())
                            .placeholder(R.drawable.no_image_round).
                            into(holder.imgThumb1);
                    holder.imgThumb2.setVisibility(View.GONE);

                }
            }
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Albums with no images ignore the tap, so the list screen is opened only when
                // there is at least one entry.
                if(contact.getImagealbum().size()!=0){
                    String result = new Gson().toJson(contact.getImagealbum());
                    Intent intent = new Intent(_context, ActivityAlbumImageList.class);
                    // The "type" extra carries the album name, and "imageArray" carries the JSON
                    // array of the album's image objects.
                    intent.putExtra("type",contact.getName());
                    intent.putExtra("imageArray",result);
                    _context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    static class AttractionHolder {
        public ImageView imgThumb1,imgThumb2;
        public TextView albumName;
    }
}

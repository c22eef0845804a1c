/*
 * List adapter that loads each imagealbum's picture with Picasso from a path relative to the app's
 * server base. On tap, it serializes that item to JSON with Gson and passes it as the "imageData"
 * extra to ActivityFullViewPhoto. Each row is inflated fresh on every getView call.
 */
package com.altavia.photo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.altavia.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterAllAlbumImage extends ArrayAdapter<imagealbum> {

    Context _context;
    int _resource;
    ArrayList<imagealbum> arrImage;

    public AdapterAllAlbumImage(Context context, int resource, ArrayList<imagealbum> arrImage) {
        super(context, resource, arrImage);
        _context = context;
        _resource = resource;
        this.arrImage = arrImage;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(_resource, parent, false);
        AdapterAllAlbumImage.AttractionHolder holder = new AdapterAllAlbumImage.AttractionHolder();
        holder.imgPhoto = (ImageView) convertView.findViewById(R.id.ivPhoto);
        // An empty path skips loading and leaves the ImageView as inflated; getImage must not be
        // null here.
        if (!arrImage.get(position).getImage().equals("")) {
            // The stored value is a relative path appended to the server base; the same round
            // placeholder drawable shows while loading and on error.
            Picasso.with(_context).load("http://www.photohub.example/app/" + arrImage.get(position).getImage()).placeholder(R.drawable.no_image_round).error(R.drawable.no_image_round).into(holder.imgPhoto);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole item travels as a JSON string, so the receiving screen must parse it
                // using the same field names.
                String result = new Gson().toJson(arrImage.get(position));
                Intent i = new Intent(_context, ActivityFullViewPhoto.class);
                i.putExtra("imageData", result);
                _context.startActivity(i);
            }
        });
        return convertView;
    }

    static class AttractionHolder {
        public ImageView imgPhoto;
    }
}

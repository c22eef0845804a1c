/*
 * Lists photos, each with its thumbnail, its name and the album it belongs to, and opens
 * ActivityPhotoView with the photo's id when a row is tapped. Row views are recycled through a
 * holder kept in the view tag. Taps are caught on the inner lLayoutMain layout rather than on the
 * row view itself.
 */
package com.altavia.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altavia.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterAllPhoto extends ArrayAdapter<ListPhoto> {
    int mIntResource;
    Context mContext;
    ArrayList<ListPhoto> mArrayList;

    public AdapterAllPhoto(Context context, int resource, ArrayList<ListPhoto> objects) {
        super(context, resource, objects);
        mContext = context;
        mIntResource = resource;
        mArrayList = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        com.altavia.photo.AdapterAllPhoto.AttractionHolder holder;
        // Views are looked up once per inflated row; a recycled row returns the same three views
        // from its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(mIntResource, parent, false);
            holder = new com.altavia.photo.AdapterAllPhoto.AttractionHolder();
            holder.mTvPhotoName = convertView.findViewById(R.id.tvPhotoName);
            holder.mIvImage = convertView.findViewById(R.id.ivImage);
            holder.mTvAlbumName = convertView.findViewById(R.id.tvAlbumName);
            convertView.setTag(holder);
        } else {
            holder = (com.altavia.photo.AdapterAllPhoto.AttractionHolder) convertView.getTag();
        }
        final ListPhoto photo = mArrayList.get(position);
        if (photo != null) {
            // The image path from getPhotoImg is joined to the fixed host prefix. The callback
            // does nothing on success or error, so a failed load is not reported.
            Picasso.with(mContext).load("http://www.photohub.example/app/" + photo.getPhotoImg()).into(holder.mIvImage, new Callback() {

                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                }
            });
            holder.mTvPhotoName.setText(mArrayList.get(position).getPhotoname());
            // The label is the localized R.string.in text, a space, then the album name; for
            // example, with that string "in" and album "Trip", it reads "in Trip".
            holder.mTvAlbumName.setText(mContext.getResources().getString(R.string.in) + " " + mArrayList.get(position).getAlbumname());
        }

        // Looked up on every call rather than kept in the holder. The listener is replaced each
        // time, so it always refers to the current position.
        LinearLayout lLayout = convertView.findViewById(R.id.lLayoutMain);
        lLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ActivityPhotoView.class);
                // Reads the list at click time, so it sends the id of whatever item sits at this
                // index when the tap happens.
                intent.putExtra("photo_id", mArrayList.get(position).getPhotoId());
                ((Activity) mContext).startActivity(intent);
            }
        });
        return convertView;
    }

    static class AttractionHolder {
        public ImageView mIvImage;
        public TextView mTvPhotoName;
        public TextView mTvAlbumName;
    }

}

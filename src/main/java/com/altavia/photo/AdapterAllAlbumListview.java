/*
 * Adapter for album cards, each showing the album name, the post date reformatted for display, the
 * photo count, and the first image as a cover. Tapping a card sends the album's image list as Gson
 * JSON, plus the poster's name, view and comment counts and profile, to ActivityAlbumDetails.
 * Every getView call inflates a new row and a new holder.
 */
package com.altavia.photo;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.altavia.R;
import com.altavia.Utils.Utils;
import com.altavia.view.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterAllAlbumListview extends ArrayAdapter<ListAlbum> {
    private Context _context;
    private int _resource;

    private ArrayList<ListAlbum> arrAlbumList;

    /**
     * Overwritten on every getView call, so it only ever refers to the last row built; it should
     * not be read outside getView.
     */
    private AttractionHolder viewHolder;
    int pos = 0;


    public AdapterAllAlbumListview(@NonNull Context context, @LayoutRes int resource, ArrayList<ListAlbum> arrList) {
        super(context, resource, arrList);
        _context = context;
        _resource = resource;
        this.arrAlbumList = arrList;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(_resource, parent, false);
        viewHolder = new AttractionHolder();
        viewHolder.mTvName = convertView.findViewById(R.id.tvName);
        viewHolder.mTvDate = convertView.findViewById(R.id.tvDate);
        viewHolder.mTvPhotos = convertView.findViewById(R.id.tvPhotos);
        viewHolder.mIvAlbumImage = convertView.findViewById(R.id.iv_album_image);
        // An empty date skips conversion, and the date view keeps whatever text the layout gives
        // it.
        if (!arrAlbumList.get(position).getDate_of_post().equals("")) {
            String formattedDate = Utils.convertDateFormate(arrAlbumList.get(position).getDate_of_post(), "yyyy-MM-dd", "dd MMM yyyy");
            viewHolder.mTvDate.setText(formattedDate);
        }
        viewHolder.mTvName.setText(arrAlbumList.get(position).getName());
        // The count is the size of the image list, so an album with 3 images reads "3 " followed
        // by the Photos string.
        viewHolder.mTvPhotos.setText(arrAlbumList.get(position).getImagealbum().size() + " " + _context.getString(R.string.Photos));

        // Picks the cover in three cases: a non-empty list whose first path is non-empty is loaded
        // by Glide as given, with no base prefix; an empty first path or an empty list loads the
        // single_placeholder drawable through Picasso instead.
        if (arrAlbumList.get(position).getImagealbum().size() != 0) {
            if (!arrAlbumList.get(position).getImagealbum().get(0).getImage().equals(""))
                Glide.with(_context).load(arrAlbumList.get(position).getImagealbum().get(0).getImage()).apply(new RequestOptions().placeholder(R.drawable.album_placeholder)
                        .error(R.drawable.album_placeholder)).into(viewHolder.mIvAlbumImage);
            else
                Picasso.with(_context).load(R.drawable.single_placeholder).into(viewHolder.mIvAlbumImage);
        } else
            Picasso.with(_context).load(R.drawable.single_placeholder).into(viewHolder.mIvAlbumImage);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The full image list is serialized so the detail screen can rebuild it from the
                // "imageArray" extra without another request.
                String result = new Gson().toJson(arrAlbumList.get(position).getImagealbum());
                Intent intent = new Intent(_context,ActivityAlbumDetails.class);
                intent.putExtra("imageArray", result);
                // First and last name are joined with a single space into one "full_name" extra.
                intent.putExtra("full_name", arrAlbumList.get(position).getFirst_name() + " " + arrAlbumList.get(position).getLast_name());
                intent.putExtra("view",arrAlbumList.get(position).getView());
                intent.putExtra("comment",arrAlbumList.get(position).getTotal_comment());
                intent.putExtra("user_profile",arrAlbumList.get(position).getUser_profile());
                getContext().startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the four views looked up from each inflated row so getView can fill them.
     */
    static class AttractionHolder {
        public SelectableRoundedImageView mIvAlbumImage;
        public TextView mTvName;
        public TextView mTvDate;
        public TextView mTvPhotos;

    }

}

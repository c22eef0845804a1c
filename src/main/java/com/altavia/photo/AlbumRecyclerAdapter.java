/*
 * Feeds a RecyclerView with album cards showing name, photo count, formatted post date and a
 * rounded cover image, and opens ActivityAlbumDetails for the tapped album. onCreateViewHolder
 * inflates the layout id given to the constructor, and ViewHolder looks up the four child views
 * once. onBindViewHolder fills those views from the list item at the bound position. The click
 * handler puts the album's image list as JSON, plus several single values, into intent extras
 * under keys also used by AlbumCarouselFragment.gotoDetail.
 */
package com.altavia.photo;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.altavia.R;
import com.altavia.Utils.Utils;
import com.altavia.view.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AlbumRecyclerAdapter extends RecyclerView.Adapter<AlbumRecyclerAdapter.ViewHolder> {
    /**
     * The layout resource id inflated for every card.
     */
    int listview_of_all_album;
    Context _context;
    /**
     * Kept by reference: getItemCount and every bind read it directly, so any change to it must be
     * followed by a notify call on the adapter.
     */
    ArrayList<ListAlbum> arrAlbumList;

    public AlbumRecyclerAdapter(Context context, int listview_of_all_album, ArrayList<ListAlbum> arrAlbumList) {
        _context = context;
        this.listview_of_all_album = listview_of_all_album;
        this.arrAlbumList = arrAlbumList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(listview_of_all_album, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // An empty post date skips setText, so the date view keeps whatever text it already holds.
        if (!arrAlbumList.get(position).getDate_of_post().equals("")) {
            String datetimeFormated = Utils.convertDateFormate(arrAlbumList.get(position).getDate_of_post(), "yyyy-MM-dd", "dd MMM yyyy");
            holder.mTvDate.setText(datetimeFormated);
        }
        holder.mTvName.setText(arrAlbumList.get(position).getName());
        // For example, an album with 4 images shows "4 " plus the localized Photos string.
        holder.mTvPhotos.setText(arrAlbumList.get(position).getImagealbum().size() + " " + _context.getString(R.string.Photos));
        // The first image's url is used as the cover only when the list and that url are both
        // non-empty. Glide shows the album placeholder while loading or on error.
        if (arrAlbumList.get(position).getImagealbum().size() != 0 && !arrAlbumList.get(position).getImagealbum().get(0).getImage().equals("")) {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.album_placeholder)
                    .error(R.drawable.album_placeholder);
            Glide.with(_context).load(arrAlbumList.get(position).getImagealbum().get(0).getImage()).apply(requestOptions).into(holder.mIvAlbumImage);

        } else {
            // Without a cover url, Picasso loads a different drawable, single_placeholder, into
            // the same view.
            Picasso.with(_context).load(R.drawable.single_placeholder).into(holder.mIvAlbumImage);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gson gson = new Gson();

                // The images are serialized to one JSON string so the whole list fits in a single
                // string extra.
                String imageArrayJson = gson.toJson(arrAlbumList.get(position).getImagealbum());
                Intent intent = new Intent(_context, ActivityAlbumDetails.class);
                intent.putExtra("id", arrAlbumList.get(position).getId());
                intent.putExtra("imageArray", imageArrayJson);
                intent.putExtra("full_name", arrAlbumList.get(position).getFirst_name() + " " + arrAlbumList.get(position).getLast_name());
                intent.putExtra("view", arrAlbumList.get(position).getView());
                intent.putExtra("comment", arrAlbumList.get(position).getTotal_comment());
                intent.putExtra("user_profile", arrAlbumList.get(position).getUser_profile());
                _context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrAlbumList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName, mTvDate, mTvPhotos;
        SelectableRoundedImageView mIvAlbumImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tvName);
            mTvDate = itemView.findViewById(R.id.tvDate);
            mTvPhotos = itemView.findViewById(R.id.tvPhotos);
            mIvAlbumImage = itemView.findViewById(R.id.iv_album_image);
        }
    }
}

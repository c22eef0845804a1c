/*
 * Shows comments in a RecyclerView, one row per CommentListModel, with the user name, the comment
 * text and a circular profile image loaded with Picasso.
 */
package com.altavia.video;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.altavia.R;
import com.altavia.Utils.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.AttractionHolder> {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<CommentListModel> arrShopList;

    public CommentListAdapter(Context context, ArrayList<CommentListModel> arrShopList) {
        this.context = context;
        // The list reference is kept, not copied, so the caller's later changes appear once the
        // adapter is notified.
        this.arrShopList = arrShopList;

        inflater = LayoutInflater.from(context);

    }

    public static class AttractionHolder extends RecyclerView.ViewHolder {

        private ImageView mIvUser;
        private TextView mTvUserName;
        private TextView mTvComment;

        private AttractionHolder(View itemView) {
            super(itemView);
            mIvUser = (ImageView) itemView.findViewById(R.id.ivUserProfile);
            mTvUserName = (TextView) itemView.findViewById(R.id.tvUserName);
            mTvComment = (TextView) itemView.findViewById(R.id.tvComment);

        }
    }

    @Override
    public AttractionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AttractionHolder holder = null;
        // Inflates with the parent's context and attachToRoot false, since RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment_list, parent, false);
        holder = new AttractionHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final AttractionHolder holder, final int position) {
        final CommentListModel shopModel = arrShopList.get(position);

        holder.mTvUserName.setText(shopModel.getUser_name());
        holder.mTvComment.setText(shopModel.getComment());

        // An empty thumb string shows the round placeholder drawable instead of a remote image;
        // either image is cropped by CircleTransform.
        if (shopModel.getThumb().equals("")) {
            Picasso.with(context).load(R.drawable.no_image_round).transform(new CircleTransform()).into(holder.mIvUser);
        } else {
            Picasso.with(context).load(shopModel.getThumb()).transform(new CircleTransform()).into(holder.mIvUser);
        }
    }


    @Override
    public int getItemCount() {
        // Reads the list size on each call, so it follows the caller's changes.
        return arrShopList.size();
    }


}

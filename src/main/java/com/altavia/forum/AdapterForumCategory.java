/*
 * Shows forum categories in a RecyclerView, one row per ListForumCategory with its name, forum
 * count and the initials from Utils.getShortName. Tapping a row opens ActivityForum in "category"
 * mode for that category's id.
 */
package com.altavia.forum;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altavia.R;
import com.altavia.Utils.Utils;

import java.util.ArrayList;

public class AdapterForumCategory extends RecyclerView.Adapter<AdapterForumCategory.AttractionHolder> {

    private ArrayList<ListForumCategory> arrForum;
    private LayoutInflater inflater;
    private Context context;

    public AdapterForumCategory(Context c, ArrayList<ListForumCategory> arrData) {
        this.arrForum = arrData;
        context = c;
        inflater = LayoutInflater.from(c);
    }

    @Override
    public AttractionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.row_category, parent, false);
        return new AttractionHolder(v);
    }

    @Override
    public void onBindViewHolder(AttractionHolder holder, final int position) {

        final ListForumCategory contact = arrForum.get(position);
        holder.mTvCategory.setText(contact.getCategory());
        holder.mTvCount.setText(contact.getCount_forum() + " " + context.getString(R.string.forum));
        holder.mTvUserInitial.setText(Utils.getShortName(contact.getCategory()));


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ActivityForum reads "forum_type" = "category" together with "category_id" to
                // know which forums to list.
                Intent intent = new Intent(context, ActivityForum.class);
                intent.putExtra("forum_type","category");
                intent.putExtra("category_id",contact.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so the list passed in must not be null.
        return arrForum.size();
    }

    /**
     * Resolves the three TextViews once per inflated row so that binding only sets text.
     */
    static class AttractionHolder extends RecyclerView.ViewHolder {
        public TextView mTvCategory, mTvCount, mTvUserInitial;

        public AttractionHolder(View view) {
            super(view);
            mTvCategory = (TextView) view.findViewById(R.id.tvCategoryName);
            mTvCount = (TextView) view.findViewById(R.id.tvCount);
            mTvUserInitial = (TextView) view.findViewById(R.id.tvUserInitial);
        }
    }
}

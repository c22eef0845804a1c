/*
 * Shows each category in a RecyclerView with its name, a count line and a short initial, and opens
 * ActivityBiography filtered to that category on tap. onCreateViewHolder inflates each row from
 * row_category, AttractionHolder caches its three text views, and onBindViewHolder fills them from
 * the list.
 */
package com.altavia.biography;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altavia.R;
import com.altavia.Utils.Utils;
import com.altavia.model.ListAllCategoryWithCount;

import java.util.ArrayList;

/**
 * Biography category list adapter.
 */

public class AdapterBiographyCategoryList extends RecyclerView.Adapter<AdapterBiographyCategoryList.AttractionHolder> {
    /**
     * Kept as a reference to the caller's list, and getItemCount reads its current size.
     */
    private ArrayList<ListAllCategoryWithCount> arrBiographyCategories;
    private LayoutInflater inflater;
    private Context context;

    public AdapterBiographyCategoryList(Context mContext, ArrayList<ListAllCategoryWithCount> arrcategories) {
        this.arrBiographyCategories = arrcategories;
        context = mContext;
        inflater = LayoutInflater.from(context);
    }

    static class AttractionHolder extends RecyclerView.ViewHolder {
        public TextView txtBiography;
        public TextView txtCount;
        public TextView mTvUserInitial;

        public AttractionHolder(View itemView) {
            super(itemView);
            txtBiography = (TextView) itemView.findViewById(R.id.tvCategoryName);
            mTvUserInitial = (TextView) itemView.findViewById(R.id.tvUserInitial);
            txtCount = (TextView) itemView.findViewById(R.id.tvCount);
        }
    }

    @Override
    public AttractionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout parameters but not attached, because RecyclerView
        // attaches rows itself.
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category, parent, false);
        return new AttractionHolder(listItem);
    }

    @Override
    public void onBindViewHolder(AttractionHolder holder, final int position) {
        holder.txtBiography.setText(arrBiographyCategories.get(position).getCategory());
        // The count and the biography string are joined by a space; for example, a count of 5
        // gives "5 " followed by that string.
        holder.txtCount.setText(arrBiographyCategories.get(position).getCount() + " " + context.getString(R.string.biography));
        // The initial text comes from Utils.getShortName applied to the category name.
        holder.mTvUserInitial.setText(Utils.getShortName(arrBiographyCategories.get(position).getCategory()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActivityBiography.class);
                // The category type and id extras tell ActivityBiography which list to show;
                // position is the one captured at bind time.
                intent.putExtra("biography_type", "category");
                intent.putExtra("category_id", arrBiographyCategories.get(position).getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrBiographyCategories.size();
    }
}

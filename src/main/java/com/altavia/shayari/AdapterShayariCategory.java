/*
 * RecyclerView adapter listing shayari categories. Each row shows the category name, its shayari
 * count followed by the "shayari" label, and an initials badge from Utils.getShortName. Tapping a
 * row opens ShayariCarouselActivity with the category name, the type "category" and the category
 * id. The list is stored by reference, so changes the caller makes to it appear only after the
 * caller notifies the adapter.
 */
package com.altavia.shayari;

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

public class AdapterShayariCategory extends RecyclerView.Adapter<AdapterShayariCategory.AttractionHolder> {
    private final Context context;
    private final ArrayList<ListSayariCategory> arrShayariCategories;

    public AdapterShayariCategory(Context context, ArrayList<ListSayariCategory> arrShayariCategories) {
        this.context = context;
        this.arrShayariCategories = arrShayariCategories;
    }

    @Override
    public AttractionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vRow = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category, parent, false);
        return new AttractionHolder(vRow);
    }

    @Override
    public void onBindViewHolder(final AttractionHolder holder, final int position) {
        // Captured as final so the row's click listener opens the category bound at this position;
        // rebinding a recycled row replaces the listener.
        final ListSayariCategory contact = arrShayariCategories.get(position);
        holder.mTvCategoryName.setText(contact.getCategory());
        // A count of "12" is shown as "12 " followed by the localized shayari label.
        holder.txtCount.setText(contact.getCount_shayari() + " " + context.getString(R.string.shayari));
        holder.mTvUserInitial.setText(Utils.getShortName(contact.getCategory()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ShayariCarouselActivity.class);
                i.putExtra("shayari_category", contact.getCategory());
                i.putExtra("shayari_type", "category");
                i.putExtra("category_id", contact.getId());
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrShayariCategories.size();
    }

    /**
     * Looks up the three row TextViews once per inflated row, so binding only sets text.
     */
    static class AttractionHolder extends RecyclerView.ViewHolder {
        public TextView mTvCategoryName;
        public TextView txtCount;
        public TextView mTvUserInitial;

        public AttractionHolder(View view) {
            super(view);
            mTvCategoryName = (TextView) view.findViewById(R.id.tvCategoryName);
            txtCount = (TextView) view.findViewById(R.id.tvCount);
            mTvUserInitial = (TextView) view.findViewById(R.id.tvUserInitial);
        }
    }
}

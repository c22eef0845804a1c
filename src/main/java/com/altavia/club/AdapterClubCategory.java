/*
 * Binds club categories to a RecyclerView. Each row shows the category name, its club count
 * followed by the club label, and a short form of the name from Utils.getShortName. Tapping a row
 * starts ActivityClub with club_type "category" and that category's id.
 */
package com.altavia.club;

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

public class AdapterClubCategory extends RecyclerView.Adapter<AdapterClubCategory.CategoryViewHolder> {

    private ArrayList<ListClubCategory> arrClubCategories;
    private Context context;
    private LayoutInflater inflater;

    public AdapterClubCategory(Context context, ArrayList<ListClubCategory> arrClubCategories) {
        this.context = context;
        this.arrClubCategories = arrClubCategories;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public AdapterClubCategory.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row uses the row_club layout; viewType is ignored, so all items share one view
        // type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_club, parent, false);
        AdapterClubCategory.CategoryViewHolder holder = new AdapterClubCategory.CategoryViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final AdapterClubCategory.CategoryViewHolder viewHolder, int position) {
        // Held in a final local so the click listener keeps this item's id, not a position that
        // could later point elsewhere.
        final ListClubCategory contact = arrClubCategories.get(position);
        viewHolder.txtArticle.setText(contact.getCategory());
        // The count is shown as the string received, followed by a space and the club label, for
        // example "3" plus the club string.
        viewHolder.txtCount.setText(contact.getCount_club() + " " + context.getString(R.string.club));
        viewHolder.mTvUserInitial.setText(Utils.getShortName(contact.getCategory()));

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityClub.class);
                intent.putExtra("club_type", "category");
                intent.putExtra("category_id", contact.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Size of the list given at construction; items added later to that same list appear after
        // the adapter is notified.
        return arrClubCategories.size();
    }

    /**
     * Looks up the three text views once, when the holder is created.
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView txtArticle;
        public TextView txtCount;
        public TextView mTvUserInitial;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            txtArticle = itemView.findViewById(R.id.txt_club_category);
            txtCount = itemView.findViewById(R.id.txt_club_count);
            mTvUserInitial = itemView.findViewById(R.id.tvUserInitial);
        }
    }

}

/*
 * Lists joke categories, one row each, with the name, a short-name badge and the joke count.
 * Tapping a row opens JokeCarouselActivity with jokes_type "category", the category name and its
 * id. The carousel uses the name as its title and the id to build its category request.
 */
package com.altavia.jokes;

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

public class AdapterJokesCategory extends RecyclerView.Adapter<AdapterJokesCategory.AttractionHolder> {
    private final Context context;
    private LayoutInflater inflater;
    /**
     * Supplied by the caller. The adapter only reads it by position and never changes it.
     */
    private final ArrayList<ListJokesCategory> arrJokesCategories;

    public AdapterJokesCategory(Context context, ArrayList<ListJokesCategory> arrJokesCategories) {
        this.arrJokesCategories = arrJokesCategories;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public AttractionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates row_category without attaching it, so the RecyclerView controls when the row is
        // added.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category, parent, false);
        return new AttractionHolder(view);
    }

    @Override
    public void onBindViewHolder(AttractionHolder holder, int position) {
        final ListJokesCategory contact = arrJokesCategories.get(position);
        holder.mTvJokesCategoty.setText(contact.getCategory());
        // Count text is the number, a space, then the localized jokes word, e.g. "12 jokes".
        holder.mTvCount.setText(contact.getCount_joke() + " " + context.getString(R.string.jokes));

        holder.mTvUserInitial.setText(Utils.getShortName(contact.getCategory()));
        // A new listener is set on every bind, so a recycled row always opens the category it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent openjokesTypeDetail = new Intent(context, JokeCarouselActivity.class);
                openjokesTypeDetail.putExtra("jokes_category", contact.getCategory());
                openjokesTypeDetail.putExtra("jokes_type", "category");
                openjokesTypeDetail.putExtra("category_id", contact.getId());
                context.startActivity(openjokesTypeDetail);

            }
        });
    }

    @Override
    public int getItemCount() {
        return arrJokesCategories.size();
    }

    /**
     * Looks up the three text views once per row view, so binds reuse them instead of searching
     * again.
     */
    static class AttractionHolder extends RecyclerView.ViewHolder {

        public TextView mTvJokesCategoty, mTvCount, mTvUserInitial;

        public AttractionHolder(View itemView) {
            super(itemView);

            mTvJokesCategoty = (TextView) itemView.findViewById(R.id.tvCategoryName);
            mTvCount = (TextView) itemView.findViewById(R.id.tvCount);
            mTvUserInitial = (TextView) itemView.findViewById(R.id.tvUserInitial);
        }
    }
}

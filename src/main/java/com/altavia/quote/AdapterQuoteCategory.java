/*
 * Binds quote categories to RecyclerView rows, each showing the name, the quote count with a
 * label, and a value derived from the name by Utils.getShortName. Tapping a row opens
 * QuoteCarouselActivity in "category" mode, with the category's name and id as extras. The adapter
 * keeps the caller's list and reports its size, so the caller must notify the adapter after
 * changing the list.
 */
package com.altavia.quote;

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

/**
 * Quote category listing adapter
 */

public class AdapterQuoteCategory extends RecyclerView.Adapter<AdapterQuoteCategory.AttractionHolder> {

    private final Context context;
    private LayoutInflater inflater;

    private final ArrayList<ListQuoteCategory> arrQuoteCategories;

    public AdapterQuoteCategory(Context context, ArrayList<ListQuoteCategory> arrQuoteCategory) {
        this.context = context;
        arrQuoteCategories = arrQuoteCategory;
        inflater = LayoutInflater. from(context);
    }

    @Override
    public AttractionHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with the parent for layout params but not attached, because RecyclerView
        // attaches rows itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.quote_row, parent, false);
        return new AttractionHolder(v);
    }


    @Override
    public void onBindViewHolder(final AttractionHolder holder, final int position) {
        final ListQuoteCategory contact = arrQuoteCategories.get(position);
        holder.mTvCategoryName.setText(contact.getCategory());
        // Example: a count of "12" shows as "12 " followed by the quote string resource.
        holder.txtCount.setText(contact.getCount_quote()+" "+context.getString(R.string.quote));
        holder.mTvUserInitial.setText(Utils.getShortName(contact.getCategory()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QuoteCarouselActivity.class);
                intent.putExtra("quote_type", "category");
                intent.putExtra("quote_category", contact.getCategory());
                intent.putExtra("category_id", contact.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrQuoteCategories.size();
    }

    static class AttractionHolder extends RecyclerView.ViewHolder {
        public TextView mTvCategoryName,txtCount;
        public TextView mTvUserInitial;

        /**
         * Subviews are looked up once per holder and reused on every bind.
         */
        public AttractionHolder(View itemView) {
            super(itemView);
            mTvCategoryName = (TextView) itemView.findViewById(R.id.tvCategoryName);
            txtCount = (TextView) itemView.findViewById(R.id.tvCount);
            mTvUserInitial = (TextView) itemView.findViewById(R.id.tvUserInitial);

        }

    }
}

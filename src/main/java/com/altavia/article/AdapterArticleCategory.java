/*
 * Feeds article categories into a RecyclerView. Each row shows the category name, its article
 * count with a localized label, and a short form of the name from Utils.getShortName. Tapping a
 * row opens ActivityArticle in "category" mode, with the category name and id as extras.
 */
package com.altavia.article;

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
 * Adapter for showing article categories in a recyclerview.
 */
public class AdapterArticleCategory extends RecyclerView.Adapter<AdapterArticleCategory.AttractionHolder> {


    private final Context context;
    private final ArrayList<ListArticleCategory> arrArticleCategories;
    private LayoutInflater inflater;

    /**
     * Constructor for adapter
     *
     * @param context             context.
     * @param arrArticleCategories list of article categories
     */
    public AdapterArticleCategory(Context context, ArrayList<ListArticleCategory> arrArticleCategories) {
        this.arrArticleCategories = arrArticleCategories;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public AttractionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses row_category regardless of viewType.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category, parent, false);
        AttractionHolder holder = new AttractionHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(AttractionHolder holder, final int position) {
        ListArticleCategory mArticle = arrArticleCategories.get(position);
        holder.mTvArticle.setText(mArticle.getCategory());
        // The count and label are joined with a space; for example, a count of 5 gives "5 "
        // followed by the cap_article string.
        holder.mTvCount.setText(mArticle.getCount_article() + " " + context.getString(R.string.cap_article));
        String mStrUserNameInitial = Utils.getShortName(mArticle.getCategory());
        holder.mTvUserInitial.setText(mStrUserNameInitial);
        // A new listener is set on each bind, replacing the one from the row's earlier binding; it
        // reads the list at the bound position when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntArticleList = new Intent(context, ActivityArticle.class);
                mIntArticleList.putExtra("article_category", arrArticleCategories.get(position).getCategory());
                // Extras: article_category holds the display name, article_type is the fixed value
                // "category", and category_id is the row's id.
                mIntArticleList.putExtra("article_type", "category");
                mIntArticleList.putExtra("category_id", arrArticleCategories.get(position).getId());
                context.startActivity(mIntArticleList);
            }
        });
    }


    @Override
    public int getItemCount() {
        // The count follows the list given to the constructor, so changes to that list show after
        // a notify call.
        return arrArticleCategories.size();
    }

    /**
     * Holds the three text views, looked up once per created row.
     */
    static class AttractionHolder extends RecyclerView.ViewHolder {
        public TextView mTvArticle, mTvUserInitial, mTvCount;

        public AttractionHolder(View convertView) {
            super(convertView);

            mTvArticle = (TextView) convertView.findViewById(R.id.tvCategoryName);
            mTvUserInitial = (TextView) convertView.findViewById(R.id.tvUserInitial);
            mTvCount = (TextView) convertView.findViewById(R.id.tvCount);

        }
    }


}

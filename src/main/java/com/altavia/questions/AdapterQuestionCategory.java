/*
 * Shows question categories as RecyclerView rows, each with its name, a short-name badge and a
 * question count. Tapping a row opens ActivityQuestion with question_type "category" and that
 * category's id, so the next screen lists questions from one category. The list passed in is read
 * directly for both row count and binding.
 */
package com.altavia.questions;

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

public class AdapterQuestionCategory extends RecyclerView.Adapter<AdapterQuestionCategory.AttractionHolder> {

    private final ArrayList<ListQuestionCategory> arrquestionCategories;
    private final Context context;
    private LayoutInflater inflater;

    public AdapterQuestionCategory(Context context, ArrayList<ListQuestionCategory> arrquestionCategories) {
        this.arrquestionCategories = arrquestionCategories;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public AttractionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category, parent, false);
        return new AttractionHolder(v);
    }

    @Override
    public void onBindViewHolder(AttractionHolder holder, int position) {
        final ListQuestionCategory contact = arrquestionCategories.get(position);
        holder.mTvCategoryName.setText(contact.getCategory());
        // The raw count is joined with the localized "question" string by a space, e.g. count "4"
        // gives "4 " followed by that string.
        holder.txtCount.setText(contact.getCount_questioning() + " " + context.getString(R.string.question));
        // The badge text comes from Utils.getShortName applied to the category name.
        holder.mTvUserInitial.setText(Utils.getShortName(contact.getCategory()));

        // The listener is set on every bind, so a recycled row always opens the category it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, ActivityQuestion.class);
                i.putExtra("question_type", "category");
                i.putExtra("category_id", contact.getId());
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrquestionCategories.size();
    }

    static class AttractionHolder extends RecyclerView.ViewHolder {

        public TextView mTvCategoryName;
        public TextView txtCount;
        public TextView mTvUserInitial;

        public AttractionHolder(View itemView) {
            super(itemView);
            mTvCategoryName = (TextView) itemView.findViewById(R.id.tvCategoryName);
            txtCount = (TextView) itemView.findViewById(R.id.tvCount);
            mTvUserInitial = (TextView) itemView.findViewById(R.id.tvUserInitial);
        }
    }
}

/*
 * Lists poem categories in a RecyclerView. Each row shows the category name, its poem count
 * followed by the poems label, and a short form of the name from Utils.getShortName. Tapping a row
 * starts ActivityPoems with the category name, the type "category" and the category id as extras,
 * which select that category's listing.
 */
package com.altavia.poem;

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

public class AdapterPoemsCategory extends RecyclerView.Adapter<AdapterPoemsCategory.AttractionHolder> {

	private final ArrayList<ListPoemsCategory> arrPoemsCategories;
	private LayoutInflater inflater;
	private final Context context;

	public AdapterPoemsCategory(Context context, ArrayList<ListPoemsCategory> arrPoemsCategories) {
		this.arrPoemsCategories = arrPoemsCategories;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public AttractionHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		// Inflates row_category against the parent without attaching it, because RecyclerView
		// attaches rows itself.
		final View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category, parent, false);
		AttractionHolder attractionHolder = new AttractionHolder(row);
		return attractionHolder;
	}

	@Override
	public void onBindViewHolder(final AttractionHolder holder, final int position) {

		// The entry is final so the click listener below keeps the entry bound at this position.
		final ListPoemsCategory contact = arrPoemsCategories.get(position);

		holder.mTvPoemsCategory.setText(contact.getCategory());
		// The count and the label are joined with one space, for example 12 and the poems string.
		holder.mTvCount.setText(contact.getCount_poem() + " " + context.getString(R.string.poems));
		holder.mTvUserInitial.setText(Utils.getShortName(contact.getCategory()));

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ActivityPoems.class);
				intent.putExtra("poems_category", contact.getCategory());
				intent.putExtra("poems_type", "category");
				intent.putExtra("category_id", contact.getId());
				context.startActivity(intent);
			}
		});

	}

	@Override
	public int getItemCount() {
		// The count is read live from the shared list, so changes to it show after the adapter is
		// notified.
		return arrPoemsCategories.size();
	}

	static class AttractionHolder extends RecyclerView.ViewHolder {

		public TextView mTvPoemsCategory;
		public TextView mTvUserInitial;
		public TextView mTvCount;

		/**
		 * Looks the three text views up once, so later binds only set their text.
		 */
		public AttractionHolder(View itemView) {
			super(itemView);
			mTvPoemsCategory = (TextView) itemView.findViewById(R.id.tvCategoryName);
			mTvCount = (TextView) itemView.findViewById(R.id.tvCount);
			mTvUserInitial = (TextView) itemView.findViewById(R.id.tvUserInitial);
		}
	}
}

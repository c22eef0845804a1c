/*
 * RecyclerView adapter for the photos picked for a new album: each row shows a file thumbnail with
 * a cancel control, or a placeholder tile without one for an entry marked isAddView. It shares
 * arrImage with ActivityPostPhotoAlbum, so a removal here changes that activity's list, and the
 * cancel handler then refreshes through the activity's adapter field. Tapping the last tile asks
 * the activity to open its photo chooser.
 */
package com.altavia.photo;

import android.content.Context;
import android.os.StrictMode;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.altavia.R;

import java.io.File;
import java.util.ArrayList;

public class ImageSelectApdater extends RecyclerView.Adapter<ImageSelectApdater.AttractionHolder> {
	public class AttractionHolder extends RecyclerView.ViewHolder {

		ImageView mIvImage;
		RelativeLayout mRlCancel;

		public AttractionHolder(View itemView) {
			super(itemView);

			mIvImage = (ImageView) itemView
					.findViewById(R.id.image);

			mRlCancel = (RelativeLayout) itemView
					.findViewById(R.id.rlCancel);

		}
	}

	LayoutInflater inflater;
	private Context mContext;
	/**
	 * The same list object the caller passed in, so changes made by either side show in both.
	 */
	private ArrayList<ActivityPostPhotoAlbum.Image> arrImage;
	private int resource;

	public ImageSelectApdater(Context mContext, ArrayList<ActivityPostPhotoAlbum.Image> arrImage) {

		this.mContext = mContext;
		this.arrImage = arrImage;

		inflater = (LayoutInflater) LayoutInflater.from(mContext);
	}


	// Create new views (invoked by the layout manager)
	@Override
	public AttractionHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// create a new view
		View itemView = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.row_image_selection, viewGroup, false);
		AttractionHolder viewHolder = new AttractionHolder(itemView);
		return viewHolder;
	}

	// Replace the contents of a view (invoked by the layout manager)
	@Override

	public void onBindViewHolder(final AttractionHolder holder, int position) {

		// isAddView marks the add tile, which gets the fixed add image and no cancel control.
		if (arrImage.get(position).isAddView) {
			holder.mRlCancel.setVisibility(View.GONE);
			holder.mIvImage.setImageResource(R.drawable.add_image_placeholder);
		} else {
			holder.mRlCancel.setVisibility(View.VISIBLE);
			// The same placeholder is used while loading and when the file cannot be loaded.
			RequestOptions options = new RequestOptions()
					.placeholder(R.drawable.album_placeholder)
					.error(R.drawable.album_placeholder);
			// getImage is treated as a local file path.
			Glide.with(mContext).load(new File(arrImage.get(position).getImage())).apply(options).into(holder.mIvImage);
		}

		holder.mRlCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the entry at the position this row was bound with, then refreshes
				// through the activity's adapter.
				arrImage.remove(position);
				ActivityPostPhotoAlbum.getInstance().adapter.notifyDataSetChanged();
			}
		});
		holder.mIvImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {


				StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
				StrictMode.setVmPolicy(builder.build());
				builder.detectFileUriExposure();
				// the last item is the "add image" tile
				if (position == arrImage.size() - 1) {
					ActivityPostPhotoAlbum.getInstance().popup_select_photo(mContext);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// Counts every entry in arrImage, including the add tile.
		return arrImage.size();
	}


}

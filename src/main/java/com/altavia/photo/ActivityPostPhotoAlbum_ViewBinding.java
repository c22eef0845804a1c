/*
 * Connects the seven annotated view fields of ActivityPostPhotoAlbum to views in its layout
 * through ButterKnife. The constructor looks each view up by id and type, and the lookup fails
 * when a required view is missing. unbind clears the fields so the views are no longer held, and
 * calling it a second time throws.
 */
package com.altavia.photo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavia.R;

public class ActivityPostPhotoAlbum_ViewBinding implements Unbinder {
	private ActivityPostPhotoAlbum target;

	@UiThread
	public ActivityPostPhotoAlbum_ViewBinding(ActivityPostPhotoAlbum target) {
		// Uses the activity window's decor view as the root for every lookup.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ActivityPostPhotoAlbum_ViewBinding(ActivityPostPhotoAlbum target, View source) {
		this.target = target;

		target.mBtnMenu = Utils.findRequiredViewAsType(source, R.id.menu, "field 'mBtnMenu'", ImageView.class);
		target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBtnBack'", ImageView.class);
		target.mTvHeader = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvHeader'", TextView.class);
		target.mEtAlbumName = Utils.findRequiredViewAsType(source, R.id.et_album_name, "field 'mEtAlbumName'", EditText.class);
		target.mBtnCreate = Utils.findRequiredViewAsType(source, R.id.btnCreate, "field 'mBtnCreate'", Button.class);
		target.mBtnGrid = Utils.findRequiredViewAsType(source, R.id.btn_grid, "field 'mBtnGrid'", ImageView.class);
		target.mRvPhotos = Utils.findRequiredViewAsType(source, R.id.rvPhotos, "field 'mRvPhotos'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ActivityPostPhotoAlbum target = this.target;
		// Because target is cleared just below, a repeat unbind reaches this check and throws
		// instead of clearing fields again.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mBtnMenu = null;
		target.mBtnBack = null;
		target.mTvHeader = null;
		target.mEtAlbumName = null;
		target.mBtnCreate = null;
		target.mBtnGrid = null;
		target.mRvPhotos = null;
	}
}

/*
 * Connects AlbumDetailsFragment's twelve view fields to views found in a layout, and clears them
 * again. The fields are four name texts, four images and four abuse image views. The constructor
 * looks up each field by its id with a checked cast. unbind nulls every field and drops the target
 * reference, so no view stays reachable through the fragment after unbinding.
 */
package com.altavia.photo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavia.R;

public class AlbumDetailsFragment_ViewBinding implements Unbinder {
  private AlbumDetailsFragment target;

  @UiThread
  public AlbumDetailsFragment_ViewBinding(AlbumDetailsFragment target, View source) {
    this.target = target;

    // Each required lookup throws if source lacks the id or the view is not the named type,
    // TextView or ImageView. The field's name appears in the message.
    target.mTvName1 = Utils.findRequiredViewAsType(source, R.id.tvName1, "field 'mTvName1'", TextView.class);
    target.mTvName2 = Utils.findRequiredViewAsType(source, R.id.tvName2, "field 'mTvName2'", TextView.class);
    target.mTvName3 = Utils.findRequiredViewAsType(source, R.id.tvName3, "field 'mTvName3'", TextView.class);
    target.mTvName4 = Utils.findRequiredViewAsType(source, R.id.tvName4, "field 'mTvName4'", TextView.class);
    target.mIvImage1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'mIvImage1'", ImageView.class);
    target.mIvImage2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'mIvImage2'", ImageView.class);
    target.mIvImage3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'mIvImage3'", ImageView.class);
    target.mIvImage4 = Utils.findRequiredViewAsType(source, R.id.img4, "field 'mIvImage4'", ImageView.class);
    target.mIvAbuseimg1 = Utils.findRequiredViewAsType(source, R.id.ivAbuseimg1, "field 'mIvAbuseimg1'", ImageView.class);
    target.mIvAbuseimg2 = Utils.findRequiredViewAsType(source, R.id.ivAbuseimg2, "field 'mIvAbuseimg2'", ImageView.class);
    target.mIvAbuseimg3 = Utils.findRequiredViewAsType(source, R.id.ivAbuseimg3, "field 'mIvAbuseimg3'", ImageView.class);
    target.mIvAbuseimg4 = Utils.findRequiredViewAsType(source, R.id.ivAbuseimg4, "field 'mIvAbuseimg4'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumDetailsFragment target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment holds no view references, even if the fragment object
    // itself lives on.
    target.mTvName1 = null;
    target.mTvName2 = null;
    target.mTvName3 = null;
    target.mTvName4 = null;
    target.mIvImage1 = null;
    target.mIvImage2 = null;
    target.mIvImage3 = null;
    target.mIvImage4 = null;
    target.mIvAbuseimg1 = null;
    target.mIvAbuseimg2 = null;
    target.mIvAbuseimg3 = null;
    target.mIvAbuseimg4 = null;
  }
}

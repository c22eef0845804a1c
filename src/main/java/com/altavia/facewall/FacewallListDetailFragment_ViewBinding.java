/*
 * Looks up the nine views of a FacewallListDetailFragment under the given root view and stores
 * them in the fragment's fields. Unlike the activity binding, it has only the constructor that
 * takes a root view, since a fragment supplies its own inflated layout. unbind nulls the same nine
 * fields and can be called only once.
 */
package com.altavia.facewall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavia.R;

public class FacewallListDetailFragment_ViewBinding implements Unbinder {
  private FacewallListDetailFragment target;

  @UiThread
  public FacewallListDetailFragment_ViewBinding(FacewallListDetailFragment target, View source) {
    // The target is kept so that unbind can clear the fields; after unbind it is null.
    this.target = target;

    // Each lookup throws if the layout has no view with that id or the view is of another class,
    // so a missing view fails at bind time and not at first use.
    target.mIvUserProfilePic = Utils.findRequiredViewAsType(source, R.id.ivUserProfilePic, "field 'mIvUserProfilePic'", ImageView.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'mBtnBack'", Button.class);
    target.mRlLike = Utils.findRequiredViewAsType(source, R.id.rlLike, "field 'mRlLike'", RelativeLayout.class);
    target.mTvCountLike = Utils.findRequiredViewAsType(source, R.id.tvCountLike, "field 'mTvCountLike'", TextView.class);
    target.mRlFav = Utils.findRequiredViewAsType(source, R.id.rlFav, "field 'mRlFav'", RelativeLayout.class);
    target.mTvCountFav = Utils.findRequiredViewAsType(source, R.id.tvCountFav, "field 'mTvCountFav'", TextView.class);
    target.mIvFavourite = Utils.findRequiredViewAsType(source, R.id.ivFavourite, "field 'mIvFavourite'", ImageView.class);
    target.mTvPrevious = Utils.findRequiredViewAsType(source, R.id.tvPrevious, "field 'mTvPrevious'", TextView.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tvNext, "field 'mTvNext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FacewallListDetailFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding on to a view tree it no longer shows.
    target.mIvUserProfilePic = null;
    target.mBtnBack = null;
    target.mRlLike = null;
    target.mTvCountLike = null;
    target.mRlFav = null;
    target.mTvCountFav = null;
    target.mIvFavourite = null;
    target.mTvPrevious = null;
    target.mTvNext = null;
  }
}

/*
 * Looks up each view that ActivityBiographyDetail needs under a root view and stores it in the
 * activity's fields, then sets those fields back to null on unbind, following the ButterKnife
 * Unbinder contract. The one-argument constructor uses the window's decor view as the root, so it
 * must run after the activity's content view is set. Lookups run in order, and the first missing
 * or wrongly typed view stops the constructor with an exception, leaving the fields bound before
 * it already set. After unbind the view fields are null, so code that touches them must not run
 * past that point.
 */
package com.altavia.biography;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavia.R;

public class ActivityBiographyDetail_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private ActivityBiographyDetail target;

  @UiThread
  public ActivityBiographyDetail_ViewBinding(ActivityBiographyDetail target) {
    // Uses the window's decor view as the search root, so every id below must be present somewhere
    // in the activity's inflated layout when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityBiographyDetail_ViewBinding(ActivityBiographyDetail target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is absent or the
    // view is not of the given class; for example, a Button with the id tvTitle would fail here
    // rather than later when the field is used.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'mBtnBack'", Button.class);
    target.mBtnMenu = Utils.findRequiredViewAsType(source, R.id.btnMenu, "field 'mBtnMenu'", Button.class);
    target.mTvOnDate = Utils.findRequiredViewAsType(source, R.id.tvOnDate, "field 'mTvOnDate'", TextView.class);
    target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'mTvCategory'", TextView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'mTvUserName'", TextView.class);
    target.mRlLike = Utils.findRequiredViewAsType(source, R.id.rlLike, "field 'mRlLike'", RelativeLayout.class);
    target.mRlDislike = Utils.findRequiredViewAsType(source, R.id.rlDislike, "field 'mRlDislike'", RelativeLayout.class);
    target.mRlFav = Utils.findRequiredViewAsType(source, R.id.rlFav, "field 'mRlFav'", RelativeLayout.class);
    target.mTvBiographyDescription = Utils.findRequiredViewAsType(source, R.id.tvBiographyDescription, "field 'mTvBiographyDescription'", TextView.class);
    target.RvBiographyComment = Utils.findRequiredViewAsType(source, R.id.rvBiographyComment, "field 'RvBiographyComment'", RecyclerView.class);
    // Field names and ids don't match one-to-one here: tvCountLike feeds mTvLike, tvCountUnLike
    // feeds mTvUnLike and tvCommentsCounts feeds mTvComment, so renaming either side must keep
    // these pairs together.
    target.mTvLike = Utils.findRequiredViewAsType(source, R.id.tvCountLike, "field 'mTvLike'", TextView.class);
    target.mTvUnLike = Utils.findRequiredViewAsType(source, R.id.tvCountUnLike, "field 'mTvUnLike'", TextView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tvCommentsCounts, "field 'mTvComment'", TextView.class);
    target.mTvCountFav = Utils.findRequiredViewAsType(source, R.id.tvCountFav, "field 'mTvCountFav'", TextView.class);
    target.mIvFavorite = Utils.findRequiredViewAsType(source, R.id.ivFavourite, "field 'mIvFavorite'", ImageView.class);
    target.mIvThumb = Utils.findRequiredViewAsType(source, R.id.ivThumb, "field 'mIvThumb'", ImageView.class);
    target.mTvInViewed = Utils.findRequiredViewAsType(source, R.id.tvInViewed, "field 'mTvInViewed'", TextView.class);
    target.mBtnAddComment = Utils.findRequiredViewAsType(source, R.id.btnAddComment, "field 'mBtnAddComment'", Button.class);
    target.mEtAddCommnet = Utils.findRequiredViewAsType(source, R.id.etAddComment, "field 'mEtAddCommnet'", EditText.class);
    // The btnAddArticle id is the one bound to mBtnAddBiography.
    target.mBtnAddBiography = Utils.findRequiredViewAsType(source, R.id.btnAddArticle, "field 'mBtnAddBiography'", Button.class);
    target.mTvBirthDate = Utils.findRequiredViewAsType(source, R.id.tvBirthdate, "field 'mTvBirthDate'", TextView.class);
    target.mTvDeathDate = Utils.findRequiredViewAsType(source, R.id.tvDeathdate, "field 'mTvDeathDate'", TextView.class);
    target.mTvBirthPlace = Utils.findRequiredViewAsType(source, R.id.tvBirthPlace, "field 'mTvBirthPlace'", TextView.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tab'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityBiographyDetail target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so this binder no longer holds the activity; the local copy is used for the
    // field resets below.
    this.target = null;

    // Nulling each bound field drops the activity's references to its views, so any later access
    // to them fails with NullPointerException.
    target.mTvTitle = null;
    target.mBtnBack = null;
    target.mBtnMenu = null;
    target.mTvOnDate = null;
    target.mTvCategory = null;
    target.mTvUserName = null;
    target.mRlLike = null;
    target.mRlDislike = null;
    target.mRlFav = null;
    target.mTvBiographyDescription = null;
    target.RvBiographyComment = null;
    target.mTvLike = null;
    target.mTvUnLike = null;
    target.mTvComment = null;
    target.mTvCountFav = null;
    target.mIvFavorite = null;
    target.mIvThumb = null;
    target.mTvInViewed = null;
    target.mBtnAddComment = null;
    target.mEtAddCommnet = null;
    target.mBtnAddBiography = null;
    target.mTvBirthDate = null;
    target.mTvDeathDate = null;
    target.mTvBirthPlace = null;
    target.tab = null;
  }
}

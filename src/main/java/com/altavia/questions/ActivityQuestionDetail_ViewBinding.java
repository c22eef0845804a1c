/*
 * Connects ActivityQuestionDetail's bound view fields to the views in its layout and clears them
 * again. The one-argument constructor uses the activity's window decor view as the root to search
 * and passes it to the two-argument constructor. That constructor looks up each id and fails at
 * once if a view is missing or has the wrong type. unbind sets every field and the stored target
 * to null, so a second call throws.
 */
package com.altavia.questions;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class ActivityQuestionDetail_ViewBinding implements Unbinder {
  /**
   * Set until unbind runs. Its null state is how a repeat unbind is detected.
   */
  private ActivityQuestionDetail target;

  @UiThread
  public ActivityQuestionDetail_ViewBinding(ActivityQuestionDetail target) {
    // The decor view is the window's root, so the lookups below cover the layout passed to
    // setContentView; the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityQuestionDetail_ViewBinding(ActivityQuestionDetail target, View source) {
    this.target = target;

    // Each lookup names its field in the error message, so a layout without tvTitle fails with a
    // message that cites 'mTvTitle'.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'mBtnBack'", Button.class);
    target.mBtnMenu = Utils.findRequiredViewAsType(source, R.id.btnMenu, "field 'mBtnMenu'", Button.class);
    target.mBtnAddComment = Utils.findRequiredViewAsType(source, R.id.btnAddComment, "field 'mBtnAddComment'", Button.class);
    target.mEtAddComment = Utils.findRequiredViewAsType(source, R.id.etAddComment, "field 'mEtAddComment'", EditText.class);
    target.mRlLike = Utils.findRequiredViewAsType(source, R.id.rlLike, "field 'mRlLike'", RelativeLayout.class);
    target.mRlDislike = Utils.findRequiredViewAsType(source, R.id.rlDislike, "field 'mRlDislike'", RelativeLayout.class);
    target.mRlFav = Utils.findRequiredViewAsType(source, R.id.rlFav, "field 'mRlFav'", RelativeLayout.class);
    target.mIvFavorite = Utils.findRequiredViewAsType(source, R.id.ivFaviourite, "field 'mIvFavorite'", ImageView.class);
    target.mTvOnDate = Utils.findRequiredViewAsType(source, R.id.tvOnDate, "field 'mTvOnDate'", TextView.class);
    target.mTvPostedBy = Utils.findRequiredViewAsType(source, R.id.tvPostedBy, "field 'mTvPostedBy'", TextView.class);
    target.mTvLike = Utils.findRequiredViewAsType(source, R.id.tvLikeCount, "field 'mTvLike'", TextView.class);
    target.mTvCountFav = Utils.findRequiredViewAsType(source, R.id.tvCountFav, "field 'mTvCountFav'", TextView.class);
    target.mTvUnLike = Utils.findRequiredViewAsType(source, R.id.tvUnLikeCount, "field 'mTvUnLike'", TextView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tvCommentCount, "field 'mTvComment'", TextView.class);
    target.mTvInViewed = Utils.findRequiredViewAsType(source, R.id.tvInViewed, "field 'mTvInViewed'", TextView.class);
    target.mTvQuestionDetail = Utils.findRequiredViewAsType(source, R.id.tvQuestionDetail, "field 'mTvQuestionDetail'", TextView.class);
    target.mRvComment = Utils.findRequiredViewAsType(source, R.id.rvCommentList, "field 'mRvComment'", RecyclerView.class);
    target.mBtnAdd = Utils.findRequiredViewAsType(source, R.id.btnAddArticle, "field 'mBtnAdd'", Button.class);
    target.mTvNoComment = Utils.findRequiredViewAsType(source, R.id.tvNoComment, "field 'mTvNoComment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityQuestionDetail target = this.target;
    // Guards against a second unbind. ActivityQuestionDetail calls this once, from onDestroy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity holds no references to its layout's views, and any later use
    // of these fields throws NullPointerException.
    target.mTvTitle = null;
    target.mBtnBack = null;
    target.mBtnMenu = null;
    target.mBtnAddComment = null;
    target.mEtAddComment = null;
    target.mRlLike = null;
    target.mRlDislike = null;
    target.mRlFav = null;
    target.mIvFavorite = null;
    target.mTvOnDate = null;
    target.mTvPostedBy = null;
    target.mTvLike = null;
    target.mTvCountFav = null;
    target.mTvUnLike = null;
    target.mTvComment = null;
    target.mTvInViewed = null;
    target.mTvQuestionDetail = null;
    target.mRvComment = null;
    target.mBtnAdd = null;
    target.mTvNoComment = null;
  }
}

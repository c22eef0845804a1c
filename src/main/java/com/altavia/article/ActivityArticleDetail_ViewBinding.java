/*
 * Butter Knife view binding for ActivityArticleDetail. The constructor looks up each required view
 * by its id under a root view, checks it against the expected widget type and stores it in the
 * matching field of the activity. unbind() sets those same fields back to null and works only
 * once. A missing id or a view of the wrong type makes the lookup throw an IllegalStateException
 * whose message names the field, so the layout must contain every id listed here.
 */
package com.altavia.article;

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

public class ActivityArticleDetail_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is non-null from construction until unbind(), and
   * null afterwards, which is how a repeated unbind is detected.
   */
  private ActivityArticleDetail target;

  @UiThread
  public ActivityArticleDetail_ViewBinding(ActivityArticleDetail target) {
    // Uses the window's decor view as the search root, so the whole activity hierarchy is
    // searched. This only finds the views once the content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityArticleDetail_ViewBinding(ActivityArticleDetail target, View source) {
    this.target = target;

    // The quoted string is used only in the exception message when the lookup fails; it does not
    // select the view.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'mBtnBack'", Button.class);
    target.mBtnMenu = Utils.findRequiredViewAsType(source, R.id.btnMenu, "field 'mBtnMenu'", Button.class);
    target.mTvOnDate = Utils.findRequiredViewAsType(source, R.id.tvOnDate, "field 'mTvOnDate'", TextView.class);
    target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'mTvCategory'", TextView.class);
    target.mTvArticleTitle = Utils.findRequiredViewAsType(source, R.id.tvArticleTitle, "field 'mTvArticleTitle'", TextView.class);
    target.mRlLike = Utils.findRequiredViewAsType(source, R.id.rlLike, "field 'mRlLike'", RelativeLayout.class);
    target.mRlDislike = Utils.findRequiredViewAsType(source, R.id.rlDislike, "field 'mRlDislike'", RelativeLayout.class);
    target.mRlFav = Utils.findRequiredViewAsType(source, R.id.rlFav, "field 'mRlFav'", RelativeLayout.class);
    target.mRlMore = Utils.findRequiredViewAsType(source, R.id.rlMore, "field 'mRlMore'", RelativeLayout.class);
    target.mTvPostedBy = Utils.findRequiredViewAsType(source, R.id.tvPostedBy, "field 'mTvPostedBy'", TextView.class);
    target.mTvArticleDescription = Utils.findRequiredViewAsType(source, R.id.tvArticleDescription, "field 'mTvArticleDescription'", TextView.class);
    // Fields are matched to ids here, not by name, so a field can use a different id:
    // rvArticleComment fills mRvComment, and tvCountLike fills mTvLike.
    target.mRvComment = Utils.findRequiredViewAsType(source, R.id.rvArticleComment, "field 'mRvComment'", RecyclerView.class);
    target.mTvLike = Utils.findRequiredViewAsType(source, R.id.tvCountLike, "field 'mTvLike'", TextView.class);
    target.mTvCountFav = Utils.findRequiredViewAsType(source, R.id.tvCountFav, "field 'mTvCountFav'", TextView.class);
    target.mTvUnLike = Utils.findRequiredViewAsType(source, R.id.tvCountUnLike, "field 'mTvUnLike'", TextView.class);
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tvCommentsCounts, "field 'mTvComment'", TextView.class);
    target.mIvFavorite = Utils.findRequiredViewAsType(source, R.id.ivFavourite, "field 'mIvFavorite'", ImageView.class);
    target.mIvArticleThumb = Utils.findRequiredViewAsType(source, R.id.ivThumb, "field 'mIvArticleThumb'", ImageView.class);
    target.mTvInViewed = Utils.findRequiredViewAsType(source, R.id.tvInViewed, "field 'mTvInViewed'", TextView.class);
    target.mBtnAddComment = Utils.findRequiredViewAsType(source, R.id.btnAddComment, "field 'mBtnAddComment'", Button.class);
    target.mEtAddCommnet = Utils.findRequiredViewAsType(source, R.id.etAddComment, "field 'mEtAddCommnet'", EditText.class);
    target.mBtnAddArticle = Utils.findRequiredViewAsType(source, R.id.btnAddArticle, "field 'mBtnAddArticle'", Button.class);
    target.mIvRatings = Utils.findRequiredViewAsType(source, R.id.ivRatings, "field 'mIvRatings'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityArticleDetail target = this.target;
    // The null check runs before anything is cleared, so a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind() reaches the check above.
    this.target = null;

    // Nulling every bound field drops the activity's references to its views, and each one of them
    // must be re-bound before it is used again.
    target.mTvTitle = null;
    target.mBtnBack = null;
    target.mBtnMenu = null;
    target.mTvOnDate = null;
    target.mTvCategory = null;
    target.mTvArticleTitle = null;
    target.mRlLike = null;
    target.mRlDislike = null;
    target.mRlFav = null;
    target.mRlMore = null;
    target.mTvPostedBy = null;
    target.mTvArticleDescription = null;
    target.mRvComment = null;
    target.mTvLike = null;
    target.mTvCountFav = null;
    target.mTvUnLike = null;
    target.mTvComment = null;
    target.mIvFavorite = null;
    target.mIvArticleThumb = null;
    target.mTvInViewed = null;
    target.mBtnAddComment = null;
    target.mEtAddCommnet = null;
    target.mBtnAddArticle = null;
    target.mIvRatings = null;
  }
}

/*
 * Butter Knife view binding for ActivityArticle. It looks up four required views by id, casts them
 * to their expected types and stores them in the activity's fields. unbind() clears those fields
 * and throws if called a second time.
 */
package com.altavia.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavia.R;
import com.altavia.pagingListView.PagingListView;

public class ActivityArticle_ViewBinding implements Unbinder {
  private ActivityArticle target;

  @UiThread
  public ActivityArticle_ViewBinding(ActivityArticle target) {
    // Searches from the window's decor view, which requires the content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityArticle_ViewBinding(ActivityArticle target, View source) {
    this.target = target;

    target.mPlvArticle = Utils.findRequiredViewAsType(source, R.id.plvArticle, "field 'mPlvArticle'", PagingListView.class);
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.rlEmpty, "field 'mRlEmpty'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'mBtnBack'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityArticle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind() hit the check above.
    this.target = null;

    target.mPlvArticle = null;
    target.mRlEmpty = null;
    target.mTvTitle = null;
    target.mBtnBack = null;
  }
}

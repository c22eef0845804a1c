/*
 * ButterKnife binding that assigns the fragment's rvCategory RecyclerView to mRvCategory and
 * clears it again on unbind.
 */
package com.altavia.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavia.R;

public class ArticleCategoryListFragment_ViewBinding implements Unbinder {
  private ArticleCategoryListFragment target;

  @UiThread
  public ArticleCategoryListFragment_ViewBinding(ArticleCategoryListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the view is missing or is not a RecyclerView, and names the
    // field in the error.
    target.mRvCategory = Utils.findRequiredViewAsType(source, R.id.rvCategory, "field 'mRvCategory'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleCategoryListFragment target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvCategory = null;
  }
}

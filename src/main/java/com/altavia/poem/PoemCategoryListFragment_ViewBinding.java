/*
 * Connects PoemCategoryListFragment's mRvCategory field to the rvCategory view in the inflated
 * layout, and clears that field again on unbind.
 */
package com.altavia.poem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavia.R;

public class PoemCategoryListFragment_ViewBinding implements Unbinder {
  private PoemCategoryListFragment target;

  @UiThread
  public PoemCategoryListFragment_ViewBinding(PoemCategoryListFragment target, View source) {
    this.target = target;

    target.mRvCategory = Utils.findRequiredViewAsType(source, R.id.rvCategory, "field 'mRvCategory'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoemCategoryListFragment target = this.target;
    // Because target is nulled after the first unbind, a second call throws, and the fragment's
    // field stays null from then on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvCategory = null;
  }
}

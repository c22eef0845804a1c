/*
 * Connects the fragment's RecyclerView field to the view with id rvBiographyCategroyList in the
 * given layout, and clears that field again on unbind.
 */
package com.altavia.biography;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavia.R;

public class BiographyCategoryListFragment_ViewBinding implements Unbinder {
  private BiographyCategoryListFragment target;

  @UiThread
  public BiographyCategoryListFragment_ViewBinding(BiographyCategoryListFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a RecyclerView.
    target.mRvBiographyCategoryList = Utils.findRequiredViewAsType(source, R.id.rvBiographyCategroyList, "field 'mRvBiographyCategoryList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BiographyCategoryListFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvBiographyCategoryList = null;
  }
}

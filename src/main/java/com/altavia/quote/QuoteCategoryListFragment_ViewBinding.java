/*
 * Looks up the fragment's RecyclerView in an inflated view and stores it on the fragment, then
 * clears that reference on unbind; the constructor fills the field and a single later unbind
 * releases it.
 */
package com.altavia.quote;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavia.R;

public class QuoteCategoryListFragment_ViewBinding implements Unbinder {
  private QuoteCategoryListFragment target;

  @UiThread
  public QuoteCategoryListFragment_ViewBinding(QuoteCategoryListFragment target, View source) {
    this.target = target;

    // The view is required, so a layout lacking rvCategory fails here rather than leaving the
    // field null.
    target.mRvCategory = Utils.findRequiredViewAsType(source, R.id.rvCategory, "field 'mRvCategory'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuoteCategoryListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target makes any second unbind call throw above.
    this.target = null;

    target.mRvCategory = null;
  }
}

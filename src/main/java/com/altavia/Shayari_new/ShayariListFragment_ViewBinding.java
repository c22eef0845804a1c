/*
 * Looks up three views of a ShayariListFragment by id under a given root view, assigns them to the
 * fragment's fields, and later nulls them through the Unbinder contract.
 */
package com.altavia.Shayari_new;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavia.R;

public class ShayariListFragment_ViewBinding implements Unbinder {
  private ShayariListFragment target;

  @UiThread
  public ShayariListFragment_ViewBinding(ShayariListFragment target, View source) {
    this.target = target;

    // Each lookup finds the id under source and casts it; a missing view or wrong type throws,
    // naming the quoted field.
    target.mTlShayari = Utils.findRequiredViewAsType(source, R.id.tlShayari, "field 'mTlShayari'", TabLayout.class);
    target.mRvShayariList = Utils.findRequiredViewAsType(source, R.id.rvShayariList, "field 'mRvShayariList'", RecyclerView.class);
    target.mLlShayari = Utils.findRequiredViewAsType(source, R.id.llNoShayari, "field 'mLlShayari'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShayariListFragment target = this.target;
    // Unbinding works only once, because the stored target is cleared below, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTlShayari = null;
    target.mRvShayariList = null;
    target.mLlShayari = null;
  }
}

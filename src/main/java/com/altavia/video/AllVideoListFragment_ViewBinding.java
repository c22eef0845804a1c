/*
 * Connects an AllVideoListFragment to its inflated layout: the constructor finds the list and
 * empty-state views by id and stores them in the fragment, and unbind clears them again.
 */
package com.altavia.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavia.R;

public class AllVideoListFragment_ViewBinding implements Unbinder {
  private AllVideoListFragment target;

  @UiThread
  public AllVideoListFragment_ViewBinding(AllVideoListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, naming the
    // field in its message.
    target.mRvVideoList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'mRvVideoList'", RecyclerView.class);
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.rlEmpty, "field 'mRlEmpty'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllVideoListFragment target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvVideoList = null;
    target.mRlEmpty = null;
  }
}

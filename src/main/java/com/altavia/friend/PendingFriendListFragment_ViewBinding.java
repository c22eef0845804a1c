/*
 * Sets PendingFriendListFragment's two bound view fields from the inflated layout and clears them
 * on unbind.
 */
package com.altavia.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavia.R;
import com.tubb.smrv.SwipeMenuRecyclerView;

public class PendingFriendListFragment_ViewBinding implements Unbinder {
  private PendingFriendListFragment target;

  @UiThread
  public PendingFriendListFragment_ViewBinding(PendingFriendListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the field, if the id is absent or the view has another
    // type.
    target.mLvFriend = Utils.findRequiredViewAsType(source, R.id.plvFriend, "field 'mLvFriend'", SwipeMenuRecyclerView.class);
    target.mTvNotFound = Utils.findRequiredViewAsType(source, R.id.tvNotFound, "field 'mTvNotFound'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PendingFriendListFragment target = this.target;
    // Because target is nulled on the first unbind, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvFriend = null;
    target.mTvNotFound = null;
  }
}

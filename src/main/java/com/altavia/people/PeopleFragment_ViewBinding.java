/*
 * Connects PeopleFragment's two view fields to views in the inflated layout, and disconnects them
 * later. The constructor looks up each id and requires it to exist with the expected type. unbind
 * nulls both fields and drops the target, so a second unbind throws IllegalStateException.
 */
package com.altavia.people;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavia.R;
import com.tubb.smrv.SwipeMenuRecyclerView;

public class PeopleFragment_ViewBinding implements Unbinder {
  private PeopleFragment target;

  @UiThread
  public PeopleFragment_ViewBinding(PeopleFragment target, View source) {
    this.target = target;

    target.mRvPeople = Utils.findRequiredViewAsType(source, R.id.rvPeople, "field 'mRvPeople'", SwipeMenuRecyclerView.class);
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.rlEmpty, "field 'mRlEmpty'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeopleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvPeople = null;
    target.mRlEmpty = null;
  }
}

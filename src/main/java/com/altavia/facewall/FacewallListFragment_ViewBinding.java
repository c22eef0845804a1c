/*
 * Looks up the pager view by id in the fragment's inflated layout and stores it in the fragment's
 * field, throwing if the view is missing or is not a ViewPager. unbind clears both that field and
 * this object's reference to the fragment.
 */
package com.altavia.facewall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavia.R;

public class FacewallListFragment_ViewBinding implements Unbinder {
  private FacewallListFragment target;

  @UiThread
  public FacewallListFragment_ViewBinding(FacewallListFragment target, View source) {
    this.target = target;

    target.mVpFacewall = Utils.findRequiredViewAsType(source, R.id.viewpagerForFacewall, "field 'mVpFacewall'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FacewallListFragment target = this.target;
    // A cleared target marks an earlier unbind, so a repeated call fails here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpFacewall = null;
  }
}

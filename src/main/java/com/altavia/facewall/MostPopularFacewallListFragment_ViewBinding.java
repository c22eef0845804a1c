/*
 * Finds the grid container by id in the most-popular fragment's layout and stores it in the
 * fragment's field, throwing if the view is absent or is not a LinearLayout. unbind clears that
 * field and drops the fragment reference, and works only once.
 */
package com.altavia.facewall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavia.R;

public class MostPopularFacewallListFragment_ViewBinding implements Unbinder {
  private MostPopularFacewallListFragment target;

  @UiThread
  public MostPopularFacewallListFragment_ViewBinding(MostPopularFacewallListFragment target,
      View source) {
    this.target = target;

    // The description string is used only in the exception message when the lookup fails.
    target.mLlGirdviewcustom = Utils.findRequiredViewAsType(source, R.id.girdviewcustom, "field 'mLlGirdviewcustom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MostPopularFacewallListFragment target = this.target;
    // A null target means unbind already ran, so a second call throws rather than silently
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlGirdviewcustom = null;
  }
}

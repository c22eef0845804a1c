/*
 * Wires an AdapterShayariList row holder to its views. The constructor looks up the shayari
 * TextView and the ExpandaleLayoutLinear in the inflated row and stores them in the holder, and
 * unbind() clears them again.
 */
package com.altavia.Shayari_new;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavia.R;
import com.altavia.view.ExpandaleLayoutLinear;

public class AdapterShayariList$ViewHolder_ViewBinding implements Unbinder {
  private AdapterShayariList.ViewHolder target;

  @UiThread
  public AdapterShayariList$ViewHolder_ViewBinding(AdapterShayariList.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvShayari = Utils.findRequiredViewAsType(source, R.id.tvShayari, "field 'mTvShayari'", TextView.class);
    target.mLlExpandedView = Utils.findRequiredViewAsType(source, R.id.llExpandedView, "field 'mLlExpandedView'", ExpandaleLayoutLinear.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterShayariList.ViewHolder target = this.target;
    // A second unbind() call finds target already null and fails here, so the bindings can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvShayari = null;
    target.mLlExpandedView = null;
  }
}

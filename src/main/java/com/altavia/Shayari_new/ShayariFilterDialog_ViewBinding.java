/*
 * Connects the eight view fields of ShayariFilterDialog to views under a given root and clears
 * them in unbind(). The constructor takes the root explicitly, and for the dialog that root is the
 * view it has just inflated in onCreateView.
 */
package com.altavia.Shayari_new;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavia.R;

public class ShayariFilterDialog_ViewBinding implements Unbinder {
  private ShayariFilterDialog target;

  @UiThread
  public ShayariFilterDialog_ViewBinding(ShayariFilterDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not the stated class. A layout
    // without any one of these eight ids therefore fails at bind time rather than at first use.
    target.mRlAllShayari = Utils.findRequiredViewAsType(source, R.id.rlAllShayari, "field 'mRlAllShayari'", RelativeLayout.class);
    target.mRlMyShayari = Utils.findRequiredViewAsType(source, R.id.rlMyShayari, "field 'mRlMyShayari'", RelativeLayout.class);
    target.mRlPostShayari = Utils.findRequiredViewAsType(source, R.id.rlPostShayari, "field 'mRlPostShayari'", RelativeLayout.class);
    target.mMainlayout = Utils.findRequiredViewAsType(source, R.id.mainlayout, "field 'mMainlayout'", RelativeLayout.class);
    target.mIvAllSelected = Utils.findRequiredViewAsType(source, R.id.ivAllSelected, "field 'mIvAllSelected'", ImageView.class);
    target.mIvAllUnSelected = Utils.findRequiredViewAsType(source, R.id.ivAllUnSelected, "field 'mIvAllUnSelected'", ImageView.class);
    target.mIvMySelected = Utils.findRequiredViewAsType(source, R.id.ivMySelected, "field 'mIvMySelected'", ImageView.class);
    target.mIvMyUnSelected = Utils.findRequiredViewAsType(source, R.id.ivMyUnSelected, "field 'mIvMyUnSelected'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShayariFilterDialog target = this.target;
    // A second unbind() fails here; the dialog calls unbind() once, in onDestroy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled after target is cleared, so any later access to them on the dialog
    // gets null.
    target.mRlAllShayari = null;
    target.mRlMyShayari = null;
    target.mRlPostShayari = null;
    target.mMainlayout = null;
    target.mIvAllSelected = null;
    target.mIvAllUnSelected = null;
    target.mIvMySelected = null;
    target.mIvMyUnSelected = null;
  }
}

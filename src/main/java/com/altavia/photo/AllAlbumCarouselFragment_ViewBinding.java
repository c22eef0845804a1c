/*
 * Connects AllAlbumCarouselFragment's view fields to views in its inflated layout and clears them
 * on unbind. The constructor looks up each required view by id and type, and unbind nulls the same
 * seven fields. unbind may run only once, because a second call finds target already null and
 * throws.
 */
package com.altavia.photo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavia.R;

public class AllAlbumCarouselFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null marks the bindings as released.
   */
  private AllAlbumCarouselFragment target;

  @UiThread
  public AllAlbumCarouselFragment_ViewBinding(AllAlbumCarouselFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field when the id is missing or has
    // another view type, so the layout must contain all seven views.
    target.mVpAlbums = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mVpAlbums'", ViewPager.class);
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.rlEmpty, "field 'mRlEmpty'", RelativeLayout.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'mTvCount'", TextView.class);
    target.mBtnAdd = Utils.findRequiredViewAsType(source, R.id.btnAdd, "field 'mBtnAdd'", Button.class);
    target.mBtnHistory = Utils.findRequiredViewAsType(source, R.id.btnHistory, "field 'mBtnHistory'", Button.class);
    target.mRvAlbums = Utils.findRequiredViewAsType(source, R.id.lvlist, "field 'mRvAlbums'", RecyclerView.class);
    target.mllcount = Utils.findRequiredViewAsType(source, R.id.llcount, "field 'mllcount'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllAlbumCarouselFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpAlbums = null;
    target.mRlEmpty = null;
    target.mTvCount = null;
    target.mBtnAdd = null;
    target.mBtnHistory = null;
    target.mRvAlbums = null;
    target.mllcount = null;
  }
}

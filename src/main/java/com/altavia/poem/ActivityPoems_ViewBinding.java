/*
 * Connects ActivityPoems' view fields to its layout for ButterKnife by looking up each required id
 * in the source view, by default the window's decor view, and casting it to the field's type.
 * unbind nulls those fields and may be called only once.
 */
package com.altavia.poem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavia.R;
import com.altavia.pagingListView.PagingListView;

public class ActivityPoems_ViewBinding implements Unbinder {
  private ActivityPoems target;

  @UiThread
  public ActivityPoems_ViewBinding(ActivityPoems target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityPoems_ViewBinding(ActivityPoems target, View source) {
    this.target = target;

    // AdapterPoems shows mRlEmpty once the last poem in its list has been deleted.
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.rlEmpty, "field 'mRlEmpty'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'mBtnBack'", Button.class);
    target.mBtnAddArticle = Utils.findRequiredViewAsType(source, R.id.btnAddArticle, "field 'mBtnAddArticle'", Button.class);
    target.mPlvPoems = Utils.findRequiredViewAsType(source, R.id.plvPoems, "field 'mPlvPoems'", PagingListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityPoems target = this.target;
    // The target is cleared before the fields, so any later unbind throws instead of touching the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlEmpty = null;
    target.mTvTitle = null;
    target.mBtnBack = null;
    target.mBtnAddArticle = null;
    target.mPlvPoems = null;
  }
}

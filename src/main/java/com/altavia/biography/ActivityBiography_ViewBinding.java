/*
 * Binds ActivityBiography's list, empty-state layout, title and back button from a root view,
 * which defaults to the window's decor view, and nulls them on unbind. A missing or wrongly typed
 * view throws during construction.
 */
package com.altavia.biography;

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

public class ActivityBiography_ViewBinding implements Unbinder {
  private ActivityBiography target;

  @UiThread
  public ActivityBiography_ViewBinding(ActivityBiography target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityBiography_ViewBinding(ActivityBiography target, View source) {
    this.target = target;

    // The layout's list_biography element must be a PagingListView, or this lookup throws.
    target.listBiography = Utils.findRequiredViewAsType(source, R.id.list_biography, "field 'listBiography'", PagingListView.class);
    // mRlEmpty is the field AdapterBiography makes visible when its last item is deleted, so it is
    // null after unbind.
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.rlEmpty, "field 'mRlEmpty'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'mBtnBack'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityBiography target = this.target;
    // Throws on a second unbind, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listBiography = null;
    target.mRlEmpty = null;
    target.mTvTitle = null;
    target.mBtnBack = null;
  }
}

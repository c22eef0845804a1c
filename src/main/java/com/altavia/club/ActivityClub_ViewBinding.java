/*
 * Connects ActivityClub's five view fields, including the PagingListView list, to views looked up
 * by id under a source view, and clears them again. The one-argument constructor searches the
 * window's decor view. unbind nulls target before the fields, so it may run only once; a second
 * call throws IllegalStateException.
 */
package com.altavia.club;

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

public class ActivityClub_ViewBinding implements Unbinder {
  private ActivityClub target;

  @UiThread
  public ActivityClub_ViewBinding(ActivityClub target) {
    // Uses the whole window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityClub_ViewBinding(ActivityClub target, View source) {
    this.target = target;

    // The list field mPlListClub is the view with id lvClub and must be a PagingListView.
    target.mPlListClub = Utils.findRequiredViewAsType(source, R.id.lvClub, "field 'mPlListClub'", PagingListView.class);
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.rlEmpty, "field 'mRlEmpty'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'mBtnBack'", Button.class);
    target.mBtnAddArticle = Utils.findRequiredViewAsType(source, R.id.btnAddArticle, "field 'mBtnAddArticle'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityClub target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlListClub = null;
    target.mRlEmpty = null;
    target.mTvTitle = null;
    target.mBtnBack = null;
    target.mBtnAddArticle = null;
  }
}

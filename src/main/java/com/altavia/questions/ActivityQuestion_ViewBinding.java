/*
 * Binds ActivityQuestion's paging list, empty-state layout, title and two buttons to the views
 * with matching ids, and nulls them again on unbind. The one-argument constructor looks in the
 * window's decor view, so the activity's layout must already be set. A missing view or one of the
 * wrong type fails at bind time. Clearing the target makes a second unbind throw
 * IllegalStateException.
 */
package com.altavia.questions;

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

public class ActivityQuestion_ViewBinding implements Unbinder {
  private ActivityQuestion target;

  @UiThread
  public ActivityQuestion_ViewBinding(ActivityQuestion target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityQuestion_ViewBinding(ActivityQuestion target, View source) {
    this.target = target;

    target.mPlvQuestion = Utils.findRequiredViewAsType(source, R.id.list_Questions, "field 'mPlvQuestion'", PagingListView.class);
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.rlEmpty, "field 'mRlEmpty'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'mBtnBack'", Button.class);
    target.mBtnAdd = Utils.findRequiredViewAsType(source, R.id.btnAddArticle, "field 'mBtnAdd'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityQuestion target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlvQuestion = null;
    target.mRlEmpty = null;
    target.mTvTitle = null;
    target.mBtnBack = null;
    target.mBtnAdd = null;
  }
}

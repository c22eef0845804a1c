/*
 * Fills ActivityForum's forum list, empty-state layout, title and two button fields from a root
 * view, and nulls them on unbind. The constructors run on the UI thread and require each id to
 * resolve to the stated type; unbind clears the target so it can run only once.
 */
package com.altavia.forum;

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

public class ActivityForum_ViewBinding implements Unbinder {
  private ActivityForum target;

  @UiThread
  public ActivityForum_ViewBinding(ActivityForum target) {
    // Uses the window's decor view as the root, so ids anywhere in the activity's layout resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityForum_ViewBinding(ActivityForum target, View source) {
    this.target = target;

    // The list must be a PagingListView; a missing view or another type fails here with the quoted
    // field name.
    target.listForum = Utils.findRequiredViewAsType(source, R.id.list_Forums, "field 'listForum'", PagingListView.class);
    target.mRlEmpty = Utils.findRequiredViewAsType(source, R.id.rlEmpty, "field 'mRlEmpty'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'mBtnBack'", Button.class);
    target.mBtnAdd = Utils.findRequiredViewAsType(source, R.id.btnAddArticle, "field 'mBtnAdd'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityForum target = this.target;
    // Calling unbind a second time throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listForum = null;
    target.mRlEmpty = null;
    target.mTvTitle = null;
    target.mBtnBack = null;
    target.mBtnAdd = null;
  }
}

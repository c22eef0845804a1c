/*
 * Assigns ActivityForumPost's six bound view fields from a root view and nulls them again on
 * unbind. The constructors run on the UI thread and look up each view by id with a required type,
 * and unbind clears the target so it works only once.
 */
package com.altavia.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavia.R;

public class ActivityForumPost_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses it to detect a second call.
   */
  private ActivityForumPost target;

  @UiThread
  public ActivityForumPost_ViewBinding(ActivityForumPost target) {
    // The window's decor view is used as the lookup root, so any id in the activity's whole layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityForumPost_ViewBinding(ActivityForumPost target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the view is absent or of another type; the quoted field name
    // goes into that error message.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mIvBack'", ImageView.class);
    target.mTvAddType = Utils.findRequiredViewAsType(source, R.id.tvAddType, "field 'mTvAddType'", TextView.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", Button.class);
    target.mEtForumName = Utils.findRequiredViewAsType(source, R.id.etForumName, "field 'mEtForumName'", EditText.class);
    target.mEtForumdescription = Utils.findRequiredViewAsType(source, R.id.etForumdescription, "field 'mEtForumdescription'", EditText.class);
    target.mSpCategory = Utils.findRequiredViewAsType(source, R.id.spCategory, "field 'mSpCategory'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityForumPost target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so this binding no longer
    // holds the activity.
    this.target = null;

    target.mIvBack = null;
    target.mTvAddType = null;
    target.mBtnSave = null;
    target.mEtForumName = null;
    target.mEtForumdescription = null;
    target.mSpCategory = null;
  }
}

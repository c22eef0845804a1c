/*
 * Binds ActivityQuestionPost's five view fields to the views with matching ids in its layout and
 * clears them again on unbind. The one-argument constructor searches the window's decor view, so
 * it must run after setContentView. Each lookup fails at once if a required view is absent or has
 * the wrong type. unbind nulls every field and its own target, so a second unbind throws
 * IllegalStateException.
 */
package com.altavia.questions;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavia.R;

public class ActivityQuestionPost_ViewBinding implements Unbinder {
  private ActivityQuestionPost target;

  @UiThread
  public ActivityQuestionPost_ViewBinding(ActivityQuestionPost target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityQuestionPost_ViewBinding(ActivityQuestionPost target, View source) {
    this.target = target;

    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'mBtnBack'", Button.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'mBtnSubmit'", Button.class);
    target.mSpCategory = Utils.findRequiredViewAsType(source, R.id.spCategory, "field 'mSpCategory'", Spinner.class);
    target.mEtQuestion = Utils.findRequiredViewAsType(source, R.id.edt_Question, "field 'mEtQuestion'", EditText.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityQuestionPost target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mBtnSubmit = null;
    target.mSpCategory = null;
    target.mEtQuestion = null;
    target.mTvTitle = null;
  }
}

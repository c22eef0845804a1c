/*
 * Connects ActivityShayariPost's five annotated view fields to the views with the matching ids,
 * and clears them again. The one-argument constructor searches the window's decor view. Each
 * findRequiredViewAsType call throws when the id is missing or the view has another type, and the
 * quoted string names the field in that error.
 */
package com.altavia.shayari;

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

public class ActivityShayariPost_ViewBinding implements Unbinder {
  private ActivityShayariPost target;

  @UiThread
  public ActivityShayariPost_ViewBinding(ActivityShayariPost target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityShayariPost_ViewBinding(ActivityShayariPost target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mIvBack'", ImageView.class);
    target.mTvAddType = Utils.findRequiredViewAsType(source, R.id.tvAddType, "field 'mTvAddType'", TextView.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", Button.class);
    target.mSpCategory = Utils.findRequiredViewAsType(source, R.id.spCategory, "field 'mSpCategory'", Spinner.class);
    target.mEtShayari = Utils.findRequiredViewAsType(source, R.id.etShayari, "field 'mEtShayari'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityShayariPost target = this.target;
    // A cleared target marks the binding as spent, so a second unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvAddType = null;
    target.mBtnSave = null;
    target.mSpCategory = null;
    target.mEtShayari = null;
  }
}

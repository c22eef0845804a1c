/*
 * Binds the four annotated views of ActivityPostConfess by id and clears them again on unbind.
 * Lookups start from the decor view unless a root view is given. Each field must be present with
 * the declared type, and one binding can be unbound only once.
 */
package com.altavia.confess;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavia.R;

public class ActivityPostConfess_ViewBinding implements Unbinder {
  private ActivityPostConfess target;

  @UiThread
  public ActivityPostConfess_ViewBinding(ActivityPostConfess target) {
    // The window's decor view serves as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityPostConfess_ViewBinding(ActivityPostConfess target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing or the view has another
    // type. The quoted text names the field in that error.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mIvBack'", ImageView.class);
    target.mTvAddType = Utils.findRequiredViewAsType(source, R.id.tvAddType, "field 'mTvAddType'", TextView.class);
    target.mEtConfess = Utils.findRequiredViewAsType(source, R.id.edt_confess, "field 'mEtConfess'", EditText.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityPostConfess target = this.target;
    // The target is cleared first, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to the views.
    target.mIvBack = null;
    target.mTvAddType = null;
    target.mEtConfess = null;
    target.mBtnSave = null;
  }
}

/*
 * Copies ChangePassword's four views from a view tree into its fields and clears them again; the
 * one-argument constructor uses the activity window's decor view as that tree.
 */
package com.altavia.authentication;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavia.R;

public class ChangePassword_ViewBinding implements Unbinder {
  private ChangePassword target;

  @UiThread
  public ChangePassword_ViewBinding(ChangePassword target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: a missing id or a view of another type makes findRequiredViewAsType
   * throw, so the layout must contain all four ids.
   */
  @UiThread
  public ChangePassword_ViewBinding(ChangePassword target, View source) {
    this.target = target;

    target.llBack = Utils.findRequiredViewAsType(source, R.id.llBack, "field 'llBack'", LinearLayout.class);
    target.edtOldPassword = Utils.findRequiredViewAsType(source, R.id.edt_oldpassword, "field 'edtOldPassword'", EditText.class);
    target.edtNewPassword = Utils.findRequiredViewAsType(source, R.id.edt_newpassword, "field 'edtNewPassword'", EditText.class);
    target.edtConPassword = Utils.findRequiredViewAsType(source, R.id.edt_confirmnewpassword, "field 'edtConPassword'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePassword target = this.target;
    // target doubles as the bound flag: unbind nulls it first, so a second call throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.edtOldPassword = null;
    target.edtNewPassword = null;
    target.edtConPassword = null;
  }
}

/*
 * Looks up the views of an AddFacewallActivity and stores them in its fields, then clears those
 * fields again on unbind. The one-argument constructor searches the window's decor view, and the
 * two-argument one searches any root it is given. Each lookup by id throws if no view has that id
 * or if the view is not of the stated class, so a layout that is missing any of the eleven views
 * fails at bind time. unbind nulls the same eleven fields and works only once per binding.
 */
package com.altavia.facewall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavia.R;

public class AddFacewallActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs; null marks the binding as already released.
   */
  private AddFacewallActivity target;

  @UiThread
  public AddFacewallActivity_ViewBinding(AddFacewallActivity target) {
    // The decor view is the root of the whole activity window, so every id in the content layout
    // can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddFacewallActivity_ViewBinding(AddFacewallActivity target, View source) {
    this.target = target;

    // The quoted text is only used in the exception message when the lookup fails; the field name
    // is kept exactly as written, including its spelling.
    target.mSpCounrty = Utils.findRequiredViewAsType(source, R.id.sp_country, "field 'mSpCounrty'", Spinner.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mIvBack'", ImageView.class);
    target.mTvAddType = Utils.findRequiredViewAsType(source, R.id.tvAddType, "field 'mTvAddType'", TextView.class);
    target.mBtnSAve = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSAve'", Button.class);
    target.mIvAddFacewallImage = Utils.findRequiredViewAsType(source, R.id.ivAddFacewallImage, "field 'mIvAddFacewallImage'", ImageView.class);
    // Ids and fields need not match: img_user fills mIvFacewall and edt_name fills mEtUserName.
    target.mIvFacewall = Utils.findRequiredViewAsType(source, R.id.img_user, "field 'mIvFacewall'", ImageView.class);
    target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'mEtUserName'", EditText.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'mEtEmail'", EditText.class);
    target.mRbMale = Utils.findRequiredViewAsType(source, R.id.rbMale, "field 'mRbMale'", RadioButton.class);
    target.mRbFeMale = Utils.findRequiredViewAsType(source, R.id.rbFemale, "field 'mRbFeMale'", RadioButton.class);
    target.mRgGender = Utils.findRequiredViewAsType(source, R.id.radioGroupGender, "field 'mRgGender'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFacewallActivity target = this.target;
    // Reading target before clearing it makes a second unbind throw instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view lets the views be released while the activity object itself is still
    // referenced.
    target.mSpCounrty = null;
    target.mIvBack = null;
    target.mTvAddType = null;
    target.mBtnSAve = null;
    target.mIvAddFacewallImage = null;
    target.mIvFacewall = null;
    target.mEtUserName = null;
    target.mEtEmail = null;
    target.mRbMale = null;
    target.mRbFeMale = null;
    target.mRgGender = null;
  }
}

/*
 * Attaches the ten profile views of a MyProfileFragment, found under a given root view, to the
 * fragment's fields, and detaches them again. The constructor looks each view up by id and casts
 * it to its widget type. unbind nulls those same fields and the stored target, so a second unbind
 * throws. One binding instance therefore serves exactly one bind and one unbind.
 */
package com.altavia.authentication;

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

public class MyProfileFragment_ViewBinding implements Unbinder {
  private MyProfileFragment target;

  @UiThread
  public MyProfileFragment_ViewBinding(MyProfileFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing under source or the view has
    // another type. The quoted field name only feeds that error message.
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.img_user, "field 'imgUser'", ImageView.class);
    target.edtUserName = Utils.findRequiredViewAsType(source, R.id.edit_usernm, "field 'edtUserName'", EditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'edtEmail'", EditText.class);
    target.edtFName = Utils.findRequiredViewAsType(source, R.id.edit_firstnm, "field 'edtFName'", EditText.class);
    target.edtLName = Utils.findRequiredViewAsType(source, R.id.edit_lastnm, "field 'edtLName'", EditText.class);
    target.spGender = Utils.findRequiredViewAsType(source, R.id.sp_gender, "field 'spGender'", Spinner.class);
    target.mTvDob = Utils.findRequiredViewAsType(source, R.id.tv_dob, "field 'mTvDob'", TextView.class);
    target.edtCity = Utils.findRequiredViewAsType(source, R.id.edit_city, "field 'edtCity'", EditText.class);
    target.spCounrty = Utils.findRequiredViewAsType(source, R.id.sp_country, "field 'spCounrty'", Spinner.class);
    target.mBtnUpdate = Utils.findRequiredViewAsType(source, R.id.btn_update, "field 'mBtnUpdate'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that a repeated call fails at the null check
    // above instead of nulling fields a second time.
    this.target = null;

    target.imgUser = null;
    target.edtUserName = null;
    target.edtEmail = null;
    target.edtFName = null;
    target.edtLName = null;
    target.spGender = null;
    target.mTvDob = null;
    target.edtCity = null;
    target.spCounrty = null;
    target.mBtnUpdate = null;
  }
}

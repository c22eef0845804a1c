/*
 * Attaches the nineteen registration-screen views of a RegisterActivity to its fields and detaches
 * them again. The views cover back navigation, account, personal and location inputs, three step
 * buttons, sign-in text and a terms agreement row. Binding happens in a constructor, either
 * against an explicit root view or against the activity's window. unbind clears every field and
 * the stored target, which makes the binding single-use. The class is final, so unlike the profile
 * binding it has no subclass hook on unbind.
 */
package com.altavia.authentication;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavia.R;

public final class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Convenience form for an activity: it reads the root from the activity's window. It can only
   * find the views once the activity's content view has been set.
   */
  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // The decor view is the top of the window's view tree, so every id in the content layout is
    // reachable from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // Each id must exist under source with the stated widget type, otherwise
    // findRequiredViewAsType throws IllegalStateException, naming the quoted field. This
    // constructor therefore fails as a whole if the layout lacks any one of these nineteen views.
    target.llBack = Utils.findRequiredViewAsType(source, R.id.llBack, "field 'llBack'", LinearLayout.class);
    target.edtUserName = Utils.findRequiredViewAsType(source, R.id.edit_usernm, "field 'edtUserName'", EditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'edtEmail'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'edtPassword'", EditText.class);
    target.edtConPassword = Utils.findRequiredViewAsType(source, R.id.edit_confirm_password, "field 'edtConPassword'", EditText.class);
    target.btn_next = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btn_next'", Button.class);
    target.edtFName = Utils.findRequiredViewAsType(source, R.id.edit_firstnm, "field 'edtFName'", EditText.class);
    target.edtLName = Utils.findRequiredViewAsType(source, R.id.edit_lastnm, "field 'edtLName'", EditText.class);
    target.spGender = Utils.findRequiredViewAsType(source, R.id.sp_gender, "field 'spGender'", Spinner.class);
    // The date-of-birth text uses the id tvdob here, while the profile screen binds tv_dob. The
    // two layouts must keep their own ids.
    target.mTvDob = Utils.findRequiredViewAsType(source, R.id.tvdob, "field 'mTvDob'", TextView.class);
    target.btn_next2 = Utils.findRequiredViewAsType(source, R.id.btn_next2, "field 'btn_next2'", Button.class);
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.img_user, "field 'imgUser'", ImageView.class);
    target.edtCity = Utils.findRequiredViewAsType(source, R.id.edit_city, "field 'edtCity'", EditText.class);
    target.spCounrty = Utils.findRequiredViewAsType(source, R.id.sp_country, "field 'spCounrty'", Spinner.class);
    target.btn_next3 = Utils.findRequiredViewAsType(source, R.id.btn_next3, "field 'btn_next3'", Button.class);
    target.txtSignIn = Utils.findRequiredViewAsType(source, R.id.txtSignIn, "field 'txtSignIn'", TextView.class);
    target.cbAgreeToServices = Utils.findRequiredViewAsType(source, R.id.cbAgreeToServices, "field 'cbAgreeToServices'", CheckBox.class);
    target.mTvAgreeToTermsCondition = Utils.findRequiredViewAsType(source, R.id.tvAgreeToTermsCondition, "field 'mTvAgreeToTermsCondition'", TextView.class);
    target.mLlAgreeConditions = Utils.findRequiredViewAsType(source, R.id.llAgreeConditions, "field 'mLlAgreeConditions'", LinearLayout.class);
  }

  /**
   * Must be called at most once per binding. Afterwards the activity's view fields are null, so
   * code touching them must not run after unbind.
   */
  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first turns any later unbind into the "Bindings already cleared"
    // exception instead of a silent repeat.
    this.target = null;

    target.llBack = null;
    target.edtUserName = null;
    target.edtEmail = null;
    target.edtPassword = null;
    target.edtConPassword = null;
    target.btn_next = null;
    target.edtFName = null;
    target.edtLName = null;
    target.spGender = null;
    target.mTvDob = null;
    target.btn_next2 = null;
    target.imgUser = null;
    target.edtCity = null;
    target.spCounrty = null;
    target.btn_next3 = null;
    target.txtSignIn = null;
    target.cbAgreeToServices = null;
    target.mTvAgreeToTermsCondition = null;
    target.mLlAgreeConditions = null;
  }
}

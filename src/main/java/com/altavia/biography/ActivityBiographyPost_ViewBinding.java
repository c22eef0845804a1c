/*
 * Finds the views of ActivityBiographyPost's form under a root view and assigns them to the
 * activity's fields, and unbind later sets those same fields back to null. The single-argument
 * constructor takes the root from the window's decor view, so it needs the content view to already
 * be in place. A missing or wrongly typed view stops binding with an exception at that lookup.
 */
package com.altavia.biography;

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

public class ActivityBiographyPost_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which marks the binding as cleared.
   */
  private ActivityBiographyPost target;

  @UiThread
  public ActivityBiographyPost_ViewBinding(ActivityBiographyPost target) {
    // Delegates with the decor view as root, so ids anywhere in the activity's layout resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityBiographyPost_ViewBinding(ActivityBiographyPost target, View source) {
    this.target = target;

    // Each call throws IllegalStateException, naming the quoted field, when the id is missing or
    // the view has another class.
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", Button.class);
    target.mIvAddBioImage = Utils.findRequiredViewAsType(source, R.id.ivAddBioImage, "field 'mIvAddBioImage'", ImageView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mIvBack'", ImageView.class);
    target.mTvAddType = Utils.findRequiredViewAsType(source, R.id.tvAddType, "field 'mTvAddType'", TextView.class);
    target.mSpCategory = Utils.findRequiredViewAsType(source, R.id.spinn_category, "field 'mSpCategory'", Spinner.class);
    // The img_user id is bound to mIvBioGraphy, and tv_birth_date below is bound to mTvDOB; ids
    // and field names differ, so both must change together.
    target.mIvBioGraphy = Utils.findRequiredViewAsType(source, R.id.img_user, "field 'mIvBioGraphy'", ImageView.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    target.edtBirthPlace = Utils.findRequiredViewAsType(source, R.id.edt_birth_place, "field 'edtBirthPlace'", EditText.class);
    target.edtAllAbout = Utils.findRequiredViewAsType(source, R.id.edt_all_about, "field 'edtAllAbout'", EditText.class);
    target.edtLife = Utils.findRequiredViewAsType(source, R.id.edt_life, "field 'edtLife'", EditText.class);
    target.edtGlance = Utils.findRequiredViewAsType(source, R.id.edt_glance, "field 'edtGlance'", EditText.class);
    target.edtChronology = Utils.findRequiredViewAsType(source, R.id.edt_chronology, "field 'edtChronology'", EditText.class);
    target.edtWorks = Utils.findRequiredViewAsType(source, R.id.edt_works, "field 'edtWorks'", EditText.class);
    target.edtQuotation = Utils.findRequiredViewAsType(source, R.id.edt_quotation, "field 'edtQuotation'", EditText.class);
    target.edtAchievements = Utils.findRequiredViewAsType(source, R.id.edt_achievements, "field 'edtAchievements'", EditText.class);
    target.mTvDOB = Utils.findRequiredViewAsType(source, R.id.tv_birth_date, "field 'mTvDOB'", TextView.class);
    target.mTvDeathDate = Utils.findRequiredViewAsType(source, R.id.tv_death_date, "field 'mTvDeathDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityBiographyPost target = this.target;
    // Guards against a repeat call, because target is null once the bindings are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset here, so the two lists must be kept in step.
    target.mBtnSave = null;
    target.mIvAddBioImage = null;
    target.mIvBack = null;
    target.mTvAddType = null;
    target.mSpCategory = null;
    target.mIvBioGraphy = null;
    target.edtName = null;
    target.edtBirthPlace = null;
    target.edtAllAbout = null;
    target.edtLife = null;
    target.edtGlance = null;
    target.edtChronology = null;
    target.edtWorks = null;
    target.edtQuotation = null;
    target.edtAchievements = null;
    target.mTvDOB = null;
    target.mTvDeathDate = null;
  }
}

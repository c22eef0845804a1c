/*
 * Connects ActivityClubPost's eleven view fields to views looked up by id, and clears them again.
 * The one-argument constructor searches the activity window's decor view. Each lookup uses
 * Utils.findRequiredViewAsType, which throws when a view is missing or has another type. unbind
 * may run once: it drops target first, so a later call throws IllegalStateException.
 */
package com.altavia.club;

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

public class ActivityClubPost_ViewBinding implements Unbinder {
  private ActivityClubPost target;

  @UiThread
  public ActivityClubPost_ViewBinding(ActivityClubPost target) {
    // Uses the whole window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityClubPost_ViewBinding(ActivityClubPost target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mIvBack'", ImageView.class);
    target.mTvAddType = Utils.findRequiredViewAsType(source, R.id.tvAddType, "field 'mTvAddType'", TextView.class);
    // mIvClub is the view with id img_user.
    target.mIvClub = Utils.findRequiredViewAsType(source, R.id.img_user, "field 'mIvClub'", ImageView.class);
    target.mIvAddClubImage = Utils.findRequiredViewAsType(source, R.id.ivAddClubImage, "field 'mIvAddClubImage'", ImageView.class);
    target.mSpCategory = Utils.findRequiredViewAsType(source, R.id.spCategory, "field 'mSpCategory'", Spinner.class);
    target.mEtClubTitle = Utils.findRequiredViewAsType(source, R.id.etClubTitle, "field 'mEtClubTitle'", EditText.class);
    target.mEtClub = Utils.findRequiredViewAsType(source, R.id.etClub, "field 'mEtClub'", EditText.class);
    target.mEtClubTag = Utils.findRequiredViewAsType(source, R.id.etClubTag, "field 'mEtClubTag'", EditText.class);
    target.mSpScope = Utils.findRequiredViewAsType(source, R.id.sp_scope, "field 'mSpScope'", Spinner.class);
    target.mSpPermission = Utils.findRequiredViewAsType(source, R.id.sp_permission, "field 'mSpPermission'", Spinner.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityClubPost target = this.target;
    // A second unbind reaches this line with target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field that the constructor assigned.
    target.mIvBack = null;
    target.mTvAddType = null;
    target.mIvClub = null;
    target.mIvAddClubImage = null;
    target.mSpCategory = null;
    target.mEtClubTitle = null;
    target.mEtClub = null;
    target.mEtClubTag = null;
    target.mSpScope = null;
    target.mSpPermission = null;
    target.mBtnSave = null;
  }
}

/*
 * Connects the five view fields of ActivityPeopleDetail to views in its layout. Each field is
 * looked up by id in the source view and cast to its type, and findRequiredViewAsType fails at
 * bind time on a missing or wrongly typed view. unbind drops the held activity reference and nulls
 * every field.
 */
package com.altavia.people;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavia.R;

public class ActivityPeopleDetail_ViewBinding implements Unbinder {
  private ActivityPeopleDetail target;

  @UiThread
  public ActivityPeopleDetail_ViewBinding(ActivityPeopleDetail target) {
    // With no explicit source, the activity's whole window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityPeopleDetail_ViewBinding(ActivityPeopleDetail target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mTvTitle'", TextView.class);
    target.mIvThumb = Utils.findRequiredViewAsType(source, R.id.ivThumb, "field 'mIvThumb'", ImageView.class);
    target.mTvFirstName = Utils.findRequiredViewAsType(source, R.id.tvFirstName, "field 'mTvFirstName'", TextView.class);
    target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'mTvCity'", TextView.class);
    target.mBtnFriend = Utils.findRequiredViewAsType(source, R.id.btnFriend, "field 'mBtnFriend'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityPeopleDetail target = this.target;
    // target is cleared on the first unbind, so a second call throws here instead of nulling
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvThumb = null;
    target.mTvFirstName = null;
    target.mTvCity = null;
    target.mBtnFriend = null;
  }
}

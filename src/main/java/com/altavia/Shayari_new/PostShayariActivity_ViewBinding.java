/*
 * Connects the four ButterKnife fields of PostShayariActivity to views. The one-argument
 * constructor searches the activity's decor view, the two-argument one searches any given root,
 * and unbind() clears the fields.
 */
package com.altavia.Shayari_new;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavia.R;

public class PostShayariActivity_ViewBinding implements Unbinder {
  private PostShayariActivity target;

  @UiThread
  public PostShayariActivity_ViewBinding(PostShayariActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostShayariActivity_ViewBinding(PostShayariActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the stated class,
    // and the quoted field name appears in that error.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mIvBack'", ImageView.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", Button.class);
    target.mSpCategory = Utils.findRequiredViewAsType(source, R.id.spCategory, "field 'mSpCategory'", Spinner.class);
    target.mEtShayari = Utils.findRequiredViewAsType(source, R.id.etShayari, "field 'mEtShayari'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostShayariActivity target = this.target;
    // Clearing target makes a second unbind() fail here instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mBtnSave = null;
    target.mSpCategory = null;
    target.mEtShayari = null;
  }
}

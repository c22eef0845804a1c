/*
 * Connects ActivityPoemsPost's view fields to the views of its layout for ButterKnife. The
 * constructor looks up each required id in the source view and casts it to the field's type, and
 * unbind sets those fields back to null. The one-argument constructor uses the activity window's
 * decor view as the source.
 */
package com.altavia.poem;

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

public class ActivityPoemsPost_ViewBinding implements Unbinder {
  private ActivityPoemsPost target;

  @UiThread
  public ActivityPoemsPost_ViewBinding(ActivityPoemsPost target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityPoemsPost_ViewBinding(ActivityPoemsPost target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent or the view is of another type.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mIvBack'", ImageView.class);
    target.mTvAddType = Utils.findRequiredViewAsType(source, R.id.tvAddType, "field 'mTvAddType'", TextView.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", Button.class);
    target.mSpCategory = Utils.findRequiredViewAsType(source, R.id.spCategory, "field 'mSpCategory'", Spinner.class);
    target.mEtPoems = Utils.findRequiredViewAsType(source, R.id.etPoems, "field 'mEtPoems'", EditText.class);
    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'mEtTitle'", EditText.class);
    target.mEtAuthor = Utils.findRequiredViewAsType(source, R.id.etAuthor, "field 'mEtAuthor'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityPoemsPost target = this.target;
    // Clearing target first makes unbinding one-shot, so a second call throws. The saved local
    // still lets the fields be nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvAddType = null;
    target.mBtnSave = null;
    target.mSpCategory = null;
    target.mEtPoems = null;
    target.mEtTitle = null;
    target.mEtAuthor = null;
  }
}

/*
 * Connects the six view fields of ActivityPostQuote to their views by id and clears them on
 * unbind. The one-argument constructor searches the activity's whole window from its decor view,
 * and the two-argument one searches a given view. unbind throws if it is called twice, because the
 * first call drops the target.
 */
package com.altavia.quote;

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

public class ActivityPostQuote_ViewBinding implements Unbinder {
  private ActivityPostQuote target;

  @UiThread
  public ActivityPostQuote_ViewBinding(ActivityPostQuote target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityPostQuote_ViewBinding(ActivityPostQuote target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is absent or the view has
    // another type, so a mismatch between layout and fields shows up at bind time.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mIvBack'", ImageView.class);
    target.mTvAddType = Utils.findRequiredViewAsType(source, R.id.tvAddType, "field 'mTvAddType'", TextView.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", Button.class);
    target.mSpCategory = Utils.findRequiredViewAsType(source, R.id.spCategory, "field 'mSpCategory'", Spinner.class);
    target.mEtQuote = Utils.findRequiredViewAsType(source, R.id.edt_quote, "field 'mEtQuote'", EditText.class);
    target.mEtAuthor = Utils.findRequiredViewAsType(source, R.id.edt_author, "field 'mEtAuthor'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityPostQuote target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvAddType = null;
    target.mBtnSave = null;
    target.mSpCategory = null;
    target.mEtQuote = null;
    target.mEtAuthor = null;
  }
}

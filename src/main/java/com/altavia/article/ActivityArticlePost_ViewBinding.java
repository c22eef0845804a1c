/*
 * Butter Knife view binding for ActivityArticlePost. The constructor finds each required view by
 * id under the root view, casts it and assigns the activity field. unbind() nulls those fields and
 * may run only once. A missing id or a wrong widget type throws an IllegalStateException naming
 * the field.
 */
package com.altavia.article;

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

public class ActivityArticlePost_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind(). Its null value marks the bindings as cleared.
   */
  private ActivityArticlePost target;

  @UiThread
  public ActivityArticlePost_ViewBinding(ActivityArticlePost target) {
    // The decor view is the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityArticlePost_ViewBinding(ActivityArticlePost target, View source) {
    this.target = target;

    target.mEtArticles = Utils.findRequiredViewAsType(source, R.id.etArticle, "field 'mEtArticles'", EditText.class);
    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'mEtTitle'", EditText.class);
    target.mSpCategory = Utils.findRequiredViewAsType(source, R.id.spCategory, "field 'mSpCategory'", Spinner.class);
    target.mIvArticle = Utils.findRequiredViewAsType(source, R.id.img_user, "field 'mIvArticle'", ImageView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mIvBack'", ImageView.class);
    target.mTvAddType = Utils.findRequiredViewAsType(source, R.id.tvAddType, "field 'mTvAddType'", TextView.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", Button.class);
    target.mIvAddArticleImage = Utils.findRequiredViewAsType(source, R.id.ivAddArticleImage, "field 'mIvAddArticleImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityArticlePost target = this.target;
    // A second unbind() throws here, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtArticles = null;
    target.mEtTitle = null;
    target.mSpCategory = null;
    target.mIvArticle = null;
    target.mIvBack = null;
    target.mTvAddType = null;
    target.mBtnSave = null;
    target.mIvAddArticleImage = null;
  }
}

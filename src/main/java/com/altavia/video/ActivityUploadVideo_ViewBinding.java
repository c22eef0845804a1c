/*
 * Connects the upload screen's annotated view fields to views under a given root and clears them
 * again on unbind. The one-argument constructor uses the activity's window decor view as that
 * root, and the superclass binds its own fields first. unbind may run only once, after which the
 * target reference is dropped.
 */
package com.altavia.video;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.altavia.BaseActivity_ViewBinding;
import com.altavia.R;

public class ActivityUploadVideo_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Non-null while bound; unbind treats null here as a second call and throws
     * IllegalStateException.
     */
    private ActivityUploadVideo target;

    @UiThread
    public ActivityUploadVideo_ViewBinding(ActivityUploadVideo target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityUploadVideo_ViewBinding(ActivityUploadVideo target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup fails with an error naming the field when the id is missing or the view has
        // another type, so a layout that no longer matches is reported at bind time.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
        target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'mEtTitle'", EditText.class);
        target.mEtTaga = Utils.findRequiredViewAsType(source, R.id.etTags, "field 'mEtTaga'", EditText.class);
        target.mEtDescription = Utils.findRequiredViewAsType(source, R.id.etDescription, "field 'mEtDescription'", EditText.class);
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'mEtName'", EditText.class);
        target.mIvCommentYes = Utils.findRequiredViewAsType(source, R.id.ivCommentyes, "field 'mIvCommentYes'", ImageView.class);
        target.mIvCommentNo = Utils.findRequiredViewAsType(source, R.id.ivCommentno, "field 'mIvCommentNo'", ImageView.class);
        target.mBtnSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mBtnSearch'", Button.class);
        target.mSpCategory = Utils.findRequiredViewAsType(source, R.id.spCategory, "field 'mSpCategory'", Spinner.class);
        target.mSpScope = Utils.findRequiredViewAsType(source, R.id.spScope, "field 'mSpScope'", Spinner.class);
        target.metVideo = Utils.findRequiredViewAsType(source, R.id.etVideo, "field 'metVideo'", EditText.class);
    }

    @Override
    public void unbind() {
        ActivityUploadVideo target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Own fields are nulled before super.unbind(), the reverse of the constructor, which lets
        // the superclass bind first.
        target.mTvTitle = null;
        target.mEtTitle = null;
        target.mEtTaga = null;
        target.mEtDescription = null;
        target.mEtName = null;
        target.mIvCommentYes = null;
        target.mIvCommentNo = null;
        target.mBtnSearch = null;
        target.mSpCategory = null;
        target.mSpScope = null;
        target.metVideo = null;

        super.unbind();
    }
}

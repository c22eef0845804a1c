/*
 * Binds ActivityJokesPost's annotated views. The constructor finds each view by id under the given
 * root and assigns it to the matching field, failing if the view is missing or of the wrong type.
 * unbind nulls those fields again.
 */
package com.altavia.jokes;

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

public class ActivityJokesPost_ViewBinding implements Unbinder {
    private ActivityJokesPost target;

    @UiThread
    public ActivityJokesPost_ViewBinding(ActivityJokesPost target) {
        // Searches the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityJokesPost_ViewBinding(ActivityJokesPost target, View source) {
        this.target = target;

        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mIvBack'", ImageView.class);
        target.mTvAddType = Utils.findRequiredViewAsType(source, R.id.tvAddType, "field 'mTvAddType'", TextView.class);
        target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", Button.class);
        target.mEtJokes = Utils.findRequiredViewAsType(source, R.id.etJokes, "field 'mEtJokes'", EditText.class);
        target.mSpCategory = Utils.findRequiredViewAsType(source, R.id.spCategory, "field 'mSpCategory'", Spinner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityJokesPost target = this.target;
        // unbind works once; a second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mTvAddType = null;
        target.mBtnSave = null;
        target.mEtJokes = null;
        target.mSpCategory = null;
    }
}

/*
 * Looks up seven views in ActivityVideoDetail's layout and stores them in the activity's fields,
 * then clears those fields again on unbind. The parent binding is set up first and torn down last.
 * The one-argument constructor binds against the activity window's decor view and hands off to the
 * two-argument one. That one must run on the UI thread after the content view is set, because each
 * required lookup fails if its id is absent or the view has another type.
 */
package com.altavia.video;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.altavia.BaseActivity_ViewBinding;
import com.altavia.R;
import com.altavia.view.ExpandableHeightGridView;

/**
 * Activity binding
 * Title: ActivityVideoDetail
 */

@SuppressWarnings("ALL")
public class ActivityVideoDetail_ViewBinding extends BaseActivity_ViewBinding {

    /**
     * Activity whose fields are filled here; unbind sets it to null so a second unbind can be
     * detected.
     */
    private ActivityVideoDetail target;

    @UiThread
    public ActivityVideoDetail_ViewBinding(ActivityVideoDetail target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityVideoDetail_ViewBinding(ActivityVideoDetail target, View source) {
        super(target, source);

        this.target = target;
        // Each lookup passes a field description that ButterKnife uses in its error message if the
        // view is missing or of the wrong class.
        target.mbtnSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mbtnSearch'", Button.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
        target.mTvTitleDetail = Utils.findRequiredViewAsType(source, R.id.tvTitleDetail, "field 'mTvTitleDetail'", TextView
                .class);
        target.mBtnFavourite = Utils.findRequiredViewAsType(source, R.id.favourite_btn, "field 'mBtnFavourite'",
                Button.class);
        target.mGvVideoDetail = Utils.findRequiredViewAsType(source, R.id.gvDetail, "field 'mGvVideoDetail'",
                ExpandableHeightGridView.class);
        target.mIvMainVideo = Utils.findRequiredViewAsType(source, R.id.ivMainVideo, "field 'mIvMainVideo'", ImageView
                .class);
        target.mPbMainVideo = Utils.findRequiredViewAsType(source, R.id.pbMainVideo, "field 'mPbMainVideo'", ProgressBar
                .class);
    }

    @Override
    public void unbind() {
        ActivityVideoDetail target = this.target;
        // A second call throws instead of silently clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mbtnSearch = null;
        target.mTvTitle = null;
        target.mTvTitleDetail = null;
        target.mBtnFavourite = null;
        target.mGvVideoDetail = null;
        target.mIvMainVideo = null;
        target.mPbMainVideo = null;

        // Parent bindings are released after this class's own, the reverse of the constructor's
        // order.
        super.unbind();
    }
}

/*
 * Fills BaseActivity's four header view fields from a view tree, requiring each view to exist with
 * the expected type. unbind sets them back to null, and a binding can be released only once.
 */
package com.altavia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BaseActivity_ViewBinding implements Unbinder {
    private BaseActivity target;

    @UiThread
    public BaseActivity_ViewBinding(BaseActivity target) {
        // Searches from the window's decor view, the root of the views attached to the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BaseActivity_ViewBinding(BaseActivity target, View source) {
        this.target = target;

        // Each lookup throws, with the quoted field name in its message, if the id is missing or
        // the view has another type.
        target.mLlUserInfo = Utils.findRequiredViewAsType(source, R.id.llUserInfo, "field 'mLlUserInfo'", LinearLayout.class);
        target.mIvUserProfile = Utils.findRequiredViewAsType(source, R.id.ivUserProfile, "field 'mIvUserProfile'", ImageView.class);
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'mTvUserName'", TextView.class);
        target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'mTvCity'", TextView.class);

    }

    @Override
    @CallSuper public void unbind() {
        BaseActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlUserInfo = null;
        target.mIvUserProfile = null;
        target.mTvUserName = null;
        target.mTvCity = null;

    }
}

/*
 * Binds the fragment's rvCategory RecyclerView field to its view, and clears that field again on
 * unbind.
 */
package com.altavia.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altavia.R;

public class ForumCategoryFragment_ViewBinding implements Unbinder {
    private ForumCategoryFragment target;

    @UiThread
    public ForumCategoryFragment_ViewBinding(ForumCategoryFragment target, View source) {
        this.target = target;

        // Throws if rvCategory is missing from the source view or is not a RecyclerView.
        target.mRvCategory = Utils.findRequiredViewAsType(source, R.id.rvCategory, "field 'mRvCategory'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForumCategoryFragment target = this.target;
        // Unbinding twice is rejected, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvCategory = null;
    }
}

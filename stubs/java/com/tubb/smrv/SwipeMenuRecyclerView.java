/*
 * Stand-in for the SwipeMenuRecyclerView library (com.tubb.smrv.SwipeMenuRecyclerView), written
 * for this project from the calls the app makes.
 *
 * A RecyclerView whose rows are SwipeMenuLayouts. It holds the open/close interpolators the
 * adapters copy onto each row, keeps at most one row's menu open, and closes a row's menu when the
 * row is detached for recycling.
 */
package com.tubb.smrv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

public class SwipeMenuRecyclerView extends RecyclerView {

    private Interpolator openInterpolator;
    private Interpolator closeInterpolator;
    private SwipeMenuLayout openRow;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOpenInterpolator(Interpolator interpolator) {
        openInterpolator = interpolator;
    }

    public Interpolator getOpenInterpolator() {
        return openInterpolator;
    }

    public void setCloseInterpolator(Interpolator interpolator) {
        closeInterpolator = interpolator;
    }

    public Interpolator getCloseInterpolator() {
        return closeInterpolator;
    }

    /** Called by a row when its menu opens: closes the row that was open before. */
    void onRowMenuOpened(SwipeMenuLayout row) {
        if (openRow != null && openRow != row && openRow.isMenuOpen()) {
            openRow.smoothCloseMenu();
        }
        openRow = row;
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        if (child instanceof SwipeMenuLayout && ((SwipeMenuLayout) child).isMenuOpen()) {
            ((SwipeMenuLayout) child).smoothCloseMenu();
        }
        if (child == openRow) {
            openRow = null;
        }
    }
}

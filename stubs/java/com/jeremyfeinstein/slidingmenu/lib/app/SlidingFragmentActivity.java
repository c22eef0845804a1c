/*
 * Stand-in for the SlidingMenu library's activity base class
 * (com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity), written for this project from
 * the calls the app makes.
 *
 * The activity's window content is a SlidingMenu; setContentView puts the layout into it as the
 * content and setBehindContentView as the behind (left) menu, so findViewById on the activity finds
 * views in the content and in both menus.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

    private SlidingMenu slidingMenu;

    /** The activity's SlidingMenu; made, and set as the window content, on first use. */
    public SlidingMenu getSlidingMenu() {
        if (slidingMenu == null) {
            slidingMenu = new SlidingMenu(this);
            super.setContentView(slidingMenu, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return slidingMenu;
    }

    @Override
    public void setContentView(int layoutResID) {
        FrameLayout host = new FrameLayout(this);
        getLayoutInflater().inflate(layoutResID, host, true);
        getSlidingMenu().setContent(host);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        FrameLayout host = new FrameLayout(this);
        host.addView(view, params);
        getSlidingMenu().setContent(host);
    }

    /** Sets the behind (left) menu from a layout. */
    public void setBehindContentView(int layoutResID) {
        FrameLayout host = new FrameLayout(this);
        getLayoutInflater().inflate(layoutResID, host, true);
        getSlidingMenu().setMenu(host);
    }

    /** Closes an open menu, otherwise opens the menu. */
    public void toggle() {
        getSlidingMenu().toggle();
    }
}

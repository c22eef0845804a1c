/*
 * Stand-in for the SwipeMenuRecyclerView library's row layout (com.tubb.smrv.SwipeMenuLayout),
 * written for this project from the calls the app makes.
 *
 * A FrameLayout with a content child and a menu: the first child is the content (or the child
 * with the id "smContentView", if the layout has one), every other child is menu. The menu sits
 * at the end side over the content and is hidden until opened: by smoothOpenMenu() or by swiping
 * the row left when swiping is enabled; swiping right, or tapping the content, closes it.
 */
package com.tubb.smrv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenuLayout extends FrameLayout {

    private static final long ANIM_MS = 250;

    private final List<View> menuViews = new ArrayList<>();
    private boolean menuOpen;
    private boolean swipeEnable = true;
    private Interpolator openInterpolator;
    private Interpolator closeInterpolator;

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean eatingTap;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 0) {
            return;
        }
        View content = getChildAt(0);
        int contentId = getResources().getIdentifier("smContentView", "id", getContext().getPackageName());
        View marked = contentId != 0 ? findViewById(contentId) : null;
        if (marked != null && marked.getParent() == this) {
            content = marked;
        }
        if (indexOfChild(content) != 0) {
            // keep the content under the menu
            removeView(content);
            addView(content, 0);
        }
        menuViews.clear();
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            LayoutParams lp = (LayoutParams) menu.getLayoutParams();
            if (lp.gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
                lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                menu.setLayoutParams(lp);
            }
            menuViews.add(menu);
        }
        applyMenuVisibility();
    }

    public void setSwipeEnable(boolean enable) {
        swipeEnable = enable;
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    public void setOpenInterpolator(Interpolator interpolator) {
        openInterpolator = interpolator;
    }

    public void setCloseInterpolator(Interpolator interpolator) {
        // This is stored but never used, because closing is not animated here; the library
        // animates the menu shut with it.
        closeInterpolator = interpolator;
    }

    public boolean isMenuOpen() {
        return menuOpen;
    }

    /** Shows the menu, sliding it in from the end side with the open interpolator. */
    public void smoothOpenMenu() {
        if (menuOpen || menuViews.isEmpty()) {
            return;
        }
        menuOpen = true;
        applyMenuVisibility();
        for (View menu : menuViews) {
            menu.animate().cancel();
            menu.setTranslationX(menu.getWidth() > 0 ? menu.getWidth() : getWidth());
            menu.animate().translationX(0).setDuration(ANIM_MS).setInterpolator(openInterpolator).start();
        }
        ViewParent parent = getParent();
        if (parent instanceof SwipeMenuRecyclerView) {
            ((SwipeMenuRecyclerView) parent).onRowMenuOpened(this);
        }
    }

    /** Hides the menu (at once: the row is usable again immediately). */
    public void smoothCloseMenu() {
        if (!menuOpen) {
            return;
        }
        menuOpen = false;
        for (View menu : menuViews) {
            menu.animate().cancel();
            menu.setTranslationX(0);
        }
        applyMenuVisibility();
    }

    private void applyMenuVisibility() {
        for (View menu : menuViews) {
            menu.setVisibility(menuOpen ? VISIBLE : GONE);
        }
    }

    private boolean touchOnMenu(MotionEvent ev) {
        for (View menu : menuViews) {
            if (menu.getVisibility() == VISIBLE
                    && ev.getX() >= menu.getLeft() + menu.getTranslationX()
                    && ev.getX() < menu.getRight() + menu.getTranslationX()
                    && ev.getY() >= menu.getTop() && ev.getY() < menu.getBottom()) {
                return true;
            }
        }
        return false;
    }

    // ---- swipe handling ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                eatingTap = false;
                if (menuOpen && !touchOnMenu(ev)) {
                    // a touch on the content of an open row closes the menu and is eaten
                    smoothCloseMenu();
                    eatingTap = true;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfSwiping(ev);
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (eatingTap) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                eatingTap = false;
            }
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && startDragIfSwiping(ev)) {
                    // the gesture is a swipe, not a click: cancel the pressed state
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                return dragging || super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    float dx = ev.getX() - downX;
                    if (dx < 0) {
                        smoothOpenMenu();
                    } else {
                        smoothCloseMenu();
                    }
                    return true;
                }
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return super.onTouchEvent(ev);
            default:
                return dragging || super.onTouchEvent(ev);
        }
    }

    private boolean startDragIfSwiping(MotionEvent ev) {
        if (dragging) {
            return true;
        }
        if (!swipeEnable || menuViews.isEmpty()) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }
}

/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu), written
 * for this project from the calls the app makes.
 *
 * A FrameLayout holding, in this order: the content, a dimming layer, the behind (left) menu and
 * the secondary (right) menu. Showing a menu makes it VISIBLE over the content and shows the dimming
 * layer, which blocks the content and closes the menu when tapped. A horizontal swipe on the
 * content opens a menu when sliding is enabled and the touch mode allows it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    /** Only the behind (left) menu can open. */
    public static final int LEFT = 0;
    /** Only the secondary (right) menu can open. */
    public static final int RIGHT = 1;
    /** Both menus can open. */
    public static final int LEFT_RIGHT = 2;

    /** Swipes starting near the left or right edge open a menu. */
    public static final int TOUCHMODE_MARGIN = 0;
    /** Swipes anywhere on the content open a menu. */
    public static final int TOUCHMODE_FULLSCREEN = 1;
    /** Swipes never open a menu. */
    public static final int TOUCHMODE_NONE = 2;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnOpenedListener {
        void onOpened();
    }

    private static final int SHOWING_CONTENT = 0;
    private static final int SHOWING_MENU = 1;
    private static final int SHOWING_SECONDARY = 2;

    private final View scrim;
    private View content;
    private View menu;
    private View secondaryMenu;

    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private int shadowWidth;
    private float fadeDegree;
    private boolean slidingEnabled = true;
    private int showing = SHOWING_CONTENT;

    private OnOpenListener openListener;
    private OnOpenedListener openedListener;

    private final int touchSlop;
    private final int edgeSize;
    private float downX;
    private float downY;
    private boolean swipeCandidate;
    private boolean swipeHandled;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeSize = (int) (48 * context.getResources().getDisplayMetrics().density);
        scrim = new View(context);
        scrim.setBackgroundColor(Color.BLACK);
        scrim.setClickable(true);
        scrim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showContent();
            }
        });
        addView(scrim, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyState();
    }

    // ---- views ----

    /** Replaces the main content (kept as the first child, under the menus). */
    public void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            addView(view, 0, lp);
        }
    }

    /** Sets the behind (left) menu view. */
    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        if (view != null) {
            addView(view, indexOfChild(scrim) + 1, menuParams(Gravity.START));
        }
        applyState();
    }

    /** Sets the secondary (right) menu view; it replaces any earlier one. */
    public void setSecondaryMenu(View view) {
        if (secondaryMenu != null) {
            removeView(secondaryMenu);
        }
        secondaryMenu = view;
        if (view != null) {
            addView(view, getChildCount(), menuParams(Gravity.END));
        }
        applyState();
    }

    public void setSecondaryMenu(int layoutResId) {
        setSecondaryMenu(inflateHost(layoutResId));
    }

    // ---- settings ----

    /** LEFT, RIGHT or LEFT_RIGHT: which menus may open. A menu no longer allowed is closed. */
    public void setMode(int mode) {
        if (mode != LEFT && mode != RIGHT && mode != LEFT_RIGHT) {
            throw new IllegalStateException("SlidingMenu mode must be LEFT, RIGHT, or LEFT_RIGHT");
        }
        this.mode = mode;
        if ((showing == SHOWING_MENU && !leftAllowed())
                || (showing == SHOWING_SECONDARY && !rightAllowed())) {
            showing = SHOWING_CONTENT;
        }
        applyState();
    }

    /** TOUCHMODE_MARGIN, TOUCHMODE_FULLSCREEN or TOUCHMODE_NONE: where a swipe may open a menu. */
    public void setTouchModeAbove(int touchMode) {
        // An unknown value is stored and acts like TOUCHMODE_NONE here; the library throws
        // IllegalStateException for any value but the three touch modes.
        this.touchModeAbove = touchMode;
    }

    public void setSlidingEnabled(boolean enabled) {
        this.slidingEnabled = enabled;
    }

    /** How much of the content stays uncovered beside an open menu (a dimension resource). */
    public void setBehindOffsetRes(int dimenResId) {
        behindOffset = Math.max(0, getResources().getDimensionPixelSize(dimenResId));
        if (menu != null) {
            menu.setLayoutParams(menuParams(Gravity.START));
        }
        if (secondaryMenu != null) {
            secondaryMenu.setLayoutParams(menuParams(Gravity.END));
        }
    }

    /** Shadow size of the menus, a dimension resource (drawn as the menus' elevation). */
    public void setShadowWidthRes(int dimenResId) {
        shadowWidth = Math.max(0, getResources().getDimensionPixelSize(dimenResId));
        applyState();
    }

    /** How much the content is darkened while a menu is open, 0 (not at all) to 1 (black). */
    public void setFadeDegree(float degree) {
        // Values outside 0 to 1 are clamped here, whereas the library throws IllegalStateException
        // for them.
        fadeDegree = Math.max(0f, Math.min(1f, degree));
        applyState();
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    // ---- showing ----

    /** Opens the behind menu (in RIGHT mode, the secondary menu, the only one there is). */
    public void showMenu() {
        if (mode == RIGHT) {
            showSecondaryMenu(true);
        } else {
            show(SHOWING_MENU);
        }
    }

    /** Opens the secondary (right) menu, if one is set and the mode allows it. */
    public void showSecondaryMenu(boolean animate) {
        if (rightAllowed()) {
            show(SHOWING_SECONDARY);
        }
    }

    public void showContent() {
        showing = SHOWING_CONTENT;
        applyState();
    }

    /** Closes an open menu, otherwise opens the menu (see {@link #showMenu()}). */
    public void toggle() {
        if (showing != SHOWING_CONTENT) {
            showContent();
        } else {
            showMenu();
        }
    }

    /** True while either menu is open. */
    public boolean isMenuShowing() {
        return showing != SHOWING_CONTENT;
    }

    public boolean isSecondaryMenuShowing() {
        return showing == SHOWING_SECONDARY;
    }

    private void show(int which) {
        View target = which == SHOWING_MENU ? menu : secondaryMenu;
        if (target == null || showing == which) {
            return;
        }
        showing = which;
        applyState();
        // Both listeners run at once because nothing animates; the library calls onOpened only
        // after the opening slide has finished.
        if (openListener != null) {
            openListener.onOpen();
        }
        if (openedListener != null) {
            openedListener.onOpened();
        }
    }

    private boolean leftAllowed() {
        return mode == LEFT || mode == LEFT_RIGHT;
    }

    private boolean rightAllowed() {
        return mode == RIGHT || mode == LEFT_RIGHT;
    }

    private void applyState() {
        scrim.setVisibility(showing == SHOWING_CONTENT ? GONE : VISIBLE);
        scrim.setAlpha(fadeDegree);
        if (menu != null) {
            menu.setVisibility(showing == SHOWING_MENU ? VISIBLE : GONE);
            menu.setElevation(shadowWidth);
        }
        if (secondaryMenu != null) {
            secondaryMenu.setVisibility(showing == SHOWING_SECONDARY ? VISIBLE : GONE);
            secondaryMenu.setElevation(shadowWidth);
        }
    }

    private LayoutParams menuParams(int gravity) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, gravity);
        if (gravity == Gravity.START) {
            lp.setMarginEnd(behindOffset);
        } else {
            lp.setMarginStart(behindOffset);
        }
        return lp;
    }

    /** Inflates a layout into a plain frame (so &lt;merge&gt; roots work too). */
    private View inflateHost(int layoutResId) {
        FrameLayout host = new FrameLayout(getContext());
        LayoutInflater.from(getContext()).inflate(layoutResId, host, true);
        return host;
    }

    // ---- swipe to open ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return trackSwipe(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = trackSwipe(ev);
        // Keep receiving the gesture while it may still become a swipe.
        return handled || swipeCandidate || super.onTouchEvent(ev);
    }

    /** Returns true once a swipe on the content has opened a menu, for the rest of that gesture. */
    private boolean trackSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swipeHandled = false;
                swipeCandidate = showing == SHOWING_CONTENT && slidingEnabled && touchAllowedAt(downX);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (swipeHandled) {
                    return true;
                }
                if (!swipeCandidate) {
                    return false;
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    swipeCandidate = false;
                    if (dx > 0 && leftAllowed() && menu != null) {
                        show(SHOWING_MENU);
                        swipeHandled = true;
                    } else if (dx < 0 && rightAllowed() && secondaryMenu != null) {
                        show(SHOWING_SECONDARY);
                        swipeHandled = true;
                    }
                } else if (Math.abs(dy) > touchSlop) {
                    swipeCandidate = false;
                }
                return swipeHandled;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean was = swipeHandled;
                swipeHandled = false;
                swipeCandidate = false;
                return was;
            default:
                return swipeHandled;
        }
    }

    private boolean touchAllowedAt(float x) {
        if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
            return true;
        }
        if (touchModeAbove == TOUCHMODE_MARGIN) {
            return x <= edgeSize || x >= getWidth() - edgeSize;
        }
        return false;
    }
}

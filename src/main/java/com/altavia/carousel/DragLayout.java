/*
 * Splits touch on a card between its children and itself: onInterceptTouchEvent leaves taps to the
 * children and takes over only a mostly vertical move. onTouchEvent then follows the gesture, and
 * on release compares the vertical distance with an 80 dp threshold to choose detail, back or a
 * plain click. Both methods share downX, downY and isDragging, which each ACTION_DOWN resets.
 */
package com.altavia.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a carousel card: a tap or an upward drag past a threshold goes to the detail, a downward
 * drag past it goes back.
 */
public class DragLayout extends FrameLayout {

    /** Told when the card is tapped or dragged up. */
    public interface GotoDetailListener {
        void gotoDetail();
    }

    /** Told when the card is dragged down. */
    public interface GotoBackListener {
        void gotoBack();
    }

    /**
     * The platform's minimum movement, in pixels, before a touch counts as a drag.
     */
    private final int touchSlop;
    private final int dragThreshold;
    private float downX, downY;
    private boolean isDragging;
    private GotoDetailListener gotoDetailListener;
    private GotoBackListener gotoBackListener;

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 80 dp converted to pixels: 240 on a screen of density 3.
        dragThreshold = (int) (80 * context.getResources().getDisplayMetrics().density);
    }

    public void setGotoDetailListener(GotoDetailListener gotoDetailListener) {
        this.gotoDetailListener = gotoDetailListener;
    }

    public void setGotoBackListener(GotoBackListener gotoBackListener) {
        this.gotoBackListener = gotoBackListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children keep their clicks; only a mainly vertical drag is taken from them.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here as well, because a gesture that starts on a child never reaches
                // onTouchEvent's ACTION_DOWN.
                downX = ev.getX();
                downY = ev.getY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Vertical wins only when past the slop and larger than the sideways move: with
                // slop 24, dy 30 and dx 10 is taken, while dy 30 and dx 40 is left to the child.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    isDragging = true;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                isDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving past the slop on either axis marks a drag, so a tap that drifts too far
                // no longer counts as a click.
                if (Math.abs(ev.getY() - downY) > touchSlop || Math.abs(ev.getX() - downX) > touchSlop) {
                    isDragging = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                // Screen y grows downward, so negative dy is an upward drag: with threshold 240,
                // dy -300 opens the detail and dy 300 goes back.
                if (dy < -dragThreshold) {
                    if (gotoDetailListener != null) {
                        gotoDetailListener.gotoDetail();
                    }
                } else if (dy > dragThreshold) {
                    if (gotoBackListener != null) {
                        gotoBackListener.gotoBack();
                    }
                } else if (!isDragging) {
                    performClick();
                }
                isDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                return true;
        }
        // Other actions, such as a second finger, are left to FrameLayout.
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean performClick() {
        // super runs any click listener and the accessibility event first; the tap then also opens
        // the detail.
        super.performClick();
        if (gotoDetailListener != null) {
            gotoDetailListener.gotoDetail();
        }
        return true;
    }
}

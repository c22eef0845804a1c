package com.altavia.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView the user zooms with two fingers (1x to 4x) and drags while zoomed.
 */
public class TouchImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX, lastY;
    private ScaleType fitType = ScaleType.MATRIX;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /** The current zoom, 1 when the whole picture shows. */
    public float getCurrentZoom() {
        return scale;
    }

    /** Zooms by factor around the point (px, py), kept between 1x and 4x. */
    public void zoomBy(float factor, float px, float py) {
        // The factor is recomputed from the clamped scale, e.g. scale 3.5 times 1.5 clamps to 4,
        // so the matrix scales by 4/3.5, about 1.143.
        float next = Math.max(1f, Math.min(4f, scale * factor));
        factor = next / scale;
        scale = next;
        // The first zoom from a fit scale type copies the matrix on screen so zooming starts from
        // the picture as shown; fitType is kept for the way back.
        if (getScaleType() != ScaleType.MATRIX) {
            fitType = getScaleType();
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        matrix.postScale(factor, factor, px, py);
        // Back at exactly 1x, which the clamp yields, the drags are dropped and the fit scale type
        // returns.
        if (scale == 1f) {
            matrix.reset();
            setScaleType(fitType);
        }
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event so it tracks fingers going down and up.
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // When one finger lifts, dragging continues from the other: lifting index 0 keeps
            // index 1, otherwise index 0.
            int keep = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(keep);
            lastY = event.getY(keep);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress() && scale > 1f) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(matrix);
            lastX = event.getX();
            lastY = event.getY();
        }
        // While zoomed the picture keeps the touch, so a pager around it does not swipe away.
        getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        // Consuming every event keeps the rest of each gesture coming to this view.
        return true;
    }
}

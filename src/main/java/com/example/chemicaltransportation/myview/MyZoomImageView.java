/*
 * Zooms an image with a pinch and pans it with one finger once it is zoomed, keeping the current
 * scale in a field and the transform in a Matrix. Every touch feeds both a scale detector and a
 * gesture detector. The scale listener calls zoom, while the gesture listener pans only when no
 * pinch is running and turns a confirmed single tap into a click. The view switches to MATRIX
 * scaling on the first pinch and returns to FIT_CENTER when the scale falls back to 1.
 */
package com.example.chemicaltransportation.myview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Image for the large-picture dialogs: two fingers zoom it (1x to 4x), one finger moves a zoomed
 * image, and a single tap clicks the view, or its parent when the view itself has no listener,
 * so the dialogs that close on a tap of their content still close.
 */
public class MyZoomImageView extends ImageView {
    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    /**
     * Scale relative to the fitted image, kept between 1 and MAX_SCALE; panning happens only above
     * 1.
     */
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public MyZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        setAdjustViewBounds(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // performClick returns false when this view has no click listener, and the tap
                // then goes to the parent instead.
                if (!performClick() && getParent() instanceof View) {
                    ((View) getParent()).performClick();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    private void zoom(float factor, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        // Copying the current image matrix before switching to MATRIX keeps the fitted position,
        // so the zoom starts from what is on screen instead of jumping.
        if (getScaleType() != ScaleType.MATRIX) {
            // 从当前的居中显示开始缩放
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        // Example: at scale 3 a factor of 1.5 gives 4.5, clamped to 4, so the matrix is scaled by
        // 4/3 about the focus point.
        float next = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        // FIT_CENTER drops any pan, and the matrix is reloaded from the fitted one on the next
        // pinch.
        if (next == 1f) {
            // 缩回原大小时恢复居中显示
            scale = 1f;
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        matrix.postScale(next / scale, next / scale, focusX, focusY);
        scale = next;
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the view receiving the rest of each gesture, which both detectors
        // need.
        return true;
    }
}

/*
 * Each touch event goes first to the scale detector, and to the gesture detector only while no
 * pinch is in progress. onTouchEvent then handles rotation itself, comparing the current
 * two-pointer angle with the one stored in mLastAngle from the previous move. GestureListener
 * turns scroll, double tap and scale callbacks into calls on the base class's scrollBy and zoomTo.
 * Touches are ignored while the base reports a bitmap change.
 */
package com.bravetra.amazingimage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBaseForPip;

/**
 * The gesture-driven PIP picture: one finger pans, two fingers pinch-zoom and rotate, a double
 * tap zooms in (2x) or back out. Every change goes through the base matrices, so getImageMatrix()
 * always equals getImageViewMatrix().
 */
public class PipViewTouch extends ImageViewTouchBaseForPip {
    protected ScaleGestureDetector mScaleDetector;
    protected GestureDetector mGestureDetector;
    /**
     * NaN means no baseline angle yet, so the first two-finger move only records one.
     */
    private float mLastAngle = Float.NaN;

    public PipViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PipViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs from the base constructor and again from subclasses; each call just replaces the
     * detectors.
     */
    @Override
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        super.init(context, attrs, defStyle);
        GestureListener listener = new GestureListener();
        mGestureDetector = new GestureDetector(context, listener);
        mScaleDetector = new ScaleGestureDetector(context, listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed, and no detector or rotation state sees it.
        if (getBitmapChanged()) {
            return false;
        }
        mScaleDetector.onTouchEvent(event);
        // Skipping the gesture detector mid-pinch keeps scrolls and double taps from firing during
        // a scale.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        if (event.getPointerCount() == 2 && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Angle of the line from pointer 0 to pointer 1. Pointers at (0,0) and (10,10) give 45
            // degrees, and a next move at 50 rotates by 5.
            float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0),
                    event.getX(1) - event.getX(0)));
            if (!Float.isNaN(mLastAngle)) {
                postRotation(angle - mLastAngle);
            }
            mLastAngle = angle;
        } else if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
            mLastAngle = Float.NaN;
        }
        return true;
    }

    protected class GestureListener extends GestureDetector.SimpleOnGestureListener
            implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Only single-finger drags pan.
            if (e2.getPointerCount() > 1 || mScaleDetector.isInProgress()) {
                return false;
            }
            scrollBy(-distanceX, -distanceY);
            invalidate();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The 0.01 margin treats a scale close to the minimum as not zoomed.
            if (getScale() > getMinScale() + 0.01f) {
                zoomTo(getMinScale());
            } else {
                zoomTo(getMinScale() * 2, e.getX(), e.getY());
            }
            invalidate();
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // With min 1, max 3, scale 2 and factor 2, the result 4 is clamped to 3.
            float target = Math.max(getMinScale(), Math.min(getMaxScale(), getScale() * detector.getScaleFactor()));
            zoomTo(target, detector.getFocusX(), detector.getFocusY());
            invalidate();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }
}

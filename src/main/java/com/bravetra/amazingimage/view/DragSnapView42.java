package com.bravetra.amazingimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Layer of caption bands over the square: full-width labels with white text on a black band whose
 * alpha is kept as the label's Integer tag. Labels are dragged up and down; a double tap selects
 * one and reports it. Touches outside the labels fall through to the views underneath.
 */
public class DragSnapView42 extends FrameLayout {
    private SnapListener snapListener;
    private TextView selectSnap;

    public DragSnapView42(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a label in the middle of the layer and selects it. */
    public void addSnapView(CharSequence text) {
        final TextView snap = new TextView(getContext());
        snap.setText(text);
        snap.setTextColor(Color.WHITE);
        snap.setTextSize(20);
        snap.setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        snap.setPadding(padding, padding, padding, padding);
        addView(snap, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                selectSnap = snap;
                if (snapListener != null) {
                    snapListener.doubleClick(snap);
                }
                return true;
            }
        });
        snap.setOnTouchListener(new OnTouchListener() {
            private float lastY;

            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastY = event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // The band stays inside the layer.
                    float y = v.getY() + event.getRawY() - lastY;
                    v.setY(Math.max(0, Math.min(y, getHeight() - v.getHeight())));
                    lastY = event.getRawY();
                }
                return true;
            }
        });
        selectSnap = snap;
        setSnapAlpha(170);
    }

    /** Sets the selected label's band alpha (0-255) and stores it as the label's tag. */
    public void setSnapAlpha(int alpha) {
        if (selectSnap != null) {
            selectSnap.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
            selectSnap.setTag(alpha);
        }
    }

    public void removeSelectSnap() {
        if (selectSnap != null) {
            removeView(selectSnap);
            selectSnap = null;
            if (snapListener != null) {
                snapListener.removeSnap();
            }
        }
    }

    public void setSnapListener(SnapListener snapListener) {
        this.snapListener = snapListener;
    }

    /** Draws every label into the canvas, scaled from this view's width to the canvas width. */
    public void drawSnapInCanvas(Canvas canvas) {
        float scale = (float) canvas.getWidth() / getWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View snap = getChildAt(i);
            canvas.save();
            canvas.scale(scale, scale);
            canvas.translate(snap.getX(), snap.getY());
            snap.draw(canvas);
            canvas.restore();
        }
    }

    public interface SnapListener {
        void doubleClick(TextView view);

        void removeSnap();
    }
}

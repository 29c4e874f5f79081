package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stands in for the CropImageView of the simplecropview library (com.isseiaoki), which no
 * registry here serves, with only what CropActivity80 calls. It shows the image fitted in the
 * view with a crop frame that starts centred, the largest frame of the chosen ratio (the image's
 * own ratio for FREE and FIT_IMAGE) times the initial frame scale. A drag inside the frame moves
 * it; a drag from near a corner resizes it about the opposite corner, keeping the ratio except in
 * FREE, the mode until another is set. The frame stays inside the image. getCroppedBitmap returns
 * the image's pixels inside the frame.
 */
public class CropImageView extends View {

    public enum CropMode {
        FREE(0, 0), FIT_IMAGE(0, 0), SQUARE(1, 1), RATIO_4_3(4, 3), RATIO_3_4(3, 4), RATIO_16_9(16, 9), RATIO_9_16(9, 16);

        private final int x, y;

        CropMode(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }

    private Bitmap bitmap;
    private float frameScale = 1f;
    /** Width and height of the frame ratio; 0 means the image's own ratio. */
    private int ratioX, ratioY;
    /** Whether a resize may change the frame's ratio. */
    private boolean free = true;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint paint = new Paint();
    /** The frame in image pixels; null until it is next centred. */
    private RectF frame;
    private boolean moving, resizing;
    /** The last touch, and the corner held still while resizing, in image pixels. */
    private float lastX, lastY, anchorX, anchorY;
    /** Which way the dragged corner lies from the anchor: 1 or -1. */
    private int dirX, dirY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        frame = null;
        invalidate();
    }

    public void setInitialFrameScale(float scale) {
        frameScale = scale;
        frame = null;
        invalidate();
    }

    public void setCropMode(CropMode mode) {
        setCustomRatio(mode.x, mode.y);
        free = mode == CropMode.FREE;
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        free = false;
        frame = null;
        invalidate();
    }

    /** The frame in image pixels, centred when none is set. */
    private RectF getFrame() {
        if (frame != null) {
            return frame;
        }
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        if (ratioX > 0) {
            if (w * ratioY > h * ratioX) {
                w = h * ratioX / ratioY;
            } else {
                h = w * ratioY / ratioX;
            }
        }
        w *= frameScale;
        h *= frameScale;
        float left = (bitmap.getWidth() - w) / 2, top = (bitmap.getHeight() - h) / 2;
        frame = new RectF(left, top, left + w, top + h);
        return frame;
    }

    /** The scale that fits the image in the view; onDraw and touches share it. */
    private float getScale() {
        return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        float scale = getScale();
        float x = (event.getX() - (getWidth() - bitmap.getWidth() * scale) / 2) / scale;
        float y = (event.getY() - (getHeight() - bitmap.getHeight() * scale) / 2) / scale;
        RectF f = getFrame();
        float density = getResources().getDisplayMetrics().density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float near = 24 * density / scale;
                boolean left = Math.abs(x - f.left) < near, top = Math.abs(y - f.top) < near;
                resizing = (left || Math.abs(x - f.right) < near) && (top || Math.abs(y - f.bottom) < near);
                moving = !resizing && f.contains(x, y);
                anchorX = left ? f.right : f.left;
                anchorY = top ? f.bottom : f.top;
                dirX = left ? -1 : 1;
                dirY = top ? -1 : 1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (moving) {
                    f.offset(Math.max(-f.left, Math.min(bitmap.getWidth() - f.right, x - lastX)),
                            Math.max(-f.top, Math.min(bitmap.getHeight() - f.bottom, y - lastY)));
                } else if (resizing) {
                    float ratio = ratioX > 0 ? (float) ratioX / ratioY : (float) bitmap.getWidth() / bitmap.getHeight();
                    float min = 32 * density / scale;
                    float maxW = dirX > 0 ? bitmap.getWidth() - anchorX : anchorX;
                    float maxH = dirY > 0 ? bitmap.getHeight() - anchorY : anchorY;
                    float w = free ? Math.max(dirX * (x - anchorX), min)
                            : Math.max(Math.max(dirX * (x - anchorX), dirY * (y - anchorY) * ratio), Math.max(min, min * ratio));
                    w = Math.min(w, free ? maxW : Math.min(maxW, maxH * ratio));
                    float h = free ? Math.min(Math.max(dirY * (y - anchorY), min), maxH) : w / ratio;
                    f.set(Math.min(anchorX, anchorX + dirX * w), Math.min(anchorY, anchorY + dirY * h),
                            Math.max(anchorX, anchorX + dirX * w), Math.max(anchorY, anchorY + dirY * h));
                }
                break;
            default:
                moving = resizing = false;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return moving || resizing;
    }

    /** A new bitmap with the pixels inside the frame, or null without an image. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        RectF frame = getFrame();
        int left = Math.round(frame.left), top = Math.round(frame.top);
        int w = Math.max(1, Math.round(frame.right) - left), h = Math.max(1, Math.round(frame.bottom) - top);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, -left, -top, null);
        return out;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        float scale = getScale();
        canvas.save();
        canvas.translate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        RectF frame = getFrame();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, bitmap.getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.bottom, bitmap.getWidth(), bitmap.getHeight(), paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, bitmap.getWidth(), frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 / scale);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);
        canvas.restore();
    }
}

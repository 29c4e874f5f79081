package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stands in for the CropImageView of the simplecropview library (com.isseiaoki), which no
 * registry here serves, with only what CropActivity80 calls. It shows the image fitted in the
 * view with a fixed, centred crop frame: the largest frame of the chosen ratio (the image's own
 * ratio until one is set) times the initial frame scale. getCroppedBitmap returns the image's
 * pixels inside the frame.
 */
public class CropImageView extends View {

    public enum CropMode {
        RATIO_4_3(4, 3), RATIO_3_4(3, 4), RATIO_16_9(16, 9), RATIO_9_16(9, 16);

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
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint paint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInitialFrameScale(float scale) {
        frameScale = scale;
        invalidate();
    }

    public void setCropMode(CropMode mode) {
        setCustomRatio(mode.x, mode.y);
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        invalidate();
    }

    /** The frame in image pixels. */
    private RectF getFrame() {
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
        return new RectF(left, top, left + w, top + h);
    }

    /** A new bitmap with the pixels inside the frame, or null without an image. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        RectF frame = getFrame();
        int w = Math.max(1, Math.round(frame.width())), h = Math.max(1, Math.round(frame.height()));
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, -Math.round(frame.left), -Math.round(frame.top), null);
        return out;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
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

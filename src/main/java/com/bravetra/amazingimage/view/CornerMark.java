package com.bravetra.amazingimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.view.View;

/**
 * The corner badge of the square: the shape bitmap scaled to the given size, its alpha filled
 * with bgColor. The view owns the shape bitmap and recycles it when replaced or disposed.
 */
public class CornerMark extends View {
    private Bitmap shapeBitmap;
    private int bgColor;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public CornerMark(Context context) {
        super(context);
    }

    public void setShapeBitmap(Bitmap bitmap) {
        if (shapeBitmap != null && shapeBitmap != bitmap && !shapeBitmap.isRecycled()) {
            shapeBitmap.recycle();
        }
        shapeBitmap = bitmap;
    }

    public void setBgColor(int color) {
        bgColor = color;
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    }

    public int getBgColor() {
        return bgColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawInCanvas(canvas, getWidth(), getHeight());
    }

    /**
     * Draws the mark into the w x h square at the canvas origin (the view and the saved picture).
     */
    public void drawInCanvas(Canvas canvas, int w, int h) {
        if (shapeBitmap != null && !shapeBitmap.isRecycled()) {
            canvas.drawBitmap(shapeBitmap, null, new Rect(0, 0, w, h), paint);
        }
    }

    public void dispose() {
        if (shapeBitmap != null && !shapeBitmap.isRecycled()) {
            shapeBitmap.recycle();
        }
        shapeBitmap = null;
    }
}

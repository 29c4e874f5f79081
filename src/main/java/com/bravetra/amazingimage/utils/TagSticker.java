/*
 * Turns a view, such as a laid-out text view, into a bitmap snapshot and draws that snapshot as a
 * sticker, using the transform and alpha inherited from the sticker base. updateBitmap takes the
 * snapshot at the view's current size, drawInCanvas and the size getters read it, and releaseImage
 * recycles it. The stored char sequence is only kept for callers and plays no part in drawing.
 */
package com.bravetra.amazingimage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;

import mobi.alriro.lib.sticker.core.Sticker;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * 貼圖
 */
public class TagSticker extends Sticker {
    private View drawTextView;
    private Bitmap srcBitmap;
    private CharSequence charSequence;

    public TagSticker(Context context, View view) {
        super(ScreenInfoUtil.screenWidth(context));
        this.drawTextView = view;
    }

    public void updateBitmap() {
        srcBitmap = convertViewToBitmap(drawTextView, drawTextView.getWidth(), drawTextView.getHeight());
    }

    /**
     * Reports 0 before the first updateBitmap and after releaseImage.
     */
    @Override
    public int getWidth() {
        return srcBitmap != null ? srcBitmap.getWidth() : 0;
    }

    @Override
    public int getHeight() {
        return srcBitmap != null ? srcBitmap.getHeight() : 0;
    }

    /**
     * Draws nothing until a snapshot exists; otherwise the snapshot goes through the inherited
     * transform with the inherited alpha.
     */
    @Override
    public void drawInCanvas(Canvas canvas) {
        if (srcBitmap == null)
            return;
        Matrix matrix = transform;
        if (srcBitmap != null) {
            float scaleX = srcBitmap.getWidth() / srcBitmap.getWidth();
            float scaleY = srcBitmap.getHeight() / srcBitmap.getHeight();
            float scale = scaleX < scaleY ? scaleX : scaleY;
            matrix.postScale(scale, scale);
        }
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint();
        paint.setAlpha(alpha);
        paint.setAntiAlias(true);
        if (srcBitmap != null) {
            canvas.drawBitmap(srcBitmap, matrix, paint);
        }
    }

    private Bitmap convertViewToBitmap(View view, int bitmapWidth, int bitmapHeight) {
        // A side of 0, as for a view not yet laid out, becomes 100, so a 0 x 40 view yields a 100
        // x 40 bitmap and createBitmap never gets a zero size.
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth == 0 ? 100 : bitmapWidth,
                bitmapHeight == 0 ? 100 : bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Can be called more than once; after it the sticker measures 0 and draws nothing until the
     * next updateBitmap.
     */
    public void releaseImage() {
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }
        srcBitmap = null;
    }

    public View getDrawTextView() {
        return drawTextView;
    }

    public void setDrawTextView(View drawTextView) {
        this.drawTextView = drawTextView;
    }

    public CharSequence getCharSequence() {
        return charSequence;
    }

    public void setCharSequence(CharSequence charSequence) {
        this.charSequence = charSequence;
    }


}

package com.bravetra.amazingimage.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import mobi.alriro.lib.filter.gpu.core.GPUImageFilter;

/**
 * The PIP background filter (run on the CPU, like the library's stand-in for the GPU renderer):
 * optional pixelation in px cells, then the blend bitmap, hue-rotated, screened over the picture;
 * the library base mixes that with the input by mix and applies the transform. Without a blend
 * bitmap and with pixel 1 it passes the picture through.
 */
public class GPUBGImageFilter extends GPUImageFilter {
    private float pixel = 1f;
    private Bitmap blend;
    private float hue;

    public void setPixel(float pixel) {
        this.pixel = pixel;
    }

    /**
     * The blend texture stays the caller's.
     */
    public void setBitmap(Bitmap bitmap) {
        blend = bitmap;
    }

    /**
     * Degrees, 0..360.
     */
    public void setHue(float hue) {
        this.hue = hue;
    }

    @Override
    protected Bitmap render(Bitmap src) {
        Bitmap out = pixelate(src, Math.round(pixel));
        if (blend != null && !blend.isRecycled()) {
            // hue rotation about the luminance axis (the usual 0.213/0.715/0.072 weights)
            float c = (float) Math.cos(Math.toRadians(hue)), s = (float) Math.sin(Math.toRadians(hue));
            ColorMatrix rotate = new ColorMatrix(new float[] {
                    0.213f + c * 0.787f - s * 0.213f, 0.715f - c * 0.715f - s * 0.715f, 0.072f - c * 0.072f + s * 0.928f, 0, 0,
                    0.213f - c * 0.213f + s * 0.143f, 0.715f + c * 0.285f + s * 0.140f, 0.072f - c * 0.072f - s * 0.283f, 0, 0,
                    0.213f - c * 0.213f - s * 0.787f, 0.715f - c * 0.715f + s * 0.715f, 0.072f + c * 0.928f + s * 0.072f, 0, 0,
                    0, 0, 0, 1, 0 });
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setColorFilter(new ColorMatrixColorFilter(rotate));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
            new Canvas(out).drawBitmap(blend, null, new Rect(0, 0, out.getWidth(), out.getHeight()), paint);
        }
        return out;
    }
}

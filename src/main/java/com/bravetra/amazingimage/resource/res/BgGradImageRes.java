package com.bravetra.amazingimage.resource.res;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * The GRADIENT background: a square shaded diagonally from color1 at the top left to color2 at
 * the bottom right. The icon is the inherited asset icon.
 */
public class BgGradImageRes extends BgImageRes {
    private static final int SIZE = 256;
    private int color1;
    private int color2;

    /**
     * Returns a new bitmap that the caller owns; the view stretches it over the square.
     */
    @Override
    public Bitmap getLocalImageBitmap() {
        Bitmap bg = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, SIZE, SIZE, color1, color2, Shader.TileMode.CLAMP));
        new Canvas(bg).drawPaint(paint);
        return bg;
    }

    public void setColor1(int color1) {
        this.color1 = color1;
    }

    public void setColor2(int color2) {
        this.color2 = color2;
    }
}

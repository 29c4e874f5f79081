package it.sephiroth.android.library.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * ImageViewTouchBase (imagezoom 2.3.0) for the PIP slot views: adds rotation and two-axis
 * scaling (flips), keeps getScale() positive under flips and rotation, measures the view port in
 * the view's own coordinates, and at scale 1 lets the picture cover the whole slot.
 */
public abstract class ImageViewTouchBaseForPip extends ImageViewTouchBase {

    public ImageViewTouchBaseForPip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewTouchBaseForPip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 2.3.0 takes the layout position (left, top in the parent) as the view port, which moves the
     * picture by the view's margins; the view's own bounds start at 0, 0.
     */
    @Override
    protected void onViewPortChanged(float left, float top, float right, float bottom) {
        super.onViewPortChanged(0, 0, right - left, bottom - top);
    }

    /**
     * Centres the picture scaled to cover the view port (2.3.0 fits it inside), so a slot or mask
     * shape is filled with picture.
     */
    @Override
    protected void getProperBaseMatrix(Drawable drawable, Matrix matrix, RectF rect) {
        float w = mBitmapRect.width();
        float h = mBitmapRect.height();
        float scale = Math.max(rect.width() / w, rect.height() / h);
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(rect.left + (rect.width() - w * scale) / 2, rect.top + (rect.height() - h * scale) / 2);
    }

    /**
     * Scale of the matrix whatever its flips and rotation: the length of its first column.
     */
    @Override
    protected float getScale(Matrix matrix) {
        return (float) Math.hypot(getValue(matrix, Matrix.MSCALE_X), getValue(matrix, Matrix.MSKEW_Y));
    }

    /**
     * Rotates the picture about the view's centre.
     */
    public void postRotation(float degrees) {
        mSuppMatrix.postRotate(degrees, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(getImageViewMatrix());
        invalidate();
    }

    /**
     * Scales each axis about the picture's centre; (-1, 1) and (1, -1) flip it in place.
     */
    public void postScale(float sx, float sy) {
        RectF rect = getBitmapRect();
        mSuppMatrix.postScale(sx, sy, rect.centerX(), rect.centerY());
        setImageMatrix(getImageViewMatrix());
        invalidate();
    }
}

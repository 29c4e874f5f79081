/*
 * A zoomable picture view that, for three template types, draws the user's image clipped to a mask
 * shape loaded from the app's assets; any other template type falls back to the parent's drawing.
 * Callers set the template type with setTempalteType and the base length with setViewSize before
 * drawing, because the mask rectangle is scaled from that length. The image bitmap is taken from
 * the shared SwapBitmap.swapIn when none is held, and dispose recycles that shared bitmap along
 * with the ones held here. Centering, rotation and flips go through the parent's postTranslate,
 * postRotation and postScale.
 */
package com.bravetra.amazingimage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.bravetra.amazingimage.application.SquareQuickApplication35;
import com.bravetra.amazingimage.utils.Strategy.PIPTemplate;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBaseForPip;

import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.swap.SwapBitmap;

public class PipTouchView46 extends PipViewTouch {
    /**
     * Mask for the current template; each templated draw recycles it and reloads it, and
     * recycleBitmap frees it.
     */
    private Bitmap maskbitmap;
    /**
     * Base length in pixels for the mask rectangle; while it is 0 (setViewSize not yet called) the
     * mask rectangle is empty.
     */
    private int size;
    /**
     * Image drawn through the mask; onDraw assigns it from SwapBitmap.swapIn whenever it is null
     * or recycled.
     */
    private Bitmap mBitmap;
    private PIPTemplate.TempalteType tempalteType;
    /**
     * Gates setRotate only; flips stay allowed when rotation is off.
     */
    private boolean mRotationEnabled = true;


    public PipTouchView46(Context context) {
        this(context, null);
    }

    public PipTouchView46(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PipTouchView46(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }
        
    @Override
    public void onDraw(Canvas canvas) {
        // The three templated branches differ only in the asset folder and the proportions of the
        // mask rectangle.
        if(tempalteType==PIPTemplate.TempalteType.HANDSUP) {
            // The offscreen layer makes SRC_IN composite against the mask alone rather than
            // against what is already on screen; restoreToCount merges the result back.
            int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);

            // The mask is recycled and decoded again from assets on every frame.
            if(maskbitmap != null && !maskbitmap.isRecycled()) {
                maskbitmap.recycle();
                maskbitmap = null;
            }
            // Passes 2 as the last argument when the device is not flagged as large-memory, and 1
            // otherwise.
            if(!SquareQuickApplication35.islargeMemoryDevice) {
                maskbitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "template/02/mask.png", 2);
            } else {
                maskbitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "template/02/mask.png", 1);
            }

            // Anchored at the top-left; with size 1000 the mask is stretched into a 790 by 890
            // pixel rectangle.
            RectF maskRect = new RectF(0 , 0, size * 0.79f, size * 0.89f);
            if(mBitmap == null || mBitmap.isRecycled()) {
                mBitmap = SwapBitmap.swapIn;
            }
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
            // The mask goes down first, so its alpha becomes the destination that the next draw is
            // clipped against.
            canvas.drawBitmap(maskbitmap,new Rect(0,0,maskbitmap.getWidth(),maskbitmap.getHeight()),maskRect,paint);
            // SRC_IN keeps image pixels only where the mask already has coverage, weighted by the
            // mask's alpha.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            if(mBitmap != null && !mBitmap.isRecycled()) {
                canvas.drawBitmap(mBitmap, getImageMatrix(), paint);
            }
            // Clears the transfer mode before the layer is restored.
            paint.setXfermode(null);

            canvas.restoreToCount(saveCount);
        } else if(tempalteType==PIPTemplate.TempalteType.HANDSDOWN) {
            int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);

            if(maskbitmap != null && !maskbitmap.isRecycled()) {
                maskbitmap.recycle();
                maskbitmap = null;
            }
            if(!SquareQuickApplication35.islargeMemoryDevice) {
                maskbitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "template/08/mask.png", 2);
            } else {
                maskbitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "template/08/mask.png", 1);
            }
            // With size 1000 the mask fills a 486 by 668 pixel rectangle.
            RectF maskRect = new RectF(0 , 0, size * 0.486f, size * 0.668f);
            if(mBitmap == null || mBitmap.isRecycled()) {
                mBitmap = SwapBitmap.swapIn;
            }
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(maskbitmap,new Rect(0,0,maskbitmap.getWidth(),maskbitmap.getHeight()),maskRect,paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            if(mBitmap != null && !mBitmap.isRecycled()) {
                canvas.drawBitmap(mBitmap, getImageMatrix(), paint);
            }
            paint.setXfermode(null);

            canvas.restoreToCount(saveCount);
        } else if(tempalteType==PIPTemplate.TempalteType.HEARTFRAME) {
            int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);

            if(maskbitmap != null && !maskbitmap.isRecycled()) {
                maskbitmap.recycle();
                maskbitmap = null;
            }
            if(!SquareQuickApplication35.islargeMemoryDevice) {
                maskbitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "template/20/mask.png", 2);
            } else {
                maskbitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "template/20/mask.png", 1);
            }
            // With size 800 the mask fills about 669 by 585 pixels.
            RectF maskRect = new RectF(0 , 0, size * 0.83625f, size * 0.73125f);
            if(mBitmap == null || mBitmap.isRecycled()) {
                mBitmap = SwapBitmap.swapIn;
            }
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(maskbitmap,new Rect(0,0,maskbitmap.getWidth(),maskbitmap.getHeight()),maskRect,paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            if(mBitmap != null && !mBitmap.isRecycled()) {
                canvas.drawBitmap(mBitmap, getImageMatrix(), paint);
            }
            paint.setXfermode(null);

            canvas.restoreToCount(saveCount);
        } else {
            // Also reached while the template type is still null.
            super.onDraw(canvas);
        }
    }

    /**
     * Shifts the image by the average of its left and right gaps, and likewise vertically.
     * Example: view width 1000, image left 100 and right 700 give deltaX (-100 + 300) / 2 = 100,
     * leaving 200 pixels on each side.
     */
    public void setCenter() {
        RectF bmprect = getBitmapRect();
        float deltaX1 = -bmprect.left;
        float deltaY1 = -bmprect.top;

        float deltaX2 = getWidth() - bmprect.right;
        float deltaY2 = getHeight() - bmprect.bottom;

        float deltaX = (deltaX1 + deltaX2) / 2;
        float deltaY = (deltaY1 + deltaY2) / 2;

        postTranslate(deltaX, deltaY);
    }

    public void setTempalteType(PIPTemplate.TempalteType tempalteType) {
        this.tempalteType = tempalteType;
    }

    public void setViewSize(int size) {
        this.size = size;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap, final Matrix initial_matrix,
                               final float min_scale, final float max_scale) {
        // Set before calling the parent, so it is already in effect when the bitmap is installed.
        setDisplayType(ImageViewTouchBaseForPip.DisplayType.NONE);
        super.setImageBitmap(bitmap, initial_matrix, min_scale, max_scale);
    }
    
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // No initial matrix, minimum scale 1 and maximum scale 4.
        setImageBitmap(bitmap, null, 1, 4f);
    }

    public int screenHeightDp() {
        int heightPixels = getResources().getDisplayMetrics().heightPixels ;
        return px2dip( heightPixels);
    }

    /**
     * Divides by display density and adds 0.5 before the int cast to round to the nearest value;
     * 1920 px at density 3.0 gives 640.
     */
    public int px2dip(float pxValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * True when the display height is under 450 dp.
     */
    public boolean isMinScreen() {
        return screenHeightDp() < 450;
    }

    /**
     * Each call adds 90 degrees, so four calls bring the image back to its starting angle.
     */
    public void setRotate() {
        if(mRotationEnabled) {
            postRotation(90f);
        }
    }

    public void SetRotationEnable(boolean Enable) {
        mRotationEnabled = Enable;
    }

    /**
     * A negative y scale mirrors the matrix; zoomTo is then called with the current scale, and
     * invalidate requests a redraw.
     */
    public void flipVertical() {
        postScale(1.0f, -1.0f);
        zoomTo(getScale());
        invalidate();
    }


    public void flipHorizontal() {
        postScale(-1.0f, 1.0f);
        zoomTo(getScale());
        invalidate();
    }

    /**
     * Recycles the shared SwapBitmap.swapIn and nulls the static field, so any other holder of
     * that bitmap loses it as well.
     */
    @Override
    public void dispose() {
        if(SwapBitmap.swapIn != null && !SwapBitmap.swapIn.isRecycled()) {
            SwapBitmap.swapIn.recycle();
            SwapBitmap.swapIn = null;
        }
        if(mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
        recycleBitmap();
    }

    /**
     * Frees only the mask; the image bitmap is left alone.
     */
    public void recycleBitmap() {
        if(maskbitmap != null && !maskbitmap.isRecycled()) {
            maskbitmap.recycle();
            maskbitmap = null;
        }
    }

    public Bitmap getMaskbitmap() {
        return maskbitmap;
    }

}

package com.bravetra.amazingimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Bottom layer of the square: shows the background bitmap stretched over the whole view, as the
 * export draws it. SizeView78 owns the bitmaps; this view never recycles them.
 */
public class BgImageView21 extends ImageView {
    private Bitmap bitmap;

    public BgImageView21(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    /**
     * Returns a copy of the bitmap shown, or null, so the caller can still restore it after the
     * view's own bitmap has been replaced and recycled.
     */
    public Bitmap getBitmap() {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        return bitmap.copy(bitmap.getConfig(), false);
    }
}

package mobi.alriro.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;

import java.io.InputStream;

/**
 * Decodes images behind a Uri at a bounded size, and centre-crops bitmaps.
 */
public class BitmapCrop {

    /**
     * Decodes the content:// or file:// image at uri into a mutable bitmap whose longer side is
     * at most maxSize (larger images are scaled to exactly maxSize). Null on any failure.
     */
    public static Bitmap CropItemImage(Context ctx, Uri uri, int maxSize) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = ctx.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            int w = bounds.outWidth;
            int h = bounds.outHeight;
            if (w <= 0 || h <= 0 || maxSize <= 0) {
                return null;
            }
            int longer = Math.max(w, h);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            options.inSampleSize = 1;
            while (longer / (options.inSampleSize * 2) >= maxSize) {
                options.inSampleSize *= 2;
            }
            Bitmap bmp;
            try (InputStream in = ctx.getContentResolver().openInputStream(uri)) {
                bmp = BitmapFactory.decodeStream(in, null, options);
            }
            if (bmp == null || longer <= maxSize) {
                return bmp;
            }
            // The target size is computed from the original size, so reloading at the longer side
            // of a result gives the same size again.
            int tw = Math.max(1, Math.round((float) w * maxSize / longer));
            int th = Math.max(1, Math.round((float) h * maxSize / longer));
            if (bmp.getWidth() == tw && bmp.getHeight() == th) {
                return bmp;
            }
            Bitmap scaled = Bitmap.createBitmap(tw, th, Bitmap.Config.ARGB_8888);
            new Canvas(scaled).drawBitmap(bmp, null, new Rect(0, 0, tw, th), new Paint(Paint.FILTER_BITMAP_FLAG));
            bmp.recycle();
            return scaled;
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * A new mutable width x height bitmap showing the centre of src, scaled to cover it. src is
     * neither returned nor recycled. Null for a null or recycled src.
     */
    public static Bitmap cropCenterScaleBitmap(Bitmap src, int width, int height) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        float scale = Math.max((float) width / w, (float) height / h);
        int cw = Math.round(width / scale);
        int ch = Math.round(height / scale);
        int left = (w - cw) / 2;
        int top = (h - ch) / 2;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(src, new Rect(left, top, left + cw, top + ch),
                new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}

package mobi.alriro.lib.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers: asset decoding, scaling, tiling and freeing an ImageView's bitmap.
 */
public class BitmapUtil {

    public static Bitmap getImageFromAssetsFile(Resources res, String assetPath) {
        return getImageFromAssetsFile(res, assetPath, 1);
    }

    /**
     * Decodes assets/assetPath with the given inSampleSize. A null or empty path, a missing file
     * or an undecodable one gives null.
     */
    public static Bitmap getImageFromAssetsFile(Resources res, String assetPath, int sampleSize) {
        if (assetPath == null || assetPath.length() == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        try (InputStream in = res.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A new copy scaled so that its shorter side is size; src is left alone. Null for null src.
     */
    public static Bitmap sampeMinZoomFromBitmap(Bitmap src, int size) {
        if (src == null || src.isRecycled()) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        float scale = (float) size / Math.min(w, h);
        int newW = Math.max(1, Math.round(w * scale));
        int newH = Math.max(1, Math.round(h * scale));
        Bitmap result = Bitmap.createScaledBitmap(src, newW, newH, true);
        if (result == src) {
            result = src.copy(src.getConfig(), true);
        }
        return result;
    }

    /**
     * A new width x height bitmap tiled with tile from the top left corner. When recycleTile is
     * true the tile is recycled afterwards.
     */
    public static Bitmap createRepeater(int width, int height, Bitmap tile, boolean recycleTile) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        for (int x = 0; x < width; x += tile.getWidth()) {
            for (int y = 0; y < height; y += tile.getHeight()) {
                canvas.drawBitmap(tile, x, y, null);
            }
        }
        if (recycleTile) {
            tile.recycle();
        }
        return result;
    }

    /**
     * Clears the view, then recycles the bitmap of a plain BitmapDrawable it showed. Other
     * drawables (selectors and the like, whose bitmaps the Resources cache shares) are only
     * detached. The bitmap is taken before clearing: ImageView reuses its BitmapDrawable for
     * setImageBitmap, so clearing would empty it.
     */
    public static void RecycleImageView(ImageView iv) {
        if (iv == null) {
            return;
        }
        Drawable drawable = iv.getDrawable();
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        iv.setImageDrawable(null);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}

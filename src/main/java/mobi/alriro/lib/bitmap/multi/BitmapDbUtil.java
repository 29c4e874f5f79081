package mobi.alriro.lib.bitmap.multi;

import android.content.res.Resources;
import android.graphics.Bitmap;

import mobi.alriro.lib.bitmap.BitmapUtil;

/**
 * Asset decoding for the brush tiles; the same as BitmapUtil.getImageFromAssetsFile.
 */
public class BitmapDbUtil {

    public static Bitmap getImageFromAssetsFile(Resources res, String assetPath) {
        return BitmapUtil.getImageFromAssetsFile(res, assetPath);
    }
}

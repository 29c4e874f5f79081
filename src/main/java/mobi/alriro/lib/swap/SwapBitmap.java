package mobi.alriro.lib.swap;

import android.graphics.Bitmap;

/**
 * Process-wide hand-off of bitmaps between screens.
 */
public class SwapBitmap {
    public static Bitmap swapIn;
    public static Bitmap swapOut;
}

package mobi.alriro.lib.bitmap;

import android.graphics.Bitmap;

/**
 * Receives the result of AsyncBitmapCropExecute on the UI thread (null when decoding failed).
 */
public interface OnBitmapCropListener {
    void onBitmapCropFinish(Bitmap bmp);
}

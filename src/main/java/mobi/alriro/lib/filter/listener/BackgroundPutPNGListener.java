package mobi.alriro.lib.filter.listener;

import android.graphics.Bitmap;

/**
 * A filter listener that also persists the result: GPUFilter calls putBitmapToPNG on its worker
 * thread first, then postFiltered on the UI thread.
 */
public interface BackgroundPutPNGListener extends OnPostFilteredListener {
    void putBitmapToPNG(Bitmap result);
}

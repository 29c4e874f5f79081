package mobi.alriro.lib.filter.listener;

import android.graphics.Bitmap;

/**
 * Receives the result of an asynchronous filter run; GPUFilter calls it on the UI thread.
 */
public interface OnPostFilteredListener {
    void postFiltered(Bitmap result);
}

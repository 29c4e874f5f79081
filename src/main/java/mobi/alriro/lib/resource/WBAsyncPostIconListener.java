package mobi.alriro.lib.resource;

import android.graphics.Bitmap;

/**
 * Receives an icon produced asynchronously, on the UI thread.
 */
public interface WBAsyncPostIconListener {
    void postIcon(Bitmap icon);
}

/*
 * Decodes an image Uri on a new thread for each call and hands the bitmap, or null when decoding
 * failed, to the listener on the main thread.
 */
package mobi.alriro.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * BitmapCrop.CropItemImage on a worker thread, with the result posted to the UI thread.
 */
public class AsyncBitmapCropExecute {

    public static void asyncBitmapCrop(final Context ctx, final Uri uri, final int maxSize,
                                       final OnBitmapCropListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // The threads are not pooled, so concurrent calls decode in parallel and their callbacks
        // can arrive in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // CropItemImage turns exceptions and OutOfMemoryError into null, so the post below
                // still runs.
                final Bitmap bmp = BitmapCrop.CropItemImage(ctx, uri, maxSize);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBitmapCropFinish(bmp);
                    }
                });
            }
        }).start();
    }
}

package mobi.alriro.lib.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A thread-safe keyed store of encoded bitmaps, kept in memory.
 */
public class BitmapIoCache {
    private static final Map<String, byte[]> store = new HashMap<String, byte[]>();

    public static void putJPG(String key, Bitmap bmp) {
        put(key, bmp, Bitmap.CompressFormat.JPEG);
    }

    public static void putPNG(String key, Bitmap bmp) {
        put(key, bmp, Bitmap.CompressFormat.PNG);
    }

    private static void put(String key, Bitmap bmp, Bitmap.CompressFormat format) {
        // The UI thread may recycle the bitmap while a worker is about to store it.
        if (bmp == null || bmp.isRecycled()) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(format, 100, out);
        synchronized (store) {
            store.put(key, out.toByteArray());
        }
    }

    /** A new, mutable bitmap decoded on each call; null when the key is absent. */
    public static Bitmap getBitmap(String key) {
        byte[] data;
        synchronized (store) {
            data = store.get(key);
        }
        if (data == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public static void remove(String key) {
        synchronized (store) {
            store.remove(key);
        }
    }
}

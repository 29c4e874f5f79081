/*
 * Filters bitmaps off the UI thread. Both public entry points go through run, which queues each
 * job on one shared worker, so jobs run one at a time in the order they were queued. A type is
 * served by filterForType: it reads the five numbers that the static block stored in LOOKS and
 * builds a colour matrix from them. NOFILTER and BLEND_SCREEN have no entry and are copied
 * plainly, and BLEND_SCREEN then gets a gradient screen pass. The worker may persist the result
 * and then posts it to the main looper.
 */
package mobi.alriro.instafilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import mobi.alriro.lib.filter.gpu.GPUFilterType;
import mobi.alriro.lib.filter.gpu.core.GPUImageFilter;
import mobi.alriro.lib.filter.listener.BackgroundPutPNGListener;
import mobi.alriro.lib.filter.listener.OnPostFilteredListener;

/**
 * Stands in for the OpenGL filter renderer: runs filters on the CPU on one worker thread and
 * delivers each result (a new bitmap, or null for a missing or unusable source) on the UI thread,
 * after putBitmapToPNG on the worker when the listener is a BackgroundPutPNGListener. The source
 * is never changed or recycled.
 */
public class GPUFilter {
    /**
     * One thread keeps jobs in the order they were queued and means filterForType never runs
     * concurrently; daemon threads do not keep the process alive.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "GPUFilter");
            t.setDaemon(true);
            return t;
        }
    });

    /**
     * Colour looks: saturation, red, green and blue gain, then an offset added to every channel.
     */
    private static final Map<GPUFilterType, float[]> LOOKS = new EnumMap<GPUFilterType, float[]>(GPUFilterType.class);

    static {
        // Each array is read by position in filterForType: 0 saturation, 1 to 3 red, green and
        // blue gain, 4 offset in 0..255 units. For example, a red of 100 under LOOKUP_02 (after
        // saturation) becomes 100 * 0.95 + 10 = 105.
        look(GPUFilterType.LOOKUP_01, 1.3f, 1.10f, 1.00f, 0.85f, 0);
        look(GPUFilterType.LOOKUP_02, 0.8f, 0.95f, 1.05f, 1.10f, 10);
        look(GPUFilterType.LOOKUP_03, 1.2f, 1.00f, 1.10f, 0.90f, -10);
        look(GPUFilterType.LOOKUP_05, 0.6f, 1.10f, 1.00f, 1.00f, 20);
        look(GPUFilterType.LOOKUP_10, 1.5f, 1.00f, 0.95f, 1.05f, 0);
        look(GPUFilterType.LOOKUP_12, 1.0f, 0.90f, 0.95f, 1.20f, 0);
        look(GPUFilterType.LOOKUP_14, 0.9f, 1.15f, 1.05f, 0.95f, -15);
        look(GPUFilterType.LOOKUP_15, 1.1f, 1.05f, 0.90f, 1.10f, 5);
        look(GPUFilterType.LOOKUP_19, 0.7f, 1.00f, 1.10f, 1.15f, -5);
        look(GPUFilterType.TONE_YOUNG, 1.2f, 1.05f, 1.05f, 1.00f, 15);
        look(GPUFilterType.TONE_WARM, 1.0f, 1.20f, 1.05f, 0.85f, 0);
        look(GPUFilterType.TONE_NATURAL, 1.1f, 1.00f, 1.05f, 1.00f, 5);
        look(GPUFilterType.TONE_ROMANCE, 1.0f, 1.15f, 0.95f, 1.05f, 10);
        look(GPUFilterType.TONE_PURE, 0.9f, 1.00f, 1.00f, 1.05f, 25);
        look(GPUFilterType.TONE_TIME, 0.5f, 1.10f, 1.00f, 0.90f, 0);
        look(GPUFilterType.TONE_MORNING, 1.0f, 1.05f, 1.10f, 1.15f, 20);
        look(GPUFilterType.TONE_ONCE, 0.4f, 1.00f, 1.00f, 1.00f, -10);
        look(GPUFilterType.TONE_CUPCAKE, 1.3f, 1.10f, 0.95f, 1.10f, 10);
        look(GPUFilterType.TONE_FROYO, 1.2f, 0.95f, 1.15f, 0.95f, 0);
        look(GPUFilterType.TONE_ECLAIR, 1.1f, 1.10f, 1.00f, 0.95f, -20);
        look(GPUFilterType.TONE_APPLE, 1.4f, 1.05f, 1.15f, 0.90f, 0);
        look(GPUFilterType.TONE_CHERRY, 1.3f, 1.25f, 0.90f, 0.95f, 0);
        look(GPUFilterType.TONE_COCONUT, 0.8f, 1.05f, 1.00f, 0.95f, 30);
        look(GPUFilterType.TONE_PINK, 1.0f, 1.20f, 0.90f, 1.10f, 15);
        look(GPUFilterType.TONE_YELLOW, 1.0f, 1.15f, 1.15f, 0.80f, 5);
        look(GPUFilterType.TONE_HULK, 1.2f, 0.85f, 1.25f, 0.85f, 0);
        look(GPUFilterType.TONE_BLUE, 1.0f, 0.85f, 0.95f, 1.25f, 0);
        look(GPUFilterType.Y1978, 0.3f, 1.20f, 1.05f, 0.80f, 10);
        // Saturation 0 turns the picture grey first, so the equal gains that follow keep it grey
        // before the -15 offset.
        look(GPUFilterType.ALONE, 0.0f, 1.10f, 1.10f, 1.10f, -15);
        look(GPUFilterType.DREAM, 0.7f, 1.10f, 1.00f, 1.15f, 35);
    }

    /**
     * filterForType reads indices 0 to 4, so each call must pass five values.
     */
    private static void look(GPUFilterType type, float... values) {
        LOOKS.put(type, values);
    }

    public static void asyncFilterForType(Context context, Bitmap src, final GPUFilterType type,
                                          OnPostFilteredListener listener) {
        // Mix and transform on this anonymous filter stay at their defaults (1 and none), so
        // filter() returns filterForType's bitmap as it is.
        run(src, new GPUImageFilter() {
            @Override
            protected Bitmap render(Bitmap src) {
                return filterForType(src, type);
            }
        }, listener);
    }

    /**
     * The caller's filter object is used on the worker, and its mix and transform are read when
     * the job runs, not when it is queued.
     */
    public static void asyncFilterForFilter(Bitmap src, GPUImageFilter filter, OnPostFilteredListener listener) {
        run(src, filter, listener);
    }

    private static void run(final Bitmap src, final GPUImageFilter filter, final OnPostFilteredListener listener) {
        // Bound to the main looper explicitly, so this works when called from any thread.
        final Handler ui = new Handler(Looper.getMainLooper());
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap result;
                // A failure during filtering becomes a null result, and that null is still posted
                // to the listener.
                try {
                    result = filter.filter(src);
                } catch (RuntimeException e) {
                    // e.g. a source recycled by its owner while the job was queued
                    result = null;
                }
                // Persistence happens on the worker, only for a non-null result, and before the
                // post, so postFiltered runs after putBitmapToPNG has returned.
                if (result != null && listener instanceof BackgroundPutPNGListener) {
                    ((BackgroundPutPNGListener) listener).putBitmapToPNG(result);
                }
                // result is assigned in both the try and the catch, so it is not effectively final
                // and needs this copy for the inner class.
                final Bitmap delivered = result;
                ui.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.postFiltered(delivered);
                    }
                });
            }
        });
    }

    /**
     * A copy of src through the type's colour look; BLEND_SCREEN screens the built-in leak over it,
     * warm light from the top-left corner fading to black (which leaves the picture unchanged).
     */
    private static Bitmap filterForType(Bitmap src, GPUFilterType type) {
        // This is null for NOFILTER and BLEND_SCREEN; the paint then has no colour filter and the
        // draw below is a plain copy.
        float[] l = LOOKS.get(type);
        Paint paint = new Paint();
        if (l != null) {
            ColorMatrix cm = new ColorMatrix();
            // postConcat puts the gain matrix after the saturation step, so gains and offset act
            // on the desaturated colours.
            cm.setSaturation(l[0]);
            // Rows are red, green, blue and alpha: the diagonal holds the gains, column 4 adds the
            // offset to the three colour channels, and alpha passes through unchanged. Under
            // TONE_WARM, a red of 200 becomes 240.
            cm.postConcat(new ColorMatrix(new float[] { l[1], 0, 0, 0, l[4], 0, l[2], 0, 0, l[4],
                    0, 0, l[3], 0, l[4], 0, 0, 0, 1, 0 }));
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
        }
        // The output is always ARGB_8888 at the source's size, whatever config the source has.
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(src, 0, 0, paint);
        if (type == GPUFilterType.BLEND_SCREEN) {
            Paint leak = new Paint();
            // The gradient runs along the diagonal and is clamped beyond it. Screen gives a + b -
            // ab/255, so a green of 128 under the top-left colour's 138 becomes about 197.
            leak.setShader(new LinearGradient(0, 0, out.getWidth(), out.getHeight(),
                    Color.rgb(255, 138, 61), Color.BLACK, Shader.TileMode.CLAMP));
            leak.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
            canvas.drawRect(0, 0, out.getWidth(), out.getHeight(), leak);
        }
        return out;
    }
}

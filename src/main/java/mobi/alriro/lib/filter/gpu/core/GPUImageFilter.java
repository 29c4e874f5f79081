package mobi.alriro.lib.filter.gpu.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Stands in for the OpenGL renderer: the common filter base, applied on the CPU with
 * android.graphics. A subclass changes the pixels in render(); the base then mixes the result
 * with the input by mix and draws it through the vertex transform (e.g. a mirror).
 */
public class GPUImageFilter {
    private float[] transform;
    private float mix = 1f;

    /**
     * A 4x4 column-major matrix in GL clip space, e.g. a rotation about the Y axis that mirrors.
     */
    public void setTransform(float[] mat4) {
        transform = mat4;
    }

    /**
     * 1 gives the full effect, 0 the unchanged input.
     */
    public void setMix(float mix) {
        this.mix = mix;
    }

    /**
     * Returns a new bitmap, null for a null source; the source is never changed or recycled.
     */
    public Bitmap filter(Bitmap src) {
        if (src == null) {
            return null;
        }
        Bitmap out = render(src);
        if (mix < 1f) {
            Paint paint = new Paint();
            paint.setAlpha(Math.round((1f - Math.max(mix, 0f)) * 255));
            new Canvas(out).drawBitmap(src, 0, 0, paint);
        }
        if (transform != null) {
            int w = out.getWidth(), h = out.getHeight();
            Matrix toClip = new Matrix();
            toClip.setScale(2f / w, -2f / h);
            toClip.postTranslate(-1f, 1f);
            Matrix back = new Matrix();
            toClip.invert(back);
            Matrix m = new Matrix();
            m.setValues(new float[] { transform[0], transform[4], transform[12],
                    transform[1], transform[5], transform[13], 0, 0, 1 });
            m.preConcat(toClip);
            m.postConcat(back);
            if (!m.isIdentity()) {
                Bitmap moved = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                new Canvas(moved).drawBitmap(out, m, new Paint(Paint.FILTER_BITMAP_FLAG));
                out.recycle();
                out = moved;
            }
        }
        return out;
    }

    /**
     * The filter's own change of the pixels, into a new bitmap; the base filter copies.
     */
    protected Bitmap render(Bitmap src) {
        return draw(src, null);
    }

    /**
     * A new ARGB_8888 bitmap of src's size with src drawn through paint.
     */
    protected static Bitmap draw(Bitmap src, Paint paint) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }

    /**
     * Square cells of cell px, each one colour (nearest sample); cell 1 or less copies.
     */
    protected static Bitmap pixelate(Bitmap src, int cell) {
        if (cell <= 1) {
            return draw(src, null);
        }
        int w = src.getWidth(), h = src.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(src, Math.max(1, Math.round((float) w / cell)),
                Math.max(1, Math.round((float) h / cell)), false);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Matrix m = new Matrix();
        m.setScale((float) w / small.getWidth(), (float) h / small.getHeight());
        new Canvas(out).drawBitmap(small, m, null);
        if (small != src) {
            small.recycle();
        }
        return out;
    }
}

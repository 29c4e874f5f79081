package mobi.alriro.lib.filter.gpu.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Stands in for the OpenGL renderer owned by GPUImageView: keeps the image, the filter and the
 * scale type, renders a filtered copy on the CPU and draws it centre-cropped.
 */
public class GPUImage {
    public enum ScaleType { CENTER_CROP }

    private ScaleType scaleType = ScaleType.CENTER_CROP;
    private GPUImageFilter filter = new GPUImageFilter();
    private Bitmap image;
    private Bitmap rendered;

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * The image stays the caller's; only the rendered copy is owned (and recycled) here.
     */
    public void setImage(Bitmap image) {
        this.image = image;
    }

    /**
     * Filters the current image again, so a recycled image is never drawn later.
     */
    public void render() {
        if (rendered != null && !rendered.isRecycled()) {
            rendered.recycle();
        }
        rendered = image == null || image.isRecycled() ? null : filter.filter(image);
    }

    /**
     * Draws the rendered image over w x h, scaled to cover it and cropped at the centre.
     */
    public void draw(Canvas canvas, int w, int h) {
        if (rendered == null || rendered.isRecycled() || w <= 0 || h <= 0) {
            return;
        }
        int bw = rendered.getWidth(), bh = rendered.getHeight();
        float scale = Math.max((float) w / bw, (float) h / bh);
        int cw = Math.round(w / scale), ch = Math.round(h / scale);
        Rect crop = new Rect((bw - cw) / 2, (bh - ch) / 2, (bw + cw) / 2, (bh + ch) / 2);
        canvas.drawBitmap(rendered, crop, new Rect(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
    }
}

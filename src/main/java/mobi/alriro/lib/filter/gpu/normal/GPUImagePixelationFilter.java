package mobi.alriro.lib.filter.gpu.normal;

import android.graphics.Bitmap;

import mobi.alriro.lib.filter.gpu.core.GPUImageFilter;

/**
 * Stands in for the OpenGL pixelation (mosaic) shader, on the CPU: square cells whose side is the
 * fractional width of a pixel times the image width, e.g. 0.028 of 200 px gives 6 px cells.
 */
public class GPUImagePixelationFilter extends GPUImageFilter {
    private float fractionalWidthOfPixel;

    /**
     * 0 means no pixelation.
     */
    public void setFractionalWidthOfPixel(float fraction) {
        fractionalWidthOfPixel = fraction;
    }

    @Override
    protected Bitmap render(Bitmap src) {
        return pixelate(src, Math.round(fractionalWidthOfPixel * src.getWidth()));
    }
}

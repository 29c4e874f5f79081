package mobi.alriro.lib.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import mobi.alriro.lib.filter.gpu.core.GPUImage;
import mobi.alriro.lib.filter.gpu.core.GPUImageFilter;

/**
 * Stands in for the OpenGL surface view: shows its GPUImage's image through the current filter,
 * rendered on the CPU whenever requestRender() is called.
 */
public class GPUImageView extends View {
    public GPUImage mGPUImage = new GPUImage();

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFilter(GPUImageFilter filter) {
        mGPUImage.setFilter(filter);
    }

    public void setImage(Bitmap bitmap) {
        mGPUImage.setImage(bitmap);
    }

    public void requestRender() {
        mGPUImage.render();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mGPUImage.draw(canvas, getWidth(), getHeight());
    }
}

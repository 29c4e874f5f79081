/*
 * Keeps a normal and a pressed bitmap decoded from asset paths and swaps the shown one as the
 * pressed state changes. Both paths must be set before loadImage. loadImage releases any earlier
 * pair first, so calling it again does not leave old bitmaps behind.
 */
package mobi.alriro.lib.instatextview.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import mobi.alriro.lib.bitmap.BitmapUtil;

/**
 * An image button whose normal and pressed images are asset files. loadImage() decodes them and
 * releaseImage() frees them; the pressed image is shown while the view is pressed.
 */
public class SelectorImageView extends ImageView {
    private String imgPath;
    private String imgPressedPath;
    private Bitmap imgBitmap;
    private Bitmap imgPressedBitmap;

    public SelectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setImgPressedPath(String imgPressedPath) {
        this.imgPressedPath = imgPressedPath;
    }

    public void loadImage() {
        releaseImage();
        imgBitmap = BitmapUtil.getImageFromAssetsFile(getResources(), imgPath);
        imgPressedBitmap = BitmapUtil.getImageFromAssetsFile(getResources(), imgPressedPath);
        // Picks the image for the current state, so loading while pressed shows the pressed image
        // at once.
        setImageBitmap(isPressed() ? imgPressedBitmap : imgBitmap);
    }

    public void releaseImage() {
        // The drawable is cleared before recycling, so the view never draws a recycled bitmap.
        setImageBitmap(null);
        if (imgBitmap != null && !imgBitmap.isRecycled()) {
            imgBitmap.recycle();
        }
        if (imgPressedBitmap != null && !imgPressedBitmap.isRecycled()) {
            imgPressedBitmap.recycle();
        }
        imgBitmap = null;
        imgPressedBitmap = null;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Before loadImage or after releaseImage there is no normal bitmap, so pressing leaves the
        // image alone.
        if (imgBitmap != null) {
            setImageBitmap(pressed ? imgPressedBitmap : imgBitmap);
        }
    }
}

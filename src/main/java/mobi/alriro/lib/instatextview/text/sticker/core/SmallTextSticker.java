package mobi.alriro.lib.instatextview.text.sticker.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import mobi.alriro.lib.instatextview.text.TextDrawer;
import mobi.alriro.lib.sticker.core.Sticker;

/**
 * A text sticker: its TextDrawer rendered into the sticker bitmap. After the drawer changes,
 * updateBitmap() renders it again at its new size.
 */
public class SmallTextSticker extends Sticker {
    private TextDrawer textDrawer;

    public SmallTextSticker(TextDrawer textDrawer, int screenWidth) {
        super(screenWidth);
        this.textDrawer = textDrawer;
        updateBitmap();
    }

    /** Renders the drawer into a new bitmap and recycles the previous one. */
    public void updateBitmap() {
        Bitmap old = getBitmap();
        Bitmap bmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        textDrawer.draw(new Canvas(bmp));
        setBitmap(bmp);
        if (old != null && !old.isRecycled()) {
            old.recycle();
        }
    }

    public void releaseImage() {
        Bitmap bmp = getBitmap();
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    @Override
    public int getWidth() {
        return textDrawer.getWidth();
    }

    @Override
    public int getHeight() {
        return textDrawer.getHeight();
    }

    public TextDrawer getTextDrawer() {
        return textDrawer;
    }
}

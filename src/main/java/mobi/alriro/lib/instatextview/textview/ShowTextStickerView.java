package mobi.alriro.lib.instatextview.textview;

import android.graphics.Matrix;

import mobi.alriro.lib.instatextview.text.TextDrawer;
import mobi.alriro.lib.instatextview.text.sticker.core.SmallTextSticker;
import mobi.alriro.lib.sticker.view.StickerCanvasView;

/**
 * The part of InstaTextView that shows finished texts: it adds them as SmallTextStickers to the
 * sticker canvas it is given.
 */
public class ShowTextStickerView {
    private StickerCanvasView stickerCanvasView;

    public void setStickerCanvasView(StickerCanvasView stickerCanvasView) {
        this.stickerCanvasView = stickerCanvasView;
    }

    public StickerCanvasView getStickerCanvasView() {
        return stickerCanvasView;
    }

    /** Adds the text centred on the canvas and selected, scaled down to 4/5 of its width if wider. */
    public void addTextSticker(TextDrawer textDrawer) {
        int width = stickerCanvasView.getWidth();
        int height = stickerCanvasView.getHeight();
        SmallTextSticker sticker = new SmallTextSticker(textDrawer, width);
        float s = Math.min(1f, width * 0.8f / sticker.getWidth());
        Matrix scale = new Matrix();
        scale.postScale(s, s);
        Matrix pan = new Matrix();
        // The canvas scales about the sticker's centre, so the pan alone centres it.
        pan.postTranslate((width - sticker.getWidth()) / 2f, (height - sticker.getHeight()) / 2f);
        stickerCanvasView.addSticker(sticker, new Matrix(), pan, scale);
        stickerCanvasView.onShow();
        stickerCanvasView.selected();
    }
}

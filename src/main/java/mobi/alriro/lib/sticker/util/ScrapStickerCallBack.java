package mobi.alriro.lib.sticker.util;

import mobi.alriro.lib.sticker.core.StickerRenderable;

/**
 * For hosts that reorder stickers and draw guide lines while one is transformed.
 */
public interface ScrapStickerCallBack extends StickerStateCallback {
	void bringToFront(StickerRenderable renderable);

	void showLine();

	void refreshView();
}

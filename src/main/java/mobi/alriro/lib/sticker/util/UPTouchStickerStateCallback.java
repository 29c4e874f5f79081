package mobi.alriro.lib.sticker.util;

import mobi.alriro.lib.sticker.core.Sticker;

/**
 * Also told which sticker lies under the finger when it lifts.
 */
public interface UPTouchStickerStateCallback extends StickerStateCallback {
	void onStickerUpTouch(Sticker sticker);
}

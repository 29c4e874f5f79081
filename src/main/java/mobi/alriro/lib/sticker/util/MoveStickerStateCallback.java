package mobi.alriro.lib.sticker.util;

/**
 * Also told when a press lands on a sticker, before it may be moved.
 */
public interface MoveStickerStateCallback extends StickerStateCallback {
	void onMoveSticker();
}

package mobi.alriro.lib.sticker.util;

/**
 * Also told when the panel's copy corner is pressed.
 */
public interface StickerCopyCallBack extends UPTouchStickerStateCallback {
	void copySticker();
}

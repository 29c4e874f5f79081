package mobi.alriro.lib.sticker.util;

import mobi.alriro.lib.sticker.core.Sticker;

/**
 * What StickersRenderer reports to its host while stickers are touched.
 */
public interface StickerStateCallback {
	void onImageDown(Sticker sticker);

	void noStickerSelected();

	void onDoubleClicked();

	void stickerSelected(Sticker sticker);

	/**
	 * The panel's edit corner was pressed; hosts remove the current sticker.
	 */
	void editButtonClicked();
}

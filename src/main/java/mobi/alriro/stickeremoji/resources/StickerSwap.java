package mobi.alriro.stickeremoji.resources;

import java.util.List;

/**
 * Hands the stickers chosen in StickerActivity back to the screen that started it, which clears
 * the list after use.
 */
public class StickerSwap {
	public static List<StickerImageRes> StickerList;
}

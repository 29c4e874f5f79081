package mobi.alriro.stickeremoji.resources;

import mobi.alriro.lib.resource.WBImageRes;

/**
 * One sticker: an asset image that is also its icon in the picker grid. Its name is the asset
 * path.
 */
public class StickerImageRes extends WBImageRes {
}

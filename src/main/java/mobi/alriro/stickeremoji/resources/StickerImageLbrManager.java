/*
 * Serves one picker category as an indexed list of sticker resources, with lookups by position or
 * by name. Every member reads through getResList, which builds the list on its first call and
 * keeps it for the manager's life.
 */
package mobi.alriro.stickeremoji.resources;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

/**
 * One sticker category: the images in assets/sticker/&lt;category&gt;/, in file name order, read on
 * first use because StickerMode builds its managers before a context may be set. Category
 * RECENT lists StickerHistory instead.
 */
public class StickerImageLbrManager implements WBManager {
	public static final int RECENT = 0;
	/**
	 * StikcerListAdapter keeps selection flags for 150 positions only.
	 */
	private static final int MAX_COUNT = 150;
	private Context context;
	private int category;
	private List<StickerImageRes> resList;

	public StickerImageLbrManager(Context context, int category) {
		this.context = context;
		this.category = category;
	}

	/**
	 * Name, icon and image all point at the same asset path, such as "sticker/3/a.png".
	 */
	static StickerImageRes initAssetItem(Context context, String path) {
		StickerImageRes res = new StickerImageRes();
		res.setContext(context);
		res.setName(path);
		res.setIconFileName(path);
		res.setIconType(WBRes.LocationType.ASSERT);
		res.setImageFileName(path);
		res.setImageType(WBRes.LocationType.ASSERT);
		return res;
	}

	private List<StickerImageRes> getResList() {
		if (resList == null) {
			resList = new ArrayList<StickerImageRes>();
			// The history is copied at that first call; stickers added to it later do not show in
			// this manager.
			if (category == RECENT) {
				resList.addAll(StickerHistory.getInstance(context).getStickers());
			} else {
				String folder = "sticker/" + category;
				try {
					String[] files = context.getAssets().list(folder);
					Arrays.sort(files);
					for (int i = 0; i < files.length && i < MAX_COUNT; i++) {
						resList.add(initAssetItem(context, folder + "/" + files[i]));
					}
				} catch (IOException e) {
					// The list stays cached after a failed read, so the category stays empty and
					// the folder is not read again.
					e.printStackTrace();
				}
			}
		}
		return resList;
	}

	@Override
	public int getCount() {
		return getResList().size();
	}

	@Override
	public StickerImageRes getRes(int pos) {
		return getResList().get(pos);
	}

	@Override
	public WBRes getRes(String name) {
		// A linear search by full asset path; null when none matches, which makes isRes false.
		for (StickerImageRes res : getResList()) {
			if (res.getName().equals(name)) {
				return res;
			}
		}
		return null;
	}

	@Override
	public boolean isRes(String name) {
		return getRes(name) != null;
	}
}

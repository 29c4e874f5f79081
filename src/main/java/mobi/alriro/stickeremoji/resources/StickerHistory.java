package mobi.alriro.stickeremoji.resources;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The recently used stickers, newest first, kept in shared preferences as asset paths so the
 * RECENT tab of the picker shows them in later runs too.
 */
public class StickerHistory {
	/**
	 * Only the newest 40 are kept.
	 */
	private static final int MAX_COUNT = 40;
	private static StickerHistory instance;
	private Context context;
	private List<String> names = new ArrayList<String>();

	private StickerHistory(Context context) {
		this.context = context;
		String saved = prefs().getString("recent", "");
		if (saved.length() > 0) {
			names.addAll(Arrays.asList(saved.split("\n")));
		}
	}

	/**
	 * One history per application.
	 */
	public static StickerHistory getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new StickerHistory(app);
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("sticker_history", Context.MODE_PRIVATE);
	}

	/**
	 * Moves the sticker to the front, or puts it there if it is new.
	 */
	public void addSticker(StickerImageRes res) {
		names.remove(res.getName());
		names.add(0, res.getName());
		if (names.size() > MAX_COUNT) {
			names.subList(MAX_COUNT, names.size()).clear();
		}
		prefs().edit().putString("recent", TextUtils.join("\n", names)).apply();
	}

	public List<StickerImageRes> getStickers() {
		List<StickerImageRes> list = new ArrayList<StickerImageRes>();
		for (String name : names) {
			list.add(StickerImageLbrManager.initAssetItem(context, name));
		}
		return list;
	}
}

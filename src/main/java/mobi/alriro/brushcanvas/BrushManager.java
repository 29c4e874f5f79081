/*
 * Builds a fixed catalogue of five asset-backed brushes once and serves them by position or by
 * name through the WBManager interface. The private constructor fills the list through
 * initAssetItem, and getSingletManager keeps the first instance, so a Context passed on any later
 * call is ignored.
 */
package mobi.alriro.brushcanvas;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

public class BrushManager implements WBManager {
	/**
	 * Shared instance, created on the first getSingletManager call and reused afterwards.
	 */
	private static BrushManager bManager = null;
	List<BrushRes> resList = new ArrayList<BrushRes>();
	private Context context;

	private BrushManager(Context context) {
		this.context = context;
		// Arguments in order: name, icon asset, sprite-sheet asset, rows, columns, rotation flag,
		// brush width as a fraction of screen width, and paint alpha; B1 is a 2 by 3 sheet, so it
		// yields six tiles.
		resList.add(initAssetItem("B1", "brush/01_icon.jpg",new String[] { "brush/01.png" }, 2, 3, false,0.15f, 180));
		resList.add(initAssetItem("B2", "brush/02_icon.jpg",new String[] { "brush/02.png" }, 3, 3, false,0.18f, 180));
		resList.add(initAssetItem("B3", "brush/03_icon.jpg",new String[] { "brush/03.png" }, 2, 4, false,0.1f, 180));
		resList.add(initAssetItem("B4", "brush/04_icon.jpg",new String[] { "brush/04.png" }, 1, 2, false,0.15f, 180));
		resList.add(initAssetItem("B5", "brush/05_icon.jpg",new String[] { "brush/05.png" }, 1, 2, false,0.15f, 180));
	}

	public static BrushManager getSingletManager(Context context) {
		if (bManager == null) {
			bManager = new BrushManager(context);
		}
		return bManager;
	}

	protected BrushRes initAssetItem(String name, String iconName,String[] imageName, int countRow, int countColumn,boolean rotate, float size, int brushAlpha) {
		BrushRes item = new BrushRes();
		item.setContext(context);
		item.setName(name);
		item.setIconFileName(iconName);
		item.setIconType(WBRes.LocationType.ASSERT);
		// Null entries in the image-name array are skipped, so the brush records only real asset
		// paths.
		for (int i = 0; i < imageName.length; i++) {
			if (imageName[i] != null)
				item.addImageFileName(imageName[i]);
		}
		item.setIconType(WBRes.LocationType.ASSERT);

		item.setRowsCount(countRow);
		item.setColumnsCount(countColumn);
		item.setCanRotate(rotate);
		item.setBrushRelativeSize(size);
		item.setBrushAlpha(brushAlpha);

		return item;
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public BrushRes getRes(int pos) {
		return resList.get(pos);
	}

	@Override
	public WBRes getRes(String name) {
		// Linear scan with exact string comparison; returns the first match, or null when no brush
		// has that name.
		WBRes res = null;
		for (int i = 0; i < resList.size(); i++) {
			WBRes r = resList.get(i);
			if (r.getName().compareTo(name) == 0) {
				res = r;
				break;
			}
		}
		return res;
	}

	@Override
	public boolean isRes(String name) {
		return false;
	}
}

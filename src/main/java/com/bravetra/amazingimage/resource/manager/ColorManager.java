/*
 * Holds a fixed palette of 24 solid colors as BgColorImageRes entries. They are built once in the
 * private constructor of a lazily created singleton and served by position or by name through
 * WBManager. Names run from color_1 to color_24 in list order, so index i holds color_(i+1).
 */
package com.bravetra.amazingimage.resource.manager;

import android.content.Context;
import android.graphics.Color;

import com.bravetra.amazingimage.resource.res.BgColorImageRes;
import com.bravetra.amazingimage.resource.res.BgImageRes;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.WBRes.LocationType;
import mobi.alriro.lib.resource.manager.WBManager;

public class ColorManager implements WBManager {
	
	private Context context;
	private static ColorManager bManager;
	private List<WBRes> resList = new ArrayList<WBRes>();

	/**
	 * Each hex string goes through Color.parseColor, and six-digit codes come out fully opaque;
	 * for example, "#ff3e81" becomes 0xFFFF3E81. The leading "#" is required, or parseColor throws
	 * IllegalArgumentException.
	 */
	private ColorManager(Context context) {
		this.context = context;

		resList.add(initAssetItem(context, "color_1", Color.parseColor("#ff3e81")));

		resList.add(initAssetItem(context, "color_2", Color.parseColor("#ff0033")));

		resList.add(initAssetItem(context, "color_3", Color.parseColor("#ff768c")));

		resList.add(initAssetItem(context, "color_4", Color.parseColor("#ffa640")));

		resList.add(initAssetItem(context, "color_5", Color.parseColor("#ff5423")));

		resList.add(initAssetItem(context, "color_6", Color.parseColor("#ff7830")));

		resList.add(initAssetItem(context, "color_7", Color.parseColor("#fff391")));

		resList.add(initAssetItem(context, "color_8", Color.parseColor("#fffd42")));

		resList.add(initAssetItem(context, "color_9", Color.parseColor("#e4fe40")));

		resList.add(initAssetItem(context, "color_10", Color.parseColor("#efec20")));

		resList.add(initAssetItem(context, "color_11", Color.parseColor("#4eff84")));

		resList.add(initAssetItem(context, "color_12", Color.parseColor("#4eb90e")));

		resList.add(initAssetItem(context, "color_13", Color.parseColor("#8feb57")));

		resList.add(initAssetItem(context, "color_14", Color.parseColor("#b8fbff")));

		resList.add(initAssetItem(context, "color_15", Color.parseColor("#00fef8")));

		resList.add(initAssetItem(context, "color_16", Color.parseColor("#00b6c0")));

		resList.add(initAssetItem(context, "color_17", Color.parseColor("#76b4fb")));

		resList.add(initAssetItem(context, "color_18", Color.parseColor("#0067f9")));

		resList.add(initAssetItem(context, "color_19", Color.parseColor("#4967b2")));

		resList.add(initAssetItem(context, "color_20", Color.parseColor("#4285f4")));

		resList.add(initAssetItem(context, "color_21", Color.parseColor("#ff92d5")));

		resList.add(initAssetItem(context, "color_22", Color.parseColor("#ce00f6")));

		resList.add(initAssetItem(context, "color_23", Color.parseColor("#ff10af")));

		resList.add(initAssetItem(context, "color_24", Color.parseColor("#d0d0d0")));

	}
	
	/**
	 * Creates the instance on the first call and returns that same one afterwards, so the context
	 * from the first call is the one kept.
	 */
	public static ColorManager getSingletonManager(Context context){
		if(bManager == null){
			bManager = new ColorManager(context);
		}
		return bManager;
	}
	
	
	/**
	 * Unlike the background builders, this one sets no flag and no icon or image file names, so
	 * only the color tells items apart. It reads the context field, which the constructor sets
	 * before the first entry.
	 */
	protected BgImageRes initAssetItem(Context cotext, String name, int color){
		BgColorImageRes item = new BgColorImageRes();
		item.setContext(context);
		item.setName(name);
		item.setColor(color);
		item.setIconType(LocationType.ASSERT);
		item.setImageType(LocationType.ASSERT);
		return item;
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public WBRes getRes(int pos) {
		return resList.get(pos);
	}

	/**
	 * Returns the first entry whose name matches exactly, or null. The names here are distinct, so
	 * "color_3", for example, yields the item at index 2.
	 */
	@Override
	public WBRes getRes(String name) {
		WBRes res = null;
		for (int i = 0; i < resList.size(); i++){
			WBRes r = resList.get(i);
			if(r.getName().compareTo(name) == 0){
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

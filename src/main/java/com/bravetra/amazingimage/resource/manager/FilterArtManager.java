/*
 * Lists the GPU filter presets as PipGPUFilterRes items, one per GPUFilterType, each with a white
 * text label. The list is built once in the private constructor of a lazily created singleton.
 * Callers read entries by position or by name through WBManager and release them through dispose.
 */
package com.bravetra.amazingimage.resource.manager;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import com.bravetra.amazingimage.resource.res.PipGPUFilterRes;
import mobi.alriro.lib.filter.gpu.GPUFilterType;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.WBRes.LocationType;
import mobi.alriro.lib.resource.manager.WBManager;

public class FilterArtManager implements WBManager {
	
	private Context mContext;

	private static FilterArtManager bManager;
	private List<PipGPUFilterRes> resList = new ArrayList<PipGPUFilterRes>();
	private String strValue;
	
	/**
	 * Names do not follow list order: index 1 is "f19" and index 6 is "f1". The number in a name
	 * is therefore not its index, and getRes(String) is how to get from a name to its entry.
	 */
	private FilterArtManager(Context context) {

		// Assigned before the list is filled, because initAssetItem copies mContext into each
		// item.
		this.mContext = context;

		// Index 0 applies no filter and is labeled ORIGINAL.
		resList.add(initAssetItem("f0", GPUFilterType.NOFILTER, "ORIGINAL"));

		//ART
		resList.add(initAssetItem("f19", GPUFilterType.LOOKUP_01, "A1"));
		resList.add(initAssetItem("f21", GPUFilterType.LOOKUP_03, "A2"));
		resList.add(initAssetItem("f23", GPUFilterType.LOOKUP_05, "A3"));
		resList.add(initAssetItem("f24", GPUFilterType.LOOKUP_12, "A4"));
		resList.add(initAssetItem("f25", GPUFilterType.LOOKUP_14, "A5"));

		//TONE
		resList.add(initAssetItem("f1", GPUFilterType.TONE_YOUNG, "YOUNG"));
		resList.add(initAssetItem("f2", GPUFilterType.TONE_WARM, "WARM"));
		resList.add(initAssetItem("f3", GPUFilterType.TONE_NATURAL, "NATURAL"));
		resList.add(initAssetItem("f4", GPUFilterType.TONE_ROMANCE, "ROMANCE"));
		resList.add(initAssetItem("f5", GPUFilterType.TONE_PURE, "PURE"));
		resList.add(initAssetItem("f6", GPUFilterType.TONE_TIME, "TIME"));
		resList.add(initAssetItem("f7", GPUFilterType.TONE_MORNING, "MORNING"));
		resList.add(initAssetItem("f8", GPUFilterType.TONE_ONCE, "ONCE"));
		resList.add(initAssetItem("f9", GPUFilterType.TONE_CUPCAKE, "CUPCAKE"));
		resList.add(initAssetItem("f10", GPUFilterType.TONE_FROYO, "FROYO"));
		resList.add(initAssetItem("f11", GPUFilterType.TONE_ECLAIR, "ECLAIR"));
		resList.add(initAssetItem("f12", GPUFilterType.TONE_APPLE, "APPLE"));
		resList.add(initAssetItem("f13", GPUFilterType.TONE_CHERRY, "CHERRY"));
		resList.add(initAssetItem("f14", GPUFilterType.TONE_COCONUT, "COCONUT"));
		resList.add(initAssetItem("f15", GPUFilterType.TONE_PINK, "PINK"));
		resList.add(initAssetItem("f16", GPUFilterType.TONE_YELLOW, "YELLOW"));
		resList.add(initAssetItem("f17", GPUFilterType.TONE_HULK, "HULK"));
		resList.add(initAssetItem("f18", GPUFilterType.TONE_BLUE, "BLUE"));

		//OTHER
		resList.add(initAssetItem("f26", GPUFilterType.Y1978, "1978"));
		resList.add(initAssetItem("f27", GPUFilterType.ALONE, "ALONE"));
		resList.add(initAssetItem("f28", GPUFilterType.DREAM, "DREAM"));

	}
	
	/**
	 * Creates the instance on the first call. Later calls return it and ignore their context
	 * argument.
	 */
	public static FilterArtManager getSingletManager(Context context){
		if(bManager == null){
			bManager = new FilterArtManager(context);
		}
		return bManager;
	}
	
	
	
	/**
	 * The icon type is LocationType.FILTERED rather than an asset file. showText becomes the
	 * label, drawn in white.
	 */
	protected PipGPUFilterRes initAssetItem(String name, GPUFilterType filterType, String showText){
		PipGPUFilterRes item = new PipGPUFilterRes();
		item.setContext(mContext);
		item.setName(name);
		item.setIconType(LocationType.FILTERED);
		item.setFilterType(filterType);
		item.setIsShowText(true);
		item.setTextColor(Color.WHITE);
		item.setShowText(showText);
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
	 * Returns the first entry whose name matches exactly, or null. The result is a PipGPUFilterRes
	 * typed as WBRes.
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

	/**
	 * Calls dispose on each filter in list order. The items stay in the list and the singleton
	 * stays set, so a later getSingletManager call returns these same items.
	 */
	public void dispose(){
		if(resList != null){
			for (PipGPUFilterRes filter : resList){
				filter.dispose();
			}
		}
	}
}

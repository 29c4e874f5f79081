/*
 * Keeps a fixed, ordered set of 17 corner-mark choices, C0 to C16, each pairing an asset icon, an
 * asset overlay image and a color string. They are served through WBManager, plus a reverse lookup
 * from item to index. The list is built once in the private constructor of a lazily created
 * singleton.
 */
package com.bravetra.amazingimage.resource.manager;

import android.content.Context;

import com.bravetra.amazingimage.resource.res.CornerMarkRes;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.WBRes.LocationType;
import mobi.alriro.lib.resource.manager.WBManager;

public class CornerMarkShapeManager implements WBManager {

	private Context context;
	private static CornerMarkShapeManager cManager;
	private List<WBRes> resList = new ArrayList<WBRes>();

	/**
	 * Position in this list is the index that getResIndex reports and getRes(int) expects, so
	 * reordering the lines below changes both.
	 */
	private CornerMarkShapeManager(Context context) {
		// Must come before the add calls, because initAssetItem copies this field into each item.
		this.context = context;

		//0, no mark image
		resList.add(initAssetItem(context, "C0", "corner_mark/mark00_icon.jpg",
				null, null));

		//1, red
		resList.add(initAssetItem(context, "C1", "corner_mark/mark02_icon.jpg",
				"corner_mark/mark02.png", "#ff0033"));

		//2, pink
		resList.add(initAssetItem(context, "C2", "corner_mark/mark03_icon.jpg",
				"corner_mark/mark03.png", "#ff10af"));

		//3, blue
		resList.add(initAssetItem(context, "C3", "corner_mark/mark04_icon.jpg",
				"corner_mark/mark04.png", "#0067f9"));


		//4, yellow
		resList.add(initAssetItem(context, "C4", "corner_mark/mark05_icon.jpg",
				"corner_mark/mark05.png", "#efec20"));

		//5, blue
		resList.add(initAssetItem(context, "C5", "corner_mark/mark06_icon.jpg",
				"corner_mark/mark06.png", "#00b6c0"));

		//6
		resList.add(initAssetItem(context, "C6", "corner_mark/mark07_icon.jpg",
				"corner_mark/mark07.png", "#ff5423"));


		//7
		resList.add(initAssetItem(context, "C7", "corner_mark/mark08_icon.jpg",
				"corner_mark/mark08.png", "#8feb57"));

		//8
		resList.add(initAssetItem(context, "C8", "corner_mark/mark10_icon.jpg",
				"corner_mark/mark10.png", "#b8fbff"));


		//9
		resList.add(initAssetItem(context, "C9", "corner_mark/mark11_icon.jpg",
				"corner_mark/mark11.png", "#4285f4"));

		//10
		resList.add(initAssetItem(context, "C10", "corner_mark/mark12_icon.jpg",
				"corner_mark/mark12.png", "#4967b2"));


		//11
		resList.add(initAssetItem(context, "C11", "corner_mark/mark13_icon.jpg",
				"corner_mark/mark13.png", "#76b4fb"));

		//12
		resList.add(initAssetItem(context, "C12", "corner_mark/mark14_icon.jpg",
				"corner_mark/mark14.png", "#0067f9"));


		//13
		resList.add(initAssetItem(context, "C13", "corner_mark/mark15_icon.jpg",
				"corner_mark/mark15.png", "#fff391"));

		//14
		resList.add(initAssetItem(context, "C14", "corner_mark/mark16_icon.jpg",
				"corner_mark/mark16.png", "#00fef8"));


		//15
		resList.add(initAssetItem(context, "C15", "corner_mark/mark17_icon.jpg",
				"corner_mark/mark17.png", "#ce00f6"));

		//16
		resList.add(initAssetItem(context, "C16", "corner_mark/mark18_icon.jpg",
				"corner_mark/mark18.png", "#ff10af"));

	}
	
	/**
	 * Creates the instance on the first call. Later calls return it and ignore their context
	 * argument.
	 */
	public static CornerMarkShapeManager getSingletManager(Context context){
		if(cManager == null){
			cManager = new CornerMarkShapeManager(context);
		}
		return cManager;
	}
	
	
	/**
	 * The color is kept as the raw hex string, not parsed. It may be null, as for C0, which also
	 * has no image file. Two marks can share a color, as C3 and C12 do.
	 */
	protected CornerMarkRes initAssetItem(Context cotext, String name,String iconName, String imageName, String color){
		CornerMarkRes item = new CornerMarkRes();
		item.setContext(context);
		item.setName(name);
		item.setIconFileName(iconName);
		item.setIconType(LocationType.ASSERT);
		item.setColor(color);
		item.setImageFileName(imageName);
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
	 * Returns the first entry whose name equals the argument exactly, or null if none does.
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
	 * Relies on List.indexOf, so a match follows the item's equals method. A result of -1 means
	 * the item is not in this list, and an item taken from getRes gives back its own position.
	 */
	public int getResIndex(CornerMarkRes res){
		return resList.indexOf(res);
	}

}

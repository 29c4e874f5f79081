/*
 * Builds, once per process, a fixed ordered list of background choices and serves them by position
 * or by name through the WBManager interface. The initAssetItem overloads make the entries. Plain
 * entries are BgImageRes items pointing at asset files, and the gradient entry is a BgGradImageRes
 * holding two colors. The private constructor fills the list and no shown method changes it
 * afterwards, so positions stay stable for callers that store an index.
 */
package com.bravetra.amazingimage.resource.manager;

import android.content.Context;
import android.graphics.Color;

import com.bravetra.amazingimage.activity.SysConfig;
import com.bravetra.amazingimage.resource.res.BgColorImageRes;
import com.bravetra.amazingimage.resource.res.BgGradImageRes;
import com.bravetra.amazingimage.resource.res.BgImageRes;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.WBRes.LocationType;
import mobi.alriro.lib.resource.manager.WBManager;

public class BgImageManager implements WBManager {
	
	/**
	 * Set before any entry is built, because the initAssetItem overloads read this field rather
	 * than their own context parameter.
	 */
	private Context context;
	private static BgImageManager bManager;
	private List<WBRes> resList = new ArrayList<WBRes>();

	/**
	 * The order of the add calls here is the index that getRes(int) uses. Inserting or moving a
	 * line shifts every later index.
	 */
	private BgImageManager(Context context) {
		this.context = context;

		//0 -- 白色，渐变
		resList.add(initAssetItem(context, "WHITE", "bg/icons/iconPattern01.png",
				"bg/Pattern01.jpg",2));

		//1 -- 黑色
		resList.add(initAssetItem(context, "BLACK", "bg/icons/iconPattern02.png",
				"bg/Pattern02.jpg",0));

		//2 -- 模糊
		resList.add(initAssetItem(context, "BLUR", "bg/icons/img_bg_blur.png",
				"", 1));

		//3 -- 马赛克背景,自动获取图片
		resList.add(initAssetItem(context, "MOSAIC", "bg/icons/img_bg_mosaic.png",
				"", 1));

		//4 -- 二次模糊处理
		resList.add(initAssetItem(context, "D-BLUR", "bg/icons/img_bg_doubleblur.png",
				"", 0));

		// Uses the gradient overload, so this entry carries blue as its first color and red as its
		// second, and it has no image file name.
		resList.add(initAssetItem(context, "GRADIENT", "bg/icons/img_bg_gradient.png", Color.BLUE, Color.RED, 0));

		// P1 to P3 use the _2 file when SysConfig.isMinScreen() is true and the _1 file
		// otherwise. The icon and the image use the same file.
		resList.add(initAssetItem(context, "P1", SysConfig.isMinScreen()? "bg/icons/bg_09_2.jpg" : "bg/icons/bg_09_1.jpg",
				SysConfig.isMinScreen()? "bg/icons/bg_09_2.jpg" : "bg/icons/bg_09_1.jpg",
				0));

		resList.add(initAssetItem(context, "P2", SysConfig.isMinScreen()? "bg/icons/bg_03_2.jpg" : "bg/icons/bg_03_1.jpg",
				SysConfig.isMinScreen()? "bg/icons/bg_03_2.jpg" : "bg/icons/bg_03_1.jpg",
				0));

		resList.add(initAssetItem(context, "P3", SysConfig.isMinScreen()? "bg/icons/bg_04_2.jpg" : "bg/icons/bg_04_1.jpg",
				SysConfig.isMinScreen()? "bg/icons/bg_04_2.jpg" : "bg/icons/bg_04_1.jpg",
				0));

		// From P4 on, the same file is used whatever the screen size.
		resList.add(initAssetItem(context, "P4", "bg/icons/bg_05.png",
				"bg/icons/bg_05.png",
				0));

		resList.add(initAssetItem(context, "P5", "bg/icons/bg_06.jpg",
				"bg/icons/bg_06.jpg",
				0));

		resList.add(initAssetItem(context, "P6", "bg/icons/bg_07.jpg",
				"bg/icons/bg_07.jpg",
				0));

		resList.add(initAssetItem(context, "P7", "bg/icons/bg_08.jpg",
				"bg/icons/bg_08.jpg",
				0));

		resList.add(initAssetItem(context, "P8", "bg/icons/bg_10.jpg",
				"bg/icons/bg_10.jpg",
				0));

		//各种花纹 1
		resList.add(initAssetItem(context, "B1", "bg/icons/iconPattern06.png",
				"bg/Pattern06.jpg", 0));

		//各种花纹 2
		resList.add(initAssetItem(context, "B2", "bg/icons/iconPattern07.png",
				"bg/Pattern07.jpg", 0));

		//各种花纹 3
		resList.add(initAssetItem(context, "B3", "bg/icons/iconPattern12.png",
				"bg/Pattern12.jpg", 0));

		//各种花纹 4
		resList.add(initAssetItem(context, "B4", "bg/icons/iconPattern20.png",
				"bg/Pattern20.jpg", 0));

		//各种花纹 5
		resList.add(initAssetItem(context, "B5", "bg/icons/iconPattern22.png",
				"bg/Pattern22.jpg", 0));

		//各种花纹 6
		resList.add(initAssetItem(context, "B6", "bg/icons/iconPattern24.png",
				"bg/Pattern24.jpg", 0));

		//各种花纹 7
		resList.add(initAssetItem(context, "B7", "bg/icons/iconPattern25.png",
				"bg/Pattern25.jpg", 0));

		//各种花纹 8
		resList.add(initAssetItem(context, "B8", "bg/icons/iconPattern34.png",
				"bg/Pattern34.jpg", 0));

		//自定义颜色，自动获取图片
		resList.add(initAssetItem(context, "COLOR", "bg/icons/img_bg_color.png",
				"", 0));
	}
	
	/**
	 * Creates the instance on the first call. Later calls return that same instance and ignore
	 * their context argument.
	 */
	public static BgImageManager getSingletManager(Context context){
		if(bManager == null){
			bManager = new BgImageManager(context);
		}
		return bManager;
	}
	
	
	/**
	 * Builds an asset-backed entry. Both icon and image load from assets, and selectTyep is stored
	 * as the item's flag. An empty assetPath is stored as given.
	 */
	protected BgImageRes initAssetItem(Context cotext, String name,String iconPath, String assetPath, int selectTyep){
		BgImageRes item = new BgImageRes();
		item.setContext(context);
		item.setName(name);
		item.setIconFileName(iconPath);
		item.setIconType(LocationType.ASSERT);
		item.setImageFileName(assetPath);
		item.setImageType(LocationType.ASSERT);
		item.setFlag(selectTyep);
		return item;
	}

	/**
	 * Builds a solid-color entry as a BgColorImageRes. It sets no icon or image file name, only
	 * the color and the flag.
	 */
	protected BgImageRes initAssetItem(Context cotext, String name, int color, int selectTyep){
		BgColorImageRes item = new BgColorImageRes();
		item.setContext(context);
		item.setName(name);
		item.setColor(color);
		item.setIconType(LocationType.ASSERT);
		item.setImageType(LocationType.ASSERT);
		item.setFlag(selectTyep);
		return item;
	}

	/**
	 * Builds a two-color gradient entry with an asset icon and no image file name.
	 */
	protected BgImageRes initAssetItem(Context cotext, String name, String iconPath, int startColor, int endColor, int selectTyep){
		BgGradImageRes item = new BgGradImageRes();
		item.setContext(context);
		item.setName(name);
		item.setColor1(startColor);
		item.setColor2(endColor);
		item.setIconFileName(iconPath);
		item.setIconType(LocationType.ASSERT);
		item.setImageType(LocationType.ASSERT);
		item.setFlag(selectTyep);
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
	 * Scans the list in order and returns the first entry whose name equals the argument exactly,
	 * case-sensitive. Returns null if nothing matches. A null argument makes String.compareTo
	 * throw.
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

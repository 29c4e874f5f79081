/*
 * Loads background images and their preview icons from the app's assets, choosing the BitmapUtil
 * call by the memory flags on SquareQuickApplication35, and hands any other location type to
 * WBImageRes. createRepeater builds on getLocalImageBitmap to tile the image into a square.
 */
package com.bravetra.amazingimage.resource.res;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.bravetra.amazingimage.application.SquareQuickApplication35;

import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.resource.WBImageRes;
import mobi.alriro.lib.resource.WBRes;

public class BgImageRes extends WBImageRes {
	private int flag;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
	/**
	 * 获取背景类资源的Bitmap
	 */
	@Override
	public Bitmap getLocalImageBitmap() {
		// A missing location type yields null instead of reaching the superclass loader.
		if(imageType == null){
			return null;
		}else if (imageType == WBRes.LocationType.ASSERT) {
				/**判断是否是小内存设备*/
				if (SquareQuickApplication35.isLowMemoryDevice) {
					return BitmapUtil.getImageFromAssetsFile(getResources(), imageFileName, 2);
				} else {
					return BitmapUtil.getImageFromAssetsFile(getResources(), imageFileName);
				}
			
		} else {
			return super.getLocalImageBitmap();
		}
	}
	/**
	 * 获取背景类资源的预览图Bitmap
	 */
	@Override
	public Bitmap getIconBitmap() {
		if (getIconType() == WBRes.LocationType.ASSERT) {
				/**判断是否是小内存设备*/
				if (SquareQuickApplication35.isLowMemoryDevice) {//小内存设备
					return BitmapUtil.getImageFromAssetsFile(getResources(), getIconFileName(), 4);
				} else {
					// Low memory is tested first, so when both flags are set the argument 4 is
					// used.
					if (SquareQuickApplication35.isMiddleMemoryDevice){
						return BitmapUtil.getImageFromAssetsFile(getResources(), getIconFileName(), 2);
					}else {
						return BitmapUtil.getImageFromAssetsFile(getResources(), getIconFileName());
					}
				}
		} else {
			return super.getIconBitmap();
		}
	}
	/**
	 * 获取重复图片背景
	 * @param dimensionPX 图片大小
	 */
	public Bitmap createRepeater(int dimensionPX){
		// Tiles a 3x3 grid and needs getLocalImageBitmap to return a non-null image. For example,
		// dimensionPX 300 scales it to 100x100 and draws at offsets 0, 100 and 200 on both axes.
		// When dimensionPX is not a multiple of 3, integer division can leave transparent pixels
		// at the edges.
		Bitmap bg=Bitmap.createBitmap(dimensionPX, dimensionPX, Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(bg);
		Bitmap bgres=this.getLocalImageBitmap();
		bgres=Bitmap.createScaledBitmap(bgres, dimensionPX/3, dimensionPX/3, false);
		for(int i=0;i<3;i++){
			canvas.drawBitmap(bgres, i*dimensionPX/3, 0, null);
			canvas.drawBitmap(bgres, i*dimensionPX/3, dimensionPX/3, null);
			canvas.drawBitmap(bgres, i*dimensionPX/3, dimensionPX*2/3, null);
		}
		bgres.recycle();
		return bg;
	}
	
}

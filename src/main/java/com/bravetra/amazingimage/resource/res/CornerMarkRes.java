/*
 * Holds a corner-mark image whose color is kept as a string. Asset icons are loaded through
 * BitmapUtil with an argument picked from SquareQuickApplication35's memory flags, and other icon
 * types go to WBImageRes.
 */
package com.bravetra.amazingimage.resource.res;

import android.graphics.Bitmap;

import com.bravetra.amazingimage.application.SquareQuickApplication35;

import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.resource.WBImageRes;
import mobi.alriro.lib.resource.WBRes;

public class CornerMarkRes extends WBImageRes {
	/**
	 * Stored and returned unchanged; nothing here parses it.
	 */
	private String color;

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	@Override
	public Bitmap getIconBitmap() {
		// Same three-tier icon loading as BgImageRes: 4 for low memory, 2 for middle memory,
		// none otherwise.
		if (getIconType() == WBRes.LocationType.ASSERT) {
			/**判断是否是小内存设备*/
			if (SquareQuickApplication35.isLowMemoryDevice) {//小内存设备
				return BitmapUtil.getImageFromAssetsFile(getResources(), getIconFileName(), 4);
			} else {
				// Reached only when the low-memory flag is false, so that flag takes precedence.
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
	
}

/*
 * Paints the stored color as a solid fill into new ARGB_8888 bitmaps, replacing the inherited
 * image and icon loading so a plain color can act as a background resource.
 */
package com.bravetra.amazingimage.resource.res;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BgColorImageRes extends BgImageRes {
	protected int color;

	@Override
	public Bitmap getLocalImageBitmap() {
		Bitmap bg=Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(bg);
		canvas.drawColor(color);
		return bg;
	}
	@Override
	public Bitmap getIconBitmap() {
		Bitmap bg=Bitmap.createBitmap(100, 140, Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(bg);
		canvas.drawColor(color);
		return bg;
	}
	
	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

}

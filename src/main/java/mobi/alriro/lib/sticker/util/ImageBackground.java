package mobi.alriro.lib.sticker.util;

import android.graphics.Canvas;

/**
 * The bottom layer of a sticker canvas. It is transparent, so the picture under the view shows
 * through; it keeps the view size, which is also the size of the frame bitmap.
 */
public class ImageBackground {
	private int width;
	private int height;

	public void draw(Canvas canvas) {
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getActualWidth() {
		return width;
	}

	public int getActualHeight() {
		return height;
	}
}

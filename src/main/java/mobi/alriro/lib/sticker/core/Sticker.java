package mobi.alriro.lib.sticker.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * A bitmap sticker. Its size is the bitmap's; StickerRenderable sets transform before every draw.
 */
public class Sticker {
	/**
	 * Maps the bitmap into view space; StickerRenderable.draw fills it before calling drawInCanvas.
	 */
	protected Matrix transform = new Matrix();
	protected int alpha = 255;
	private Bitmap bitmap;
	private boolean isFreePuzzleBitmap;
	private boolean isNoDrag;
	private boolean isShowBorder;

	/**
	 * The screen width is taken for the subclasses' sake; a bitmap sticker does not need it.
	 */
	public Sticker(int screenWidth) {
	}

	public int getWidth() {
		return bitmap != null ? bitmap.getWidth() : 0;
	}

	public int getHeight() {
		return bitmap != null ? bitmap.getHeight() : 0;
	}

	public void drawInCanvas(Canvas canvas) {
		if (bitmap == null)
			return;
		Paint paint = new Paint();
		paint.setAlpha(alpha);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		canvas.drawBitmap(bitmap, transform, paint);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public boolean getIsFreePuzzleBitmap() {
		return isFreePuzzleBitmap;
	}

	public boolean getisNoDrag() {
		return isNoDrag;
	}

	public boolean getIsShowBorder() {
		return isShowBorder;
	}

	public void setIsShowBorder(boolean isShowBorder) {
		this.isShowBorder = isShowBorder;
	}
}

package mobi.alriro.lib.sticker.core;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * One placed sticker: the sticker plus its rotate, pan and scale matrices. Scale and rotation
 * turn the sticker about its own centre, then pan moves it; so a 100 x 50 sticker with pan
 * (10, 20) and no scale or rotation covers (10, 20)-(110, 70) in view space.
 */
public class StickerRenderable implements Cloneable {
	private Sticker sticker;
	private Matrix rotate;
	private Matrix pan;
	private Matrix scale;
	private Matrix transform = new Matrix();
	public int width;
	public int height;
	public boolean isVisible = true;

	/**
	 * The matrices are kept, not copied, so the caller's later changes move the sticker.
	 */
	public StickerRenderable(Sticker sticker, Matrix rotate, Matrix pan, Matrix scale) {
		this.sticker = sticker;
		this.rotate = rotate;
		this.pan = pan;
		this.scale = scale;
		width = sticker.getWidth();
		height = sticker.getHeight();
	}

	public Sticker getSticker() {
		return sticker;
	}

	public Matrix newScaleTransform() {
		return scale;
	}

	public Matrix newRotateTransform() {
		return rotate;
	}

	public Matrix newPanTransform() {
		return pan;
	}

	/**
	 * The current sticker-to-view matrix, built from the three matrices at each call.
	 */
	public Matrix lastPanTransform() {
		transform.reset();
		transform.postTranslate(-width / 2f, -height / 2f);
		transform.postConcat(scale);
		transform.postConcat(rotate);
		transform.postTranslate(width / 2f, height / 2f);
		transform.postConcat(pan);
		return transform;
	}

	/**
	 * True when the view point lies on the sticker's (0, 0, width, height) box, edges included.
	 */
	public boolean containsPt(float x, float y) {
		Matrix inverse = new Matrix();
		if (!lastPanTransform().invert(inverse))
			return false;
		float[] pt = {x, y};
		inverse.mapPoints(pt);
		return pt[0] >= 0 && pt[0] <= width && pt[1] >= 0 && pt[1] <= height;
	}

	public void draw(Canvas canvas) {
		sticker.transform.set(lastPanTransform());
		sticker.drawInCanvas(canvas);
	}

	/**
	 * The copy shares the sticker but gets its own matrices, so it can be moved on its own.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		StickerRenderable copy = (StickerRenderable) super.clone();
		copy.rotate = new Matrix(rotate);
		copy.pan = new Matrix(pan);
		copy.scale = new Matrix(scale);
		copy.transform = new Matrix();
		return copy;
	}
}

package mobi.alriro.lib.sticker.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import mobi.alriro.lib.sticker.core.StickerRenderable;

/**
 * The selection frame around the current sticker. Its corners hold the edit (delete) button at
 * top left, the copy button at top right (image stickers only) and the transform button at
 * bottom right. Dragging the sticker moves it; dragging the transform button turns and scales
 * it about its centre so that the corner follows the finger.
 */
public class ImageTransformPanel {
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int TRANSFORM = 2;

	public boolean isVisible;
	private Context mContext;
	private StickerRenderable sprite;
	private boolean isPicture = true;
	private float radius;
	private Paint framePaint;
	private Paint buttonPaint;
	private Paint textPaint;
	private int mode = NONE;
	private float lastX;
	private float lastY;

	public ImageTransformPanel(Context context) {
		mContext = context;
		float density = context.getResources().getDisplayMetrics().density;
		radius = 14 * density;
		framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2 * density);
		framePaint.setColor(Color.GRAY);
		buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(9 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public Context getmContext() {
		return mContext;
	}

	public StickerRenderable getSprite() {
		return sprite;
	}

	public void setStickerRenderable(StickerRenderable sprite) {
		this.sprite = sprite;
	}

	/**
	 * true for image stickers, which get the copy button; false for text stickers.
	 */
	public void setPicture(boolean isPicture) {
		this.isPicture = isPicture;
	}

	/**
	 * The frame corners in view space: top left, top right, bottom right, bottom left.
	 */
	private float[] corners() {
		float[] pts = {0, 0, sprite.width, 0, sprite.width, sprite.height, 0, sprite.height};
		sprite.lastPanTransform().mapPoints(pts);
		return pts;
	}

	/**
	 * Buttons only answer while the panel shows a sticker.
	 */
	private boolean onCorner(int corner, int x, int y) {
		if (!isVisible || sprite == null)
			return false;
		float[] pts = corners();
		return Math.hypot(x - pts[corner * 2], y - pts[corner * 2 + 1]) <= radius;
	}

	public boolean isEditButtonClicked(int x, int y) {
		return onCorner(0, x, y);
	}

	public boolean isCopyButtonClicked(int x, int y) {
		return isPicture && onCorner(1, x, y);
	}

	public boolean isTransformButtonClicked(int x, int y) {
		return onCorner(2, x, y);
	}

	/**
	 * Returns true while a press that started on the sticker or its transform button is being
	 * followed.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (sprite == null)
			return false;
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (isTransformButtonClicked((int) x, (int) y)) {
					mode = TRANSFORM;
				} else if (sprite.containsPt(x, y)) {
					mode = DRAG;
				} else {
					mode = NONE;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					sprite.newPanTransform().postTranslate(x - lastX, y - lastY);
				} else if (mode == TRANSFORM) {
					float[] c = {sprite.width / 2f, sprite.height / 2f};
					sprite.lastPanTransform().mapPoints(c);
					// The scale is the ratio of the finger's distances from the centre, the turn
					// the change of its angle: moving from (c+50, c) to (c, c+100) doubles the
					// size and turns it 90 degrees clockwise.
					float scale = (float) (Math.hypot(x - c[0], y - c[1]) / Math.hypot(lastX - c[0], lastY - c[1]));
					double degrees = Math.toDegrees(Math.atan2(y - c[1], x - c[0]) - Math.atan2(lastY - c[1], lastX - c[0]));
					sprite.newScaleTransform().postScale(scale, scale);
					sprite.newRotateTransform().postRotate((float) degrees);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				boolean following = mode != NONE;
				mode = NONE;
				return following;
		}
		lastX = x;
		lastY = y;
		return mode != NONE;
	}

	public void draw(Canvas canvas) {
		if (!isVisible || sprite == null)
			return;
		float[] pts = corners();
		Path frame = new Path();
		frame.moveTo(pts[0], pts[1]);
		frame.lineTo(pts[2], pts[3]);
		frame.lineTo(pts[4], pts[5]);
		frame.lineTo(pts[6], pts[7]);
		frame.close();
		canvas.drawPath(frame, framePaint);
		drawButton(canvas, pts[0], pts[1], 0xFFE53935, "del");
		if (isPicture) {
			drawButton(canvas, pts[2], pts[3], 0xFF1E88E5, "copy");
		}
		drawButton(canvas, pts[4], pts[5], 0xFF43A047, "turn");
	}

	private void drawButton(Canvas canvas, float x, float y, int color, String word) {
		buttonPaint.setColor(color);
		canvas.drawCircle(x, y, radius, buttonPaint);
		canvas.drawText(word, x, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
	}
}

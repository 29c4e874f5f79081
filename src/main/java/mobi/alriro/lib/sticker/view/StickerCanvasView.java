package mobi.alriro.lib.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import mobi.alriro.lib.sticker.core.Sticker;
import mobi.alriro.lib.sticker.core.StickerRenderable;
import mobi.alriro.lib.sticker.util.ImageBackground;
import mobi.alriro.lib.sticker.util.ImageTransformPanel;
import mobi.alriro.lib.sticker.util.StickerStateCallback;

/**
 * A view that draws and edits a list of stickers. It wraps one StickersRenderer with its
 * transform panel and background; stickers are added, selected and removed through it.
 */
public class StickerCanvasView extends View {
	private StickersRenderer renderer = new StickersRenderer();
	private ImageTransformPanel panel;

	public StickerCanvasView(Context context, AttributeSet attrs) {
		super(context, attrs);
		panel = new ImageTransformPanel(context);
		renderer.setTransPanel(panel);
		renderer.setBackground(new ImageBackground());
	}

	/**
	 * A plain view draws on invalidate, so starting only asks for the first frame.
	 */
	public void startRender() {
		invalidate();
	}

	public void setStickerCallBack(StickerStateCallback callback) {
		renderer.setCallback(callback);
	}

	public List<StickerRenderable> getStickers() {
		return renderer.getStickerRenderables();
	}

	public int getStickersCount() {
		return renderer.getStickersCount();
	}

	/**
	 * Puts the sticker on top and makes it the panel's current one; selected() shows the panel.
	 */
	public void addSticker(Sticker sticker, Matrix rotate, Matrix pan, Matrix scale) {
		StickerRenderable renderable = new StickerRenderable(sticker, rotate, pan, scale);
		renderer.addSticker(renderable);
		panel.setStickerRenderable(renderable);
		invalidate();
	}

	/**
	 * Nothing is drawn before the first call.
	 */
	public void onShow() {
		renderer.onShow();
		invalidate();
	}

	public void selected() {
		renderer.selected();
		invalidate();
	}

	public void cancelSelected() {
		renderer.cancelSelected();
		invalidate();
	}

	public ImageTransformPanel getImageTransformPanel() {
		return panel;
	}

	public Sticker getCurRemoveSticker() {
		return renderer.getCurRemoveSticker();
	}

	public void removeCurSelectedSticker() {
		renderer.removeCurSelectedSticker();
		invalidate();
	}

	public void replaceCurrentStickerSize(int width, int height) {
		renderer.replaceCurrentStickerSize(width, height);
		invalidate();
	}

	/**
	 * The sticker layer alone at view size, transparent elsewhere. It hides the panel.
	 */
	public Bitmap getResultBitmap() {
		return renderer.createFrameBitmap();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		renderer.sizeChanged(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		renderer.drawFrame(canvas);
	}

	/**
	 * Returns true while the panel follows a press on a sticker or its transform button.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = renderer.onTouchEvent(event);
		invalidate();
		return handled;
	}
}

package mobi.alriro.lib.sticker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The editors' sticker canvas, laid over the picture. While touch result is true it keeps every
 * press; while false, presses that miss the stickers fall through to the picture below.
 */
public class MyStickerCanvasView extends StickerCanvasView {
	private boolean touchResult;

	public MyStickerCanvasView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTouchResult(boolean touchResult) {
		this.touchResult = touchResult;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event) || touchResult;
	}
}

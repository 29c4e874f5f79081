package mobi.alriro.lib.sticker.util;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * The drawing and touch contract a sticker canvas view drives.
 */
public interface Renderer {
	void drawFrame(Canvas canvas);

	boolean onTouchEvent(MotionEvent event);

	void sizeChanged(int width, int height);
}

/*
 * An ImageView that paints brush strokes into its own transparent overlay bitmap, sized to
 * screenScale of the view, and shows that bitmap. Strokes are kept per touch-down in
 * historyPointList, and historyPenList holds each stroke's brush at the same index, so undo and
 * export replay every stroke with its own brush. startBrushEdit and endBrushEdit toggle touchLock
 * and create or release the overlay. drawInBitmap replays everything onto any canvas, scaling view
 * coordinates to that canvas.
 */
package mobi.alriro.brushcanvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import mobi.alriro.lib.resource.WBRes;

public class OverlayBrushView extends ImageView {
	/**
	 * Overlay size relative to the view; a 1000 by 800 view gives an 800 by 640 bitmap.
	 */
	private float screenScale = 0.8f;
	// 需要绘制的点
	private List<BrushPoint> drawPointList = new ArrayList<BrushPoint>();
	// 用户绘图路径，stack，保存每条线
	private Stack<List<BrushPoint>> historyPointList = new Stack<List<BrushPoint>>();

	/**
	 * Parallel to historyPointList: entry i is the brush used for stroke i. Entries are added in
	 * addHistory and removed in removeHistory and clearBrush.
	 */
	private List<BrushRes> historyPenList = new ArrayList<BrushRes>();
	
	private BrushRes currentBrushRes;
	private Bitmap screenBitmap;
	//笔刷触摸锁
	private boolean touchLock = false;
	public OverlayBrushView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Same as setBrushRes, but it also creates the overlay bitmap when none is live; if the view
	 * has not been measured yet, the sizes round to 0 and no bitmap is made.
	 */
	public void setBrushResFoundMap(WBRes res) {
		if (res != null) {
			currentBrushRes = (BrushRes) res;
			currentBrushRes.loadBitmaps(getContext());
		} else {
			currentBrushRes = null;
		}
		if (screenBitmap == null || screenBitmap.isRecycled()) {
			int widthsize = Math.round(getWidth() * screenScale);
			int heigthsize = Math.round(getHeight() * screenScale);

			if (widthsize > 0 && heigthsize > 0) {
				screenBitmap = Bitmap.createBitmap(widthsize, heigthsize, Bitmap.Config.ARGB_8888);
				setImageBitmap(screenBitmap);
			}
		}
	}

	/**
	 * 选择的笔刷
	 * 
	 * @param res
	 */
	public void setBrushRes(WBRes res) {
		if (res != null) {
			currentBrushRes = (BrushRes) res;
			currentBrushRes.loadBitmaps(getContext());
		} else {
			currentBrushRes = null;
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		// When locked or without a brush, the view returns false so the touch passes on.
		if (touchLock  || currentBrushRes == null)
			return false;
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			addHistory(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			// Adds a point only when the current millisecond is a multiple of 5, thinning the dabs
			// along a drag; the listener still fires on every move.
			if (System.currentTimeMillis() % 5 == 0){
				addPath(x, y);
			}
			if(listener != null){
				listener.brushListener();
				}
			break;
		case MotionEvent.ACTION_UP:
			break;
		default:
			break;
		}
		return true;
	}

	public void addHistory(float x, float y) {
		List<BrushPoint> pointList = new ArrayList<BrushPoint>();
		BrushPoint point = new BrushPoint(x, y, currentBrushRes);
		pointList.add(point);
		drawPointList.add(point);
		historyPointList.push(pointList);
		historyPenList.add(currentBrushRes);
		drawInImageView();
	}

	public void addPath(float x, float y) {
		BrushPoint point = new BrushPoint(x, y, currentBrushRes);
		drawPointList.add(point);
		// Guarded so a move without a prior touch-down still queues and draws the point, just
		// without storing it in history.
		if (!historyPointList.isEmpty()) {
			List<BrushPoint> pointList = historyPointList.peek();
			pointList.add(point);
		}
		drawInImageView();
	}

	public void removeHistory() {
		if (!historyPointList.isEmpty()) {
			// 保存一份现在的currentBrush
			BrushRes res = currentBrushRes;

			// 栈中删除一条路径
			historyPointList.pop();
			historyPenList.remove(historyPenList.size() - 1);

			// 重新绘制bitmap
			Canvas canvas = new Canvas(screenBitmap);
			// Wipes the overlay to full transparency before redrawing the remaining strokes.
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

			float xScale = (float) canvas.getWidth() / (float) getWidth();
			float yScale = (float) canvas.getHeight() / (float) getHeight();
			int i = 0;
			Iterator<List<BrushPoint>> drawPointLists = historyPointList
					.iterator();
			while (drawPointLists.hasNext()) {
				List<BrushPoint> pointList = drawPointLists.next();
				// i walks historyPenList in step with the stack iterator, which runs oldest first,
				// matching the order in which the brushes were added.
				BrushRes temp = historyPenList.get(i);
				if (temp != null) {
					// 设置currentBrush
					setBrushResFoundMap(temp);
				}
				Iterator<BrushPoint> iterator = pointList.iterator();
				while (iterator.hasNext()) {
					BrushPoint brushPoint = iterator.next();
					drawBrush(canvas, brushPoint, xScale, yScale);
				}
				i++;
			}
			// 恢复设置currentBrush
			setBrushResFoundMap(res);
			setImageBitmap(screenBitmap);
		}

	}

	public void drawInImageView() {
		// Without a live overlay nothing is drawn, and the point stays queued.
		if (screenBitmap == null || screenBitmap.isRecycled())
			return;
		Canvas canvas = new Canvas(screenBitmap);

		Iterator<BrushPoint> iterator = drawPointList.iterator();
		float xScale = (float) canvas.getWidth() / (float) getWidth();
		float yScale = (float) canvas.getHeight() / (float) getHeight();
		// Draws and removes only the head of the queue; each add queues one point first.
		if (iterator.hasNext()) {
			BrushPoint brushPoint = iterator.next();
			drawBrush(canvas, brushPoint, xScale, yScale);
			iterator.remove();
		}
		setImageBitmap(screenBitmap);
	}
	
	public void releasePreview(){
		if(screenBitmap != null && ! screenBitmap.isRecycled()){
			// Detached from the ImageView before recycling, so it is not drawn after release.
			setImageBitmap(null);
			screenBitmap.recycle();
			screenBitmap = null;
		}
	}

	/**
	 * Replays all strokes onto the given canvas, scaling view coordinates to that canvas's size; a
	 * 2000-wide canvas over a 1000-wide view doubles each x.
	 */
	public void drawInBitmap(Canvas canvas) {

		if (canvas == null)
			return;

		// 保存一份现在的currentBrush
		BrushRes res = currentBrushRes;

		float xScale = (float) canvas.getWidth() / (float) getWidth();
		float yScale = (float) canvas.getHeight() / (float) getHeight();

		int i = 0;
		Iterator<List<BrushPoint>> drawPointLists = historyPointList
				.iterator();
		while (drawPointLists.hasNext()) {
			List<BrushPoint> pointList = drawPointLists.next();
			BrushRes temp = historyPenList.get(i);
			if (temp != null) {
				// 设置currentBrush
				setBrushRes(temp);

			}
			Iterator<BrushPoint> iterator = pointList.iterator();
			while (iterator.hasNext()) {
				BrushPoint brushPoint = iterator.next();
				drawBrush(canvas, brushPoint, xScale, yScale);
			}
			i++;
		}
		// 恢复设置currentBrush
		setBrushRes(res);
	}

	public void undoPreview(){
		// The int cast truncates while setBrushResFoundMap rounds: 1001 * 0.8 = 800.8 gives 800
		// here and 801 there.
		int widthsize = (int)(getWidth() * screenScale);
		int heigthsize = (int)(getHeight() * screenScale);
		screenBitmap = Bitmap.createBitmap(widthsize,heigthsize, Bitmap.Config.ARGB_8888);

		if (screenBitmap == null || screenBitmap.isRecycled())
			return;
		// Rebuilds the overlay from the stroke history on the fresh bitmap.
		drawInBitmap(new Canvas(screenBitmap));
		setImageBitmap(screenBitmap);
	}
	public void drawBrush(Canvas canvas, BrushPoint brushPoint, float xScale,
			float yScale) {
		float mixX = brushPoint.x * xScale;
		float mixY = brushPoint.y * yScale;
		// Requires currentBrushRes to be non-null.
		currentBrushRes.drawBrushInCanvas(canvas, mixX, mixY, brushPoint.color, brushPoint.imageIndex, brushPoint.rotateDegree, brushPoint.Toright);
	}

	public boolean havePoints() {
		return !historyPointList.isEmpty();
	}

	public void dispose() {
		if (screenBitmap != null && !screenBitmap.isRecycled()) {
			screenBitmap.recycle();
			screenBitmap = null;
		}
		if (currentBrushRes != null) {
			currentBrushRes.releaseBitmap();
		}
	}

	public Bitmap getScreenBitmap() {
		return screenBitmap;
	}

	// brush view 结束编辑
	public void endBrushEdit() {
		// Frees the brush tiles, drops the overlay only when no stroke was drawn, then blocks
		// touches; a non-empty overlay stays visible.
		if (currentBrushRes != null) {
			currentBrushRes.releaseBitmap();
		}
		if (historyPointList.isEmpty()){
			if(screenBitmap != null && ! screenBitmap.isRecycled()) {
				screenBitmap.recycle();
				screenBitmap =null;
			}
			setImageBitmap(screenBitmap);
		}
		touchLock  = true;
	}

	//brush view 开始编辑
	public void startBrushEdit() {
		// Falls back to the first brush of BrushManager when none was chosen.
		if(currentBrushRes == null){
			currentBrushRes = BrushManager.getSingletManager(getContext()).getRes(0);
		}
		// Reloads the brush tiles and creates the overlay if needed, before touches are unlocked.
		setBrushResFoundMap(currentBrushRes);
		setBrushResFoundMap(currentBrushRes);
		touchLock = false;
	}
	public float getScreenScale() {
		return screenScale;
	}

	public void setScreenScale(float screenScale) {
		this.screenScale = screenScale;
	}

	public void clearBrush(){
		if(screenBitmap != null && ! screenBitmap.isRecycled()){
			Canvas canvas = new Canvas(screenBitmap);
			canvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
			setImageBitmap(screenBitmap);
		}
		// Both history lists are cleared together so their indexes stay aligned.
		historyPenList.clear();
		historyPointList.clear();
	}
	
	private UseBrushListener listener;
	
	public void setUseBrushListener(UseBrushListener listener) {
		this.listener = listener;
	}

	/**
	 * Notified on every ACTION_MOVE handled while the view is unlocked and has a brush.
	 */
	public interface UseBrushListener {
		void brushListener();
	}
}

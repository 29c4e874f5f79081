/*
 * Paints brush dabs straight into the bitmap shown by a separate ImageView as the user drags a
 * finger. Each touch-down pushes a new stroke onto historyPointList, and each move adds to the top
 * stroke. Every new point is also queued in drawPointList and drawn at once, scaled from view to
 * bitmap coordinates. Undo pops the last stroke, reloads the base picture from a file and replays
 * the rest. setDrawImageView or setBitmap and setBrushRes must come before any touches.
 */
package mobi.alriro.brushcanvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import mobi.alriro.lib.bitmap.BitmapCrop;
import mobi.alriro.lib.resource.WBRes;

public class DissolveBrushView extends View {
	
	//需要绘制的点
	private List<BrushPoint> drawPointList= new ArrayList<BrushPoint>();
	
	//用户绘图路径，stack, 每次按下手指时 都放入栈中
	private Stack<List<BrushPoint>> historyPointList = new Stack<List<BrushPoint>>();
	
	private BrushRes currentBrushRes;
	/**
	 * Bitmap that dabs are painted into; it must be mutable, since each draw wraps it in a Canvas.
	 */
	private Bitmap screenBitmap;
	
	private ImageView drawImageView;
	public DissolveBrushView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setDrawImageView(ImageView drawImageView) {
		this.drawImageView = drawImageView;
		Drawable drawable = drawImageView.getDrawable();
		if(drawable instanceof BitmapDrawable){
			Bitmap bitmapLogo = ((BitmapDrawable) drawable).getBitmap();
			// Only a live bitmap from a BitmapDrawable is adopted; otherwise screenBitmap keeps
			// its earlier value.
			if(bitmapLogo != null && ! bitmapLogo.isRecycled()){
				this.screenBitmap = bitmapLogo;
			}
		}
	}
	
	public void setBitmap(Bitmap bitmap){
		this.screenBitmap = bitmap;
	}
	/**
	 * 选择的笔刷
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
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Posted so the resize runs after the current layout pass; it sizes this view to the
		// ImageView's current width and height, so drawImageView must be set by then.
		getHandler().post(new Runnable() {
			public void run() {
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(drawImageView.getWidth(),drawImageView.getHeight());
				DissolveBrushView.this.setLayoutParams(lp);
			}
		});
	}
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false without a brush lets the touch pass to the views below.
		if (currentBrushRes == null)
			return false;
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			addHistory(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			addPath(x, y);
			break;
		case MotionEvent.ACTION_UP:
			break;

		default:
			break;
		}
		return true;
	}
	
	public void addHistory(float x,float y){
		List<BrushPoint> pointList = new ArrayList<BrushPoint>();
		BrushPoint point = new BrushPoint(x,y,currentBrushRes);
		pointList.add(point);
		drawPointList.add(point);
		historyPointList.push(pointList);
		drawInImageView();
	}

	public void addPath(float x, float y) {
		BrushPoint point = new BrushPoint(x,y,currentBrushRes);
		drawPointList.add(point);
		// Relies on an earlier ACTION_DOWN having pushed a stroke; peek on an empty stack throws
		// EmptyStackException.
		List<BrushPoint> pointList = historyPointList.peek();
		pointList.add(point);
		drawInImageView();
	}
	
	public void removeHistory(Uri file) {
		if(! historyPointList.isEmpty()){
			
			//栈中删除一个路径
			historyPointList.pop();
			drawImageView.setImageBitmap(null);
			
			//重新绘制bitmap
			int maxSize;
			// The longest side of the current bitmap is passed to BitmapCrop.CropItemImage
			// together with the file.
			if (screenBitmap.getWidth() > screenBitmap.getHeight()) {
				maxSize = screenBitmap.getWidth();
			} else {
				maxSize = screenBitmap.getHeight();
			}
			// The ImageView was cleared above, so it no longer draws this bitmap when it is
			// recycled.
			screenBitmap.recycle();
			screenBitmap = BitmapCrop.CropItemImage(getContext(), file, maxSize);
			Canvas mCanvas = new Canvas(screenBitmap);
			
			//绘图
			float xScale = (float)mCanvas.getWidth()/(float)getWidth();
			float yScale = (float)mCanvas.getHeight()/(float)getHeight();
			// Stack iteration runs from the oldest stroke to the newest, so later strokes paint
			// over earlier ones; every stroke is replayed with the brush selected now.
			Iterator<List<BrushPoint>> pointLists = historyPointList.iterator();
			while(pointLists.hasNext()){
				List<BrushPoint> pointList = pointLists.next();
				Iterator<BrushPoint> iterator = pointList.iterator();
				while(iterator.hasNext()){
					BrushPoint brushPoint = iterator.next();
					drawBrush(mCanvas, brushPoint,xScale,yScale);
				}
			}
			
			drawImageView.setImageBitmap(screenBitmap);
		}
		
	}

	public void drawInImageView() {
		Canvas mCanvas = new Canvas(screenBitmap);
		Iterator<BrushPoint> iterator = drawPointList.iterator();
		float xScale = (float)mCanvas.getWidth()/(float)getWidth();
		float yScale = (float)mCanvas.getHeight()/(float)getHeight();
		// Draws only the head of the queue and removes it; each add queues exactly one point
		// before calling here, so the queue is drained one for one.
		if (iterator.hasNext()) {
			BrushPoint brushPoint = iterator.next();
			drawBrush(mCanvas, brushPoint,xScale,yScale);
			iterator.remove();
		}
		drawImageView.setImageBitmap(screenBitmap);
	}
	
	public void drawBrush(Canvas mCanvas,BrushPoint brushPoint,float xScale,float yScale){
		float mixX = brushPoint.x * xScale;
		float mixY = brushPoint.y * yScale;
		currentBrushRes.drawBrushInCanvas(mCanvas, mixX, mixY,
				brushPoint.color, brushPoint.imageIndex, brushPoint.rotateDegree,brushPoint.Toright);
	}

	/**
	 * True while at least one stroke remains to undo.
	 */
	public boolean havePoints(){
		return !historyPointList.isEmpty();
	}
	
	
	public void dispose() {
		if (screenBitmap != null && !screenBitmap.isRecycled()) {
			screenBitmap.recycle();
			screenBitmap = null;
		}
		// Also frees the brush's tiles; setBrushRes reloads them.
		if (currentBrushRes != null) {
			currentBrushRes.releaseBitmap();
		}
	}

	
	
	
}

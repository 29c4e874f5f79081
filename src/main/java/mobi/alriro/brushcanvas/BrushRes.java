/*
 * Cuts a brush sprite sheet into equal tiles and stamps one tile at a time onto a canvas, tinted,
 * optionally tilted, and scaled to a fixed share of screen width. loadBitmaps must run before
 * drawBrushInCanvas; until then, or after releaseBitmap, drawing does nothing. The tiles and a
 * reusable tile-sized scratch bitmap are owned here and freed by releaseBitmap.
 */
package mobi.alriro.brushcanvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.bitmap.multi.BitmapDbUtil;
import mobi.alriro.lib.resource.WBImageRes;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class BrushRes extends WBImageRes {
	//先扫行，再扫列
	private int rowsCount = 1;
	private int columnsCount = 1;
	private boolean canRotate = false;
	private int defaultColor = Color.WHITE;
	private List<String> imageFileNames = new ArrayList<String>();

	private  Bitmap cacheBitmap;
	private Paint mPaint;
	private Bitmap[] bitmaps;
	
	//笔刷宽度相对屏幕宽度的比例
	private float brushRelativeSize = 0.15f;
	
	private int screenWidth;
	private float screenBrushWidth;
	private float screenBrushHeight;

	private float bitmapBrushWidth;
	
	//透明度
	private int brushAlpha = 120;
	
	public void loadBitmaps(Context context) {
		releaseBitmap();
		mPaint = new Paint();
		mPaint.setAlpha(brushAlpha);
		// Precondition: at least one image file name has been added, since only the first is read
		// and get(0) fails on an empty list.
		bitmaps = new Bitmap[rowsCount * columnsCount];
		
		Bitmap temp = BitmapDbUtil.getImageFromAssetsFile(context.getResources(), imageFileNames.get(0));
		if(temp != null && ! temp.isRecycled()){
			// Integer division drops leftover pixels; a 300 by 200 sheet with 3 columns and 2 rows
			// gives 100 by 100 tiles.
			int bitmapWidth = temp.getWidth()/columnsCount;
			int bitmapHeight = temp.getHeight()/rowsCount;
			cacheBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
			int bitmapIndex = 0;
			// Tiles are stored row by row, so index = row * columnsCount + column; in a 2 by 3
			// sheet, index 4 is row 1, column 1.
			for(int i=0;i<rowsCount;i++){
				for(int j=0;j<columnsCount;j++){
					bitmaps[bitmapIndex] = Bitmap.createBitmap(temp, j*bitmapWidth, i*bitmapHeight, bitmapWidth, bitmapHeight);
					bitmapIndex ++;
				}
			}
			
			screenWidth = ScreenInfoUtil.screenWidth(context);
			// Brush width in screen pixels, e.g. 1080 * 0.15 = 162.
			screenBrushWidth = screenWidth*brushRelativeSize;
			screenBrushHeight = bitmapHeight*bitmapWidth/screenBrushWidth;
			bitmapBrushWidth = bitmapWidth;
		}
	}
	
	/**
	 * 把笔刷画在画布上
	 * @param canvas 画布
	 * @param brushX Brush在画布上的X坐标
	 * @param brushY Brush在画布上的Y坐标
	 * @param innerColor	Brush的颜色
	 * @param brushImageIndex   构成Brush的图号，从0开始
	 * @param rotateDegree   旋转几度
	 * @param toRight 为0时在rotateDegree上再加315度
	 */
	public void drawBrushInCanvas(Canvas canvas,float brushX,float brushY,int innerColor,int brushImageIndex,int rotateDegree,int toRight){
		if(cacheBitmap == null || cacheBitmap.isRecycled()){
			return;
		}
		//需要把cacheBitmap清除一下
		Canvas canvasCache = new Canvas(cacheBitmap);
		canvasCache.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
		if (bitmaps == null || bitmaps.length <= brushImageIndex || bitmaps[brushImageIndex] == null
				|| bitmaps[brushImageIndex].isRecycled())
			return;
		canvasCache.drawBitmap(bitmaps[brushImageIndex], 0, 0, null);
		// MULTIPLY tints the tile by innerColor: white areas take the colour, black stays black,
		// and transparent pixels stay transparent.
		canvasCache.drawColor(innerColor, PorterDuff.Mode.MULTIPLY);
		
		Matrix matrix = new Matrix();
		if(canRotate){
			if(toRight == 0) rotateDegree = 315 + rotateDegree;
			matrix.postRotate(rotateDegree);
		}
		
		// The canvas may be smaller than the screen; an 864-wide canvas on a 1080 screen gives
		// canvasScale 0.8, and with a 162-pixel brush width and 100-pixel tiles, s = 162 * 0.8 /
		// 100 = 1.296.
		float canvasScale = (float)canvas.getWidth()/(float)screenWidth;
		float s = screenBrushWidth*canvasScale/bitmapBrushWidth;
		matrix.postScale(s,s);
		// Shifts back by half the scaled tile size so the tile is centred on (brushX, brushY).
		float transX = brushX - cacheBitmap.getWidth()*s/2f;
		float transY = brushY- cacheBitmap.getHeight()*s/2f;
		matrix.postTranslate(transX,transY);
		
		// mPaint carries brushAlpha, so each dab is drawn semi-transparent and overlapping dabs
		// build up.
		canvas.drawBitmap(cacheBitmap, matrix,mPaint);
		
	}
	public void releaseBitmap() {
		// Recycles every live tile and the scratch bitmap; loadBitmaps calls this first, so
		// reloading frees the previous set before making a new one.
		if(bitmaps != null ){
			for(Bitmap bitmap:bitmaps){
				if(bitmap != null && ! bitmap.isRecycled())
					bitmap.recycle();
			}
		}
		bitmaps = null;
		if(cacheBitmap != null && ! cacheBitmap.isRecycled()){
			cacheBitmap.recycle();
			cacheBitmap = null;
		}
	}

	public int getRowsCount() {
		return rowsCount;
	}

	public void setRowsCount(int rowsCount) {
		this.rowsCount = rowsCount;
	}

	public int getColumnsCount() {
		return columnsCount;
	}
	
	public int getImageCount() {
		return imageFileNames.size();
	}

	public void setColumnsCount(int columnsCount) {
		this.columnsCount = columnsCount;
	}

	public void setCanRotate(boolean canRotate) {
		this.canRotate = canRotate;
	}

	public void setDefaultColor(int defaultColor) {
		this.defaultColor = defaultColor;
	}

	public void addImageFileName(String imageName) {
		imageFileNames.add(imageName);
	}

	@Override
	public String getType() {
		return "BrushRes";
	}

	public float getBrushRelativeSize() {
		return brushRelativeSize;
	}

	public void setBrushRelativeSize(float brushRelativeSize) {
		this.brushRelativeSize = brushRelativeSize;
	}

	public int getBrushAlpha() {
		return brushAlpha;
	}

	public void setBrushAlpha(int brushAlpha) {
		this.brushAlpha = brushAlpha;
	}

}

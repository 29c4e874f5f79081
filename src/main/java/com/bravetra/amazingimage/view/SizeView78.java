/*
 * Composes an editable square picture from stacked child views: a background that can be pixelated
 * and mirrored on the GPU, a pan/zoom/rotate centre photo, a sticker canvas, a brush overlay, a
 * draggable snap-text layer and an optional corner mark. Gestures on the centre photo reach the
 * sticker methods through a listener, so moving image-lock stickers are scaled, rotated and panned
 * with it. upReview stores each such sticker's centre in unrotated, unscaled photo coordinates,
 * and the pan step uses that point to place the sticker again. getResultBitmap redraws every layer
 * into one square bitmap. Bitmaps handed in are owned here and recycled on replacement or in
 * dispose.
 */
package com.bravetra.amazingimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bravetra.amazingimage.R;
import com.bravetra.amazingimage.activity.SysConfig;
import com.bravetra.amazingimage.activity.TemplateSquareActivity32;
import com.bravetra.amazingimage.application.SquareQuickApplication35;
import com.bravetra.amazingimage.resource.manager.CornerMarkShapeManager;
import com.bravetra.amazingimage.resource.res.CornerMarkRes;
import com.bravetra.amazingimage.widget.ImageLockSticker;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

import java.util.List;

import mobi.alriro.brushcanvas.BrushManager;
import mobi.alriro.brushcanvas.BrushRes;
import mobi.alriro.brushcanvas.OverlayBrushView;
import mobi.alriro.instafilter.GPUFilter;
import com.bravetra.amazingimage.resource.res.PipGPUFilterRes;
import mobi.alriro.lib.filter.gpu.normal.GPUImagePixelationFilter;
import mobi.alriro.lib.filter.listener.OnPostFilteredListener;
import mobi.alriro.lib.instatextview.text.sticker.core.SmallTextSticker;
import mobi.alriro.lib.sticker.core.Sticker;
import mobi.alriro.lib.sticker.core.StickerRenderable;
import mobi.alriro.lib.sticker.util.ImageTransformPanel;
import mobi.alriro.lib.sticker.util.StickerCopyCallBack;
import mobi.alriro.lib.sticker.view.MyStickerCanvasView;
import mobi.alriro.lib.sticker.view.StickerCanvasView;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * Implementing StickerCopyCallBack lets the sticker canvas report selection, taps, double taps,
 * edit-button presses and copy requests back here; iniView registers this instance with
 * setStickerCallBack.
 */
public class SizeView78 extends FrameLayout implements StickerCopyCallBack {
	/**
	 * Background shown in bgImage. It is replaced by setBgImageBitmap and by each pixelation
	 * result, and the old one is recycled unless it is the same object.
	 */
	private Bitmap bgBitmap;
	private PicViewTouch42 picTouch;
	private MyStickerCanvasView surfaceView;
	private OverlayBrushView brushPenView;
	private BrushManager brushManager;
	/**
	 * Filtered background made by callFilterBitmap; getResultBitmap draws it instead of bgBitmap
	 * once and then recycles it.
	 */
	private Bitmap shareBitmap;
	/**
	 * Centre photo currently given to picTouch; recycled when setImageBitmap replaces it and in
	 * dispose.
	 */
	private Bitmap srcBitmap;
	/**
	 * Holds 5 as a dip value until iniView converts it to pixels.
	 */
	private int margin = 5;
	/**
	 * Unfiltered source for pixelation, kept so each offset change starts from the same pixels.
	 */
	private Bitmap mosaicBitmap;
	private DragSnapView42 dragSnapView;

	/**
	 * Clamped to the range 0 to 1 by toAlpha.
	 */
	private float alphaOffset = 1;
	private SmallTextSticker textSticker;

	private CornerMark cornerMark;
	private CornerMarkRes cornerMarkRes;
	private MaskView98 maskView;
	/**
	 * Pixel block size as a fraction of image width, the slider value divided by 1000.
	 */
	private float mosaicOffset = 0;
	/**
	 * Corner mark side as a share of view width; a 1000 px wide view gives a 280 px mark.
	 */
	private float cornerMarkSizeScale = 0.28f;
	private FrameLayout cornerMarkLayout;
	private View delCornerMarkMask;
	private ImageView delCornerMarkBtn;
	private PipGPUFilterRes filterRes;
	/**
	 * Clamped to the range 0 to 360 by toHue.
	 */
	private float hueOffset;
	/**
	 * Column-major 4x4 transform passed to the pixelation filter; identity until setMirrorBg
	 * rotates it about the Y axis.
	 */
	float[] mMatrix = new float[] { 1.0f, 0, 0, 0.0f,
			0, 1.0f, 0, 0.0f,
			0, 0, 1.0f, 0.0f,
			0.0f, 0.0f,0.0f, 1.0f };

	/**
	 * Alternates between 0 and 180 degrees.
	 */
	private int yRotate;
	private TemplateSquareActivity32 activity;
	private Handler handler=new Handler();
	private PointF mPointf=new PointF();
	/**
	 * Uniform scale of the centre photo as measured by upReview.
	 */
	private float imageLockScale=1.0f;
	/**
	 * Rotation of the centre photo in degrees as measured by upReview.
	 */
	private float imageLockRotate=0.0f;
	/**
	 * Rotate, pan and scale matrices handed to the sticker canvas for the most recently added
	 * sticker.
	 */
	private Matrix rotateTrans;
	private Matrix panTrans;
	private Matrix scaleTrans;
	/**
	 * Last image-lock sticker added, touched or selected.
	 */
	private ImageLockSticker seletedSticker;
	private ImageTransformPanel panel;
	private BgImageView21 bgImage;

	public SizeView78(Context context, AttributeSet attrs) {
		super(context, attrs);
		iniView();
	}

	/**
	 * Inflates the layout into this view, binds the children, and wires photo gestures to the
	 * sticker transforms.
	 */
	private void iniView() {
		LayoutInflater inflater=(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_size, this, true);
		maskView=findViewById(R.id.mask_view);
		picTouch=findViewById(R.id.bg_view_touch);
		picTouch.SetRotationEnable(true);
		bgImage=findViewById(R.id.bg_image_view);
		surfaceView=findViewById(R.id.surface_view);
		brushPenView=findViewById(R.id.brush_pen_view);
		dragSnapView= findViewById(R.id.drag_snap_view);
		cornerMarkLayout =  findViewById(R.id.corner_mark_rl);
		// Brush resolution scale follows the memory tier: 0.6 for large, 0.5 for middle, 0.4 for
		// low; if no tier flag is set the brush view keeps its default.
		if (SquareQuickApplication35.islargeMemoryDevice){
			brushPenView.setScreenScale(0.6f);
		}else if (SquareQuickApplication35.isMiddleMemoryDevice){
			brushPenView.setScreenScale(0.5f);
		}else if(SquareQuickApplication35.isLowMemoryDevice){
			brushPenView.setScreenScale(0.4f);
		}
		// Each photo gesture is mirrored onto moving image-lock stickers: start records their
		// screen position, scale and rotate apply the same change, end pans them back onto their
		// lock point.
		picTouch.setTranslateSapceListener(new PicViewTouch42.TranslateSpaceListner() {
			@Override
			public void scale(float scale) {
				scaleStickerRenderable(scale);
			}

			@Override
			public void rotate(float degree) {
				rotateStickerRenderable(degree);
			}

			@Override
			public void updateStart() {
				startStickerRenderable();
			}

			@Override
			public void updatedEnd() {
				endStickerRenderable();
			}
		});

		surfaceView.invalidate();
		// Starts the sticker canvas rendering and registers this view for its callbacks before any
		// sticker is added.
		surfaceView.startRender();
		surfaceView.setStickerCallBack(this);
		surfaceView.setVisibility(VISIBLE);
		margin = ScreenInfoUtil.dip2px(getContext(), margin);
	}

	/**
	 * Shows the bitmap with an identity starting matrix and zoom limits of 0.3 to 4. The previous
	 * photo is not recycled here and srcBitmap is not updated.
	 */
	public void setImageCenterBitmap(Bitmap bitmap) {
		if (picTouch!=null&&bitmap!=null) {
			Matrix matrix = new Matrix();
			picTouch.setImageBitmap(bitmap,matrix,0.3f, 4f);
		}
	}
	
	public void setImageBitmap(Bitmap bitmap){
		if (picTouch!=null&&bitmap!=null) {
			// Detaching the old bitmap before recycling it keeps the view from drawing a recycled
			// bitmap.
			picTouch.setImageBitmapWithStatKeep(null);
			if (srcBitmap!=null&&!srcBitmap.isRecycled()){
				srcBitmap.recycle();
			}
			// Keeps the current pan, zoom and rotation while swapping in the new bitmap, which
			// becomes owned by this view.
			picTouch.setImageBitmapWithStatKeep(bitmap);
			srcBitmap=bitmap;
		}
	}

	/**
	 * Replaces the background, recycling the old one unless it is the same object. The mosaic
	 * source and offset are cleared, so pixelation must be seeded again through setMosaicBg.
	 */
	public void setBgImageBitmap(Bitmap bitmap){
		if (bgImage!=null) {
			if (bgBitmap!=bitmap&&bgBitmap!=null&&!bgBitmap.isRecycled()){
				bgBitmap.recycle();
				bgBitmap=null;
			}
			bgBitmap=bitmap;
			bgImage.setImageBitmap(bgBitmap);
			mosaicOffset=0;
			if (mosaicBitmap!=null&&!mosaicBitmap.isRecycled()){
				mosaicBitmap.recycle();mosaicBitmap=null;
			}
			mosaicBitmap=null;
		}
	}

	/**
	 * Posted to the handler so it runs after pending layout and touch work. The factor passed on
	 * is target divided by current scale; a current scale of 2 and a target of 1 gives 0.5, which
	 * is also applied to moving stickers.
	 */
	public void setScreenScale(final float scale) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				float oriScale=picTouch.getScale();
				float inverseScale=1/oriScale;
				// With a null argument upReview only refreshes imageLockScale and imageLockRotate;
				// no sticker matches.
				upReview(null);
				picTouch.changeScale(scale*inverseScale);
				scaleStickerRenderable(scale*inverseScale);
			}
		});
	}

	public void setMosaicBg(Bitmap bmp){
		if (bmp!=null && ! bmp.isRecycled()){
			// mosaicBitmap stays unfiltered, so each new offset pixelates the original rather than
			// an earlier result. The previous source is recycled.
			if (mosaicBitmap!=null&&mosaicBitmap!=bmp&&!mosaicBitmap.isRecycled()){
				mosaicBitmap.recycle();
			}
			mosaicBitmap=bmp;
			// Seeds pixelation at 28, which setMosaicOffset turns into 0.028 of the image width
			// per block.
			setMosaicOffset(28.0f);
		}
	}

	/**
	 * Pixelates mosaicBitmap with the slider value divided by 1000; 28 gives blocks 0.028 of the
	 * width wide. The filter also applies mMatrix, so a mirror set by setMosaicBg takes effect
	 * here.
	 */
	public void setMosaicOffset(float mo){
		mosaicOffset=mo/1000f;
		GPUImagePixelationFilter filter=new GPUImagePixelationFilter();
		if (mosaicOffset==0){
			filter.setFractionalWidthOfPixel(0.0f);
		}else {
			filter.setFractionalWidthOfPixel(mosaicOffset);
		}
		filter.setTransform(mMatrix);
		filter.setMix(1.0f);
		// Runs asynchronously; the result replaces bgBitmap only if it arrives and is not
		// recycled. Without a result the shown background stays.
		GPUFilter.asyncFilterForFilter(mosaicBitmap, filter, new OnPostFilteredListener() {
			@Override
			public void postFiltered(Bitmap item) {
				if (bgImage!=null){
					// The old background is recycled only when a usable, different result has
					// arrived.
					if (item!=null&&!item.isRecycled()&&bgBitmap!=item&&bgBitmap!=null&&!bgBitmap.isRecycled()){
						bgBitmap.recycle();
						bgBitmap=null;
					}
					if (item!=null&&!item.isRecycled()){
						bgBitmap=item;
						bgImage.setImageBitmap(bgBitmap);
					}
				}
			}
		});
	}

	/**
	 * Flips the background horizontally on each call by rotating the filter matrix 180 degrees
	 * about Y from a fresh identity. Only mMatrix changes; the flip shows at the next
	 * setMosaicOffset or callFilterBitmap.
	 */
	public void setMirrorBg(){
		mMatrix = new float[] { 1.0f, 0, 0, 0.0f,
				0, 1.0f, 0, 0.0f,
				0, 0, 1.0f, 0.0f,
				0.0f, 0.0f,0.0f, 1.0f };
		// Kept at 0 or 180, so rotateM gives identity or a Y-axis flip and never accumulates.
		yRotate +=180;
		if (yRotate ==360){
			yRotate =0;
		}
		android.opengl.Matrix.rotateM(mMatrix,0, yRotate,0,1.0f,0);
	}

	public void setBrushRes(BrushRes brushRes) {
		brushPenView.setBrushResFoundMap(brushRes);
	}

	public void removeHistory() {
		brushPenView.removeHistory();
	}

	public void deleteBrush() {
		brushPenView.clearBrush();
	}

	/**
	 * Brush editing and sticker touch handling are switched together: the sticker canvas touch
	 * result is set to false on end and true on start.
	 */
	public void endBrushEdit() {
		surfaceView.setTouchResult(false);
		brushPenView.endBrushEdit();
	}

	public void startBrushEdit() {
		surfaceView.setTouchResult(true);
		brushPenView.startBrushEdit();
	}

	public void useBrushListener(OverlayBrushView.UseBrushListener listener) {
		brushPenView.setUseBrushListener(listener);
	}

	/**
	 * Runs the pixelation filter with the current offset and matrix over bgBitmap, which may
	 * already be pixelated, stores the result in shareBitmap and calls the activity to share it.
	 * setActivity must have been called first.
	 */
	public void callFilterBitmap(){
		GPUImagePixelationFilter filter=new GPUImagePixelationFilter();
		if (mosaicOffset==0){
			filter.setFractionalWidthOfPixel(0.0f);
		}else {
			filter.setFractionalWidthOfPixel(mosaicOffset);
		}
		filter.setTransform(mMatrix);
		filter.setMix(1.0f);
		GPUFilter.asyncFilterForFilter(bgBitmap, filter, new OnPostFilteredListener() {
			@Override
			public void postFiltered(Bitmap item) {
				shareBitmap=item;
				activity.toShareImage();
			}
		});
	}

	/**
	 * Builds the square export. If allocation runs out of memory, the side is halved with
	 * ARGB_4444, halved again, then set to 50; a 1080 request can fall to 540, 270 and 50, and
	 * null is returned if all fail. Layers are drawn in order: background, photo, stickers, brush,
	 * corner mark, snap text.
	 */
	public Bitmap getResultBitmap(int squareside) {
		Paint paint = new Paint();
		paint.setDither(true);
		paint.setAntiAlias(true);
		Bitmap newbmp=null;
		try {
			newbmp = Bitmap.createBitmap(squareside,squareside,
					Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e1) {
			e1.printStackTrace();
			try{
				squareside/=2;
				newbmp = Bitmap.createBitmap(squareside,squareside,
						Bitmap.Config.ARGB_4444);
			} catch (OutOfMemoryError e2) {
				e2.printStackTrace();
				try{
					squareside/=2;
					newbmp = Bitmap.createBitmap(squareside,squareside,
							Bitmap.Config.ARGB_4444);
				} catch (OutOfMemoryError e3) {
					e3.printStackTrace();
					squareside=50;
					try{
						newbmp = Bitmap.createBitmap(squareside,squareside,
								Bitmap.Config.ARGB_4444);
					} catch (OutOfMemoryError e4) {
						e4.printStackTrace();
					}
				}
			}
		}
		if (newbmp!=null&&!newbmp.isRecycled()){
			Canvas canvas=new Canvas(newbmp);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			canvas.drawColor(Color.TRANSPARENT);
			// A pending share result takes the place of the live background; it is used only once
			// and recycled below.
			if (shareBitmap!=null&&!shareBitmap.isRecycled()){
				canvas.drawBitmap(shareBitmap,null,
						new Rect(0,0,
								squareside,squareside),null);
			}else if (bgBitmap!=null&&!bgBitmap.isRecycled()){
				canvas.drawBitmap(bgBitmap,null,
						new Rect(0,0,
								squareside,squareside),null);
			}
			if (shareBitmap!=null&&!shareBitmap.isRecycled()){
				shareBitmap.recycle();
				shareBitmap=null;
			}
			// The other layers are drawn only when picTouch holds a drawable; otherwise the result
			// has just the background.
			FastBitmapDrawable d = (FastBitmapDrawable)picTouch.getDrawable();
			if (d != null) {
				Bitmap oriBmp = d.getBitmap();
				if (oriBmp != null) {
					Matrix touchMatrix = picTouch.getImageViewMatrix();
					Matrix outMatrix = new Matrix();
					outMatrix.set(touchMatrix);
					int viewwidth = picTouch.getWidth();
					// Maps view pixels to output pixels; a 720 px wide view exported at 1080 gives
					// 1.5, applied after the photo's own touch matrix.
					float scale=(float)squareside/(float)viewwidth;
					outMatrix.postScale(scale, scale);
					canvas.drawBitmap(oriBmp, outMatrix, null);
				}
				// The sticker layer is stretched over the whole square. It is recycled on a later
				// handler turn, after the draw call has used it.
				if (getStickerCount()!=0){
					final Bitmap stickers=surfaceView.getResultBitmap();
					Rect srcRect=new Rect(0,0,stickers.getWidth(),stickers.getHeight());
					Rect dstRect=new Rect(0,0,squareside,squareside);
					canvas.drawBitmap(stickers, srcRect, dstRect, null);
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (!stickers.isRecycled()){
								stickers.recycle();
							}
						}
					});
				}
				if (brushPenView.havePoints()) {
					if (brushPenView.havePoints()) {
						brushPenView.drawInBitmap(canvas);
					}
				}
				// The mark sits in the top-right corner: a side of 1080 gives a 302 px mark at x
				// 778, and the canvas is shifted back after drawing.
				if (cornerMark!=null){
					int shapeSize=(int) (squareside*cornerMarkSizeScale);
					canvas.translate(squareside-shapeSize,0);
					cornerMark.drawInCanvas(canvas,shapeSize,shapeSize);
					canvas.translate(-(squareside-shapeSize),0);
				}
				// Snap text is drawn with no canvas scaling applied.
				dragSnapView.drawSnapInCanvas(canvas);
			}
		}
		return newbmp;
	}

	/**
	 * Frames the photo with a 3 dip shadow in the given color and makes it the new centre photo.
	 * The caller's src is recycled and must not be used afterwards. Applies equally to setBorder
	 * and setGradientBorder.
	 */
	public Bitmap setShadow(Bitmap src,int color){
		Bitmap bmp=shadowfilter(src,color,ScreenInfoUtil.dip2px(getContext(),3));
		if (src!=null&&!src.isRecycled()){
			src.recycle();
		}
		setImageBitmap(bmp);
		return bmp;
	}

	public Bitmap setBorder(Bitmap src,int color){
		Bitmap bmp= borderFilter(src,color,ScreenInfoUtil.dip2px(getContext(),3));
		if (src!=null&&!src.isRecycled()){
			src.recycle();
		}
		setImageBitmap(bmp);
		return bmp;
	}

	public Bitmap setGradientBorder(Bitmap src,int[] colors){
		Bitmap bmp= borderColorsFilter(src,colors,ScreenInfoUtil.dip2px(getContext(),3));
		if (src!=null&&!src.isRecycled()){
			src.recycle();
		}
		setImageBitmap(bmp);
		return bmp;
	}

	/**
	 * Keeps the longer side and shortens the other so that the output has the aspect of src plus
	 * padding on all sides. For a 300x400 src and radius 6, rate is 412/312, width becomes 303,
	 * and the image is drawn into 6..297 by 6..394. Returns src unchanged if it is null, recycled
	 * or the radius is not positive.
	 */
	private Bitmap shadowfilter(Bitmap src,int color,int xRadius){

		if (src!=null&&!src.isRecycled() && xRadius>0){
			int srcWidth=src.getWidth();
			int srcHeight=src.getHeight();
			Bitmap dst;
			if (srcHeight>srcWidth){
				float rate=(float)(xRadius*2+srcHeight)/(float)(xRadius*2+srcWidth);
				int width= (int) ((float)(srcHeight)/rate+0.5f);
				try {
					dst = Bitmap.createBitmap(width,srcHeight,
							Bitmap.Config.ARGB_8888);
				} catch (OutOfMemoryError e) {
					dst = Bitmap.createBitmap(width,srcHeight,
							Bitmap.Config.ARGB_4444);
				}
				Canvas dstCanvas=new Canvas(dst);
				Paint paint=new Paint();
				paint.setColor(color);
				// The shadow is cast by a filled rectangle the size of the image area. It is then
				// cleared so the bitmap itself is drawn without a shadow.
				paint.setShadowLayer(xRadius,0,0,color);
				Rect dstRect=new Rect(xRadius,xRadius,width-xRadius,srcHeight-xRadius);
				dstCanvas.drawRect(dstRect,paint);
				paint.setShadowLayer(0,0,0,0);
				dstCanvas.drawBitmap(src,null,dstRect,paint);

			}else {
				// Wide or square source: for 400x300 and radius 6, rate is 312/412 and height
				// becomes 303.
				float rate=(float)(xRadius*2+srcHeight)/(float)(xRadius*2+srcWidth);
				int height= (int) ( (float)(srcWidth)*rate+0.5f);
				try {
					dst = Bitmap.createBitmap(srcWidth,height,
							Bitmap.Config.ARGB_8888);
				} catch (OutOfMemoryError e) {
					dst = Bitmap.createBitmap(srcWidth,height,
							Bitmap.Config.ARGB_4444);
				}
				Canvas dstCanvas=new Canvas(dst);
				Paint paint=new Paint();
				paint.setColor(color);
				paint.setShadowLayer(xRadius,0,0,color);
				Rect dstRect=new Rect(xRadius,xRadius,srcWidth-xRadius,height-xRadius);
				dstCanvas.drawRect(dstRect,paint);
				paint.setShadowLayer(0,0,0,0);
				dstCanvas.drawBitmap(src,null,dstRect,paint);
			}
			src=dst;
		}
		return src;
	}

	/**
	 * Keeps the source size, fills it with the color and draws the source shrunk into an inset
	 * rectangle; a 300x300 src with radius 6 leaves a 288x288 image at 6,6 inside a 6 px band.
	 */
	private Bitmap borderFilter(Bitmap src,int color,int xRadius){
		if (src!=null&&!src.isRecycled() && xRadius>0){
			int srcWidth=src.getWidth();
			int srcHeight=src.getHeight();
			Bitmap dst;
			try {
				dst = Bitmap.createBitmap(srcWidth,srcHeight,
						Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError e) {
				dst = Bitmap.createBitmap(srcWidth,srcHeight,
						Bitmap.Config.ARGB_4444);
			}
			Canvas dstCanvas=new Canvas(dst);
			Paint paint=new Paint();
			paint.setColor(color);
			Rect dstRect=new Rect(xRadius,xRadius,srcWidth-xRadius,srcHeight-xRadius);
			Rect shadowRect=new Rect(0,0,srcWidth,srcHeight);
			dstCanvas.drawRect(shadowRect,paint);
			dstCanvas.drawBitmap(src,null,dstRect,paint);
			src=dst;
		}
		return src;
	}
	/**
	 * Same inset as borderFilter, but the band is a diagonal gradient from the top-left to the
	 * bottom-right corner with the colors evenly spaced. LinearGradient needs at least two colors.
	 */
	private Bitmap borderColorsFilter(Bitmap src,int[] colors,int xRadius){
		if (src!=null&&!src.isRecycled() && xRadius>0){
			int srcWidth=src.getWidth();
			int srcHeight=src.getHeight();
			Bitmap dst;
			try {
				dst = Bitmap.createBitmap(srcWidth,srcHeight,
						Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError e) {
				dst = Bitmap.createBitmap(srcWidth,srcHeight,
						Bitmap.Config.ARGB_4444);
			}
			Canvas dstCanvas=new Canvas(dst);
			Shader	shader = new LinearGradient(0,0,srcWidth,srcHeight,colors, null, Shader.TileMode.MIRROR);
			Paint ColorPaint=new Paint();
			ColorPaint.setShader(shader);
			Rect shadowRect=new Rect(0,0,srcWidth,srcHeight);
			dstCanvas.drawRect(shadowRect,ColorPaint);

			Rect dstRect=new Rect(xRadius,xRadius,srcWidth-xRadius,srcHeight-xRadius);

			Paint paint=new Paint();
			paint.setAntiAlias(true);
			dstCanvas.drawBitmap(src,null,dstRect,paint);
			src=dst;
		}
		return src;
	}

	public void changeDisplayType() {
		if (picTouch!=null) {
			// Toggles between fit-if-bigger and fit each call.
			if (picTouch.getDisplayType() == ImageViewTouchBase.DisplayType.FIT_IF_BIGGER) {
				picTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
			} else {
				picTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_IF_BIGGER);
			}
			picTouch.resetDisplay();
		}
	}

	/**
	 * Forces fit-to-screen whatever the current display type.
	 */
	public void centerDisplay(){
		picTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		picTouch.resetDisplay();
	}

	public void setBlendBitmap(PipGPUFilterRes res,int mosaicOffset) {
	}

	/**
	 * Stores the hue and clamps it; for example -10 becomes 0 and 400 becomes 360.
	 */
	public void setHue(float hue){
		this.hueOffset=hue;
		toHue();
	}

	public void toHue() {
		if (hueOffset<0){
			hueOffset=0;
		}
		if (hueOffset>360){
			hueOffset=360;
		}
	}

	/**
	 * Stores the alpha and clamps it to the range 0 to 1.
	 */
	public void setLeakAlpha(float alpha) {
		alphaOffset=alpha;
		toAlpha();
	}
	
	public void toAlpha() {
		if (alphaOffset<0){
			alphaOffset=0;
		}
		if (alphaOffset>1){
			alphaOffset=1;
		}
	}
	
	/**
	 * Reports 0 when there is no sticker canvas.
	 */
	public int getStickerCount(){
		if (surfaceView!=null){
			return surfaceView.getStickersCount();
		}else {
			return 0;
		}
	}
	/**
	 * Recycles the background, share, mosaic and photo bitmaps, disposes the child views and
	 * corner mark, drops the activity, and frees sticker bitmaps; text stickers release their own
	 * image. The view should not be drawn or edited afterwards.
	 */
	public void dispose() {
		
		if (bgBitmap!=null&&!bgBitmap.isRecycled()){
			bgBitmap.recycle();
			bgBitmap=null;
		}
	
		if (shareBitmap!=null&&!shareBitmap.isRecycled()){
			shareBitmap.recycle();
			shareBitmap=null;
		}
		if (mosaicBitmap!=null&&!mosaicBitmap.isRecycled()){
			mosaicBitmap.recycle();
			mosaicBitmap=null;
		}
		if (cornerMark !=null){
			cornerMark.dispose();
		}
		if (srcBitmap!=null&&!srcBitmap.isRecycled()){
			srcBitmap.recycle();
			srcBitmap=null;
		}
		if (picTouch!=null){
			picTouch.dispose();
		}
		if (activity!=null) {
			activity=null;
		}
		brushPenView.dispose();
		if (surfaceView!=null ) {
			if (getStickerCount() > 0) {
				List<StickerRenderable> stickers = surfaceView.getStickers();
				if (stickers!=null){
					for (StickerRenderable stickerRenderable :stickers){
						Sticker sticker=stickerRenderable.getSticker();
						if (sticker instanceof SmallTextSticker){
							((SmallTextSticker)sticker).releaseImage();
						}else {
							Bitmap bmp=sticker.getBitmap();
							if(bmp!=null&&!bmp.isRecycled()){
								bmp.recycle();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Adds the mark once, with shape resource 1 and its color. Its size comes from getWidth, so it
	 * must be called after layout or it gets a zero size. Tapping the mark toggles the delete
	 * button.
	 */
	public void addCornerMark(){
        if (cornerMark ==null){
            cornerMark =new CornerMark(getContext());
            cornerMarkRes = (CornerMarkRes) CornerMarkShapeManager.getSingletManager(getContext()).getRes(1);
            cornerMark.setShapeBitmap(cornerMarkRes.getLocalImageBitmap());
            // Color.parseColor throws IllegalArgumentException if the resource color string cannot
            // be parsed.
            cornerMark.setBgColor(Color.parseColor(cornerMarkRes.getColor()));
            cornerMark.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
					if (delCornerMarkBtn !=null){
						if (delCornerMarkBtn.getVisibility()==INVISIBLE){
							delCornerMarkBtn.setVisibility(VISIBLE);
						}else {
							delCornerMarkBtn.setVisibility(INVISIBLE);
						}
					}
                }
            });
            FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams((int) (getWidth()*cornerMarkSizeScale),
                    (int) (getWidth()*cornerMarkSizeScale));
            lp.gravity=Gravity.RIGHT;
            cornerMarkLayout.addView(cornerMark,lp);
        }
    }

    /**
     * Removes and disposes the mark; cornerMarkRes keeps the last resource.
     */
    public void delCornerMark(){
        if (cornerMark !=null){
            cornerMarkLayout.removeView(cornerMark);
            cornerMark.dispose();
            cornerMark =null;
        }
    }

    /**
     * Adds a hidden 25 dip delete button near the mark, with top and right margins of
     * width*0.28/1.5, which is 186 px for a 1000 px view. It also adds a full-size mask that hides
     * the button on any touch. Needs layout to have happened for the margins.
     */
    public void addCornerDelButton(){
		delCornerMarkBtn =new ImageView(getContext());
		delCornerMarkBtn.setImageDrawable(getResources().getDrawable(R.drawable.img_corner_mark_delete));
		delCornerMarkBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				delCornerMark();
				delDelCornerMarkBtn();
			}
		});
        int btnSize=ScreenInfoUtil.dip2px(getContext(),25);
        FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(btnSize,btnSize
                ,Gravity.RIGHT);
		lp.topMargin= (int) ((getWidth()*cornerMarkSizeScale)/1.5f);
		lp.rightMargin= (int) ((getWidth()*cornerMarkSizeScale)/1.5f);
		delCornerMarkBtn.setVisibility(INVISIBLE);
		addView(delCornerMarkBtn,lp);
		delCornerMarkMask=new View(getContext());
		delCornerMarkMask.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (delCornerMarkBtn!=null){
					if (delCornerMarkBtn.getVisibility()==VISIBLE){
						delCornerMarkBtn.setVisibility(INVISIBLE);
					}
				}
				// Returning false leaves the touch unconsumed by this listener.
				return false;
			}
		});
		if (getChildCount()>=2){
			FrameLayout.LayoutParams lp2=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			// Inserted two from the top: with 6 children the mask goes to index 4, below the two
			// topmost children, the newest being the delete button.
			addView(delCornerMarkMask,getChildCount()-2,lp2);
		}
    }
    /**
     * Removes both the delete button and its mask, so addCornerDelButton can add them again.
     */
    public void delDelCornerMarkBtn(){
        if (delCornerMarkBtn !=null){
			removeView(delCornerMarkBtn);
			delCornerMarkBtn =null;
        }
		if (delCornerMarkMask!=null){
			removeView(delCornerMarkMask);
			delCornerMarkMask=null;
		}
    }

    public void setCornerMarkColor(int color){
        if (cornerMark !=null){
            cornerMark.setBgColor(color);
            cornerMark.invalidate();
        }
    }

    /**
     * The resource is stored even without a mark, so getCornerMarkRes reflects the latest choice.
     */
    public void setCornerMarkShape(CornerMarkRes res){
        cornerMarkRes=res;
        if (cornerMark !=null){
            cornerMark.setShapeBitmap(res.getLocalImageBitmap());
            cornerMark.invalidate();
        }
    }

	/**
	 * Returns 0 when no mark exists.
	 */
	public int getCornerMarkColor(){
        if (cornerMark !=null){
            return cornerMark.getBgColor();
        }else {
            return 0;
        }
    }
    public CornerMarkRes getCornerMarkRes(){
        return cornerMarkRes;
    }

    /**
     * Deselects every image-lock sticker and adds a selected copy of stickerBmp, so the sticker
     * owns its bitmap. Sticker height is scaled to view height/2.5 on small screens or /4
     * elsewhere; a 1000 px view and a 500 px sticker give 0.4 or 0.5. It is placed at one fifth or
     * one third of the view. Errors are printed, and setStickerCopy runs in every case.
     */
    public void addSticker(final Bitmap stickerBmp){
		try {
			List<StickerRenderable> renderableList=surfaceView.getStickers();
			for (StickerRenderable stickerRenderable:renderableList){
				Sticker sticker=stickerRenderable.getSticker();
				if (sticker instanceof ImageLockSticker){
					ImageLockSticker imageSticker =( ImageLockSticker) sticker;
					imageSticker.setIsSelect(false);
				}
			}
			ImageLockSticker sticker=new ImageLockSticker(getWidth());
			sticker.setIsSelect(true);
			Bitmap newBitmap=Bitmap.createBitmap(stickerBmp.getWidth(),stickerBmp.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas=new Canvas(newBitmap);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			canvas.drawBitmap(stickerBmp,0,0,null);
			if (stickerBmp!=null&&stickerBmp.isRecycled()){
				stickerBmp.recycle();
			}
			sticker.setBitmap(newBitmap);
			float scale;
			if (SysConfig.isMinScreen()) {
				scale=getHeight()/2.5f/ sticker.getHeight();
			}else {
				scale=getHeight()/4f/ sticker.getHeight();
			}
			seletedSticker=sticker;
			rotateTrans=new Matrix();
			panTrans=new Matrix();
			scaleTrans=new Matrix();
			scaleTrans.postScale(scale,scale);
			if (SysConfig.isMinScreen()) {
				panTrans.postTranslate(getWidth()/5f, getHeight()/5f);
			}else {
				panTrans.postTranslate(getWidth()/3f, getHeight()/3f);
			}
			surfaceView.addSticker(sticker,rotateTrans,panTrans,scaleTrans);
			if (surfaceView.getVisibility()!=VISIBLE){
				surfaceView.setVisibility(VISIBLE);
			}
			// Records the new sticker's lock point against the photo's current transform.
			upReview(seletedSticker);
			surfaceView.onShow();
			surfaceView.selected();
			// Focus, selection and touch handling are applied on a later handler turn, after the
			// canvas has taken the new sticker.
			handler.post(new Runnable() {
				@Override
				public void run() {
					surfaceView.invalidate();
					surfaceView.findFocus();
					surfaceView.setSelected(true);
					surfaceView.setTouchResult(true);
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			setStickerCopy();
		}
    }

	/**
	 * Sets the transform panel's picture mode from the stickers in list order; the last image-lock
	 * or text sticker decides it.
	 */
	public void setStickerCopy(){
		panel=surfaceView.getImageTransformPanel();
		List<StickerRenderable> renderableList=surfaceView.getStickers();
		if (panel!=null){
			for (StickerRenderable renderable:renderableList){
				Sticker sticker=renderable.getSticker();
				if (sticker instanceof ImageLockSticker){
					panel.setPicture(true);
				}else if (sticker instanceof SmallTextSticker){
					panel.setPicture(false);
				}

			}
		}
	}

	/**
	 * Applies the photo's scale step to every image-lock sticker currently marked moving.
	 */
	public void scaleStickerRenderable(float scale) {
		List<StickerRenderable> renderableList=surfaceView.getStickers();
		for (StickerRenderable renderable:renderableList){
			Sticker sticker=renderable.getSticker();
			if (sticker instanceof ImageLockSticker) {
				if (((ImageLockSticker)sticker).isMoving()) {
					renderable.newScaleTransform().postScale(scale, scale);
				}
			}
			surfaceView.invalidate();
		}
	}

	/**
	 * Applies the photo's rotation step to every moving image-lock sticker.
	 */
	public void rotateStickerRenderable(float degree) {
		List<StickerRenderable> renderableList=surfaceView.getStickers();
		for (StickerRenderable renderable:renderableList){
			Sticker sticker=renderable.getSticker();
			if (sticker instanceof ImageLockSticker) {
				if (((ImageLockSticker)sticker).isMoving()) {
					renderable.newRotateTransform().postRotate(degree);
				}
			}
		}
		surfaceView.invalidate();
	}

	/**
	 * At gesture start, maps each moving sticker's lock point through the current photo matrix
	 * into screen coordinates and stores it as the last point.
	 */
	public void startStickerRenderable() {
		List<StickerRenderable> renderableList=surfaceView.getStickers();
		for (StickerRenderable renderable:renderableList){
			Sticker sticker=renderable.getSticker();
			if (sticker instanceof ImageLockSticker) {
				if (((ImageLockSticker)sticker).isMoving()) {
					float[] last = ((ImageLockSticker) sticker).getLockPoint();
					picTouch.getDisplayMatrix().mapPoints(last);
					((ImageLockSticker) sticker).setLastPoint(last);
				}
			}
		}
	}

	/**
	 * At gesture end, maps the lock point through the new photo matrix and pans the sticker by the
	 * change; a last point of (100,100) and a new one of (130,90) moves it by (30,-10).
	 */
	public void endStickerRenderable() {
		List<StickerRenderable> renderableList=surfaceView.getStickers();
		for (StickerRenderable renderable:renderableList){
			Sticker sticker=renderable.getSticker();
			if (sticker instanceof ImageLockSticker) {
				if (((ImageLockSticker)sticker).isMoving()) {
					float[] lock=((ImageLockSticker)sticker).getLockPoint();
					float[] last=((ImageLockSticker)sticker).getLastPoint();
					picTouch.getDisplayMatrix().mapPoints(lock);
					renderable.newPanTransform().postTranslate(lock[0]-last[0],lock[1]-last[1]);
				}
			}
		}
		surfaceView.invalidate();
	}

	/**
	 * Measures the photo's rotation and scale from its display matrix, then stores the matching
	 * sticker's centre in unrotated, unscaled photo coordinates as its lock point.
	 */
	public void upReview(Sticker selectSticker) {
		int width=getWidth();
		int height=getHeight();
		float[]valuesMatrix=new float[9];
		Matrix matrix=picTouch.getDisplayMatrix();
		matrix.getValues(valuesMatrix);
		// Matrix value 1 is -s*sin and value 0 is s*cos, so atan2 gives the negated rotation; a
		// photo turned 30 degrees gives -30 and imageLockRotate 30.
		float degree = (float)((Math.atan2(valuesMatrix[1], valuesMatrix[0])* 180 / Math.PI));
		
		imageLockRotate=-degree;
		
		float[] origin={0,0};
		float[] bottom={0,height};
		picTouch.getDisplayMatrix().mapPoints(origin);
		picTouch.getDisplayMatrix().mapPoints(bottom);
		// Length of the view's left edge after mapping divided by the view height is the uniform
		// scale; a mapped length of 2000 for a 1000 px view gives 2.
		float imageHeight=(float)(Math.sqrt(Math.pow(origin[0]-bottom[0], 2)+Math.pow(origin[1]-bottom[1], 2)));
		imageLockScale=imageHeight/height;

		float[] nowLocation={0f,0f};
		List<StickerRenderable> renderableList=surfaceView.getStickers();
		for (StickerRenderable renderable:renderableList){
			Sticker sticker=renderable.getSticker();
			// Only the sticker identical to selectSticker matches; a null argument matches none,
			// since null is never an instance of a type.
			if ((selectSticker==null&&selectSticker instanceof ImageLockSticker)||(selectSticker==sticker&&sticker instanceof ImageLockSticker)){

				float[] pts={ 0,0,renderable.width,renderable.height };
				Matrix m=renderable.lastPanTransform();
				m.mapPoints(pts);
				// Sticker centre is the midpoint of its mapped corners under its last pan
				// transform.
				nowLocation[0] = (pts[2]+pts[0])/2f;
				nowLocation[1] = (pts[3]+pts[1])/2f;

				// map the sticker centre back into the untransformed image space
				float[] imageCentre=new float[]{width/2,height/2};
				picTouch.getDisplayMatrix().mapPoints(imageCentre);
				// Offset of the mapped view centre from the real centre is the photo's
				// translation, which is undone first, then the rotation and scale around the view
				// centre.
				imageCentre[0]-=width/2f;
				imageCentre[1]-=height/2f;
				Matrix ma=new Matrix();
				ma.postTranslate(-imageCentre[0],-imageCentre[1]);
				ma.postRotate(360-imageLockRotate,width/2f,height/2f);
				ma.postScale(1f/imageLockScale,1f/imageLockScale,width/2f,height/2f);
				ma.mapPoints(nowLocation);

				((ImageLockSticker)sticker).setLockPoint(nowLocation);
			}
		}
	}

	/**
	 * Redraws the tracked text sticker and resizes the canvas's current sticker to match; errors
	 * are printed.
	 */
	public void updateWatermarkSticker(){
		try {
			if (textSticker != null) {
				textSticker.updateBitmap();
				surfaceView.replaceCurrentStickerSize(textSticker.getWidth(),textSticker.getHeight());
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void releaseBrushPreview(){
		brushPenView.releasePreview();
	}

	public void undoPreview(){
		brushPenView.undoPreview();
	}

	/**
	 * True only when the brush view exists and holds points.
	 */
	public boolean isBrush(){
		if (brushPenView!=null){
			return brushPenView.havePoints();
		}
		return false;
	}

	/**
	 * Removes the canvas's current sticker. For an image-lock sticker all remaining ones are
	 * deselected; for a text sticker its image is released and textSticker is cleared. Touch
	 * handling is switched off on a later handler turn.
	 */
	@Override
	public void editButtonClicked() {
		Sticker sticker=surfaceView.getCurRemoveSticker();
		if (sticker instanceof ImageLockSticker){
			seletedSticker=(ImageLockSticker) sticker;
			surfaceView.removeCurSelectedSticker();
			seletedSticker=null;
			List<StickerRenderable> renderableList=surfaceView.getStickers();
			for (StickerRenderable stickerRenderable:renderableList){
				Sticker itemSticker=stickerRenderable.getSticker();
				if (itemSticker instanceof ImageLockSticker){
					ImageLockSticker imageSticker =( ImageLockSticker) itemSticker;
					imageSticker.setIsSelect(false);
				}
			}
		}else if (sticker instanceof SmallTextSticker){
			((SmallTextSticker) sticker).releaseImage();
			textSticker=null;
			surfaceView.removeCurSelectedSticker();
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				surfaceView.setTouchResult(false);
				SizeView78.this.invalidate();
			}
		});
		System.gc();
	}

	/**
	 * Switches the panel mode to the item's type. Tapping an image-lock sticker that was already
	 * selected deselects it; any other becomes the only selected one. Text stickers are remembered
	 * for editing.
	 */
	@Override
	public void stickerSelected(Sticker seletedItem) {
		panel=surfaceView.getImageTransformPanel();
		if (seletedItem instanceof ImageLockSticker){
			panel.setPicture(true);
		}else if (seletedItem instanceof SmallTextSticker){
			panel.setPicture(false);
		}
		surfaceView.selected();
		if (seletedItem instanceof ImageLockSticker){
			seletedSticker= (ImageLockSticker) seletedItem;
			// Read before the loop, because the loop clears this sticker's flag too.
			boolean isSelect=seletedSticker.isSelect();
			List<StickerRenderable> renderableList=surfaceView.getStickers();
			for (StickerRenderable stickerRenderable:renderableList){
				Sticker sticker=stickerRenderable.getSticker();
				if (sticker instanceof ImageLockSticker){
					ImageLockSticker imageSticker =( ImageLockSticker) sticker;
					imageSticker.setIsSelect(false);
				}
			}

			if (isSelect){
				surfaceView.cancelSelected();
				handler.post(new Runnable() {
					@Override
					public void run() {
						surfaceView.setTouchResult(false);
					}
				});
			}else {
				seletedSticker.setIsSelect(true);
				handler.post(new Runnable() {
					@Override
					public void run() {
						surfaceView.setTouchResult(true);
					}
				});
			}
		}else {
			if (seletedItem instanceof SmallTextSticker){
				textSticker= (SmallTextSticker) seletedItem;
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					surfaceView.setTouchResult(true);
				}
			});
		}
	}
	
	/**
	 * Clears every selection flag; touch handling is turned off 200 ms later.
	 */
	@Override
	public void noStickerSelected() {
		List<StickerRenderable> renderableList=surfaceView.getStickers();
		for (StickerRenderable stickerRenderable:renderableList){
			Sticker sticker=stickerRenderable.getSticker();
			if (sticker instanceof ImageLockSticker){
				((ImageLockSticker)stickerRenderable.getSticker()).setIsSelect(false);
			}
		}
		surfaceView.cancelSelected();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				surfaceView.setTouchResult(false);
			}
		},200);
	}

	/**
	 * Opens the text editor only when the canvas's current sticker is the tracked text sticker and
	 * an activity is set.
	 */
	@Override
	public void onDoubleClicked() {
		if (surfaceView!=null){
			Sticker sticker=surfaceView.getCurRemoveSticker();
			if (textSticker==sticker){
				if (textSticker!=null){
					if (activity!=null){
						activity.editTextSticker(textSticker.getTextDrawer());
					}
				}
			}
		}
	}

	/**
	 * Records a pressed image-lock sticker and sets the panel mode to match the pressed sticker's
	 * type.
	 */
	@Override
	public void onImageDown(Sticker downItem) {
		panel=surfaceView.getImageTransformPanel();
		if (downItem instanceof ImageLockSticker){
			seletedSticker=(ImageLockSticker) downItem;
			panel.setPicture(true);
		}else if (downItem instanceof SmallTextSticker){
			panel.setPicture(false);
		}
	}

	/**
	 * Marks the released image-lock sticker as moving, so later photo gestures carry it. Its lock
	 * point is refreshed on the next handler turn.
	 */
	@Override
	public void onStickerUpTouch(Sticker sticker) {
		if (sticker instanceof ImageLockSticker){
            seletedSticker = (ImageLockSticker) sticker;
            seletedSticker.setMoving(true);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    upReview(seletedSticker);
                }
            });
        }
	}

	/**
	 * Duplicates the selected image-lock sticker only while the transform panel is visible;
	 * addSticker copies the bitmap, so the original stays intact.
	 */
	@Override
	public void copySticker() {
		if (panel.isVisible&&seletedSticker instanceof ImageLockSticker){
				addSticker(seletedSticker.getBitmap());
		}
	}

	/**
	 * Snap-text operations are passed straight to dragSnapView.
	 */
	public void addSnapText(CharSequence charSequence){
		dragSnapView.addSnapView(charSequence);
	}

	public void removeSelectSnap(){
		dragSnapView.removeSelectSnap();
	}

	public void setSnapAlpha(int progress){
		dragSnapView.setSnapAlpha(progress);
	}

	public void showSnapView(){
		dragSnapView.setVisibility(VISIBLE);
	}

	public void hideSnapView(){
		dragSnapView.setVisibility(GONE);
	}

	public void setSnapListener(DragSnapView42.SnapListener snapListener){
		dragSnapView.setSnapListener(snapListener);
	}

	public TemplateSquareActivity32 getActivity() {
		return activity;
	}

	public void setActivity(TemplateSquareActivity32 activity) {
		this.activity = activity;
	}

	public StickerCanvasView getSurfaceView() {
		return surfaceView;
	}

	/**
	 * Only swaps the field; the new view is not added to the layout or given this callback, unlike
	 * the one bound in iniView.
	 */
	public void setSurfaceView(MyStickerCanvasView surfaceView) {
		this.surfaceView = surfaceView;
	}

	/**
	 * Reads the bitmap from bgImage rather than the bgBitmap field.
	 */
	public Bitmap getBgBitmap() {
		return bgImage.getBitmap();
	}

	public void setOnCenterListener(PicViewTouch42.OnCenterListener listener){
		if (picTouch!=null){
			picTouch.setOnCenterListener(listener);
		}
	}

	/**
	 * Mask visibility toggles between VISIBLE and INVISIBLE, so it keeps its layout space.
	 */
	public void showMaskView(){
		if (maskView!=null){
			maskView.setVisibility(VISIBLE);
		}
	}

	public void hideMaskView(){
		if (maskView!=null){
			maskView.setVisibility(INVISIBLE);
		}
	}
}

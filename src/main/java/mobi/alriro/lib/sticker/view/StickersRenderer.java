/*
 * Keeps an ordered list of stickers and paints them on a canvas in layers: the background, then
 * each sticker in list order, then the transform panel, then a foreground drawable. Touches enter
 * through onTouchEvent. On a down, it first checks the panel's transform, edit and copy buttons,
 * then selects the topmost sticker under the finger. Other events go to a gesture detector and
 * then to the transform panel. The callback's optional subtypes are found with instanceof checks.
 * setTransPanel must be called before onTouchEvent or any method that reads the current sticker,
 * because those methods use mTransPanel without a null check. createFrameBitmap hides the panel
 * and renders the same layers into a bitmap at the background's actual resolution.
 */
package mobi.alriro.lib.sticker.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.LinkedList;
import java.util.List;

import mobi.alriro.lib.sticker.core.Sticker;
import mobi.alriro.lib.sticker.core.StickerRenderable;
import mobi.alriro.lib.sticker.util.ImageBackground;
import mobi.alriro.lib.sticker.util.ImageTransformPanel;
import mobi.alriro.lib.sticker.util.MoveStickerStateCallback;
import mobi.alriro.lib.sticker.util.Renderer;
import mobi.alriro.lib.sticker.util.ScrapStickerCallBack;
import mobi.alriro.lib.sticker.util.StickerCopyCallBack;
import mobi.alriro.lib.sticker.util.StickerStateCallback;
import mobi.alriro.lib.sticker.util.UPTouchStickerStateCallback;

/**
 * 操作的画布
 */
public class StickersRenderer implements Renderer {
	/**
	 * List order is the z-order. drawFrame paints index 0 first, so later entries sit on top, and
	 * hitTest walks from the end so the topmost sticker wins.
	 */
	private List<StickerRenderable> mSprites = new LinkedList<StickerRenderable>();//当前编辑页面的动态添加的每一个sticker
	private ImageBackground mBg;
	/**
	 * While false, drawFrame paints nothing, including into createFrameBitmap's canvas.
	 */
	private boolean mVisible;
	/**
	 * When true, a single tap no longer moves the tapped sticker to the end of the list.
	 */
	private boolean isUse;

	private ImageTransformPanel mTransPanel;//当前选中贴纸的变换面板
	private StickerStateCallback mCallback;
	private BitmapDrawable foreGroundDrawable;

	private GestureDetector mGesture;
	/**
	 * Set by each ACTION_DOWN in onTouchEvent to the sticker hit, or to null when the down hit
	 * nothing.
	 */
	StickerRenderable mCurRenderable;

	public void addSticker(StickerRenderable spr) {
		mSprites.add(spr);
	}

	/**
	 * Inserting at index 0 places the sticker beneath all others.
	 */
	public void addSticker(StickerRenderable spr,int index) {
		mSprites.add(index,spr);
	}

	public List<StickerRenderable> getStickerRenderables(){
		return mSprites;
	}

	public void removeSprite(StickerRenderable spr) {
		mSprites.remove(spr);
	}

	/**
	 * 获取贴纸在列表中的位置
	 * @param renderable
	 */
	public int getCurrentSpriteIndexOf(StickerRenderable renderable){
		return mSprites.indexOf(renderable);
	}

	public void onResume() {
		if (mTransPanel != null) {
		}
	}

	public void onPause() {

	}

	public void onShow() {
		mVisible = true;
	}

	public void onHide() {
		mVisible = false;
	}

	public void clearStickers() {
		mSprites.clear();
	}

	public void clearStickersOnlyFreePuzzle() {
		mSprites.clear();
	}

	public int getStickersCount() {
		return mSprites.size();
	}

	/**
	 * Counts only stickers whose Sticker does not report a free-puzzle bitmap; an empty list gives
	 * 0.
	 */
	public int getStickersNoFreePuzzleCount() {
		int count = 0;
		if (mSprites!=null && mSprites.size() > 0) {
			for (int i = 0; i < mSprites.size(); i++) {
				StickerRenderable sr = mSprites.get(i);
				if (!sr.getSticker().getIsFreePuzzleBitmap()) {
					count++;
				}
			}
		}
		return count;
	}

	public void setUse(boolean use) {
		isUse = use;
	}

	public void setBackground(ImageBackground bg) {
		mBg = bg;
	}

	public void setForegroundBitmapDrawable(BitmapDrawable foregroundDrawable) {
		foreGroundDrawable = foregroundDrawable;
	}

	/**
	 * 当前选中图片转换矩阵
	 *
	 * @param transPanel
	 */
	public void setTransPanel(ImageTransformPanel transPanel) {
		// The detector is built only once, with the first panel's context, so later calls replace
		// the panel but keep the same detector.
		mTransPanel = transPanel;
		if (mGesture == null) {
			mGesture = new GestureDetector(mTransPanel.getmContext(), new GestureDetector.SimpleOnGestureListener() {

				public boolean onSingleTapUp(MotionEvent e) {
					// hitTestWithCallback also notifies the callback. Removing and re-adding the
					// sticker then moves it to the end of the list, which draws it on top.
					StickerRenderable gs = hitTestWithCallback(e.getX(), e.getY());
					if (gs != null && !isUse) {
						removeSprite(gs);
						addSticker(gs);
					}
					return true;
				}

				public void onShowPress(MotionEvent e) {

				}

				public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
					if (e1 != null) {
						// The hit test uses the scroll's starting point, e1, not where the finger
						// is now.
						StickerRenderable gs = hitTest(e1.getX(), e1.getY());
						if (mCallback instanceof ScrapStickerCallBack && mCallback != null && gs != null) {
							((ScrapStickerCallBack) mCallback).bringToFront(gs);
						}
					}
					return false;
				}

				@Override
				public void onLongPress(MotionEvent e) {

				}

				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					return false;
				}

				public boolean onDown(MotionEvent e) {

					// On every down, the callback learns whether a sticker or empty space was
					// touched.
					StickerRenderable gs = hitTest(e.getX(), e.getY());
					if (gs != null) {
						if (mCallback != null) {
							mCallback.onImageDown(gs.getSticker());
						}
					} else {
						if (mCallback != null) {
							mCallback.noStickerSelected();
						}
					}
					return false;
				}

				public boolean onDoubleTap(MotionEvent e) {
					StickerRenderable gs = hitTest(e.getX(), e.getY());
					if (mCallback != null && gs != null) {
						mCallback.onDoubleClicked();
						if (mCallback instanceof ScrapStickerCallBack) {
							((ScrapStickerCallBack) mCallback).bringToFront(gs);
						}
					}
					return false;
				}
			});
		}

	}

	/**
	 * Removes whichever sticker the panel currently holds and clears the panel's selection.
	 */
	public void removeCurSelectedSticker() {
		StickerRenderable gs = mTransPanel.getSprite();
		if (gs != null) {
			mSprites.remove(gs);
			mTransPanel.setStickerRenderable(null);
		}
	}

	public Sticker getCurRemoveSticker(){
		StickerRenderable gs = mTransPanel.getSprite();
		if (gs != null) return gs.getSticker();
		return null;
	}

	public void hideCurSelectedSticker() {
		mTransPanel.getSprite();
	}

	public void cancelSelected() {
		if (mTransPanel != null) {
			mTransPanel.isVisible = false;
		}
	}

	public void selected() {
		if (mTransPanel != null) {
			mTransPanel.isVisible = true;
		}
	}

	public void replaceCurrentStickerWithImage(Bitmap bmp) {
		// A null or recycled bitmap is ignored. Otherwise the sticker's size is set to the new
		// bitmap's pixel size.
		if (bmp != null && !bmp.isRecycled() && mTransPanel != null) {
			StickerRenderable gs = mTransPanel.getSprite();
			if (gs != null) {
				Sticker dec = gs.getSticker();
				if (dec != null) {
					dec.setBitmap(bmp);
					gs.width = bmp.getWidth();
					gs.height = bmp.getHeight();
				}

			}

		}
	}

	public void replaceCurrentStickerSize(int width, int height) {
		StickerRenderable gs = mTransPanel.getSprite();
		// Stickers marked no-drag keep their size.
		if (gs != null && gs.getSticker().getisNoDrag() == false) {
			gs.width = width;
			gs.height = height;
		}
	}

	public void replaceCurrentStickerWithImageNoBorder(Bitmap bmp) {
		StickerRenderable gs = mTransPanel.getSprite();
		Sticker dec = gs.getSticker();
		dec.setBitmap(bmp);
		// The border flag is flipped on each call, so two calls return it to its first state.
		dec.setIsShowBorder(!dec.getIsShowBorder());
		gs.width = bmp.getWidth();
		gs.height = bmp.getHeight();

	}

	/**
	 * The copy is appended, so it draws on top, and it becomes the panel's selection.
	 */
	public void cloneCurSelectedSticker() {
		StickerRenderable gs = mTransPanel.getSprite();
		if (gs != null) {
			StickerRenderable newGs = null;
			try {
				newGs = (StickerRenderable) gs.clone();

			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			addSticker(newGs);
			mTransPanel.setStickerRenderable(newGs);
		}
	}

	public StickerRenderable hitTest(float x, float y) {
		// For an empty list, count is -1, the loop never runs and null is returned.
		int count = getStickersCount() - 1;
		for (int i = count; i >= 0; --i) {
			StickerRenderable spr = mSprites.get(i);
			if (spr.isVisible && spr.containsPt(x, y))
				return spr;
		}
		return null;
	}

	public StickerRenderable hitTestWithCallback(float x, float y) {
		int count = getStickersCount() - 1;
		for (int i = count; i >= 0; --i) {
			StickerRenderable spr = mSprites.get(i);
			if (spr.isVisible && spr.containsPt(x, y)) {
				if (mCallback != null) {
					mCallback.stickerSelected(spr.getSticker());
					if (mCallback instanceof ScrapStickerCallBack) {
						((ScrapStickerCallBack) mCallback).bringToFront(spr);
					}
				}
				return spr;
			}
		}
		return null;
	}

	/**
	 * 当前画布的事件
	 *
	 * @param event
	 * @return
	 */
	public boolean onTouchEvent(MotionEvent event) {

		// On a down, the panel's buttons take priority over stickers. A hit on the transform, edit
		// or copy button returns the panel's result at once, so neither the sticker hit test nor
		// the gesture detector sees that event.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			if (mTransPanel.isTransformButtonClicked((int) event.getX(), (int) event.getY())) {
				if (mCallback != null && mCallback instanceof ScrapStickerCallBack) {
					((ScrapStickerCallBack) mCallback).showLine();
				}
				return mTransPanel.onTouchEvent(event);
			} else if (mTransPanel.isEditButtonClicked((int) event.getX(), (int) event.getY())) {
				if (mCallback != null) {
					mCallback.editButtonClicked();
				}
				return mTransPanel.onTouchEvent(event);
			} else if (mTransPanel.isCopyButtonClicked((int) event.getX(), (int) event.getY())) {
				if (mCallback != null && mCallback instanceof StickerCopyCallBack) {
					((StickerCopyCallBack) mCallback).copySticker();
				}

				return mTransPanel.onTouchEvent(event);
			}

			// Away from the buttons, the topmost visible sticker under the finger becomes the
			// selection and makes the panel visible.
			StickerRenderable gs = hitTest(event.getX(), event.getY());
			if (gs != null) {
				mTransPanel.isVisible = true;
				mCurRenderable = gs;
				mTransPanel.setStickerRenderable(gs);
				if (mCallback instanceof MoveStickerStateCallback) {
					((MoveStickerStateCallback) mCallback).onMoveSticker();
				}
			} else {
				mTransPanel.setStickerRenderable(null);
				mCurRenderable = null;
				if (mCallback != null) {
					mCallback.noStickerSelected();
				}
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Reports the sticker under the lift point, which may differ from the one selected on
			// the down.
			if (mCallback != null && mCallback instanceof UPTouchStickerStateCallback) {
				StickerRenderable gs = hitTest(event.getX(), event.getY());
				if (gs != null) ((UPTouchStickerStateCallback) mCallback).onStickerUpTouch(gs.getSticker());
			}
			if (mTransPanel.isTransformButtonClicked((int) event.getX(), (int) event.getY())) {
				if (mCallback != null && mCallback instanceof ScrapStickerCallBack) {
					((ScrapStickerCallBack) mCallback).refreshView();
				}
			}
		}
		// Every event that reaches this point goes to the gesture detector first and then to the
		// panel, whose result is returned.
		if (mGesture != null) {
			mGesture.onTouchEvent(event);
		}
		return mTransPanel.onTouchEvent(event);
	}

	/**
	 * The layer order sets what covers what: the panel's handles sit above all stickers, and the
	 * foreground sits above everything.
	 */
	public void drawFrame(Canvas canvas) {
		if (mVisible) {
			if (mBg != null) {
				mBg.draw(canvas);
			}

			if (mSprites != null) {
				for (int i = 0; i < mSprites.size(); i++) {
					StickerRenderable renderable = mSprites.get(i);
					renderable.draw(canvas);
				}
			}

			if (mTransPanel != null) {
				mTransPanel.draw(canvas);
			}

			if (foreGroundDrawable != null) {
				foreGroundDrawable.draw(canvas);
			}
		}
	}

	/**
	 * Only the background is resized; sticker sizes are left unchanged.
	 */
	public void sizeChanged(int width, int height) {
		if (mBg != null) {
			mBg.setWidth(width);
			mBg.setHeight(height);
		}
	}

	/*
	 * 生成一帧位图
	 */
	public Bitmap createFrameBitmap() {
		// The panel is hidden so its handles don't appear in the image, and it stays hidden after
		// this call returns.
		if (mTransPanel != null) {
			if (mTransPanel.isVisible) {
				mTransPanel.isVisible = false;
			}
		}

		int actualWidth = mBg.getActualWidth();
		int actualHeight = mBg.getActualHeight();
		// These factors map view coordinates to output pixels. For example, an actual width of
		// 2000 on a view width of 1000 gives sx = 2.0. A smaller fallback bitmap shrinks them by
		// its own ratio, so the whole scene still lands in it.
		float sx = actualWidth / (float) mBg.getWidth();
		float sy = actualHeight / (float) mBg.getHeight();
		Bitmap bmp = null;
		try {
			bmp = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			try {
				// Each fallback halves the side length again, going from 1/2 to 1/4 and then to
				// 1/8. The last two also switch to ARGB_4444 to save memory. Integer division
				// drops odd pixels, so a width of 2001 halves to 1000.
				bmp = Bitmap.createBitmap(actualWidth / 2, actualHeight / 2, Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError e1) {
				try {
					bmp = Bitmap.createBitmap(actualWidth / 4, actualHeight / 4, Bitmap.Config.ARGB_4444);
				} catch (OutOfMemoryError e2) {
					try {
						bmp = Bitmap.createBitmap(actualWidth / 8, actualHeight / 8, Bitmap.Config.ARGB_4444);
					} catch (OutOfMemoryError e3) {

					}
				}
			}
		}

		if (bmp != null) {
			Canvas canvas = new Canvas(bmp);
			// Worked numbers: with an actual size of 2000×1500 on a 1000×750 view, sx is 2.0. A
			// full-size bitmap gives a scale of 2.0·2000/2000 = 2.0. The half-size 1000-wide
			// fallback gives 2.0·1000/2000 = 1.0, so view coordinates map one to one.
			canvas.scale(sx * bmp.getWidth() / actualWidth, sy * bmp.getHeight() / actualHeight);
			drawFrame(canvas);
		}
		// Null when all four allocations fail.
		return bmp;
	}

	/**
	 * Hooks beyond StickerStateCallback fire only when the callback also implements
	 * ScrapStickerCallBack, StickerCopyCallBack, MoveStickerStateCallback or
	 * UPTouchStickerStateCallback.
	 */
	public void setCallback(StickerStateCallback callback) {
		mCallback = callback;
	}

	public StickerRenderable getCurRenderable() {
		return mCurRenderable;
	}
}

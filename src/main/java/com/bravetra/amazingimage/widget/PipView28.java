/*
 * Builds a picture-in-picture editing view by inflating a layout that stacks a GPU-filtered
 * background, a touch-movable masked photo, an optional mirrored copy, a frame image and a sticker
 * canvas. The host first calls setPipview with the photo and template type, which places the photo
 * and, for MIRRORFRAME, a flipped twin. Background bitmap, blend bitmap, hue and alpha feed one
 * shared GPUBGImageFilter that re-renders on each change. For export, callFilterBitmap filters the
 * background off-screen into shareBitmap and notifies the activity, and getResultBitmap then
 * composes background, masked photo, frame and stickers into a square bitmap. The sticker
 * callbacks keep at most one ImageLockSticker selected.
 */
package com.bravetra.amazingimage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.bravetra.amazingimage.R;
import com.bravetra.amazingimage.activity.PIPActivity88;
import com.bravetra.amazingimage.activity.SysConfig;
import com.bravetra.amazingimage.resource.manager.TemplateManager;
import com.bravetra.amazingimage.resource.res.BgImageRes;
import com.bravetra.amazingimage.utils.GPUBGImageFilter;
import com.bravetra.amazingimage.utils.Strategy.PIPTemplate;
import com.bravetra.amazingimage.utils.Strategy.PIPTemplateStrategy;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBaseForPip;
import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.alriro.instafilter.GPUFilter;
import com.bravetra.amazingimage.resource.res.PipGPUFilterRes;
import mobi.alriro.lib.bitmap.BitmapCrop;
import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.filter.cpu.normal.FastBlurFilter;
import mobi.alriro.lib.filter.gpu.GPUImageView;
import mobi.alriro.lib.filter.gpu.core.GPUImage;
import mobi.alriro.lib.filter.listener.OnPostFilteredListener;
import mobi.alriro.lib.instatextview.text.sticker.core.SmallTextSticker;
import mobi.alriro.lib.sticker.core.Sticker;
import mobi.alriro.lib.sticker.core.StickerRenderable;
import mobi.alriro.lib.sticker.util.ImageTransformPanel;
import mobi.alriro.lib.sticker.util.StickerCopyCallBack;
import mobi.alriro.lib.sticker.view.MyStickerCanvasView;

public class PipView28 extends FrameLayout implements StickerCopyCallBack {

    /**
     * Main photo view; its drawable, display matrix and mask bitmap are read back by
     * getResultBitmap to redraw the photo at export size.
     */
    private PipTouchView46 pipTouchView;
    /**
     * Exists only while the template is MIRRORFRAME; setPipview removes it and sets it to null on
     * every call with a usable bitmap, then recreates it if needed.
     */
    private PipTouchView46 mirrorPic;
    private FrameLayout mirrorLayout;
    private ImageView frameView;
    private String temName;
    private String bgName;

    /**
     * Flips between 0 and 180 on each setMirrorBitmap call, wrapping 360 back to 0.
     */
    private int rotate;

    /**
     * Filter shown on bgPipView; setBlendBitmap replaces it, so hue and alpha must be reapplied to
     * the new instance after a swap.
     */
    private GPUBGImageFilter filter;
    /**
     * Blend mix strength, clamped by toAlpha to the range 0 to 1; starts at 1 so the first render
     * uses a full mix.
     */
    private float alphaOffset = 1;
    private MyStickerCanvasView stickerCanvasView;
    private GPUImageView bgPipView;
    private Handler handler = new Handler();
    /**
     * Background already filtered off-screen by callFilterBitmap; getResultBitmap draws it in
     * place of bgBitmap when present and then recycles it, so each filtered result is used for one
     * export.
     */
    private Bitmap shareBitmap;
    /**
     * Background bitmap this view owns: setBgPipViewBitmap recycles the previous one before
     * storing a new one, so a caller must not keep using a bitmap after it has been replaced.
     */
    private Bitmap bgBitmap;
    private Bitmap blurBitmap;
    private Bitmap blendBitmap = null;
    /**
     * Hue shift in degrees, clamped by toHue to the range 0 to 360.
     */
    private float hueOffset;
    /**
     * 4x4 identity matrix passed as the transform of the export filter, so callFilterBitmap
     * applies no geometric change.
     */
    float[] mMatrix = {
            1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 1.0f};
    private PIPActivity88 activity;
    private PipGPUFilterRes filterRes;
    private PIPTemplate.TempalteType tempalteType;



    public PIPTemplate.TempalteType getTempalteType() {
        return tempalteType;
    }

    /**
     * The touch view's size is set before the null check, so it changes even when srcBitmap is
     * null or recycled. Each layout value comes from the template strategy scaled by the given
     * width, with top and left margins placing the photo inside the template.
     */
    public void setPipview(Bitmap srcBitmap, int width, PIPTemplate.TempalteType tempalteType) {
        this.tempalteType =  tempalteType;
        pipTouchView.setViewSize(width);
        if(srcBitmap != null && !srcBitmap.isRecycled()) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)PIPTemplateStrategy.createWithTemplate(tempalteType).templateSizeToWidth(width), (int)PIPTemplateStrategy.createWithTemplate(tempalteType).templateSizeToHeight(width));
            params.topMargin = (int)PIPTemplateStrategy.createWithTemplate(tempalteType).templateSizeToTop(width);
            params.leftMargin = (int)PIPTemplateStrategy.createWithTemplate(tempalteType).templateSizeToLeft(width);
            pipTouchView.setLayoutParams(params);
            pipTouchView.setTempalteType(tempalteType);
            pipTouchView.setImageBitmap(srcBitmap, pipTouchView.getDisplayMatrix(), 1.0f, 4);
            // Removing any old mirror first means switching away from MIRRORFRAME leaves no stale
            // flipped copy behind.
            if (mirrorPic != null) {
                mirrorLayout.removeView(mirrorPic);
                mirrorPic = null;
            }
            if (tempalteType == PIPTemplate.TempalteType.MIRRORFRAME) {
                if (mirrorPic == null) {
                    mirrorPic = new PipTouchView46(getContext());
                }
                // The mirror has the same size as the photo but is placed at the template's mask
                // offsets, and it starts from the main view's display matrix so both begin
                // aligned.
                FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams((int) PIPTemplateStrategy.createWithTemplate(tempalteType).templateSizeToWidth(width), (int) PIPTemplateStrategy.createWithTemplate(tempalteType).templateSizeToHeight(width));
                lp2.topMargin = (int) PIPTemplateStrategy.createWithTemplate(tempalteType).maskYoff(width);
                lp2.leftMargin = (int) PIPTemplateStrategy.createWithTemplate(tempalteType).maskXoff(width);

                mirrorPic.setImageBitmap(setMirrorBitmap(srcBitmap), pipTouchView.getDisplayMatrix(), 1.0f, 4);
                mirrorLayout.addView(mirrorPic, lp2);

            }
        }

    }


    /**
     * Scaling by (1, -1) flips the image vertically, and the 180 degree turn about the same centre
     * flips both axes again, so the net result is a left-right mirror. The centre is computed with
     * integer division, and a null input returns null.
     */
    public Bitmap setMirrorBitmap(Bitmap bitmap){
        if (bitmap == null){ return  null; }
        Matrix m = new Matrix();
        m.postScale(1.0f, -1.0f,bitmap.getWidth()/2,bitmap.getHeight()/2);
        rotate+=180;
        if(rotate==360){
            rotate=0;
        }

        m.postRotate(180,bitmap.getWidth()/2,bitmap.getHeight()/2);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
    }

    /**
     * Inflation runs in the constructor, so every child view lookup is ready before any setter is
     * called.
     */
    public PipView28(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialView();

    }

    private void initialView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become direct children of this FrameLayout
        // and findViewById below can find them.
        inflater.inflate(R.layout.view_pip, this, true);

        pipTouchView = (PipTouchView46) findViewById(R.id.pip_image_view);
        pipTouchView.SetRotationEnable(true);
        bgPipView = (GPUImageView) findViewById(R.id.bg_image_view);
        frameView = (ImageView) findViewById(R.id.frame_view);
        stickerCanvasView = (MyStickerCanvasView) findViewById(R.id.sticker_view);
        mirrorLayout = (FrameLayout) findViewById(R.id.mirror_layout);


        stickerCanvasView.startRender();
        stickerCanvasView.setStickerCallBack(this);
        stickerCanvasView.setVisibility(View.VISIBLE);

        // The filter is given its initial mix through setLeakAlpha before the first requestRender,
        // so the background never renders with an unset mix.
        filter = new GPUBGImageFilter();
        bgPipView.setFilter(filter);
        setLeakAlpha(alphaOffset);
        bgPipView.requestRender();

    }

    /**
     * Last image sticker touched or selected; copySticker duplicates its bitmap.
     */
    private ImageLockSticker seletedSticker;
    private Matrix rotateTrans;
    private Matrix scaleTrans;
    private Matrix panTrans;
    private ImageTransformPanel panel;
    /**
     * Clears the selection on every existing image sticker so that only the new one is selected.
     * The source bitmap is copied into a new ARGB_8888 bitmap drawn with anti-aliasing and bitmap
     * filtering, so the sticker owns its own pixels. The finally block updates the transform
     * panel's mode even when adding the sticker throws.
     */
    public void addSticker(Bitmap stickerBmp) {
        try {
            for(StickerRenderable item:stickerCanvasView.getStickers()){
                Sticker imgsticker=item.getSticker();
                if(imgsticker instanceof ImageLockSticker){
                    ImageLockSticker imageSticker = (ImageLockSticker) imgsticker;
                    imageSticker.setIsSelect(false);
                }
            }
            ImageLockSticker sticker = new ImageLockSticker(getWidth());
            sticker.setIsSelect(true);
            Bitmap newBitmap = Bitmap.createBitmap(stickerBmp.getWidth(), stickerBmp.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(stickerBmp, 0, 0, null);
            if (stickerBmp != null && stickerBmp.isRecycled()) {
                stickerBmp.recycle();
            }
            sticker.setBitmap(newBitmap);
            // Sizes the sticker as a fraction of the view height. For example, with a view height
            // of 1000 and a sticker height of 200, the scale is 1000 / 2.5 / 200 = 2.0 on a small
            // screen and 1000 / 4 / 200 = 1.25 otherwise.
            float scale;
            if(SysConfig.isMinScreen()){
                scale = this.getHeight() / 2.5f / sticker.getHeight();
            }else {
                scale = this.getHeight() /  4.0f / sticker.getHeight();
            }

            seletedSticker = sticker;
            rotateTrans = new Matrix();
            panTrans = new Matrix();
            scaleTrans = new Matrix();
            scaleTrans.postScale(scale, scale);
            // Starting offset: in a 1000x1000 view the sticker lands at (200, 200) on a small
            // screen and at about (333, 333) otherwise.
            if(SysConfig.isMinScreen()){
                panTrans.postTranslate(getWidth()/5.0f, getHeight()/5.0f);
            }else {
                panTrans.postTranslate(getWidth()/3.0f, getHeight()/3.0f);
            }

            stickerCanvasView.addSticker(sticker, rotateTrans, panTrans, scaleTrans);

            if (stickerCanvasView.getVisibility() != View.VISIBLE) {
                stickerCanvasView.setVisibility(View.VISIBLE);
            }
            stickerCanvasView.onShow();
            stickerCanvasView.selected();

            // Focus, selection and touch state are set in a posted runnable, so they run on a
            // later turn of the message loop, after addSticker has returned.
            handler.post(new Runnable() {
                public void run() {
                    stickerCanvasView.invalidate();
                    stickerCanvasView.findFocus();
                    stickerCanvasView.setSelected(true);
                    stickerCanvasView.setTouchResult(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            setStickerCopy();
        }
    }
    /**
     * When bg is "1", the image is first center-cropped to 400x400, or to 200x200 if that yields
     * nothing, and then blurred by blurSize. Any other value uses the bitmap unchanged. In both
     * cases the result goes through setBgPipViewBitmap, which takes ownership of it, and it is
     * also returned. The previous blurBitmap is recycled first.
     */
    public Bitmap setBlurBgBitmap(Bitmap bitmap, String bg, int blurSize) {
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
            blurBitmap = null;
        }
        // A pixel value of 1 and CENTER_CROP are set before the image is replaced, so the
        // background fills the view without stretching.
        filter.setPixel(1f);
        bgPipView.mGPUImage.setScaleType(GPUImage.ScaleType.CENTER_CROP);
        if ("1".equals(bg)) {
            try {
                Bitmap photoBitmap = BitmapCrop.cropCenterScaleBitmap(bitmap, 400, 400);
                if (photoBitmap == null || photoBitmap.isRecycled()) {
                    photoBitmap = BitmapCrop.cropCenterScaleBitmap(bitmap, 200, 200);
                }
                if (photoBitmap != null && !photoBitmap.isRecycled()) {
                    blurBitmap = FastBlurFilter.blur(photoBitmap, blurSize, true);
                }


            } catch (Exception e) {
                try {
                    blurBitmap = BitmapUtil.sampeMinZoomFromBitmap(blurBitmap, blurBitmap.getWidth() / 2);
                } catch (Exception ine) {
                    try {
                        blurBitmap = BitmapUtil.sampeMinZoomFromBitmap(blurBitmap, blurBitmap.getWidth() / 2);
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
            }
        } else {
            blurBitmap = bitmap;
        }

        setBgPipViewBitmap(blurBitmap);
        return blurBitmap;
    }

    /**
     * Recycles the old background before storing the new one; the new bitmap is then owned here
     * and is recycled later by a further call or by dispose.
     */
    public void setBgPipViewBitmap(Bitmap bitmap) {
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
            bgBitmap = null;
        }
        bgBitmap = bitmap;
        bgPipView.setImage(bgBitmap);
        bgPipView.requestRender();
    }


    public void setFrameViewBitmap(Bitmap fBitmap)
    {
        frameView.setImageBitmap(fBitmap);
    }

    /**
     * Display type NONE followed by resetDisplay returns the photo to its default placement inside
     * the template.
     */
    public void centerDisplay(){
        pipTouchView.setDisplayType(ImageViewTouchBaseForPip.DisplayType.NONE);
        pipTouchView.resetDisplay();
    }

    /**
     * Each failed allocation halves the side length and drops to ARGB_4444, then falls back to 50,
     * and finally to a 10x10 bitmap. For example, a request for 1200 gives 1200 ARGB_8888, then
     * 600, then 300, then 50, and every later step uses the reduced squaresize.
     */
    public Bitmap getResultBitmap(int squaresize) {

        Paint paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        Bitmap newbmp = null;
        try {
            newbmp = Bitmap.createBitmap(squaresize, squaresize, Bitmap.Config.ARGB_8888);
        }catch(OutOfMemoryError e)
        {
            e.printStackTrace();
            try {
                squaresize/=2;
                newbmp = Bitmap.createBitmap(squaresize, squaresize, Bitmap.Config.ARGB_4444);
            }catch(OutOfMemoryError e2)
            {
                e2.printStackTrace();

                try {
                    squaresize/=2;
                    newbmp = Bitmap.createBitmap(squaresize, squaresize, Bitmap.Config.ARGB_4444);
                }catch(OutOfMemoryError e3)
                {
                    e3.printStackTrace();

                    try {
                        squaresize=50;
                        newbmp = Bitmap.createBitmap(squaresize, squaresize, Bitmap.Config.ARGB_4444);
                    }catch(OutOfMemoryError e4)
                    {
                        e4.printStackTrace();

                    }
                }
            }
        }
        if(newbmp==null) {
            newbmp=Bitmap.createBitmap(10,10, Bitmap.Config.ARGB_8888);
        }
        Canvas cv = new Canvas(newbmp);
        cv.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        cv.drawColor(Color.TRANSPARENT);
        // A pre-filtered shareBitmap is preferred over the raw background; either one is stretched
        // to fill the whole square.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            cv.drawBitmap(shareBitmap, null, new Rect(0, 0, squaresize, squaresize), null);

        } else if (bgBitmap != null && !bgBitmap.isRecycled()) {
            cv.drawBitmap(bgBitmap, null, new Rect(0, 0, squaresize, squaresize), null);
        }

        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }

        // Photo and mask are drawn into a separate layer so the DST_IN mask cuts only the photo,
        // not the background already on the canvas. restoreToCount then composites the masked
        // layer over the background.
        int saveCount = cv.saveLayer(0, 0, cv.getWidth(), cv.getHeight(), null, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG
                );
        // Clips the layer to the template's result area, so no photo pixels outside that region
        // reach the output.
        RectF resultRect = new RectF(PIPTemplateStrategy.createWithTemplate(getTempalteType()).resultX(squaresize),
                PIPTemplateStrategy.createWithTemplate(getTempalteType()).resultY(squaresize),
                PIPTemplateStrategy.createWithTemplate(getTempalteType()).resultWidth(squaresize),
                PIPTemplateStrategy.createWithTemplate(getTempalteType()).resultHeight(squaresize));
        cv.clipRect(resultRect);
        FastBitmapDrawable d = (FastBitmapDrawable) pipTouchView.getDrawable();
        if(d != null) {

            Bitmap oribmp = d.getBitmap();
            if (oribmp != null) {

                Matrix mtx = pipTouchView.getImageViewMatrix();
                Matrix outmatrix = new Matrix();
                outmatrix.set(mtx);
                int viewwidth = pipTouchView.getWidth();

                // Ratio between the export size and the on-screen view. For example, a square of
                // 1080 with a view 540 wide gives 2.0, which is passed through the template's
                // width mapping before scaling the on-screen image matrix. The template's left and
                // top offsets at export size are then added.
                float scaleto = (float) squaresize / viewwidth;

                outmatrix.postScale(PIPTemplateStrategy.createWithTemplate(getTempalteType()).templateSizeToWidth(scaleto), PIPTemplateStrategy.createWithTemplate(getTempalteType()).templateSizeToWidth(scaleto));
                outmatrix.postTranslate(PIPTemplateStrategy.createWithTemplate(getTempalteType()).templateSizeToLeft(squaresize),PIPTemplateStrategy.createWithTemplate(getTempalteType()).templateSizeToTop(squaresize));
                cv.drawBitmap(oribmp, outmatrix, paint);
                // DST_IN keeps the drawn photo only where the mask is opaque, scaled by the mask's
                // alpha; the mask is stretched into the template's mask rectangle at export size.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                cv.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                Bitmap mask = pipTouchView.getMaskbitmap();
                if (mask != null && !mask.isRecycled()) {
                    RectF maskRect = new RectF(PIPTemplateStrategy.createWithTemplate(getTempalteType()).maskXoff(squaresize),
                            PIPTemplateStrategy.createWithTemplate(getTempalteType()).maskYoff(squaresize),
                            PIPTemplateStrategy.createWithTemplate(getTempalteType()).maskWidth(squaresize),
                            PIPTemplateStrategy.createWithTemplate(getTempalteType()).maskHeight(squaresize));
                    cv.drawBitmap(mask, new Rect(0,0, mask.getWidth(),mask.getHeight()), maskRect, paint);
                }


                // The xfermode is cleared so that later draws with this paint are not masked.
                paint.setXfermode(null);
            }
            cv.restoreToCount(saveCount);
            // Frame and stickers are drawn after the layer is restored, so the mask does not cut
            // them and they sit on top of the photo. They are drawn only when the frame view holds
            // a BitmapDrawable.
            BitmapDrawable frameDrawable=(BitmapDrawable)frameView.getDrawable();
            if(frameDrawable!=null) {
                Bitmap frameBitmap = frameDrawable.getBitmap();
                if (frameBitmap != null)
                    cv.drawBitmap(frameBitmap, null, new Rect(0,0,squaresize,squaresize), null);

                if (getStickerCount() != 0){
                    // The sticker canvas renders to a fresh bitmap that is stretched to the full
                    // square; it is recycled in a posted runnable once this drawing is done.
                    final Bitmap stickers = stickerCanvasView.getResultBitmap();
                    Rect src = new Rect(0,0,stickers.getWidth(),stickers.getHeight());
                    Rect des = new Rect(0,0,squaresize,squaresize);
                    cv.drawBitmap(stickers,src,des,null);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(!stickers.isRecycled()){
                                stickers.recycle();
                            }
                        }
                    });

                }
                // Logs the current template name and background name as two analytics events via
                // FlurryAgent; either name may be null if its setter was never called.
                Map<String,String> TemplateMap=new HashMap<String, String>();
                TemplateMap.put("templateName", temName);
                Map<String,String> BgMap=new HashMap<String, String>();
                BgMap.put("bgName",bgName);
                FlurryAgent.logEvent("Moban",TemplateMap);
                FlurryAgent.logEvent("Bg",BgMap);

            }



        }
        return newbmp;
    }

    /**
     * Builds a separate filter so the on-screen filter is left untouched, with mix fixed at 1 and
     * the current hue. The blend bitmap is reloaded from filterRes if it was recycled. Filtering
     * runs asynchronously on bgBitmap; the callback stores the result in shareBitmap and then
     * tells the activity, so setActivity must have been called beforehand.
     */
    public void callFilterBitmap() {
        GPUBGImageFilter gpufilter = new GPUBGImageFilter();
        if (filterRes != null && (blendBitmap == null || blendBitmap.isRecycled())) {
            blendBitmap = filterRes.getLocalImageBitmap();
        }
        gpufilter.setPixel(1f);
        gpufilter.setTransform(mMatrix);
        if (blendBitmap != null && !blendBitmap.isRecycled()) {
            gpufilter.setBitmap(blendBitmap);
        }
        gpufilter.setMix(1f);
        gpufilter.setHue(hueOffset);
        GPUFilter.asyncFilterForFilter(bgBitmap, gpufilter, new OnPostFilteredListener() {
            @Override
            public void postFiltered(Bitmap item) {
                shareBitmap = item;
                activity.toShareFolderImage();
            }
        });
    }

    public void setActivity(PIPActivity88 activity) {
        this.activity = activity;
    }

    /**
     * Frees only the blend and shared-export bitmaps; the background and sticker bitmaps are freed
     * in dispose.
     */
    public void recycleBitmap() {
        if (blendBitmap != null && !blendBitmap.isRecycled()) {
            blendBitmap.recycle();
            blendBitmap = null;
        }
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
    }

    /**
     * Recycles every bitmap this view owns, including each sticker's bitmap, so the view must not
     * be drawn or exported afterwards.
     */
    public void dispose(){

        recycleBitmap();
        pipTouchView.dispose();
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
            bgBitmap = null;
        }

        if (stickerCanvasView != null && getStickerCount() > 0) {
            List<StickerRenderable> stickers = stickerCanvasView.getStickers();
            if (stickers != null) {
                for (StickerRenderable stickerRenderable : stickers) {
                    Sticker sticker = stickerRenderable.getSticker();
                    Bitmap bitmap = sticker.getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }
    }

    /**
     * Selecting an image sticker works as a toggle. If it was not selected, all image stickers are
     * cleared and this one is selected, with touch handling turned on. If it was already selected,
     * all are cleared, the selection is cancelled and touch handling is turned off. The panel is
     * switched to picture mode for image stickers and to text mode for SmallTextSticker.
     */
    @Override
    public void stickerSelected(Sticker seletedItem) {
        panel = stickerCanvasView.getImageTransformPanel();
        if (seletedItem instanceof ImageLockSticker) {
            panel.setPicture(true);
        } else if (seletedItem instanceof SmallTextSticker) {
            panel.setPicture(false);
        }

        stickerCanvasView.selected();

        if (seletedItem instanceof ImageLockSticker) {
            seletedSticker = (ImageLockSticker) seletedItem;
            // The old selection state is read before the loop below clears every flag; without
            // this the toggle could not tell which case applies.
            boolean iscur = seletedSticker.isSelect();
            for(StickerRenderable item:stickerCanvasView.getStickers()){
                Sticker imgsticker=item.getSticker();
                if(imgsticker instanceof ImageLockSticker){
                    ImageLockSticker imageSticker = (ImageLockSticker) imgsticker;
                    imageSticker.setIsSelect(false);
                }
            }
            if(iscur==false){
                seletedSticker.setIsSelect(true);
                handler.post(new Runnable() {
                    public void run() {
                        stickerCanvasView.setTouchResult(true);
                    }
                });

            }else{
                stickerCanvasView.cancelSelected();

                handler.post(new Runnable() {
                    public void run() {

                        stickerCanvasView.setTouchResult(false);
                    }
                });
            }

        }

    }

    /**
     * Removes the current sticker only when it is an image sticker, then clears every image
     * selection. Touch handling is turned off and a redraw requested in a posted runnable,
     * followed by a garbage-collection hint.
     */
    @Override
    public void editButtonClicked() {
        Sticker curSticker = stickerCanvasView.getCurRemoveSticker();

        if (curSticker instanceof ImageLockSticker) {
            seletedSticker = (ImageLockSticker) curSticker;
            stickerCanvasView.removeCurSelectedSticker();

            seletedSticker = null;
            for (StickerRenderable item : stickerCanvasView.getStickers()) {
                Sticker itemSticker = item.getSticker();
                if (itemSticker instanceof ImageLockSticker) {
                    ImageLockSticker imageSticker = (ImageLockSticker) itemSticker;
                    imageSticker.setIsSelect(false);
                }
            }
        }

        handler.post(new Runnable() {
            public void run() {
                stickerCanvasView.setTouchResult(false);
                invalidate();
            }
        });
        System.gc();
    }

    /**
     * Tapping empty space clears every image-sticker flag and cancels the selection, and touch
     * handling is turned off 200 ms later rather than at once.
     */
    @Override
    public void noStickerSelected() {
        for (StickerRenderable item : stickerCanvasView.getStickers()) {
            Sticker itemSticker = item.getSticker();
            if (itemSticker instanceof ImageLockSticker) {
                ((ImageLockSticker) itemSticker).setIsSelect(false);
            }
        }
        stickerCanvasView.cancelSelected();
        handler.postDelayed(new Runnable() {
            public void run() {
                stickerCanvasView.setTouchResult(false);
            }
        }, 200);
    }

    @Override
    public void onDoubleClicked() {

    }

    /**
     * Records the image sticker under the finger as the copy target and puts the panel in picture
     * mode; for a text sticker the panel switches to text mode.
     */
    @Override
    public void onImageDown(Sticker downItem) {
        panel = stickerCanvasView.getImageTransformPanel();
        if (downItem instanceof ImageLockSticker) {
            seletedSticker = (ImageLockSticker) downItem;
            panel.setPicture(true);
        } else if (downItem instanceof SmallTextSticker) {
            panel.setPicture(false);
        }
    }

    @Override
    public void onStickerUpTouch(Sticker sticker) {

    }

    /**
     * Returns 0 when the sticker canvas is missing, so callers such as dispose and getResultBitmap
     * can call it without a null check.
     */
    public int getStickerCount() {
        return stickerCanvasView != null ? stickerCanvasView.getStickersCount() : 0;
    }

    /**
     * The name defaults to the template's mask path, but type codes 9 to 12 are replaced by fixed
     * labels; any other code keeps the mask path. The name is only used by the analytics events in
     * getResultBitmap.
     */
    public void setTemplateName(TemplateManager.TemplateRes res) {

        temName= res.getMaskPath();
        switch (res.getTempalteType().getType()){
            case 9:
                temName="INSFRAME";
                break;
            case 10:
                temName="PHONEFRAME";
                break;
            case 11:
                temName="SELFIEFRAME";
                break;
            case 12:
                temName="HEARTFRAME";
                break;
        }
    }
    public void setBgName(BgImageRes res){
        bgName=res.getName();
    }
    public void setHue(float hue) {
        this.hueOffset = hue;
        toHue();
    }

    /**
     * Clamps before applying, so -20 becomes 0 and 400 becomes 360. The filter is updated and
     * re-rendered only when it exists.
     */
    public void toHue() {
        if (hueOffset < 0f) {
            hueOffset =0f;
        }
        if(hueOffset>360f){
            hueOffset = 360f;
        }
        if(filter!=null){
            filter.setHue(hueOffset);
            bgPipView.requestRender();
        }
    }

    public void setLeakAlpha(float alpha) {
        this.alphaOffset=alpha;
        toAlpha();
    }

    /**
     * Clamps the mix to the range 0 to 1, so 1.5 becomes 1 and -0.2 becomes 0, then re-renders the
     * background.
     */
    public void toAlpha() {
        if (alphaOffset < 0.0f) {
                alphaOffset = 0.0f;
        }
        if (alphaOffset > 1.0f) {
                alphaOffset = 1.0f;
        }
        if(filter!=null){
            filter.setMix(alphaOffset);
            bgPipView.requestRender();
        }
    }

    /**
     * Replaces the blend bitmap and creates a new filter on the background view. Hue and alpha are
     * reapplied only when the new blend bitmap is usable; otherwise the fresh filter keeps its own
     * defaults. filterRes is stored so that callFilterBitmap can reload the bitmap later.
     */
    public void setBlendBitmap(PipGPUFilterRes res) {
        if (blendBitmap != null && !blendBitmap.isRecycled()){
            blendBitmap.recycle();
            blendBitmap = null;
        }
        this.filterRes=res;
        blendBitmap = res.getLocalImageBitmap();
        filter = new GPUBGImageFilter();
        bgPipView.setFilter(filter);
        filter.setPixel(1f);
        if(blendBitmap!=null&&!blendBitmap.isRecycled()){
            filter.setBitmap(blendBitmap);
            toHue();
            toAlpha();

        }
        bgPipView.requestRender();
    }

    /**
     * Duplicates the last touched image sticker only while the transform panel is visible;
     * addSticker copies its bitmap, so the two stickers do not share pixels.
     */
    @Override
    public void copySticker() {
        if(panel.isVisible==true){
            if(seletedSticker instanceof ImageLockSticker){
                addSticker(seletedSticker.getBitmap());
            }
        }
    }

    /**
     * Puts the panel in picture mode if any sticker on the canvas is an image sticker; with none,
     * the panel mode is left as it was.
     */
    public void setStickerCopy(){
        panel =stickerCanvasView.getImageTransformPanel();
        List<StickerRenderable> renderableList = stickerCanvasView.getStickers();
        if(panel != null){
            for (StickerRenderable renderable : renderableList) {
                Sticker sticker = renderable.getSticker();
                if (sticker instanceof ImageLockSticker) {
                    panel.setPicture(true);
                }
            }
        }
    }

}

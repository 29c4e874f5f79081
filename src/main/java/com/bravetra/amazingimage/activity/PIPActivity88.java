/*
 * Lets the user take one image (from an image share intent or a "uri" string extra), place it into
 * picture-in-picture templates, apply GPU filters and stickers, and then save and share the
 * result. onCreate resolves imageUri and calls initialUI. initialUI sizes the PipView28 square,
 * starts decoding through initialPipView and wires the toolbar buttons; the template bar, the
 * filter bar and the sticker screen each feed bitmaps back into pipView. Bitmaps are shared across
 * steps: srcBitmap, filterOri, bgBitmap, blurBitmap and the static SwapBitmap.swapIn/swapOut slots
 * are recycled before being replaced and again in onDestroy. Saving renders pipView, writes a JPEG
 * and opens ShareActivity47.
 */
package com.bravetra.amazingimage.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.flurry.android.FlurryAgent;
import com.bravetra.amazingimage.R;
import com.bravetra.amazingimage.application.SquareQuickApplication35;
import com.bravetra.amazingimage.resource.manager.TemplateManager;
import com.bravetra.amazingimage.resource.res.BgImageRes;
import com.bravetra.amazingimage.share.SaveDIR;
import com.bravetra.amazingimage.share.SaveDoneListener;
import com.bravetra.amazingimage.share.SaveToSD;
import com.bravetra.amazingimage.share.ShareActivity47;
import com.bravetra.amazingimage.utils.Strategy.PIPTemplate;
import com.bravetra.amazingimage.widget.PipFilterBarView;
import com.bravetra.amazingimage.widget.PipFilterListAdapter;
import com.bravetra.amazingimage.widget.PipTouchView46;
import com.bravetra.amazingimage.widget.PipView28;
import com.bravetra.amazingimage.widget.TemplateListViewBar82;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.alriro.instafilter.GPUFilter;
import com.bravetra.amazingimage.resource.res.PipGPUFilterRes;
import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.ad.AdLoaderFactory;
import mobi.alriro.lib.bitmap.AsyncBitmapCropExecute;
import mobi.alriro.lib.bitmap.BitmapCrop;
import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.bitmap.OnBitmapCropListener;
import mobi.alriro.lib.filter.gpu.GPUFilterType;
import mobi.alriro.lib.filter.listener.BackgroundPutPNGListener;
import mobi.alriro.lib.rate.dialog.ExitDialog;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.swap.SwapBitmap;
import mobi.alriro.lib.sysutillib.PreferencesUtil;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.lib.sysutillib.SysInfoUtil;
import mobi.alriro.stickeremoji.activity.StickerActivity;
import mobi.alriro.stickeremoji.resources.StickerHistory;
import mobi.alriro.stickeremoji.resources.StickerImageRes;
import mobi.alriro.stickeremoji.resources.StickerSwap;

/**
 * Implements GetCurrentItemPositionListener so the filter list adapter can report the picked
 * filter index into filterPos, which setPosition uses to restore the highlight when a new filter
 * bar is built.
 */
public class PIPActivity88 extends FragmentActivityTemplate implements PipFilterListAdapter.GetCurrentItemPositionListener {
    private FrameLayout toolLayout;
    private PipFilterBarView filterBarView;
    private TemplateListViewBar82 templateListViewBar;

    /**
     * 当前选上的模板类型默认为无边框模板
     */
    private PIPTemplate.TempalteType tempalteType = PIPTemplate.TempalteType.NOFRAME;
    /**
     * Background flag of the last chosen template, copied from TemplateRes.getBgFlag() in
     * onSelected.
     */
    private int bgFlag = 1;
    private PipView28 pipView;
    private boolean selFlag;
    private PipTouchView46 pipTouchView;
    /**
     * Decoded source image from imageUri, owned by this activity; it is recycled before each
     * replacement so only one decode is held at a time.
     */
    private Bitmap srcBitmap;
    /**
     * 待处理的图片
     */
    private Bitmap filterOri;
    private Bitmap bgBitmap;
    private ImageView img_moban;
    private ImageView img_fliter;
    /**
     * Becomes true in onCropFinish; after that, initialPipView skips the async crop and only
     * re-decodes srcBitmap synchronously when it is missing or recycled.
     */
    private boolean isCropedImage = false;
    private Uri imageUri;
    /**
     * Index of the active filter, set from a template's filterFlag, from the adapter callback, or
     * reset to 0 for templates without a filter.
     */
    private int filterPos;
    /**
     * Layout params of pipView captured after initialUI sizes it; lp.width (pixels) is the size
     * passed to every setPipview call.
     */
    private RelativeLayout.LayoutParams lp;
    private View sizeToorLayout;
    /**
     * Holds the last tool category under the single key "template", so only the most recent one is
     * sent with the share event.
     */
    private Map<String, String> clickLog = new HashMap<String, String>();
    private AdView adView;
    private String uri;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pip);
        Intent it = getIntent();
        String action = it.getAction();
        String type = it.getType();
        // A send intent is only accepted for image MIME types; other send types leave imageUri
        // null, and a missing EXTRA_STREAM shows a warning and finishes the screen.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                imageUri = it.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri == null) {
                    Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        } else {
            // Every non-send launch must carry a "uri" string extra, because Uri.parse throws
            // NullPointerException on null.
            uri = it.getStringExtra("uri");
            imageUri = Uri.parse(uri);
        }
        // initialUI runs only after imageUri is known, because it starts decoding that URI.
        initialUI();
    }

    /**
     * 进行图片的裁剪
     */

    protected void initialPipView() {
        // The first call crops asynchronously behind a progress dialog; the callback hands the
        // bitmap to onCropFinish and then closes the dialog. Later calls, such as the one from
        // onRestart, decode on the spot only if srcBitmap was lost.
        if (!isCropedImage && imageUri != null) {
            showProcessDialog();
            AsyncBitmapCropExecute.asyncBitmapCrop(this, imageUri, SysConfig.getImageQuality(), new OnBitmapCropListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bmp) {
                    onCropFinish(bmp);
                    dismissProcessDialog();
                }
            });
        } else if (srcBitmap == null || srcBitmap.isRecycled()) {
            // Low-memory devices decode at size 640 directly; other devices try 800 and fall back
            // to 640 when that decode returns null.
            if (SquareQuickApplication35.isLowMemoryDevice) {
                srcBitmap = BitmapCrop.CropItemImage(getApplicationContext(), imageUri, 640);
            } else {
                srcBitmap = BitmapCrop.CropItemImage(getApplicationContext(), imageUri, 800);
                if (srcBitmap == null) {
                    srcBitmap = BitmapCrop.CropItemImage(getApplicationContext(), imageUri, 640);
                }
            }
        }

    }

    /**
     * 当裁剪完成后调用该接口
     *
     * @param bmp
     */
    public void onCropFinish(Bitmap bmp) {


        // Frees the previous source before adopting bmp. It then shows bmp as the blurred
        // background and the picture, using lp.width, which initialUI sets before the crop starts,
        // and loads the default frame from assets.
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
            srcBitmap = null;
        }
        srcBitmap = bmp;
        pipView.setBlurBgBitmap(srcBitmap, "1", 16);
        pipView.setPipview(srcBitmap, lp.width, tempalteType);
        // 设置边框图片
        Bitmap frameBitmap;
        if (!SquareQuickApplication35.islargeMemoryDevice) {
            frameBitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "template/01/frame.png", 2);
        } else {
            frameBitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "template/01/frame.png", 1);
        }
        pipView.setFrameViewBitmap(frameBitmap);
        isCropedImage = true;
        // swapIn is a static slot shared with other screens. After this step it and srcBitmap
        // point at the same Bitmap, which is why every recycle elsewhere checks isRecycled first.
        if (SwapBitmap.swapIn != null && !SwapBitmap.swapIn.isRecycled()) {
            SwapBitmap.swapIn.recycle();
            SwapBitmap.swapIn = null;
        }
        SwapBitmap.swapIn = bmp;

    }

    /**
     * 弹出退出确认窗口
     */
    protected void dialogCancel() {
        // The OK button finishes with result code 3; Cancel only closes the dialog. The dialog is
        // shown first and its title and buttons are filled in afterwards.
        final ExitDialog exitDialog = new ExitDialog(this);
        exitDialog.show();

        exitDialog.setExitTitle(R.string.dialog_message, SquareQuickApplication35.TextFont);
        exitDialog.setBtnOkListener(R.string.dialog_ok, SquareQuickApplication35.TextFont, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(3);
                finish();
                exitDialog.dismiss();
            }
        });
        exitDialog.setBtnCancelListener(R.string.dialog_cancel, SquareQuickApplication35.TextFont, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
    }

    //初始化UI
    public void initialUI() {
        pipView = (PipView28) findViewById(R.id.pip_view);
        pipTouchView = (PipTouchView46) findViewById(R.id.pip_image_view);
        img_moban = (ImageView) findViewById(R.id.img_moban);
        img_fliter = (ImageView) findViewById(R.id.img_fliter);
        sizeToorLayout = findViewById(R.id.size_root_tool_layout_pip);
        toolLayout = (FrameLayout) findViewById(R.id.select_list_layout_pip);
        templateListViewBar = (TemplateListViewBar82) findViewById(R.id.template_list_view_bar_pip);
        TextView app_log_txt = (TextView) findViewById(R.id.pip_logo_txt);
        app_log_txt.setTypeface(SquareQuickApplication35.TextFont);
        pipView.setActivity(this);
        findViewById(R.id.pip_tips).setVisibility(View.VISIBLE);

        // Works out pipView's square side in dp, starting from minSizedp 0. Screens under 450dp
        // tall use a 40dp tool bar and heightDp-200. Screens exactly 533dp tall use a 45dp tool
        // bar and keep 0. Others use heightDp-275. Example: at 360x640dp, 640-275=365 exceeds 360,
        // so the view becomes a full-width pixel square.
        int minSizedp = 0;
        int screenWidth = screenWidthDp();
        if (isMinScreen()) {
            FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) sizeToorLayout.getLayoutParams();
            lp1.height = ScreenInfoUtil.dip2px(this, 40);
            sizeToorLayout.setLayoutParams(lp1);
            minSizedp = screenHeightDp() - 200;
        } else {
            if (ScreenInfoUtil.screenHeightDp(this) == 533) {
                FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) sizeToorLayout.getLayoutParams();
                lp1.height = ScreenInfoUtil.dip2px(this, 45);
                sizeToorLayout.setLayoutParams(lp1);
            } else {
                minSizedp = screenHeightDp() - 275;
            }
        }
        // The top margin is 50dp plus 50dp on screens narrower than 500dp, giving 100dp, or plus
        // 90dp on wider screens, giving 140dp.
        int topMargin = ScreenInfoUtil.dip2px(this, 50);
        if (ScreenInfoUtil.screenWidthDp(this) < 500) {
            topMargin += ScreenInfoUtil.dip2px(this, 50);
        } else {
            topMargin += ScreenInfoUtil.dip2px(this, 90);
        }
        RelativeLayout.LayoutParams lp;
        // When the height-based side fits inside the width, it is used as-is. Example: a 400x360dp
        // landscape screen counts as short, 360-200=160, so the view is 160dp square.
        if (minSizedp > screenWidth) {
            lp = new RelativeLayout.LayoutParams(ScreenInfoUtil.screenWidth(this), ScreenInfoUtil.screenWidth(this));
            lp.topMargin = topMargin;
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            pipView.setLayoutParams(lp);

        } else {
            RelativeLayout.LayoutParams lp2;
            lp2 = new RelativeLayout.LayoutParams(ScreenInfoUtil.dip2px(this, minSizedp), ScreenInfoUtil.dip2px(this, minSizedp));
            lp2.topMargin = topMargin;
            lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            pipView.setLayoutParams(lp2);

        }

        // On 533dp-tall screens minSizedp stayed 0, so the 0x0 params set above are replaced here
        // by a fixed 310dp square.
        if (ScreenInfoUtil.screenHeightDp(this) == 533) {
            RelativeLayout.LayoutParams lp3;
            lp3 = new RelativeLayout.LayoutParams(ScreenInfoUtil.dip2px(this, 310), ScreenInfoUtil.dip2px(this, 310));
            lp3.topMargin = topMargin;
            lp3.addRule(RelativeLayout.CENTER_HORIZONTAL);
            pipView.setLayoutParams(lp3);


        }


        // This must run after the sizing and before initialPipView, because the async crop
        // callback reads this.lp.width. The local lp declared above is a different variable from
        // this field.
        this.lp = (RelativeLayout.LayoutParams) pipView.getLayoutParams();
        // 初始化BITMAP
        initialPipView();

        // 返回
        findViewById(R.id.btn_back_pip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCancel();
            }
        });
        // 分享
        findViewById(R.id.btn_share_pip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent("PIPActivity", clickLog);
                callSizeShareImage();
            }
        });
        // 模板
        findViewById(R.id.btn_template).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hideBar has just made the template bar INVISIBLE, so the visibility check passes
                // on every click. The bar therefore slides up from its own height over 300ms each
                // time, and the two tool icons swap to show the template tool as pressed.
                clickLog.put("template", "template");
                hideBar();
                sizeToorLayout.setVisibility(View.VISIBLE);
                if (templateListViewBar.getVisibility() != View.VISIBLE) {
                    templateListViewBar.setVisibility(View.VISIBLE);
                    TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
                            templateListViewBar.getHeight(), 0);
                    translateAnimation.setDuration(300);
                    templateListViewBar.startAnimation(translateAnimation);
                    img_moban.setImageResource(R.drawable.img_moban_pressed);
                    img_fliter.setImageResource(R.drawable.img_fliter_pip);
                }
            }
        });

        // 设置模板

        templateListViewBar.setSelectedListener(new TemplateListViewBar82.SelectedListener() {

            @Override
            public void onSetPipView(Bitmap bgBitmap, Bitmap frameBitmap, Bitmap maskBitmap, String bg, PIPTemplate.TempalteType tempalteType, int filterFlag) {
                // Frees the old background and the bitmaps held by both views. Only the first
                // template applied (isCreate still 0) re-decodes srcBitmap from imageUri;
                // blurBitmap is likewise built once. The progress dialog shown here is closed in
                // setFilter's postFiltered.
                showProcessDialog();
                selFlag = false;
                if (PIPActivity88.this.bgBitmap != null && !PIPActivity88.this.bgBitmap.isRecycled()) {
                    PIPActivity88.this.bgBitmap.recycle();
                    PIPActivity88.this.bgBitmap = null;
                }
                pipView.recycleBitmap();
                pipTouchView.recycleBitmap();
                if (isCreate != 1) {
                    if (srcBitmap != null && !srcBitmap.isRecycled()) {
                        srcBitmap.recycle();
                        srcBitmap = null;
                    }
                    if (SquareQuickApplication35.isLowMemoryDevice) {
                        srcBitmap = BitmapCrop.CropItemImage(getApplicationContext(), imageUri, 640);
                    } else {
                        srcBitmap = BitmapCrop.CropItemImage(getApplicationContext(), imageUri, 800);
                        if (srcBitmap == null) {
                            srcBitmap = BitmapCrop.CropItemImage(getApplicationContext(), imageUri, 640);
                        }
                    }
                    isCreate = 1;
                }
                if (blurBitmap == null) {
                    blurBitmap = pipView.setBlurBgBitmap(srcBitmap, "1", 16);
                }
                pipView.setPipview(srcBitmap, PIPActivity88.this.lp.width, tempalteType);
                pipView.setFrameViewBitmap(frameBitmap);
                // 设置不同的滤镜
                GPUFilterType type;
                // Maps a template's filterFlag to a lookup filter. Example: flag 9 sets filterPos
                // to 9 and uses LOOKUP_10. Any flag other than 2, 3, 9, 14 or 18 resets filterPos
                // to 0 and applies NOFILTER, so every template still goes through setFilter.
                switch (filterFlag) {
                    case 2:
                        filterPos = filterFlag;
                        type = GPUFilterType.LOOKUP_02;
                        break;
                    case 3:
                        filterPos = filterFlag;
                        type = GPUFilterType.LOOKUP_03;
                        break;
                    case 9:
                        filterPos = filterFlag;
                        type = GPUFilterType.LOOKUP_10;
                        break;
                    case 14:
                        filterPos = filterFlag;
                        type = GPUFilterType.LOOKUP_15;
                        break;
                    case 18:
                        filterPos = filterFlag;
                        type = GPUFilterType.LOOKUP_19;
                        break;
                    default:
                        filterPos = 0;
                        type = GPUFilterType.NOFILTER;
                        break;
                }
                setFilter(type);
            }

            @Override
            public void onSelected(TemplateManager.TemplateRes res) {

                // Stores the template type that later setPipview calls use, so it must be set
                // before onSetPipView fills the view.
                tempalteType = res.getTempalteType();
                bgFlag = res.getBgFlag();
                pipView.setTemplateName(res);
                Answers.getInstance().logCustom(new CustomEvent("Click event").putCustomAttribute
                        ("Square", "click moban" + res
                                .getName()));
            }

        });

        // 添加滤镜
        findViewById(R.id.btn_fliter_pip).setOnClickListener(new BtnOverlayClickListener());

        // 添加贴纸
        findViewById(R.id.btn_tag_pip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first sticker click the "emoji" preference is saved and the tip stays
                // visible; on later clicks the tip is hidden. The chosen stickers come back
                // through StickerSwap.StickerList in onActivityResult.
                if (isFirst("emoji")) {
                    addFirst("emoji");
                } else {
                    findViewById(R.id.pip_tips).setVisibility(View.INVISIBLE);
                }
                clickLog.put("template", "sticker");
                Intent intent = new Intent(PIPActivity88.this, StickerActivity.class);
                intent.putExtra("remove", false);
                startActivityForResult(intent, TemplateSquareActivity32.STICKER_RESULT);
                Answers.getInstance().logCustom(new CustomEvent("Click event").putCustomAttribute
                        ("Square", "click emoji"));
            }
        });
    }


    //隐藏所有bar
    public void hideAllBar() {
        // Unlike hideBar, this also hides the size tool layout. In both methods the filter bar is
        // removed and disposed rather than hidden, so the next filter click rebuilds it.
        sizeToorLayout.setVisibility(View.INVISIBLE);
        templateListViewBar.setVisibility(View.INVISIBLE);
        if (filterBarView != null) {
            toolLayout.removeView(filterBarView);
            filterBarView.dispose();
            filterBarView = null;
        }
    }

    //隐藏bar

    public void hideBar() {

        templateListViewBar.setVisibility(View.INVISIBLE);
        if (filterBarView != null) {
            toolLayout.removeView(filterBarView);
            filterBarView.dispose();
            filterBarView = null;
        }
    }

    public int screenHeightDp() {
        Resources resources = this.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return px2dip(dm.heightPixels);
    }

    public int screenWidthDp() {
        Resources resources = this.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return px2dip(dm.widthPixels);
    }

    /**
     * Converts pixels to dp, rounding to the nearest whole number. Example: 1000px at density
     * 2.625 gives 380.95, plus 0.5 is 381.45, which truncates to 381.
     */
    public int px2dip(float pxValue) {
        final float scale = this.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public boolean isMinScreen() {
        return (screenHeightDp() < 450);
    }

    /**
     * Created during activity construction on the main thread, so the Runnables that the save
     * callbacks post here run on the UI thread whichever thread calls back.
     */
    private Handler handler = new Handler();

    public void asyncBg() {
        pipView.setBlurBgBitmap(bgBitmap, null, 0);

    }

    public void toShareFolderImage() {
        // Renders the final image and saves it as a JPEG. Both callbacks recycle the rendered
        // bitmap once the file is handled; success opens the share screen and failure closes the
        // progress dialog with a warning.
        final Bitmap rBitmap = pipView.getResultBitmap(SysConfig.getImageQuality());
        SaveToSD.saveImage(this, rBitmap, SaveDIR.PICTURESAPPDIR, Bitmap.CompressFormat.JPEG,
                new SaveDoneListener() {

                    @Override
                    public void onSavingException(final Exception ex) {
                        if (rBitmap != null && !rBitmap.isRecycled()) {
                            rBitmap.recycle();
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissProcessDialog();
                                Toast.makeText(PIPActivity88.this, R.string.warning_failed_save, Toast.LENGTH_SHORT)
                                        .show();

                            }
                        });
                    }

                    @Override
                    public void onSaveDone(String path, final Uri fileUri) {
                        if (rBitmap != null && !rBitmap.isRecycled()) {
                            rBitmap.recycle();
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showShareFragment(fileUri, true);
                                Toast.makeText(PIPActivity88.this, "Save Done", Toast.LENGTH_LONG)
                                        .show();
                            }
                        });
                    }
                });
    }

    /**
     * A null uri opens nothing and only closes the progress dialog. ShareActivity47.lastActivity
     * is set statically so the share screen can refer back to this activity.
     */
    public void showShareFragment(Uri uri, boolean isPath) {
        if (uri != null) {
            Intent intent = new Intent(this, ShareActivity47.class);
            intent.setData(uri);
            intent.putExtra("save_poolen_flag", isPath);
            intent.putExtra("Activity", "pip");
            ShareActivity47.lastActivity = this;
            startActivity(intent);
        }
        dismissProcessDialog();
    }

    @Override
    public void getCurrentItemPosition(int position) {
        filterPos = position;
    }

    /**
     * 从资源设置背景图片
     */

    public void setBgFromRes(BgImageRes bgRes) {
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.isRecycled();
            bgBitmap = null;
        }
        try {
            bgBitmap = bgRes.getLocalImageBitmap();
            asyncBg();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //分享\保存图片
    public void callSizeShareImage() {
        // Screens wider than 240 pixels go through pipView.callFilterBitmap; narrower ones save
        // directly. Either path must end by closing the progress dialog opened here.
        showProcessDialog();
        if (ScreenInfoUtil.screenWidth(this) > 240) {
            pipView.callFilterBitmap();
        } else {
            toShareFolderImage();
        }
    }


    //加載廣告；

    public void loadAdView() {
        // Skips all ads when SysInfoUtil.isWebViewMayNotOpen reports true.
        if (SysInfoUtil.isWebViewMayNotOpen(this)) {
            return;
        }
        loadFacebookAD();


    }

    /**
     * Fallback banner in the same ad_view container; any exception while loading it is ignored.
     */
    protected void loadAdmobNormalAd() {
        try {
            FrameLayout layout = (FrameLayout) findViewById(R.id.ad_view);
            layout.setVisibility(View.VISIBLE);
            AdLoaderFactory.getDefaultAdLoader().loadAdView(this, layout, "ca-app-pub-0000000000000000/0000000000");
        } catch (Exception e) {
        }
    }

    /**
     * 加载Facebook 广告
     */
    private void loadFacebookAD() {
        FrameLayout layout = (FrameLayout) findViewById(R.id.ad_view);

        // getDimension returns pixels, which are compared with 50dp in pixels. Example: ad_height
        // 90dp at density 2 gives 180px, which exceeds 100px, so the 90-high banner is used. Any
        // load error falls back to loadAdmobNormalAd.
        float ad_height = getResources().getDimension(R.dimen.ad_height);
        AdSize adSize = null;
        if (ad_height > ScreenInfoUtil.dip2px(this, 50)) {
            adSize = AdSize.BANNER_HEIGHT_90;
        } else {
            adSize = AdSize.BANNER_HEIGHT_50;
        }
        adView = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", adSize);
        layout.addView(adView);
        adView.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError error) {
                loadAdmobNormalAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });
        adView.loadAd();
    }


    /**
     * 添加贴纸
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only sticker results that carry data. Each sticker is drawn on pipView and saved
        // to history, and the static list is cleared so it is not added twice. stickerName keeps
        // only the last sticker's name, since every sticker uses the same key.
        if (data != null) {
            if (requestCode == TemplateSquareActivity32.STICKER_RESULT) {
                List<StickerImageRes> list = StickerSwap.StickerList;
                Map<String, String> stickerName = new HashMap<String, String>();
                if (list != null) {
                    for (StickerImageRes stk : list) {
                        addSticker(stk);
                        stickerName.put("stickerName", stk.getName());
                        StickerHistory.getInstance(getApplicationContext()).addSticker(stk);
                    }
                    StickerSwap.StickerList = null;
                }
                FlurryAgent.logEvent("StickerName", stickerName);
            }
        }

    }

    @Override
    protected void onStart() {
        // Runs pending finalizers before the activity starts again, as part of the memory handling
        // around the many bitmaps.
        System.runFinalization();
        super.onStart();
    }

    @Override
    protected void onRestart() {
        // When another screen has left a bitmap in swapOut, it becomes the blurred background.
        // srcBitmap is re-decoded if it is null, trying 800 and then 640. Because isCropedImage is
        // usually true by now, initialPipView only re-decodes.
        if (SwapBitmap.swapOut != null) {
            pipView.setBlurBgBitmap(SwapBitmap.swapOut, "1", 16);

        }
        if (srcBitmap == null) {
            srcBitmap = BitmapCrop.CropItemImage(this, imageUri, 800);
            if (srcBitmap == null) {
                srcBitmap = BitmapCrop.CropItemImage(this, imageUri, 640);
            }
        }

        initialPipView();
        super.onRestart();
    }

    // 释放所有LAYOUT的BITMAP
    @Override
    protected void onDestroy() {
        // Releases every owned bitmap and both static swap slots. The isRecycled checks matter
        // because swapIn may be the same object as srcBitmap or a filter result that has already
        // been freed.
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
            srcBitmap = null;
        }
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
            bgBitmap = null;
        }
        if (filterOri != null && !filterOri.isRecycled()) {
            filterOri.recycle();
            filterOri = null;
        }
        if (filterBarView != null) {
            toolLayout.removeView(filterBarView);
            filterBarView.dispose();
            filterBarView = null;
        }

        if (pipView != null) {
            pipView.dispose();
            pipView = null;
        }
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
            blurBitmap = null;
        }
        if (SwapBitmap.swapIn != null && !SwapBitmap.swapIn.isRecycled()) {
            SwapBitmap.swapIn.recycle();
            SwapBitmap.swapIn = null;
        }

        if (SwapBitmap.swapOut != null && !SwapBitmap.swapOut.isRecycled()) {
            SwapBitmap.swapOut.recycle();
            SwapBitmap.swapOut = null;
        }

        if (adView != null) {
            adView.destroy();
        }
        System.gc();
        super.onDestroy();
    }


    // 添加贴纸
    private void addSticker(StickerImageRes stk) {
        pipView.addSticker(stk.getLocalImageBitmap());
    }

    /**
     * Blurred background returned by setBlurBgBitmap on the first template application; recycled
     * in onDestroy.
     */
    private Bitmap blurBitmap;
    private FrameLayout nativeView;
    private NativeAd nativeAdFacebook;
    private View facebookNativeView;
    /**
     * Stays 0 until the first template is applied, then 1, so srcBitmap is re-decoded for
     * templates only once.
     */
    private int isCreate = 0;

    /**
     * Makes sure filterOri holds a fresh decode, at 640 on low-memory devices or 800 otherwise,
     * and filters it asynchronously. postFiltered frees filterOri so the next call decodes a fresh
     * original, shows the result, stores it in swapIn and closes the dialog opened in
     * onSetPipView.
     */
    public void setFilter(final GPUFilterType type) {

        if (filterOri == null || filterOri.isRecycled()) {
            if (SquareQuickApplication35.isLowMemoryDevice) {
                filterOri = BitmapCrop.CropItemImage(getApplicationContext(), imageUri, 640);
            } else {
                filterOri = BitmapCrop.CropItemImage(getApplicationContext(), imageUri, 800);
            }
        }
        GPUFilter.asyncFilterForType(this, filterOri, type, new BackgroundPutPNGListener() {
            @Override
            public void putBitmapToPNG(Bitmap bitmap) {
            }

            @Override
            public void postFiltered(Bitmap result) {
                if (filterOri != null && !filterOri.isRecycled()) {
                    filterOri.recycle();
                    filterOri = null;
                }

                pipView.setPipview(result, lp.width, tempalteType);
                // 如果SwapIn里面有图,那么回收swapin
                if (SwapBitmap.swapIn != null && !SwapBitmap.swapIn.isRecycled()) {
                    SwapBitmap.swapIn.recycle();
                    SwapBitmap.swapIn = null;
                }
                SwapBitmap.swapIn = result;

                dismissProcessDialog();
            }
        });
    }

    // 添加滤镜
    protected class BtnOverlayClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // hideBar runs first and has already removed any filter bar, so a new PipFilterBarView
            // is built from filterOri on every click. It is added INVISIBLE and shown 10ms later
            // so it has been laid out and the slide-in can start from its measured height.
            // setPosition restores filterPos.
            clickLog.put("template", "filter");
            hideBar();
            img_moban.setImageResource(R.drawable.img_moban);
            img_fliter.setImageResource(R.drawable.img_fliter_pressed_pip);
            if (filterOri == null || filterOri.isRecycled()) {
                if (SquareQuickApplication35.isLowMemoryDevice) {
                    filterOri = BitmapCrop.CropItemImage(getApplicationContext(), imageUri, 640);
                } else {
                    filterOri = BitmapCrop.CropItemImage(getApplicationContext(), imageUri, 800);
                    if (filterOri == null) {
                        filterOri = BitmapCrop.CropItemImage(getApplicationContext(), imageUri, 640);
                    }
                }

            }
            if (filterBarView == null) {
                filterBarView = new PipFilterBarView(PIPActivity88.this, filterOri);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.TOP;
                filterBarView.setVisibility(View.INVISIBLE);
                PIPActivity88.this.toolLayout.addView(filterBarView, lp);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (filterBarView != null) {
                            filterBarView.setVisibility(View.VISIBLE);
                            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
                                    filterBarView.getHeight(), 0);
                            translateAnimation.setDuration(300);
                            filterBarView.startAnimation(translateAnimation);
                        }
                    }
                }, 10);
                filterBarView.update();
                filterBarView.setPosition(PIPActivity88.this.filterPos);
                filterBarView.setmListener(new OnFilterListener());

            } else {
                if (srcBitmap != filterOri) {
                    if (filterOri != null && !filterOri.isRecycled()) {
                        filterOri.recycle();
                        filterOri = null;
                    }
                }

            }
            Answers.getInstance().logCustom(new CustomEvent("Click event").putCustomAttribute
                    ("Square", "click filter"));
        }

    }

    protected class OnFilterListener implements PipFilterBarView.OnFilterBarViewListener {

        @Override
        public void onFilterBarDisappear() {

        }

        /**
         * Filters filterOri, which is not freed here, so repeated picks always start from the same
         * unfiltered original rather than stacking filters. Each result replaces the picture in
         * pipView and becomes swapIn.
         */
        @Override
        public void resourceFilterChanged(WBRes res, String msg, final int index, int posi) {
            showProcessDialog();
            PipGPUFilterRes filterRes = (PipGPUFilterRes) res;
            GPUFilter.asyncFilterForType(PIPActivity88.this, filterOri, filterRes.getFilterType(),
                    new BackgroundPutPNGListener() {

                        @Override
                        public void putBitmapToPNG(Bitmap bitmap) {

                        }

                        @Override
                        public void postFiltered(Bitmap result) {
                            pipView.setPipview(result, lp.width, tempalteType);
                            if (SwapBitmap.swapIn != null && !SwapBitmap.swapIn.isRecycled()) {
                                SwapBitmap.swapIn.recycle();
                                SwapBitmap.swapIn = null;
                            }
                            SwapBitmap.swapIn = result;
                            dismissProcessDialog();
                        }
                    });
        }
    }

    //加載原生廣告
    private void loadNativeChart() {
        // Loads a native ad. On success the ad is handed to addNativeAd; on error the fallback
        // banner loads. Exceptions thrown by loadAd are ignored.
        nativeAdFacebook = new NativeAd(this, SysConfig.facebook_banner_chart_id);

        nativeAdFacebook.setAdListener(new AdListener() {

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                PIPActivity88.this.addNativeAd((NativeAd) ad);
            }

            @Override
            public void onError(Ad ad, AdError error) {
                loadAdmobNormalAd();
            }
        });
        try {
            nativeAdFacebook.loadAd();
        } catch (Exception e) {
        }

    }

    /**
     * Does nothing if the pending native ad field was cleared. Otherwise it unregisters the
     * previous ad view, empties the ad container, inflates the banner layout, fills it and adds it
     * to the container.
     */
    public synchronized void addNativeAd(NativeAd ad) {
        if (nativeAdFacebook == null) return;
        if (this == null) return;

        if (nativeAdFacebook != null) {
            nativeAdFacebook.unregisterView();
            nativeAdFacebook = null;
        }

        nativeView = (FrameLayout) findViewById(R.id.ad_view);
        nativeView.removeAllViews();
        nativeAdFacebook = ad;
        facebookNativeView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.facebook_banner, null);
        inflateAd(ad, facebookNativeView);
        nativeView.addView(facebookNativeView);

    }

    /**
     * Copies the ad's title and body into the view, loads its icon into nativeAdIcon, and then
     * registers the whole view with the ad.
     */
    public void inflateAd(NativeAd nativeAd, View adView) {

        // Create native UI using the ad metadata.
        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.nativeAdBody);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());

        // Download and display the ad icon.
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
        nativeAd.registerViewForInteraction(adView);

    }

    /**
     * Pairs each blur mode with the asset path of its icon image.
     */
    public enum BlurMode {
        Blur_0("bg/icons/img_blur0.png"),

        Blur_1("bg/icons/img_blur1.png"),

        Blur_2("bg/icons/img_blur2.png"),

        Blur_3("bg/icons/img_blur3.png");

        private String path;

        BlurMode(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the exit confirmation instead of leaving. super.onKeyDown is never
        // called, and every key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogCancel();
        }
        return false;
    }

    /**
     * Marks the feature named s as seen by storing "1" under key s in the "first" preferences.
     */
    private void addFirst(String s) {
        PreferencesUtil.save(this, "first", s, "1");
    }

    /**
     * Returns true unless the stored value is exactly "1", so a missing entry counts as the first
     * time.
     */
    private boolean isFirst(String s) {
        String str = PreferencesUtil.get(this, "first", s);
        if ("1".equals(str)) {
            return false;
        }
        return true;
    }
}

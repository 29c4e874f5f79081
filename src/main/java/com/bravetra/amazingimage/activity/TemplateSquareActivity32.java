/*
 * Loads one picture, shows it in a square canvas (SizeView78) over a chosen background, and lets
 * the user add borders, blur, mosaic or color backgrounds, filters, brush strokes, corner marks,
 * stickers, text and mirroring, then saves the composite and opens the share screen. The picture's
 * URI comes from a share intent or a uri extra; onResume decodes it once, and onCropFinish caches
 * it under two BitmapIoCache keys: the current picture and the unfiltered original that filters
 * start from. srcBitmap holds what is shown, bgBitmap the background, and rotate the mirror state,
 * which every redraw from the cache applies again. Tool lists are built on demand into toolLayout
 * and torn down by hideALLBar, while the adjust and color panels temporarily take the place of
 * temp_bar and toolLayout inside square_tool_bar.
 */
package com.bravetra.amazingimage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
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
import com.bravetra.amazingimage.resource.manager.BgImageManager;
import com.bravetra.amazingimage.resource.manager.CornerMarkShapeManager;
import com.bravetra.amazingimage.resource.res.BgColorImageRes;
import com.bravetra.amazingimage.resource.res.BgGradImageRes;
import com.bravetra.amazingimage.resource.res.BgImageRes;
import com.bravetra.amazingimage.resource.res.CornerMarkRes;
import com.bravetra.amazingimage.share.SaveDIR;
import com.bravetra.amazingimage.share.SaveDoneListener;
import com.bravetra.amazingimage.share.SaveToSD;
import com.bravetra.amazingimage.share.ShareActivity47;
import com.bravetra.amazingimage.view.DragSnapView42;
import com.bravetra.amazingimage.view.PicViewTouch42;
import com.bravetra.amazingimage.view.SizeView78;
import com.bravetra.amazingimage.widget.AdjustBarLayout;
import com.bravetra.amazingimage.widget.BgListViewBar3;
import com.bravetra.amazingimage.widget.BrushSelectBar;
import com.bravetra.amazingimage.widget.BrushToorBar;
import com.bravetra.amazingimage.widget.ColorSelectorAdapter;
import com.bravetra.amazingimage.widget.ColorSelectorLayout;
import com.bravetra.amazingimage.widget.CornerMarkShapeBar;
import com.bravetra.amazingimage.widget.CornerMarkToorBar;
import com.bravetra.amazingimage.widget.FilterBarView;
import com.bravetra.amazingimage.widget.FilterListAdapter;
import com.bravetra.amazingimage.widget.LeakListViewBar;
import com.bravetra.amazingimage.widget.LightToorBar;
import com.bravetra.amazingimage.widget.SnapEditView;
import com.bravetra.amazingimage.widget.SquareToolBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.alriro.brushcanvas.BrushRes;
import mobi.alriro.brushcanvas.OverlayBrushView;
import mobi.alriro.instafilter.GPUFilter;
import com.bravetra.amazingimage.resource.res.PipGPUFilterRes;
import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.ad.AdLoaderFactory;
import mobi.alriro.lib.bitmap.AsyncBitmapCropExecute;
import mobi.alriro.lib.bitmap.BitmapCrop;
import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.bitmap.OnBitmapCropListener;
import mobi.alriro.lib.filter.cpu.normal.FastBlurFilter;
import mobi.alriro.lib.filter.listener.BackgroundPutPNGListener;
import mobi.alriro.lib.instatextview.text.TextDrawer;
import mobi.alriro.lib.instatextview.textview.AndroidBug5497Workaround;
import mobi.alriro.lib.instatextview.textview.InstaTextView;
import mobi.alriro.lib.io.BitmapIoCache;
import mobi.alriro.lib.rate.Feedback;
import mobi.alriro.lib.rate.RateAgent;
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
 * Serves as the filter list's position listener: the adapter reports the highlighted filter
 * through getCurrentItemPosition, and the value is kept in filterPos so the filter bar reopens on
 * that filter.
 */
public class TemplateSquareActivity32 extends FragmentActivityTemplate implements FilterListAdapter.GetCurrentItemPositionListener {
    /**
     * Corner-mark resource last chosen in the corner-mark list; when the color panel opened for
     * the mark is cancelled, the mark gets back this resource's own color. It stays null until a
     * mark is picked from the list.
     */
    private CornerMarkRes markRes;

    /**
     * Called by FilterListAdapter; it only stores the position and redraws nothing.
     * onActivityResult sets filterPos back to 0 after a crop.
     */
    public void getCurrentItemPosition(int position) {
        filterPos = position;
    }

    /**
     * Border styles in the order the style button steps through them. The button advances by
     * ordinal and wraps from the last constant to noneBorder, so adding or reordering constants
     * changes that cycle, and clickStyle needs a case for each one.
     */
    public enum StyleMode {
        noneBorder,
        shadowBorder,
        blackBorder,
        whiteBorder,
        gradientBorder,
    }

    /**
     * Blur icon choices; only one exists. Its path is written back as the icon file name of the
     * background resource at index 2 whenever a plain image background is picked.
     */
    public enum BlurMode {
        Blur_0("bg/icons/img_bg_blur.png");

        private String path;

        BlurMode(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

    }

    private View btnShare;
    private ColorSelectorLayout colorSelectorLayout;
    private AdView adView;
    /**
     * BitmapIoCache key of the current picture: the crop or filter result, stored unmirrored and
     * without a border. Each style redraw, the crop button and the blur and mosaic backgrounds
     * read it, and onDestroy removes it.
     */
    public static final String cacheFileName = "square_quick.jpg";
    /**
     * Key of the picture that filters start from. It is written on first load and after each crop
     * but not by filters, so choosing a second filter replaces the first instead of stacking on
     * it.
     */
    public static final String cacheOriFileName = "ori_square_quick.jpg";
    /**
     * Picture currently shown in sizeView, possibly mirrored and bordered. Every replacement
     * recycles the old value first, so no other code may keep a reference to it.
     */
    private Bitmap srcBitmap;
    /**
     * Background bitmap saved when the color panel opens in background mode, put back if that
     * panel is cancelled.
     */
    private Bitmap lastBimap;
    /**
     * One-time brush guide shown over the canvas; it is null whenever the guide is not on screen,
     * which the corner button checks before removing it.
     */
    private ImageView imageView;
    private AdjustBarLayout adjustBarLayout;
    private FrameLayout temp_bar;
    private LinearLayout square_tool_bar;
    private FrameLayout toolLayout;
    private LinearLayout action_bar;
    /**
     * Source of the picture, from a share intent or the uri extra; when it is null, onResume
     * decodes nothing.
     */
    private Uri imageUri;
    private SizeView78 sizeView;
    private BgListViewBar3 bgBar;

    private SquareToolBar toolBar;

    private View sizeToorLayout;
    private BrushToorBar brushToorBar;


    /**
     * Background bitmap this activity owns. Each background change recycles it before assigning
     * the next one, and onDestroy recycles the last.
     */
    private Bitmap bgBitmap;
    private CornerMarkShapeBar cornerMarkShapeBar;


    private LeakListViewBar leakListViewBar;

    private TextView appLogoTxt;
    /**
     * Set after the first decode of imageUri, so that returning from the crop, sticker or share
     * screens does not decode and reset the picture again.
     */
    private boolean isCropedImage = false;
    /**
     * Created with the activity on the main thread, so Runnables posted to it, such as the save
     * callbacks' UI work, run on that thread.
     */
    private Handler handler = new Handler();

    private LightToorBar lightToorBar;
    private FilterBarView filterBarView;
    private View matchBtn;

    private CornerMarkToorBar cornerMarkToorBar;

    /**
     * Request codes for the crop and sticker screens, matched in onActivityResult.
     */
    public static final int CROP_RESULT = 4096;
    public static final int STICKER_RESULT = 4097;

    /**
     * Blur strength in percent while the blur adjust bar is being dragged. setBlurBackground turns
     * it into a radius of 55 * percent / 100, so the default 50 gives radius 27.
     */
    private int blurProgress = 50;

    /**
     * Committed blur strength: confirming the adjust bar copies blurProgress here, and cancelling
     * or closing the bar copies this value back and redraws.
     */
    private int oldProgress = 50;

    /** The type of the open adjust bar. Closing it by back restores the blur only for Blur. */
    private String adjustType;

    /**
     * Mosaic offset passed to sizeView. Every background selection resets it to 1, choosing Mosaic
     * sets it to 28, and the mosaic seek bar sets it to any value of 1 or more.
     */
    private int mosaicProgress = 1;

    /**
     * The background list writes this position and compares its new position with it to detect a
     * repeat tap.
     */
    private int selectedBg = 2;

    /**
     * The same for the corner-mark list. clickCornerMark sets it to the shown mark's position when
     * its bar opens.
     */
    private int selectedMark;

    private int selectedLight = 0;

    /**
     * Position of the chosen brush, so a rebuilt brush list preselects it.
     */
    private int selectedBrush = 0;

    /**
     * Position in the color panel, handed to a new panel as its selection. It is set to -1 when a
     * non-color background is chosen, so no color appears picked.
     */
    private int selectedColor = 0;

    /**
     * Light-leak strength in percent. The hue is progress * 3.6 degrees and the alpha progress /
     * 100, so the default 20 gives hue 72 and alpha 0.2.
     */
    private int lightProgress = 20;

    /**
     * Number of blur passes chosen by the D-Blur seek bar, from 2 to 6 in bands of 20 percent, and
     * handed to doubleBlurBackground.
     */
    private int blurCount = 2;

    private StyleMode styleMode = StyleMode.noneBorder;
    private BlurMode blurMode = BlurMode.Blur_0;

    /**
     * Analytics parameters, sent together when the share button is pressed. Each map is written
     * under a single key, so only the last tool, background or filter chosen before sharing is
     * reported.
     */
    private Map<String, String> clickLog = new HashMap<String, String>();
    private Map<String, String> bgClickLog = new HashMap<String, String>();
    private Map<String, String> filterLog = new HashMap<String, String>();

    private BrushSelectBar brushSelectBar;

    private boolean mirrorFlag;
    /**
     * Unfiltered picture the filters run on, reloaded from cacheOriFileName each time the filter
     * button is pressed.
     */
    private Bitmap filterOri;
    /**
     * Filter list position to preselect; it is reset to 0 after a crop because the crop becomes
     * the new unfiltered original.
     */
    private int filterPos;

    /**
     * Brush toolbar actions. After a delete or an undo, if sizeView reports no strokes left, the
     * back and delete icons switch to their plain images; the brush listener in clickBrush
     * switches them back to the selector images when a new stroke is drawn.
     */
    private BrushToorBar.BrushToorListener brushToorListener = new BrushToorBar.BrushToorListener() {
        @Override
        public void onClickDelete() {
            sizeView.deleteBrush();
            if (!sizeView.isBrush()) {
                brushToorBar.img_brush_back.setImageResource(R.drawable.img_brush_return);
                brushToorBar.img_brush_delete.setImageResource(R.drawable.img_brush_delete);
            }
        }

        @Override
        public void onClickBack() {
            sizeView.removeHistory();
            if (!sizeView.isBrush()) {
                brushToorBar.img_brush_back.setImageResource(R.drawable.img_brush_return);
                brushToorBar.img_brush_delete.setImageResource(R.drawable.img_brush_delete);
            }
        }
    };
    /**
     * Applies the tapped brush to the canvas and keeps its position for the next time the brush
     * list is built.
     */
    private BgListViewBar3.SelectedListener brushSelectListener = new BgListViewBar3.SelectedListener() {
        @Override
        public void onSelected(WBRes res, int position) {
            sizeView.setBrushRes((BrushRes) res);
            selectedBrush = position;
        }
    };
    private FrameLayout rootLayout;
    private SnapEditView snapEditView;
    private InstaTextView instaTextView;
    /**
     * Committed mosaic offset. The seek bar starts from it when the mosaic adjust bar opens, and
     * confirming the bar updates it.
     */
    private int oldMProgress;
    private int oldLProgress;
    private int blurcountProgress;
    private int newPos;
    /**
     * Set when the share screen is opened; the next onResume restores the brush preview that
     * sharing released, then clears the flag.
     */
    private boolean isShareed;
    private FrameLayout nativeView;
    private View facebookNativeView;
    private NativeAd nativeAdFacebook;
    private PicViewTouch42 picViewTouch;
    private View filterToorBar;
    /**
     * Mirror state, 0 or 180, toggled by setMirrorImg. A value of 180 means the shown picture is
     * the horizontal mirror of the cached one, so every redraw from the cache mirrors it again.
     */
    private int rotate;
    private String picStye;


    /**
     * Finds the picture's URI, either from an ACTION_SEND share with an image MIME type or from a
     * uri string extra, then builds the views. The picture itself is decoded in onResume, not
     * here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.main_color);
        setContentView(R.layout.activity_template_square);
        Intent it = getIntent();
        String action = it.getAction();
        String type = it.getType();
        // A share whose type is not an image leaves imageUri null, so the screen opens with
        // nothing to decode.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                imageUri = it.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri == null) {
                    Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
                    // finish does not return, so the rest of onCreate still runs before the
                    // activity closes.
                    finish();
                }
            }
        } else {
            if (it != null) {
                String uri = it.getStringExtra("uri");
                if (uri != null) {
                    imageUri = Uri.parse(uri);
                }
            }
        }
        iniView();

        RateAgent.setLimit(2);
        RateAgent.active(this, new Feedback() {
            @Override
            public void startFeedback() {
                SetingActivity49.toMailFeedback(TemplateSquareActivity32.this);
            }
        });

        // Any Throwable from the analytics call is printed and ignored, so analytics cannot stop
        // the screen from opening.
        try {
            Answers.getInstance().logContentView(new ContentViewEvent().putContentType("Square Activity"));
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    /**
     * Wires every tool button, sizes the square canvas from the screen, and registers the
     * background list, back, share and crop handlers. It must run after setContentView because
     * every view is looked up by id.
     */
    private void iniView() {
        rootLayout = (FrameLayout) findViewById(R.id.root_layout);
        sizeView = (SizeView78) findViewById(R.id.size_view);
        picViewTouch = (PicViewTouch42) findViewById(R.id.bg_view_touch);
        AndroidBug5497Workaround.assistActivity(this);

        temp_bar = (FrameLayout) findViewById(R.id.temp_bar);
        square_tool_bar = (LinearLayout) findViewById(R.id.square_tool_bar);
        toolLayout = (FrameLayout) findViewById(R.id.select_list_layout);
        toolBar = new SquareToolBar(this);
        temp_bar.addView(toolBar);


        // isFirst stays true until addFirst stores its key, so each first-use tip appears once per
        // install.
        if(isFirst("cutout")) {
            addFirst("cutout");
            toolBar.setTipsVisible(View.VISIBLE);
        } else {
            toolBar.setTipsVisible(View.INVISIBLE);
        }

        // First-run guide: a translucent overlay on the tool bar, plus a gesture image placed at
        // 40.3 percent of the screen width and 74 percent of its height. Tapping either one
        // removes both.
        if(isFirst("square")) {
            addFirst("square");
            final ImageView image = new ImageView(getApplicationContext());
            image.setMaxWidth(ScreenInfoUtil.screenWidth(getApplicationContext()));
            image.setMaxHeight(temp_bar.getHeight());
            image.setBackgroundColor(Color.parseColor("#4285f4"));
            image.setAlpha(0.6f);


            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenInfoUtil.dip2px(getApplicationContext(), 62), ScreenInfoUtil.dip2px(getApplicationContext(), 84));
            lp.leftMargin =(int)(ScreenInfoUtil.screenWidth(getApplicationContext()) * 0.403f);
            lp.topMargin = (int)(ScreenInfoUtil.screenHeight(getApplicationContext()) * 0.74f);

            final ImageView imageGuester = new ImageView(getApplicationContext());
            imageGuester.setImageResource(R.drawable.img_gesture);

            imageGuester.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rootLayout.removeView(imageGuester);
                    temp_bar.removeView(image);
                }
            });
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rootLayout.removeView(imageGuester);
                    temp_bar.removeView(image);
                }
            });
            rootLayout.addView(imageGuester, lp);
            temp_bar.addView(image);
        }

        // Background button: closes every other tool list and shows the background list, which
        // comes from the layout and is only hidden, never removed.
        toolBar.setAdjustBgButtonClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolBar.setAllSelectedFalse();
                toolBar.setBgSelected(true);
                hideALLBar();
                bgBar.setVisibility(View.VISIBLE);
                clickLog.put("homeClickEvent", "bg");
            }
        });


        // Style button: steps styleMode to the next constant, for example from blackBorder
        // (ordinal 2) to whiteBorder, and from gradientBorder (the last) back to noneBorder, then
        // redraws the picture.
        toolBar.setAdjustStyleButtonClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLog.put("homeClickEvent", "style");
                try {
                    int index = styleMode.ordinal();
                    if (index < (StyleMode.values().length - 1)) {
                        styleMode = StyleMode.values()[index + 1];
                    } else {
                        styleMode = StyleMode.noneBorder;
                    }
                    clickStyle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Sticker button: starts StickerActivity. 200 ms later, if the brush toolbar is still
        // open, it closes the brush tools through hideALLBar, which ends brush editing, and shows
        // the background list.
        toolBar.setAdjustStickerButtonClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (brushToorBar != null) {
                            toolBar.setAllSelectedFalse();
                            hideALLBar();
                            bgBar.setVisibility(View.VISIBLE);
                            toolBar.setBgSelected(true);
                        }
                    }
                }, 200);

                clickLog.put("homeClickEvent", "sticker");

                toolBar.setTipsVisible(View.INVISIBLE);
                Intent intent = new Intent(TemplateSquareActivity32.this, StickerActivity.class);
                intent.putExtra("remove", false);
                startActivityForResult(intent, STICKER_RESULT);
            }
        });
        // A null argument makes clickSnap start a new snap text rather than edit an existing one.
        toolBar.setAdjustSnapButtonCliclListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLog.put("homeClickEvent", "snap");
                clickSnap(null);
            }
        });
        // Text button: opens the text editor, with the same delayed closing of open brush tools as
        // the sticker button.
        toolBar.setAdjustTextButtonClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (brushToorBar != null) {
                            toolBar.setAllSelectedFalse();
                            hideALLBar();
                            bgBar.setVisibility(View.VISIBLE);
                            toolBar.setBgSelected(true);
                        }
                    }
                }, 200);

                clickLog.put("homeClickEvent", "text");
                clickWatermark();
            }
        });


        // Filter button; its handling is in BtnOverlayClickListener.
        toolBar.setAdjustFilterButtonClickListener(new BtnOverlayClickListener());

        // Brush button: on first use it lays a screen-width square guide image over the canvas,
        // which disappears and is released when tapped, then opens the brush tools.
        toolBar.setAdjustBrushButtonCliclListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolBar.setAllSelectedFalse();
                toolBar.setBrushSelected(true);
                clickLog.put("homeClickEvent", "brush");
                if(isFirst("brush")) {
                    addFirst("brush");
                    Bitmap bitmap  = BitmapUtil.getImageFromAssetsFile(getResources(), "guide/draw.png");
                    imageView = new ImageView(TemplateSquareActivity32.this);
                    imageView.setImageBitmap(bitmap);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenInfoUtil.screenWidth(TemplateSquareActivity32.this), ScreenInfoUtil.screenWidth(TemplateSquareActivity32.this));
                    imageView.setLayoutParams(lp);
                    sizeView.addView(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sizeView.removeView(imageView);
                            imageView.setImageBitmap(null);
                            imageView = null;
                        }
                    });
                }
                clickBrush();
            }
        });

        // Removes the brush guide and ends brush editing before the corner-mark list opens,
        // because clickCornerMark closes the other lists only when its own bar is not built yet.
        toolBar.setAdjustCornerButtonClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolBar.setAllSelectedFalse();
                toolBar.setCornerSelected(true);
                clickLog.put("homeClickEvent", "cornerMark");

                if(imageView != null){
                    sizeView.removeView(imageView);
                    imageView.setImageBitmap(null);
                    imageView = null;
                }
                if(brushSelectBar != null) {
                    sizeView.endBrushEdit();
                }
                clickCornerMark();

            }
        });

        // Mirror button: toggles the button state and flips the shown picture.
        toolBar.setAdjustMirrorButtonCliclListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolBar.setMirrorSelected(!toolBar.getMirrorSelected());
                clickLog.put("homeClickEvent", "mirror");
                setMirrorImg();
            }
        });

        // Rotation is left to picViewTouch; the rotate field here only tracks mirroring and is not
        // changed.
        toolBar.setAdjustRotateButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLog.put("homeClickEvent", "rotate");
               picViewTouch.setRotate();
            }
        });

        // When the picture is centred, sizeView shows its mask for 500 ms.
        sizeView.setOnCenterListener(new PicViewTouch42.OnCenterListener() {
            @Override
            public void centerListener() {
                if(sizeView != null){
                    sizeView.showMaskView();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sizeView.hideMaskView();
                        }
                    }, 500);
                }
            }
        });
        // Double-tapping a snap text reopens the editor on that text; removeSnap needs no handling
        // here.
        sizeView.setSnapListener(new DragSnapView42.SnapListener() {
            @Override
            public void doubleClick(TextView view) {
                clickSnap(view);
            }

            @Override
            public void removeSnap() {
            }
        });

        // Canvas side in dp. Small screens get a 40dp tool bar and a side of screen height minus
        // 200; screens exactly 533dp tall get a 50dp bar and a side of 310; the rest get height
        // minus 275, so a 640dp-tall screen gives 365.
        int size = 0;

        if (SysConfig.isMinScreen()) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) temp_bar.getLayoutParams();
            lp.height = ScreenInfoUtil.dip2px(this, 40);
            temp_bar.setLayoutParams(lp);
            size = ScreenInfoUtil.screenHeightDp(this) - 200;
        } else if (ScreenInfoUtil.screenHeightDp(this) == 533) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) temp_bar.getLayoutParams();
            lp.height = ScreenInfoUtil.dip2px(this, 50);
            temp_bar.setLayoutParams(lp);
            size = 310;
        } else {
            size = ScreenInfoUtil.screenHeightDp(this) - 275;
        }

        // The top margin is 45dp plus 50dp on screens under 500dp wide, or plus 90dp on wider
        // ones; a 360dp-wide screen gives 95dp.
        int topMargin = ScreenInfoUtil.dip2px(this, 45) + (ScreenInfoUtil.screenWidthDp(this) < 500 ? ScreenInfoUtil.dip2px(this, 50) : ScreenInfoUtil.dip2px(this, 90));
        // When the computed side is larger than the screen width, the canvas becomes a
        // screen-width square instead; a side of 365dp on a 360dp-wide screen takes the width.
        if (size > ScreenInfoUtil.screenWidthDp(this)) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenInfoUtil.screenWidth(this), ScreenInfoUtil.screenWidth(this));
            lp.topMargin = topMargin;
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            sizeView.setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenInfoUtil.dip2px(this, size), ScreenInfoUtil.dip2px(this, size));
            lp.topMargin = topMargin;
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            sizeView.setLayoutParams(lp);
        }

        // Screens exactly 533dp tall always get a 310dp square, replacing whichever params were
        // set above.
        if (ScreenInfoUtil.screenHeightDp(this) == 533) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenInfoUtil.dip2px(this, 310), ScreenInfoUtil.dip2px(this, 310));
            lp.topMargin = topMargin;
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            sizeView.setLayoutParams(lp);
        }
        bgBar = (BgListViewBar3) findViewById(R.id.bg_list_view_bar);
        // Background list. The tapped position is compared with the previous one before being
        // stored, so a second tap on Blur or Mosaic opens that mode's adjust bar, while a first
        // tap applies it. D-Blur, Color and plain image backgrounds apply on every tap.
        bgBar.setSelectedListener(new BgListViewBar3.SelectedListener() {
            @Override
            public void onSelected(WBRes res, int position) {
                int oldPosition = selectedBg;
                bgClickLog.put("squarebg", res.getName());
                selectedBg = position;
                BgImageRes bgRes = (BgImageRes) res;
                // Reset before dispatch; only the Mosaic branch sets a different value.
                mosaicProgress = 1;
                if (bgRes.getName().equals(BgMode.Blur.getName())
                        || bgRes.getName().equals(BgMode.Mosaic.getName())) {
                    selectedColor = -1;
                    // a second tap on the selected item opens its adjust bar
                    if (selectedBg == oldPosition) {
                        clickAdjust(bgRes.getName());
                    } else {
                        if (bgRes.getName().equals(BgMode.Blur.getName())) {
                            mosaicProgress = 1;
                            setBlurBackground(blurProgress / 100f);
                        } else if (bgRes.getName().equals(BgMode.Mosaic.getName())) {
                            // Mosaic starts from a 200 by 200 centre crop of the cached picture at
                            // offset 28, which also becomes the committed value that the adjust
                            // bar opens on.
                            sizeView.setMosaicBg(BitmapCrop.cropCenterScaleBitmap(BitmapIoCache.getBitmap(cacheFileName), 200, 200));
                            mosaicProgress = 28;
                            oldMProgress = mosaicProgress;
                        }
                    }
                } else if (bgRes.getName().equals(BgMode.DBlur.getName())) {
                    selectedColor = -1;
                    mosaicProgress = 1;
                    doubleBlurBackground(blurCount);
                } else if (bgRes.getName().equals(BgMode.Color.getName())) {
                    mosaicProgress = 1;
                    // A color background opens the color panel in background mode. selectedColor
                    // is not reset here, so the panel shows the last color picked unless another
                    // background was chosen since.
                    clickColor(0);
                } else {
                    selectedColor = -1;
                    mosaicProgress = 1;
                    // Any other name is an image background. Before the image is applied, the
                    // resource at index 2 gets its icon file name set back to the Blur_0 path if
                    // it differs, and blurMode is reset.
                    BgImageRes blurRes = (BgImageRes) BgImageManager.getSingletManager(getApplicationContext()).getRes(2);
                    if (!blurRes.getIconFileName().equals(BlurMode.Blur_0.getPath())) {
                        blurRes.setIconFileName(BlurMode.Blur_0.getPath());
                        blurMode = BlurMode.Blur_0;
                    }
                    setBgFromRes(bgRes);
                }

            }
        });
        // Back asks for confirmation before leaving.
        findViewById(R.id.btn_back).setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCancel();
            }
        });
        btnShare = findViewById(R.id.btn_share);
        // Share: starts rendering and saving, then sends the three analytics maps.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callSizeShareImage();

                FlurryAgent.logEvent("TemplateSquareActivity", clickLog);
                FlurryAgent.logEvent("TemplateSquareActivityBG", bgClickLog);
                FlurryAgent.logEvent("TemplateSquareActivityFilter", filterLog);
            }
        });
        findViewById(R.id.btn_crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the picture as shown without its style, which clickStyle draws again on the crop
                Bitmap unstyled = BitmapIoCache.getBitmap(cacheFileName);
                // When the picture is shown mirrored, the crop screen gets a mirrored copy too,
                // and getMirror recycles the unmirrored one. The bitmap is handed over in the
                // static SwapBitmap.swapIn and comes back in swapOut.
                SwapBitmap.swapIn = rotate == 180 ? getMirror(unstyled) : unstyled;
                startActivityForResult(new Intent(TemplateSquareActivity32.this, CropActivity80.class), CROP_RESULT);
            }
        });
        // Title text; the adjust bar replaces it with the mode name and restores SquareQuick when
        // the bar closes.
        appLogoTxt = (TextView) findViewById(R.id.app_logo_txt);
        appLogoTxt.setTypeface(SquareQuickApplication35.TextFont);
        appLogoTxt.setVisibility(View.VISIBLE);
        appLogoTxt.setText("SquareQuick");
        sizeView.setActivity(this);

        // Ripple backgrounds are applied only above API level 21.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.btn_back).setBackgroundResource(R.drawable.ripple_bg);
            findViewById(R.id.btn_share).setBackgroundResource(R.drawable.ripple_bg);
        }
    }


    /**
     * Redraws the picture with the current border style. Each case reloads the unstyled picture
     * from cacheFileName and mirrors it when rotate is 180, so borders never pile up and mirroring
     * survives restyling. The result replaces srcBitmap, and the old value is recycled.
     */
    private void clickStyle() {
        switch (styleMode) {
            case noneBorder:
                // Without a border, the reloaded picture itself is shown and kept.
                Bitmap cBmp1 = BitmapIoCache.getBitmap(cacheFileName);
                if (rotate == 180) {
                    cBmp1 = getMirror(cBmp1);
                }

                sizeView.setImageBitmap(cBmp1);
                if (srcBitmap != null && !srcBitmap.isRecycled()) {
                    srcBitmap.recycle();
                }
                srcBitmap = cBmp1;
                toolBar.setStyleIcon(R.drawable.img_yangshi);
                break;
            case shadowBorder:
                Bitmap cBmp2 = BitmapIoCache.getBitmap(cacheFileName);
                if (rotate == 180) {
                    cBmp2 = getMirror(cBmp2);
                }
                // sizeView draws the shadow on the picture and returns the bitmap that becomes
                // srcBitmap; the border cases below work the same way.
                Bitmap newBmp2 = sizeView.setShadow(cBmp2, Color.BLACK);
                if (srcBitmap != null && !srcBitmap.isRecycled()) {
                    srcBitmap.recycle();
                }
                srcBitmap = newBmp2;
                toolBar.setStyleIcon(R.drawable.img_yangshi01);
                break;
            case blackBorder:
                Bitmap cBmp3 = BitmapIoCache.getBitmap(cacheFileName);
                if (rotate == 180) {
                    cBmp3 = getMirror(cBmp3);
                }
                Bitmap newBmp3 = sizeView.setBorder(cBmp3, Color.BLACK);
                if (srcBitmap != null && !srcBitmap.isRecycled()) {
                    srcBitmap.recycle();
                }
                srcBitmap = newBmp3;
                toolBar.setStyleIcon(R.drawable.img_yangshi02);
                break;
            case whiteBorder:
                Bitmap cBmp4= BitmapIoCache.getBitmap(cacheFileName);
                if (rotate == 180) {
                    cBmp4 = getMirror(cBmp4);
                }
                Bitmap newBmp4 = sizeView.setBorder(cBmp4, Color.WHITE);
                if (srcBitmap != null && !srcBitmap.isRecycled()) {
                    srcBitmap.recycle();
                }
                srcBitmap = newBmp4;
                toolBar.setStyleIcon(R.drawable.img_yangshi03);
                break;
            case gradientBorder:
                Bitmap cBmp5 = BitmapIoCache.getBitmap(cacheFileName);
                if (rotate == 180) {
                    cBmp5 = getMirror(cBmp5);
                }
                // Border drawn with a four-color gradient.
                Bitmap newBmp5 = sizeView.setGradientBorder(cBmp5, new int[]{Color.parseColor("#f93522"), Color.parseColor("#f7f03e"), Color.parseColor("#43ef78"), Color.parseColor("#3288f9")});
                if (srcBitmap != null && !srcBitmap.isRecycled()) {
                    srcBitmap.recycle();
                }
                srcBitmap = newBmp5;

                toolBar.setStyleIcon(R.drawable.img_yangshi04);
                break;
        }
    }

    /**
     * Opens the brush tools: the brush list in toolLayout and the undo/delete toolbar in the
     * canvas's bottom-right corner, each built only when absent. Building the list first closes
     * every other list. Both start invisible and, 10 ms after being added, become visible and
     * slide up by their own height over 300 ms.
     */
    private void clickBrush() {
        if (brushSelectBar == null) {
            hideALLBar();
            brushSelectBar = new BrushSelectBar(this, null);
            brushSelectBar.setSelected(selectedBrush);
            if (SysConfig.isMinScreen()) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenInfoUtil.screenWidth(this), ScreenInfoUtil.dip2px(this, 90));
                brushSelectBar.setLayoutParams(lp);
            }
            brushSelectBar.setVisibility(View.INVISIBLE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.TOP;
            toolLayout.addView(brushSelectBar, lp);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (brushSelectBar != null) {
                        brushSelectBar.setVisibility(View.VISIBLE);
                        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, brushSelectBar.getHeight(), 0);
                        translateAnimation.setDuration(300);
                        brushSelectBar.startAnimation(translateAnimation);
                    }
                }
            }, 10);
            brushSelectBar.setSelectedListener(brushSelectListener);

        }
        if (brushToorBar == null) {
            brushToorBar = new BrushToorBar(this, null);
            // When strokes already exist, the undo and delete buttons start with their active
            // images.
            if (sizeView.isBrush()) {
                if (brushToorBar.img_brush_back != null && brushToorBar.img_brush_delete != null) {
                    brushToorBar.img_brush_back.setImageResource(R.drawable.btn_brush_back_selector);
                    brushToorBar.img_brush_delete.setImageResource(R.drawable.btn_brush_delete_selector);
                }
            }
            // Brush editing starts here and ends in hideALLBar, which also removes this toolbar.
            sizeView.startBrushEdit();
            // Each new stroke switches the toolbar icons to their selector images.
            sizeView.useBrushListener(new OverlayBrushView.UseBrushListener() {
                @Override
                public void brushListener() {
                    if (sizeView.isBrush()) {
                        if (brushToorBar != null && brushToorBar.img_brush_back != null && brushToorBar.img_brush_delete != null) {
                            brushToorBar.img_brush_back.setImageResource(R.drawable.btn_brush_back_selector);
                            brushToorBar.img_brush_delete.setImageResource(R.drawable.btn_brush_delete_selector);
                        }
                    }
                }
            });
            brushToorBar.setVisibility(View.INVISIBLE);
            brushToorBar.setToorListener(brushToorListener);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            sizeView.addView(brushToorBar, lp);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (brushToorBar != null) {
                        brushToorBar.setVisibility(View.VISIBLE);
                        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, brushToorBar.getHeight(), 0);
                        translateAnimation.setDuration(300);
                        brushToorBar.startAnimation(translateAnimation);
                    }
                }
            }, 10);
        }
    }

    /**
     * Adds a corner mark at once and opens the shape list on the mark's current shape. Picking
     * position 0 removes the mark, a different shape replaces it in that shape's default color,
     * and tapping the selected shape again opens the color panel in mark mode.
     */
    private void clickCornerMark() {
        if (cornerMarkShapeBar == null) {
            hideALLBar();
            sizeView.addCornerMark();
            cornerMarkShapeBar = new CornerMarkShapeBar(this);
            CornerMarkShapeManager manager = CornerMarkShapeManager.getSingletManager(this);
            // getResIndex gives the list position of the mark's current resource. It also becomes
            // selectedMark, so a first tap on that shape counts as a repeat and opens the color
            // panel.
            selectedMark = manager.getResIndex(sizeView.getCornerMarkRes());
            cornerMarkShapeBar.iniSelectpos(selectedMark);
            cornerMarkShapeBar.setVisibility(View.INVISIBLE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.TOP;
            toolLayout.addView(cornerMarkShapeBar, lp);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (cornerMarkShapeBar != null) {
                        cornerMarkShapeBar.setVisibility(View.VISIBLE);
                        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, cornerMarkShapeBar.getHeight(), 0);
                        translateAnimation.setDuration(300);
                        cornerMarkShapeBar.startAnimation(translateAnimation);
                    }
                }
            }, 10);
            cornerMarkShapeBar.setSelectedListener(new BgListViewBar3.SelectedListener() {
                @Override
                public void onSelected(WBRes res, int position) {
                    int oldPosition = selectedMark;
                    selectedMark = position;
                    markRes = (CornerMarkRes) res;
                    if (position != 0) {
                        if (selectedMark != oldPosition) {
                            sizeView.addCornerMark();
                            sizeView.setCornerMarkColor(Color.parseColor(markRes.getColor()));
                            sizeView.setCornerMarkShape(markRes);
                        } else {
                            clickColor(1);
                        }
                    } else {
                        sizeView.delCornerMark();
                    }
                }
            });
        }
    }

    private void clickLight() {
        if (leakListViewBar == null) {
            hideALLBar();
            leakListViewBar = new LeakListViewBar(this, null);
            leakListViewBar.setSelectpos(selectedLight);
            leakListViewBar.setVisibility(View.INVISIBLE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.TOP;
            toolLayout.addView(leakListViewBar, lp);

            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (leakListViewBar != null) {
                            leakListViewBar.setVisibility(View.VISIBLE);
                            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, leakListViewBar.getHeight(), 0);
                            translateAnimation.setDuration(300);
                            leakListViewBar.startAnimation(translateAnimation);
                        }
                    }
                }, 10);
            } catch (Exception e) {
                e.printStackTrace();
            }

            leakListViewBar.setSelectedListener(new LeakListViewBar.SelectedListener() {
                @Override
                public void onSelected(WBRes res, int posirtion) {
                    int oldPosition = selectedLight;
                    selectedLight = posirtion;

                    if (selectedLight == oldPosition) {
                        oldLProgress = lightProgress;
                        if (posirtion != 0)
                            clickAdjust("Leak");
                    } else {
                        PipGPUFilterRes gRes = (PipGPUFilterRes) res;
                        sizeView.setBlendBitmap(gRes, mosaicProgress);
                    }
                }
            });
        }
    }

    /**
     * Swaps the tool rows in square_tool_bar for an adjust bar for Blur, Mosaic, D-Blur or Leak,
     * and hides back and share until the bar closes. While the bar is open, further calls do
     * nothing, so the first type stays in force. Cancel restores the committed value, and confirm
     * stores the live one.
     */
    private void clickAdjust(final String type) {
        if (adjustBarLayout == null) {
            adjustType = type;
            adjustBarLayout = new AdjustBarLayout(this);
            adjustBarLayout.setVisibility(View.INVISIBLE);
            // temp_bar and toolLayout are removed here and, on every close path, added back in
            // this same order.
            square_tool_bar.removeView(temp_bar);
            square_tool_bar.removeView(toolLayout);
            square_tool_bar.addView(adjustBarLayout);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adjustBarLayout != null) {
                        adjustBarLayout.setVisibility(View.VISIBLE);
                        adjustBarLayout.clearAnimation();
                        TranslateAnimation animation = new TranslateAnimation(0, 0, adjustBarLayout.getHeight(), 0);
                        animation.setDuration(300);
                        adjustBarLayout.startAnimation(animation);
                    }
                }
            }, 10);
            findViewById(R.id.btn_back).setVisibility(View.INVISIBLE);
            findViewById(R.id.btn_share).setVisibility(View.INVISIBLE);
            // The seek bar starts from the committed value; D-Blur sets no title and no start
            // value.
            if (type.equals(BgMode.Blur.getName())) {
                appLogoTxt.setText("Blur");
                adjustBarLayout.setAdjust_seek_barProgress(oldProgress);
            } else if (type.equals(BgMode.Mosaic.getName())) {
                appLogoTxt.setText("Mosaic");
                adjustBarLayout.setAdjust_seek_barProgress(oldMProgress);
            } else if (type.equals(BgMode.Leak.getName())) {
                appLogoTxt.setText("Leak");
                adjustBarLayout.setAdjust_seek_barProgress(oldLProgress);
            }
            // Cancel: mosaic goes back to offset 28 rather than the committed value, light
            // strength goes back to 20, blur is redrawn at oldProgress, and D-Blur returns to 2
            // passes.
            adjustBarLayout.setBtn_adjust_cancel(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appLogoTxt.setText("SquareQuick");
                    findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
                    square_tool_bar.removeView(adjustBarLayout);
                    adjustBarLayout = null;
                    if (type.equals(BgMode.Mosaic.getName())) {
                        mosaicProgress = 28;
                    }
                    lightProgress = 20;
                    square_tool_bar.addView(temp_bar);
                    square_tool_bar.addView(toolLayout);
                    if (type.equals(BgMode.Blur.getName())) {
                        blurProgress = oldProgress;
                        setBlurBackground(oldProgress / 100f);
                    } else if (type.equals(BgMode.Mosaic.getName())) {
                        sizeView.setMosaicOffset(mosaicProgress);
                    } else if (type.equals(BgMode.DBlur.getName())) {
                        blurCount = 2;
                        doubleBlurBackground(blurCount);
                    } else if (type.equals(BgMode.Leak.getName())) {
                        sizeView.setHue((lightProgress * 360f) / 100);
                        sizeView.setLeakAlpha(lightProgress / 100f);
                    }
                }
            });
            // Confirm: blur and mosaic copy their live values into the committed ones; D-Blur and
            // Leak keep whatever the seek bar last applied.
            adjustBarLayout.setBtn_adjust_enter(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appLogoTxt.setText("SquareQuick");
                    findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
                    if (type.equals(BgMode.Blur.getName())) {
                        oldProgress = blurProgress;
                    } else if (type.equals(BgMode.Mosaic.getName())) {
                        oldMProgress = mosaicProgress;
                    } else if (type.equals(BgMode.DBlur.getName())) {
                    }
                    square_tool_bar.removeView(adjustBarLayout);
                    adjustBarLayout = null;
                    square_tool_bar.addView(temp_bar);
                    square_tool_bar.addView(toolLayout);
                }
            });
            adjustBarLayout.setAdjust_seek_bar(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Blur only records the progress while dragging; the background is redrawn
                    // once per drag, in onStopTrackingTouch.
                    if (type.equals(BgMode.Blur.getName())) {
                        blurProgress = progress;
                    } else if (type.equals(BgMode.Mosaic.getName())) {
                        // Mosaic applies live; progress 0 is ignored, so the offset never drops
                        // below 1.
                        if (progress >= 1) {
                            mosaicProgress = progress;
                            sizeView.setMosaicOffset(mosaicProgress);
                        }

                    } else if (type.equals(BgMode.DBlur.getName())) {
                        // D-Blur maps progress to passes in bands of 20: 0-20 gives 2, 21-40 gives
                        // 3, and so on up to 81-100, which gives 6; for example, 55 gives 4. The
                        // background is redrawn on every change.
                        if (progress <= 20) {
                            blurCount = 2;
                            blurcountProgress = 20;
                        } else if (progress > 20 && progress <= 40) {
                            blurCount = 3;
                            blurcountProgress = 100;
                        } else if (progress > 40 && progress <= 60) {
                            blurCount = 4;
                            blurcountProgress = 100;
                        } else if (progress > 60 && progress <= 80) {
                            blurCount = 5;
                            blurcountProgress = 100;
                        } else if (progress > 80 && progress <= 100) {
                            blurCount = 6;
                            blurcountProgress = 100;
                        }
                        doubleBlurBackground(blurCount);
                    } else if (type.equals(BgMode.Leak.getName())) {
                        // Leak maps progress to a hue in degrees and to an alpha: 50 gives hue 180
                        // and alpha 0.5.
                        lightProgress = progress;
                        sizeView.setHue((progress * 360f) / 100);
                        sizeView.setLeakAlpha(progress / 100f);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (type.equals(BgMode.Blur.getName())) {
                        setBlurBackground(blurProgress / 100f);
                    }
                }
            });
        }
    }

    // type 0 colours the background, type 1 colours the corner mark
    private void clickColor(final int type) {

        // In background mode, the background shown now is kept in lastBimap so that cancel can
        // restore it.
        if (type == 0) {
            if (lastBimap != null && lastBimap.isRecycled()) {
                lastBimap.recycle();
                lastBimap = null;
            }
            lastBimap = sizeView.getBgBitmap();
        }
        // Only one color panel exists at a time; it takes the place of the tool rows until cancel
        // or confirm puts them back.
        if (colorSelectorLayout == null) {
            colorSelectorLayout = new ColorSelectorLayout(this);
            colorSelectorLayout.setSelected(selectedColor);
            colorSelectorLayout.setVisibility(View.INVISIBLE);
            square_tool_bar.removeView(temp_bar);
            square_tool_bar.removeView(toolLayout);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.BOTTOM;
            square_tool_bar.addView(colorSelectorLayout, lp);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (colorSelectorLayout != null) {
                        colorSelectorLayout.setVisibility(View.VISIBLE);
                        colorSelectorLayout.clearAnimation();
                        TranslateAnimation animation = new TranslateAnimation(0, 0, colorSelectorLayout.getHeight(), 0);
                        animation.setDuration(300);
                        colorSelectorLayout.startAnimation(animation);
                    }
                }
            }, 10);

            // Cancel undoes the live changes. Background mode restores lastBimap if it is still
            // usable; mark mode returns the mark to markRes's own color unless the mark was
            // removed (position 0).
            colorSelectorLayout.setBtn_color_cancle(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    square_tool_bar.removeView(colorSelectorLayout);
                    colorSelectorLayout.dispose();
                    colorSelectorLayout = null;
                    square_tool_bar.addView(temp_bar);
                    square_tool_bar.addView(toolLayout);

                    switch (type) {

                        case 0:
                            if (lastBimap != null && !lastBimap.isRecycled()) {
                                sizeView.setBgImageBitmap(lastBimap);
                            }
                            break;
                        case 1:
                            if (selectedMark != 0) {
                                sizeView.setCornerMarkColor(Color.parseColor(markRes.getColor()));
                            }
                            break;
                        default:
                            break;
                    }

                }
            });
            // Each tap applies at once. The item's tag holds its color resource, whose bitmap
            // fills the background or whose color tints the mark.
            colorSelectorLayout.setBgFromColor(new ColorSelectorAdapter.ColorSelectedItemClickListener() {
                @Override
                public void onItemClick(View item, int position) {
                    selectedColor = position;
                    BgColorImageRes res = (BgColorImageRes) item.getTag();
                    switch (type) {
                        case 0:
                            sizeView.setBgImageBitmap(res.getLocalImageBitmap());
                            break;
                        case 1:
                            if (selectedMark != 0) {
                                sizeView.setCornerMarkColor(res.getColor());
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            // Confirm keeps whatever was applied last and only restores the tool rows.
            colorSelectorLayout.setBtn_color_enter(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    square_tool_bar.removeView(colorSelectorLayout);
                    colorSelectorLayout.dispose();
                    colorSelectorLayout = null;
                    square_tool_bar.addView(temp_bar);
                    square_tool_bar.addView(toolLayout);
                }
            });
        }

    }

    /**
     * Drops messages with what equal to 1 from the shared handler; Runnables posted to it are not
     * affected by this call.
     */
    protected void onPause() {
        super.onPause();
        handler.removeMessages(1);
    }

    /**
     * Handles results from the crop and sticker screens. A crop counts only when the flag extra is
     * true and swapOut holds a new, unrecycled bitmap that differs from swapIn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Map<String, String> stickerName = new HashMap<>();
        if (data != null && requestCode == CROP_RESULT) {
            boolean result_flag = data.getBooleanExtra("flag", false);
            if (result_flag) {
                if (SwapBitmap.swapOut != null && !SwapBitmap.swapOut.isRecycled()
                        && SwapBitmap.swapOut != SwapBitmap.swapIn) {
                    // The crop is shown and becomes srcBitmap; swapOut is cleared so the static
                    // field no longer refers to it.
                    sizeView.setImageBitmap(SwapBitmap.swapOut);
                    if (srcBitmap != null && !srcBitmap.isRecycled()) {
                        srcBitmap.recycle();
                        srcBitmap = null;
                    }
                    srcBitmap = SwapBitmap.swapOut;
                    SwapBitmap.swapOut = null;
                    // The crop becomes the cached picture, unmirrored as the cache keeps it, and
                    // the filters' new original: the filter shown on it is no longer picked.
                    Bitmap cached = rotate == 180 ? getMirror(srcBitmap.copy(Bitmap.Config.ARGB_8888, false)) : srcBitmap;
                    BitmapIoCache.putJPG(cacheFileName, cached);
                    BitmapIoCache.putPNG(cacheOriFileName, cached);
                    filterPos = 0;
                    // Redraws the current border on the cropped picture, read back from the cache.
                    clickStyle();
                }
                // The bitmap sent to the crop screen is recycled whenever the flag is set, whether
                // or not a new crop came back.
                if (SwapBitmap.swapIn != null && !SwapBitmap.swapIn.isRecycled()) {
                    try {
                        SwapBitmap.swapIn.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // The canvas recentres the picture after every flagged crop result.
                sizeView.centerDisplay();
            }


        } else if (data != null && requestCode == STICKER_RESULT) {
            // Stickers come back in the static StickerSwap.StickerList. Each is placed on the
            // canvas and added to the history, and the list is cleared so a later result cannot
            // add them again.
            List<StickerImageRes> list = StickerSwap.StickerList;
            if (list != null) {
                for (StickerImageRes res : list) {
                    addSticker(res);
                    stickerName.put("stickerName", res.getName());

                    StickerHistory.getInstance(getApplicationContext()).addSticker(res);

                }
                StickerSwap.StickerList = null;
            }
        }
        // This is logged after every result, even when no sticker was added; with several
        // stickers, only the last name remains in the map.
        FlurryAgent.logEvent("StickerName", stickerName);
    }

    /**
     * The initial background is the blur at blurProgress, which is 50 by default.
     */
    private void iniBg() {
        setBlurBackground(blurProgress / 100f);
    }

    /**
     * Closes the tool lists in toolLayout and the brush toolbar. Each is disposed and its field
     * nulled, so the click methods build a fresh one next time. The background list is only made
     * invisible, and removing the brush toolbar also ends brush editing.
     */
    private void hideALLBar() {
        bgBar.setVisibility(View.INVISIBLE);

        if (leakListViewBar != null) {
            toolLayout.removeView(leakListViewBar);
            leakListViewBar.dispose();
            leakListViewBar = null;
        }

        if (cornerMarkShapeBar != null) {
            toolLayout.removeView(cornerMarkShapeBar);
            cornerMarkShapeBar.dispose();
            cornerMarkShapeBar = null;
        }

        if (filterBarView != null) {
            toolLayout.removeView(filterBarView);
            filterBarView.dispose();
            filterBarView = null;
        }

        if (brushSelectBar != null) {
            toolLayout.removeView(brushSelectBar);
            brushSelectBar.dispose();
            brushSelectBar = null;
        }

        if (brushToorBar != null) {
            sizeView.removeView(brushToorBar);
            sizeView.endBrushEdit();
            brushToorBar = null;
        }

    }

    /**
     * Closes the color panel and the adjust bar if either is open, and puts the tool rows back.
     * Leaving the adjust bar this way restores the committed blur but keeps the live values of the
     * other modes; the title and the back and share buttons come back.
     */
    public void hideAllToolBar() {

        if (colorSelectorLayout != null) {
            square_tool_bar.removeView(colorSelectorLayout);
            colorSelectorLayout.dispose();
            colorSelectorLayout = null;
            square_tool_bar.addView(temp_bar);
            square_tool_bar.addView(toolLayout);
        }

        if (adjustBarLayout != null) {
            square_tool_bar.removeView(adjustBarLayout);
            adjustBarLayout = null;
            square_tool_bar.addView(temp_bar);
            square_tool_bar.addView(toolLayout);
            if (BgMode.Blur.getName().equals(adjustType)) {
                blurProgress = oldProgress;
                setBlurBackground(oldProgress / 100f);
            }
            appLogoTxt.setText("SquareQuick");
            findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
        }

    }

    /**
     * On the first resume with a URI, shows a progress dialog and decodes the picture
     * asynchronously at SysConfig's image quality, finishing in onCropFinish. Later resumes reload
     * srcBitmap from the cache if it was recycled in the meantime.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isCropedImage && imageUri != null) {
            showProcessDialog();
            AsyncBitmapCropExecute.asyncBitmapCrop(this, imageUri, SysConfig.getImageQuality(), new OnBitmapCropListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bmp) {
                    onCropFinish(bmp);
                }
            });
        } else {
            if (srcBitmap == null || srcBitmap.isRecycled()) {
                srcBitmap = BitmapIoCache.getBitmap(cacheFileName);
            }
        }

        // After sharing, the brush preview that was released before rendering is restored.
        if (isShareed) {
            if (sizeView.isBrush()) {
                sizeView.undoPreview();
            }
            isShareed = false;
        }

    }

    /**
     * Back closes an open adjust bar or color panel and returns to the background list. Otherwise
     * an open text editor handles it first: the exit dialog appears only when the editor reports
     * the key unhandled, and when it does handle it the field is cleared.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (adjustBarLayout != null || colorSelectorLayout != null) {
                hideALLBar();
                hideAllToolBar();
                bgBar.setVisibility(View.VISIBLE);
            } else {
                if (instaTextView != null) {
                    if (!instaTextView.backKey()) {
                        dialogCancel();
                    } else {
                        instaTextView = null;
                    }
                } else {
                    dialogCancel();
                }
            }
        }
        return false;
    }


    /**
     * Recycles the bitmaps this activity owns, disposes its views, ad and text editor, and removes
     * both cache entries so that a new session cannot pick up this picture.
     */
    @Override
    protected void onDestroy() {
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
        }
        if (bgBar != null) {
            bgBar.dispose();
        }
        if (sizeView != null) {
            sizeView.dispose();
        }
        if (filterBarView != null) {
            toolLayout.removeView(filterBarView);
            filterBarView.dispose();
            filterBarView = null;
        }
        if (leakListViewBar != null) {
            toolLayout.removeView(leakListViewBar);
            leakListViewBar.dispose();
        }
        if (cornerMarkShapeBar != null) {
            toolLayout.removeView(cornerMarkShapeBar);
            cornerMarkShapeBar.dispose();
        }

        if (adView != null) {
            adView.destroy();
        }
        if (instaTextView != null) {
            instaTextView.dispose();
        }

        if(lastBimap != null && lastBimap.isRecycled()) {
            lastBimap.recycle();
            lastBimap = null;
        }

        BitmapIoCache.remove(cacheFileName);
        BitmapIoCache.remove(cacheOriFileName);
        super.onDestroy();
    }

    /**
     * Takes the decoded picture: the old srcBitmap is recycled, both cache entries are written on
     * a new thread, and the picture is shown with a blur background at once. Because the cache
     * write runs in parallel, setBlurBackground can find the cache empty and fall back to
     * srcBitmap.
     */
    private void onCropFinish(final Bitmap bmp) {
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
            srcBitmap = null;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                BitmapIoCache.putJPG(cacheFileName, bmp);
                BitmapIoCache.putPNG(cacheOriFileName, bmp);
                dismissProcessDialog();
            }
        }).start();
        srcBitmap = bmp;
        sizeView.setImageCenterBitmap(bmp);
        iniBg();
        // Marks the decode as done so later onResume calls skip it.
        isCropedImage = true;

        // The gradient background takes its two colors from a reduced copy of the picture: the
        // pixel one in from the top-left corner and the pixel one in from the bottom-right corner.
        Bitmap src = BitmapUtil.sampeMinZoomFromBitmap(srcBitmap, 16);
        if (src != null && !src.isRecycled()) {
            BgGradImageRes bgGradImageRes = (BgGradImageRes) BgImageManager.getSingletManager(SquareQuickApplication35.context).getRes("GRADIENT");
            bgGradImageRes.setColor1(src.getPixel(1, 1));
            bgGradImageRes.setColor2(src.getPixel(src.getWidth() - 2, src.getHeight() - 2));
        }
    }


    /**
     * Shows an image background. The old background is detached from the canvas before being
     * recycled. Resources whose name starts with P are tiled to the canvas size; all others are
     * used as loaded. Any exception is printed and ignored.
     */
    public void setBgFromRes(BgImageRes bgRes) {
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            sizeView.setBgImageBitmap(null);
            bgBitmap.recycle();
            bgBitmap = null;
        }
        try {

            if ("P".equals(String.valueOf(bgRes.getName().charAt(0)))) {
                bgBitmap = BitmapUtil.createRepeater(sizeView.getWidth(), sizeView.getHeight(), bgRes.getLocalImageBitmap(), true);
            } else {
                bgBitmap = bgRes.getLocalImageBitmap();
            }
            sizeView.setBgImageBitmap(bgBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ratio runs from 0 to 1. A 200 by 200 centre crop of the cached picture, or of srcBitmap when
     * the cache has none, is blurred with radius (int)(55 * ratio): 0.5 gives 27, 1.0 gives 55,
     * and 0 shows the crop unblurred. If the first crop gives nothing, it is tried a second time.
     */
    private void setBlurBackground(float ratio) {
        Bitmap blurBitmap = null;
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
        }
        bgBitmap = BitmapIoCache.getBitmap(cacheFileName);
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            try {
                blurBitmap = BitmapCrop.cropCenterScaleBitmap(bgBitmap, 200, 200);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            if (blurBitmap == null || blurBitmap.isRecycled()) {
                try {
                    blurBitmap = BitmapCrop.cropCenterScaleBitmap(bgBitmap, 200, 200);
                } catch (Exception e) {
                }
            }
        } else {
            try {
                blurBitmap = BitmapCrop.cropCenterScaleBitmap(srcBitmap, 200, 200);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            if (blurBitmap == null || blurBitmap.isRecycled()) {
                try {
                    blurBitmap = BitmapCrop.cropCenterScaleBitmap(srcBitmap, 200, 200);
                } catch (Exception e) {
                }
            }
        }
        if (ratio != 0 && blurBitmap != null) {
            int radius = (int) (55 * ratio);
            try {
                blurBitmap = FastBlurFilter.blur(blurBitmap, radius, true);
            } catch (OutOfMemoryError e) {
                try {
                    blurBitmap = BitmapUtil.sampeMinZoomFromBitmap(blurBitmap, blurBitmap.getWidth() / 2);
                } catch (OutOfMemoryError error) {
                    try {
                        blurBitmap = BitmapUtil.sampeMinZoomFromBitmap(blurBitmap, blurBitmap.getWidth() / 2);
                    } catch (OutOfMemoryError ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        // Only a usable result replaces the background; the bitmap read from the cache is recycled
        // at that point.
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            sizeView.setBgImageBitmap(blurBitmap);
            if (bgBitmap != null && !bgBitmap.isRecycled()) {
                bgBitmap.recycle();
            }
            bgBitmap = blurBitmap;
        }
    }

    /**
     * Builds the D-Blur background from a 400 by 400 centre crop of the cached picture, blurred at
     * the fixed ratio 0.3, which gives radius (int)16.5 = 16. It returns early when the cache or
     * the crop gives nothing.
     */
    public void doubleBlurBackground(int times) {
        float ratio = 0.3f;
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
        }
        bgBitmap = BitmapIoCache.getBitmap(cacheFileName);
        if (bgBitmap == null || bgBitmap.isRecycled()) {
            return;
        }
        Bitmap blurBitmap = null;
        try {
            blurBitmap = BitmapCrop.cropCenterScaleBitmap(bgBitmap, 400, 400);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        if (blurBitmap == null || blurBitmap.isRecycled()) {
            try {
                blurBitmap = BitmapCrop.cropCenterScaleBitmap(bgBitmap, 400, 400);
            } catch (Exception e) {
            }
        }

        if (ratio != 0 && blurBitmap != null) {
            int radius = (int) (55 * ratio);
            try {
                blurBitmap = FastBlurFilter.blur(blurBitmap, radius, true);
            } catch (Exception e) {
                try {
                    blurBitmap = BitmapUtil.sampeMinZoomFromBitmap(blurBitmap, blurBitmap.getWidth() / 2);
                } catch (Exception ex) {
                    try {
                        blurBitmap = BitmapUtil.sampeMinZoomFromBitmap(blurBitmap, blurBitmap.getWidth() / 2);
                    } catch (Exception error) {
                        error.printStackTrace();
                    }

                }

            }
        }
        if (blurBitmap == null || blurBitmap.isRecycled()) {
            return;
        }

        // draw the blurred image scaled to 90% over a copy of itself
        Bitmap newBlurBitmap = blurBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(newBlurBitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Matrix matrix = new Matrix();
        // On the 400 pixel crop, this draws a 360 pixel copy offset 20 pixels on each axis,
        // leaving a 20 pixel band of the larger blur around it. The x offset is also used for y,
        // which works because the crop is square.
        matrix.postScale(0.9f, 0.9f);
        matrix.postTranslate(blurBitmap.getWidth() * 0.05f, blurBitmap.getWidth() * 0.05f);

        canvas.drawBitmap(blurBitmap, matrix, paint);
        blurBitmap.recycle();
        sizeView.setBgImageBitmap(newBlurBitmap);
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
        }
        bgBitmap = newBlurBitmap;
        // Tells sizeView about the 0.9 inner scale.
        sizeView.setScreenScale(0.9f);
    }


    /**
     * Renders the composite and saves it as a JPEG in the app's pictures folder. Both save
     * callbacks recycle the render and post their UI work through handler; on success the share
     * screen opens with the saved file's Uri.
     */
    private void toShareFolderImage() {
        final Bitmap rBitmap = getResultBitmap();
        if (rBitmap != null) {
            SaveToSD.saveImage(this, rBitmap,
                    SaveDIR.PICTURESAPPDIR,
                    Bitmap.CompressFormat.JPEG,
                    new SaveDoneListener() {
                        @Override
                        public void onSavingException(Exception e) {
                            if (rBitmap != null && !rBitmap.isRecycled()) {
                                rBitmap.recycle();
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProcessDialog();
                                    Toast.makeText(TemplateSquareActivity32.this, R.string.warning_failed_save, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onSaveDone(String filePath, final Uri fileUri) {
                            if (rBitmap != null && !rBitmap.isRecycled()) {
                                rBitmap.recycle();
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProcessDialog();
                                    showShareFragment(fileUri, true);
                                    Toast.makeText(TemplateSquareActivity32.this, "Save Done", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    });
        } else {
            dismissProcessDialog();
        }
    }

    /**
     * Starts sharing: shows the progress dialog and releases the brush preview, which onResume
     * restores after the share screen. Screens wider than 240 pixels go through
     * sizeView.callFilterBitmap; narrower ones save straight away.
     */
    public void callSizeShareImage() {
        showProcessDialog();
        if (sizeView.isBrush()) {
            sizeView.releaseBrushPreview();
        }
        if (ScreenInfoUtil.screenWidth(this) > 240) {
            sizeView.callFilterBitmap();
        } else {
            toShareImage();
        }
    }

    /**
     * Opens the share screen for a saved path string; the dialog is dismissed whether or not the
     * path is empty.
     */
    public void showShareFragment(String uri, boolean isPath) {
        if (uri != null && !uri.isEmpty()) {
            Intent intent = new Intent(this, ShareActivity47.class);
            intent.putExtra("save_uri", uri);
            intent.putExtra("save_poolen_flag", isPath);
            startActivity(intent);
        }
        dismissProcessDialog();
    }

    /**
     * Uri variant: it also passes the caller tag, sets ShareActivity47.lastActivity, and sets
     * isShareed so that onResume restores the brush preview.
     */
    public void showShareFragment(Uri uri, boolean isPath) {
        if (uri != null) {
            Intent intent = new Intent(this, ShareActivity47.class);
            intent.setData(uri);
            intent.putExtra("save_poolen_flag", isPath);
            intent.putExtra("Activity", "square");
            ShareActivity47.lastActivity = this;
            startActivity(intent);
            isShareed = true;
        }
        dismissProcessDialog();
    }


    /**
     * Returns the canvas rendered at SysConfig's quality, or null when there is no usable picture
     * or the render fails. The caller owns the result and recycles it.
     */
    public Bitmap getResultBitmap() {
        if (srcBitmap == null || srcBitmap.isRecycled()) {
            return null;
        }
        Bitmap rBitmap = sizeView.getResultBitmap(SysConfig.getImageQuality());
        if (rBitmap == null || rBitmap.isRecycled()) {
            return null;
        }
        return rBitmap;
    }

    /**
     * Places a returned sticker's bitmap on the canvas.
     */
    public void addSticker(StickerImageRes res) {
        sizeView.addSticker(res.getLocalImageBitmap());
    }


    /**
     * Asks before leaving. OK returns HomeActivity71.PIC_RESULT and finishes; cancel only closes
     * the dialog.
     */
    protected void dialogCancel() {
        final ExitDialog exitDialog = new ExitDialog(this);
        exitDialog.show();
        exitDialog.setExitTitle(R.string.dialog_message, SquareQuickApplication35.TextFont);
        exitDialog.setBtnOkListener(R.string.dialog_ok, SquareQuickApplication35.TextFont, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(HomeActivity71.PIC_RESULT);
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

    /**
     * Runs the chosen GPU filter on filterOri asynchronously under a progress dialog.
     * putBitmapToPNG stores the result under cacheFileName as a JPEG. postFiltered shows it, then
     * clickStyle redraws from the cache with the current border and mirror state.
     */
    protected class OnFilterListener implements FilterBarView.OnFilterBarViewListener {

        @Override
        public void resourceFilterChanged(WBRes res, String type, int count, int pos) {
            showProcessDialog();
            PipGPUFilterRes filterRes = (PipGPUFilterRes) res;
            filterLog.put("filterName", res.getName());
            GPUFilter.asyncFilterForType(TemplateSquareActivity32.this, filterOri, filterRes.getFilterType(), new BackgroundPutPNGListener() {
                @Override
                public void putBitmapToPNG(Bitmap bitmap) {
                    BitmapIoCache.putJPG(cacheFileName, bitmap);
                }

                @Override
                public void postFiltered(Bitmap result) {
                    if (srcBitmap != null && !srcBitmap.isRecycled()) {
                        srcBitmap.recycle();
                        srcBitmap = null;
                    }
                    srcBitmap = result;
                    sizeView.setImageBitmap(srcBitmap);
                    clickStyle();
                    dismissProcessDialog();
                }
            });
        }

        @Override
        public void onFilterBarDisappear() {

        }
    }

    /**
     * Names compared with background resource names and adjust types. The comparison is exact and
     * case-sensitive, so Leak has to match in its mixed case.
     */
    public enum BgMode {
        Blur("BLUR"),
        Mosaic("MOSAIC"),
        DBlur("D-BLUR"),
        Leak("Leak"),
        Color("COLOR");

        private String name;

        BgMode(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }


    /**
     * Filter button: closes all tool lists, which also discards any filter bar, reloads filterOri
     * from cacheOriFileName, and builds the filter bar on it, preselected to filterPos. The
     * previous filterOri is recycled unless it is also srcBitmap.
     */
    protected class BtnOverlayClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            clickLog.put("homeClickEvent", "filter");

            if(toolBar != null) {
                toolBar.setAllSelectedFalse();
                toolBar.setFilterSelected(true);
            }
            hideALLBar();
            if (srcBitmap != filterOri && filterOri != null && !filterOri.isRecycled()) {
                filterOri.recycle();
                filterOri = null;
            }
            filterOri = BitmapIoCache.getBitmap(cacheOriFileName);
            if (filterBarView == null) {
                filterBarView = new FilterBarView(TemplateSquareActivity32.this, filterOri);
                filterBarView.setVisibility(View.INVISIBLE);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.TOP;
                toolLayout.addView(filterBarView, lp);
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (filterBarView != null) {
                                filterBarView.setVisibility(View.VISIBLE);
                                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, filterBarView.getHeight(), 0);
                                translateAnimation.setDuration(300);
                                filterBarView.startAnimation(translateAnimation);
                            }
                        }
                    }, 10);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                filterBarView.update();
                filterBarView.setPosition(filterPos);
                filterBarView.setmListener(new OnFilterListener());
            } else {
                if (srcBitmap != filterOri && filterOri != null && !filterOri.isRecycled()) {
                    filterOri.recycle();
                    filterOri = null;
                }
            }
            Answers.getInstance().logCustom(new CustomEvent("Click event")
                    .putCustomAttribute("Square", "click filter"));
        }
    }

    /**
     * Adds a new text in an InstaTextView laid over the root layout, with the work posted to the
     * main thread. The canvas surface is hidden while the text is edited; on finish the text is
     * copied onto the canvas, and when editing ends the overlay is removed.
     */
    public void clickWatermark() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                instaTextView = new InstaTextView(getApplicationContext());
                instaTextView.setFinishEditTextCall(new InstaTextView.FinishEditTextCall() {
                    @Override
                    public void startEditing() {

                    }

                    @Override
                    public void findshEditing() {
                        rootLayout.removeView(instaTextView);
                        instaTextView = null;
                    }
                });
                rootLayout.addView(instaTextView);
                instaTextView.addText();
                instaTextView.getShowTextView().setStickerCanvasView(sizeView.getSurfaceView());
                sizeView.getSurfaceView().setVisibility(View.INVISIBLE);

                instaTextView.setOnFinishListener(new InstaTextView.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        sizeView.setStickerCopy();
                    }
                });
            }
        });
    }

    /**
     * Works like clickWatermark but edits an existing text drawer, and tells sizeView to update
     * that text when editing ends.
     */
    public void editTextSticker(final TextDrawer textDrawer) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                instaTextView = new InstaTextView(getApplicationContext());
                instaTextView.setFinishEditTextCall(new InstaTextView.FinishEditTextCall() {
                    @Override
                    public void startEditing() {

                    }

                    @Override
                    public void findshEditing() {
                        rootLayout.removeView(instaTextView);
                        sizeView.updateWatermarkSticker();
                        instaTextView = null;
                    }
                });

                rootLayout.addView(instaTextView);
                instaTextView.editText(textDrawer);
                instaTextView.getShowTextView().setStickerCanvasView(sizeView.getSurfaceView());
                sizeView.getSurfaceView().setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Opens the snap-text editor, at most one at a time; a non-null textView is edited, and null
     * starts a new text. Snaps are hidden during editing and shown again on every exit. Done adds
     * the text with its alpha, change only sets the alpha, and remove deletes the selected snap
     * and also closes any open adjust bar, restoring the committed blur.
     */
    public void clickSnap(TextView textView) {
        if (snapEditView == null) {
            snapEditView = new SnapEditView(this);
            snapEditView.setListener(new SnapEditView.SnapEditListener() {
                @Override
                public void doneEdit(CharSequence s, int alpha) {
                    sizeView.addSnapText(s);
                    sizeView.showSnapView();
                    sizeView.setSnapAlpha(alpha);
                    removeSnapEditView();
                }

                @Override
                public void changeText(int alpha) {
                    sizeView.showSnapView();
                    sizeView.setSnapAlpha(alpha);
                    removeSnapEditView();
                }

                @Override
                public void remove() {
                    sizeView.showSnapView();
                    sizeView.removeSelectSnap();
                    removeSnapEditView();
                    if (adjustBarLayout != null) {
                        square_tool_bar.removeView(adjustBarLayout);
                        adjustBarLayout = null;
                        square_tool_bar.addView(temp_bar);
                        square_tool_bar.addView(toolLayout);
                        if (BgMode.Blur.getName().equals(adjustType)) {
                            blurProgress = oldProgress;
                            setBlurBackground(oldProgress / 100f);
                        }
                    }
                }
            });
            if (textView != null) {
                snapEditView.setSelectText(textView);
            }
            snapEditView.showEditView();
            sizeView.hideSnapView();
            rootLayout.addView(snapEditView);
        }
    }

    /**
     * Clearing the field lets clickSnap open a new editor.
     */
    public void removeSnapEditView() {
        if (snapEditView != null) {
            rootLayout.removeView(snapEditView);
            snapEditView = null;
        }
    }

    /**
     * Loads the native ad only when SysInfoUtil does not flag the WebView as possibly unable to
     * open.
     */
    public void loadAdView() {
        if (!SysInfoUtil.isWebViewMayNotOpen(this)) {
            loadNativeChart();
        }
    }

    public void toShareImage() {
        toShareFolderImage();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Requests a Facebook native ad. On error, the AdLoaderFactory banner is loaded into the same
     * frame instead; on success, addNativeAd shows the ad. Exceptions from loadAd are ignored.
     */
    private void loadNativeChart() {
        nativeAdFacebook = new NativeAd(this, SysConfig.facebook_banner_chart_id);
        nativeAdFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                loadAdmobNormalAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                addNativeAd((NativeAd) ad);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });
        try {
            nativeAdFacebook.loadAd();
        } catch (Exception e) {

        }
    }


    /**
     * Synchronized. It unregisters the previous native ad, clears the ad frame, inflates the
     * banner layout for the new ad and adds it. It returns at once if nativeAdFacebook has already
     * been cleared.
     */
    public synchronized void addNativeAd(NativeAd ad) {
        if (nativeAdFacebook == null || this == null) {
            return;
        }
        if (nativeAdFacebook != null) {
            nativeAdFacebook.unregisterView();
            nativeAdFacebook = null;
        }
        nativeView = (FrameLayout) findViewById(R.id.admob_ad);
        nativeView.removeAllViews();
        nativeAdFacebook = ad;

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        facebookNativeView = inflater.inflate(R.layout.facebook_banner, null);
        inflateAd(ad, facebookNativeView);
        nativeView.addView(facebookNativeView);
    }

    /**
     * Fills in the banner's title and body, loads the icon, and registers the whole view so that
     * taps on it go to the ad.
     */
    public void inflateAd(NativeAd nativeAd, View adView) {
        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon);
        // Setting the Text
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.nativeAdBody);

        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());

        // Downloading and setting the ad icon.
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
        nativeAd.registerViewForInteraction(adView);
    }

    /**
     * Makes the ad frame visible and loads the default ad loader's banner into it; any exception
     * is swallowed.
     */
    protected void loadAdmobNormalAd() {
        try {
            FrameLayout layout = (FrameLayout) findViewById(R.id.admob_ad);
            layout.setVisibility(View.VISIBLE);
            AdLoaderFactory.getDefaultAdLoader().loadAdView(this, layout, "ca-app-pub-0000000000000000/0000000000");
        } catch (Exception e) {
        }

    }

    /**
     * Chooses the 90dp banner when the ad_height dimension is taller than 50dp, and the 50dp one
     * otherwise. Errors fall back to loadAdmobNormalAd.
     */
    private void loadFacebookAD() {
        FrameLayout layout = (FrameLayout) findViewById(R.id.admob_ad);
        float adHeight = getResources().getDimension(R.dimen.ad_height);
        AdSize size = AdSize.BANNER_HEIGHT_50;
        if (adHeight > ScreenInfoUtil.dip2px(this, 50)) {
            size = AdSize.BANNER_HEIGHT_90;
        }
        adView = new AdView(this, "YOUR_PLACEMENT_ID", size);
        layout.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ads) {
            }

            @Override
            public void onError(Ad ad, AdError error) {
                loadAdmobNormalAd();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });
        adView.loadAd();
    }

    /**
     * Returns the horizontal mirror: scaling y by -1 and then turning 180 degrees about the centre
     * maps (x, y) to (-x, y), so the left column becomes the right one. The input is recycled when
     * a new bitmap is made, so callers must use only the return value; null gives null.
     */
    private Bitmap getMirror(Bitmap src) {
        if (src == null)
            return null;
        Bitmap bmptmp;
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1, src.getWidth() / 2, src.getHeight() / 2);
        matrix.postRotate(180, src.getWidth() / 2, src.getHeight() / 2);
        int width = src.getWidth();
        int height = src.getHeight();
        bmptmp = Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
        if (src != bmptmp && src != null && !src.isRecycled()) {
            src.recycle();
        }
        return bmptmp;

    }

    /**
     * Mirrors the shown picture in place and toggles rotate: 0 becomes 180, and 180 becomes 360,
     * which is reset to 0. The picture is detached from sizeView before the old bitmap is
     * recycled. Without a picture, nothing happens.
     */
    public void setMirrorImg() {
        if (srcBitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1, srcBitmap.getWidth() / 2, srcBitmap.getHeight() / 2);
        rotate = rotate + 180;
        if (rotate == 360) {
            rotate = 0;
        }
        matrix.postRotate(180, srcBitmap.getWidth() / 2, srcBitmap.getHeight() / 2);

        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();
        Bitmap bmptmp = Bitmap.createBitmap(srcBitmap, 0, 0, width, height, matrix, true);
        if (srcBitmap != bmptmp && srcBitmap != null && !srcBitmap.isRecycled()) {
            sizeView.setImageBitmap(null);
            srcBitmap.recycle();
            srcBitmap = null;
        }
        srcBitmap = bmptmp;
        sizeView.setImageBitmap(bmptmp);
    }

    /**
     * Marks a first-use tip as seen by storing 1 under its key in the first preferences.
     */
    private void addFirst(String key) {
        PreferencesUtil.save(this, "first", key, "1");
    }

    /**
     * Returns true unless the stored value is exactly 1, so a missing key counts as first use.
     */
    private boolean isFirst(String key) {
        String value = PreferencesUtil.get(this, "first", key);
        if ("1".equals(value))
            return false;
        else
            return true;
    }
}

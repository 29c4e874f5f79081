/*
 * Home screen of the app. It shows a full-screen banner image that cycles through chained fade
 * animations, and a two-page ViewPager of feature buttons with a row of dot indicators. The
 * camera, square and template buttons first pass a storage-permission check. They then start a
 * gallery pick or a camera capture, and onActivityResult forwards the chosen image URI to an
 * editing activity. Bitmaps are decoded in onStart and recycled in onStop, so the two must stay
 * paired. The last tapped button is recorded in strClick and sent as an analytics event in onStop.
 */
package com.bravetra.amazingimage.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.flurry.android.FlurryAgent;
import com.igexin.sdk.PushManager;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.bravetra.amazingimage.R;
import com.bravetra.amazingimage.adapter.HomePagerAdapter;
import com.bravetra.amazingimage.application.SquareQuickApplication35;
import com.bravetra.amazingimage.utils.FOBitmapUtil;
import com.bravetra.amazingimage.widget.RecommendDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.otherapp.OtherApp;
import com.bravetra.amazingimage.share.OtherAppPackages;
import mobi.alriro.lib.rate.pop.AppRate;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * The activity owns every view reference and animation used below; iniBtnAdapter fills the button
 * and icon fields once in onCreate, while loadingView and dispose refill and release their images
 * on each start/stop cycle.
 */
public class HomeActivity71 extends FragmentActivityTemplate {
    private ImageView home_title,bannerImage;
    /**
     * Records which request led to the current editor launch (SIZE_PIP_IMAGE, SIZE_PICK_IMAGE or
     * SIZE_CAMERA_IMAGE); it is written in onActivityResult just before the editor is started and
     * read there in the PIP_RESULT branch.
     */
    private int picStyle;
    /**
     * Request codes 1, 2 and 4 tag the picker or camera launches, while 3 and 5 tag the editor
     * launches; each value is distinct so one switch in onActivityResult can route every returning
     * result.
     */
    static final int SIZE_CAMERA_IMAGE = 2;//相机
    public static final int SIZE_PICK_IMAGE = 1;//选取照片
    static final int PIC_RESULT = 3;//上一个与解析后的返回码
    static final int SIZE_PIP_IMAGE = 4;//pip选取背景
    static final int PIP_RESULT = 5;//pip

    private RecommendDialog dialog;

    LinearLayout pager_selected;
    FrameLayout btn_pager_camera,btn_pager_square,btn_pager_collage,btn_pager_template;
    ImageView img_pager_camera,img_pager_square,img_pager_collage,img_pager_template;

    /**
     * Holds the two inflated pages in display order, index 0 then 1, and is handed to
     * HomePagerAdapter, so pager positions match these indices.
     */
    private List<View> viewList=new ArrayList<>();
    private ViewPager home_view_pager;
    HomePagerAdapter pagerAdapter;

    /**
     * One of "square", "camera", "grid" or "pip", set when the matching button is tapped; clickLog
     * carries it under the key "click" into the event logged in onStop.
     */
    private String strClick;
    private Map<String, String> clickLog = new HashMap<>();

    @Override
    public void onBackPressed() {
        // The ad SDK sees the back press first, then the default handling finishes the activity.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The ad SDK is initialised before the splash is requested, and both run before
            // setContentView so the splash is set up ahead of the home layout.
            StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
            StartAppAd.showSplash(this, savedInstanceState);
            setContentView(R.layout.activity_home);

            // The push service is initialised with the application context rather than the
            // activity.
            PushManager.getInstance().initialize(this.getApplicationContext());

            findViewById(R.id.btn_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity71.this,SetingActivity49.class);
                HomeActivity71.this.startActivity(intent);
            }
        });
        home_title = (ImageView) findViewById(R.id.home_title);
        bannerImage = (ImageView) findViewById(R.id.home_bg);
        pager_selected = (LinearLayout) findViewById(R.id.pager_selected);
        // Order matters: iniBtnAdapter reads pager_selected found just above, and setAnimListener
        // attaches to the Animation objects that initAnimation creates, so initAnimation must run
        // first.
        iniBtnAdapter();
        initAnimation();
        setAnimListener();
    }

    private Animation mFadeInScale,mFadeIn,mFadeOut;
    /**
     * Durations set here override the XML values: the fade-in lasts 1000 ms and the scale and
     * fade-out last 7000 ms each. fillAfter keeps the banner in its faded-out state once that
     * animation ends.
     */
    private void initAnimation(){
        mFadeIn = AnimationUtils.loadAnimation(this, R.anim.anim_fade_in);
        mFadeIn.setDuration(1000);
        mFadeInScale = AnimationUtils.loadAnimation(this, R.anim.anim_fade_in_scale);
        mFadeInScale.setDuration(7000);
        mFadeOut = AnimationUtils.loadAnimation(this, R.anim.anim_fade_out);
        mFadeOut.setDuration(7000);
        mFadeOut.setFillAfter(true);
    }
    /**
     * Builds the banner chain fade-in (1 s), then fade-in-scale (7 s), then fade-out (7 s), each
     * started from the previous one's end callback. An Animation holds a single listener, so the
     * second call from onStart replaces these rather than adding more.
     */
    private void setAnimListener(){
        mFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bannerImage.startAnimation(mFadeInScale);
            }
        });

        mFadeInScale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bannerImage.startAnimation(mFadeOut);
            }
        });

        mFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // This callback fires only if the fade-out animation repeats; in that case the
                // banner returns to the fade-in-scale step.
                bannerImage.startAnimation(mFadeInScale);
            }
        });

    }


    /**
     * Inflates both pager pages, wires the four feature buttons, sets the label font, builds the
     * adapter and keeps the dot indicators in step with the selected page.
     */
    public void iniBtnAdapter(){
        home_view_pager = (ViewPager) findViewById(R.id.view_pager_home);

        LayoutInflater li = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The pages are inflated with a null root, so the attach flag has no effect; ViewPager
        // attaches them later through the adapter.
        View home_first= li.inflate(R.layout.layout_pager_home_first, null, true);
        View home_second=li.inflate(R.layout.layout_pager_home_second, null, true);

        // The camera, square and collage controls live on the first page and the template control
        // on the second, so each lookup must use the view that really contains the id.
        btn_pager_camera= (FrameLayout) home_first.findViewById(R.id.btn_pager_camera);
        btn_pager_square= (FrameLayout) home_first.findViewById(R.id.btn_pager_square);
        btn_pager_collage= (FrameLayout) home_first.findViewById(R.id.btn_pager_collage);
        btn_pager_template= (FrameLayout) home_second.findViewById(R.id.btn_pager_template);

        img_pager_camera= (ImageView) home_first.findViewById(R.id.img_pager_camera);
        img_pager_square= (ImageView) home_first.findViewById(R.id.img_pager_square);
        img_pager_collage= (ImageView) home_first.findViewById(R.id.img_pager_collage);
        img_pager_template= (ImageView) home_second.findViewById(R.id.img_pager_template);

        btn_pager_square.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When permission is missing, this returns false after showing the system request,
                // and the tap does nothing else; the user has to tap again once permission is
                // granted.
                if(requestPermission()) {
                    try {

                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        // onActivityResult routes this pick to TemplateSquareActivity32.
                        startActivityForResult(intent, SIZE_PICK_IMAGE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The tag and event are recorded after the try block, so they are set even if
                    // no gallery app could be started.
                    strClick="square";
                    Answers.getInstance().logCustom(new CustomEvent("Click event")
                            .putCustomAttribute("Home", "click gallery"));
                }
            }
        });
        btn_pager_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(requestPermission()) {
                    clickCamera();
                    strClick = "camera";
                    Answers.getInstance().logCustom(new CustomEvent("Click event")
                            .putCustomAttribute("Home", "click camera"));
                }
            }
        });
        // The collage button skips the permission check because it only opens another app or a
        // dialog and touches no storage.
        btn_pager_collage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Answers.getInstance().logCustom(new CustomEvent("Click event")
                        .putCustomAttribute("Home", "click Grid"));
                clickGrid();
                strClick="grid";
            }
        });
        btn_pager_template.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(requestPermission()) {
                    clickPIP();
                    strClick = "pip";
                    Answers.getInstance().logCustom(new CustomEvent("Click event")
                            .putCustomAttribute("Home", "click pip"));
                }
            }
        });

        // Ripple drawables need API 21 (Lollipop) or higher; older devices keep the background
        // from the layout.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            btn_pager_template.setBackgroundResource(R.drawable.ripple_bg);
            btn_pager_collage.setBackgroundResource(R.drawable.ripple_bg);
            btn_pager_camera.setBackgroundResource(R.drawable.ripple_bg);
            btn_pager_square.setBackgroundResource(R.drawable.ripple_bg);
        }

        TextView txt_home_camrea= (TextView) home_first.findViewById(R.id.txt_home_camrea);
        TextView txt_home_square= (TextView) home_first.findViewById(R.id.txt_home_square);
        TextView txt_home_collage= (TextView) home_first.findViewById(R.id.txt_home_collage);
        TextView txt_home_template= (TextView) home_second.findViewById(R.id.txt_home_template);
        txt_home_camrea.setTypeface(SquareQuickApplication35.TextFont);
        txt_home_square.setTypeface(SquareQuickApplication35.TextFont);
        txt_home_collage.setTypeface(SquareQuickApplication35.TextFont);
        txt_home_template.setTypeface(SquareQuickApplication35.TextFont);

        // No button has been tapped yet, so strClick is still null here; onStop writes the current
        // value over this entry.
        clickLog.put("click",strClick);

        viewList.add(home_first);
        viewList.add(home_second);

        pagerAdapter=new HomePagerAdapter(viewList);
        home_view_pager.setAdapter(pagerAdapter);

        // Marks the first dot as selected, which matches page 0.
        int count=pager_selected.getChildCount();
        for (int i = 0; i<count; i++){
            View view = pager_selected.getChildAt(i);
            if(i==0)
                view.setBackgroundResource(R.drawable.img_round);
            else
                view.setBackgroundResource(R.drawable.img_round_no);
        }
        home_view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is reset to unselected and only the dot at position is marked. With
                // two dots and position 1, dot 0 ends as img_round_no and dot 1 as img_round.
                int count=pager_selected.getChildCount();
                for (int i=0;i<count;i++){
                    View view=pager_selected.getChildAt(i);
                    view.setBackgroundResource(R.drawable.img_round_no);
                    if(position==i){
                        view.setBackgroundResource(R.drawable.img_round);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Jumping to page 1 and, 1000 ms later, back to page 0 makes the pager slide visibly on
        // launch. The Handler is created on the main thread in onCreate, so the runnable runs
        // there too.
        home_view_pager.setCurrentItem(1);
        new Handler().postDelayed(new Runnable() {
               @Override
               public void run() {
                   home_view_pager.setCurrentItem(0);
                 }

        }, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sizes the banner to the full screen on every resume. The cast requires bannerImage's
        // parent to be a FrameLayout.
        FrameLayout.LayoutParams lp=(FrameLayout.LayoutParams) bannerImage.getLayoutParams();
        lp.width=ScreenInfoUtil.screenWidth(this);
        lp.height = ScreenInfoUtil.screenHeight(HomeActivity71.this);
        bannerImage.setLayoutParams(lp);

    }


    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * When the separate collage app is installed, its home activity is launched by explicit class
     * name, so the market URI set as data plays no part in choosing the component. Otherwise a
     * recommendation dialog is shown.
     */
    public void clickGrid(){
        if (OtherApp.isInstalled(this, "mobi.alriro.collagequick"))
        {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                intent.setClassName("mobi.alriro.collagequick", "mobi.alriro.collagequick.activity.HomeActivity");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            // The dialog is created once and reused, so the install listener is attached only on
            // the first call.
            if (dialog == null) {
                dialog = new RecommendDialog(this, R.style.MyDialog);
                dialog.setClickInstallListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the store app is installed, setPackage restricts the intent to it;
                        // otherwise the https link goes to any handler, such as a browser. In both
                        // cases the dialog is dismissed afterwards.
                        if (OtherApp.isInstalled(HomeActivity71.this, OtherAppPackages.googleplayPackage)) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=mobi.alriro.collagequick"));
                                intent.setPackage(OtherAppPackages.googleplayPackage);
                                startActivity(intent);
                            } catch (Exception e) {

                            }
                        } else {
                            try {
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=mobi.alriro.collagequick");
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        dialog.dismiss();
                    }
                });

            }
            dialog.show();
        }
    }

    /**
     * Works only while external storage is mounted; otherwise the tap does nothing. Every capture
     * targets the same file, .tmpb/squarequick_camera.jpg, whose path onActivityResult rebuilds by
     * hand, so the two paths must change together.
     */
    public void clickCamera(){
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File path = new File(Environment.getExternalStorageDirectory()
                    .getPath()+"/.tmpb/");
            // The result of mkdirs is ignored; it also returns false when the folder already
            // exists.
            path.mkdirs(); //创建跟文件夹

            File mCurrentPhotoFile = new File(path,"squarequick_camera.jpg");

            Uri newImageUri = Uri.fromFile(mCurrentPhotoFile);
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,newImageUri);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        newImageUri);
                startActivityForResult(intent, SIZE_CAMERA_IMAGE);//启动相机程序
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sets the title, message and both button texts from string resources before showing the
     * rating prompt.
     */
    public void clickRate(){
        AppRate rate=new AppRate(this);
        rate.setMessage(getString(R.string.rate_msg));
        rate.setBtOkText(getString(R.string.rate_ok));
        rate.setBtCandelText(getString(R.string.rate_dismiss));
        rate.setTitle(getString(R.string.rate_title));
        rate.showRate();
    }

    /**
     * Opens the gallery for the picture-in-picture flow; the result comes back with code
     * SIZE_PIP_IMAGE (4), and an analytics event is logged whether or not the pick started.
     */
    public void clickPIP(){
        try {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, SIZE_PIP_IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Answers.getInstance().logCustom(new CustomEvent("Click event")
                .putCustomAttribute("Home", "click pip"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is acted on, so a cancelled pick or capture does nothing. For example, a
        // tap on square returns as request 1 with a content URI, which goes to
        // TemplateSquareActivity32 as the "uri" string extra under request 3, with picStyle set to
        // 1.
        if (resultCode == RESULT_OK) {
            Uri uri;
            switch (requestCode) {
                case SIZE_PIP_IMAGE://PIP选择图片
                    // A null URI from the gallery shows a toast instead of opening the PIP editor.
                    uri = data.getData();
                    if (uri != null) {
                        Intent intent = new Intent(this, PIPActivity88.class);
                        intent.putExtra("uri", uri.toString());
                        picStyle=SIZE_PIP_IMAGE;
                        startActivityForResult(intent, PIP_RESULT);
                    } else {
                        Toast.makeText(SquareQuickApplication35.context,"The image does not exist!", Toast.LENGTH_LONG).show();
                    }
                    break;
                case SIZE_PICK_IMAGE://成方块图
                    uri = data.getData();
                    if (uri != null) {
                        Intent intent = new Intent(this, TemplateSquareActivity32.class);
                        intent.putExtra("uri", uri.toString());
                        picStyle=SIZE_PICK_IMAGE;
                        startActivityForResult(intent, PIC_RESULT);
                    } else {
                        Toast.makeText(SquareQuickApplication35.context,"The image does not exist!", Toast.LENGTH_LONG).show();
                    }
                    break;
                case SIZE_CAMERA_IMAGE://相机
                    // The camera writes to the EXTRA_OUTPUT file, so the image is read from that
                    // fixed path instead of from data.
                    File photoFile=new File(Environment.getExternalStorageDirectory().getPath()+"/.tmpb/squarequick_camera.jpg");
                    Uri newImageUri = Uri.fromFile(photoFile);
                    Intent intent = new Intent(this, TemplateSquareActivity32.class);
                    intent.putExtra("uri", newImageUri.toString());
                    picStyle=SIZE_CAMERA_IMAGE;
                    startActivityForResult(intent, PIC_RESULT);
                    break;
                default:
                    break;
            }
        }
        else if(resultCode==PIC_RESULT){
        }
        else if(resultCode==PIP_RESULT&&picStyle==SIZE_PIP_IMAGE){
        }
    }

    /**
     * On screens where SysConfig.isMinScreen() is true, both assets load through the overload
     * that takes 2. Otherwise they load at their default size.
     */
    public void loadingView(){
        Bitmap bannerBitmap,titleBitmap;
        // Both bitmaps are decoded again on every onStart because dispose recycles them in onStop.
        if(!SysConfig.isMinScreen()) {
            bannerBitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "homebg/homepic.jpg");//壁纸
            titleBitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "homebg/squarequick.png");
        }
        else{
            bannerBitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "homebg/homepic.jpg",2);//壁纸
            titleBitmap = BitmapUtil.getImageFromAssetsFile(getResources(), "homebg/squarequick.png",2);
        }
        bannerImage.setImageBitmap(bannerBitmap);
        // Starting the fade-in here restarts the whole banner chain on each onStart.
        bannerImage.startAnimation(mFadeIn);
        home_title.setImageBitmap(titleBitmap);

        // The button icons are reassigned because dispose recycled them; the selector drawables
        // supply their pressed states.
        img_pager_camera.setImageResource(R.drawable.btn_pager_camera_selector);
        img_pager_collage.setImageResource(R.drawable.btn_pager_collage_selector);
        img_pager_square.setImageResource(R.drawable.btn_pager_square_selector);
        img_pager_template.setImageResource(R.drawable.btn_pager_template_selector);
    }

    @Override
    protected void onStart() {
        // The views are reloaded and the banner listeners attached again before the activity
        // becomes visible.
        super.onStart();
        loadingView();
        setAnimListener();
    }

    public void onStop() {
        super.onStop();
        // Logs the last tapped button under the event name "Home"; if nothing was tapped, the
        // value is null.
        clickLog.put("click",strClick);
        FlurryAgent.logEvent("Home",clickLog);
        // After dispose the image views hold recycled bitmaps until onStart calls loadingView
        // again.
        dispose();
    }

    /**
     * When the system asks for a rationale, a toast is shown before the request. Without the
     * permission the method returns false.
     */
    public boolean requestPermission(){
        // Only the storage write permission is checked, and the result is true only when it is
        // already granted.
        boolean flag = false;
        //获取权限
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED){
            if(ActivityCompat.shouldShowRequestPermissionRationale(this ,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                Toast.makeText(this ,"Please give me the permission" ,Toast.LENGTH_SHORT).show();
            }
            // The answer arrives asynchronously in onRequestPermissionsResult under
            // EXTERNAL_STORAGE_REQ_CODE.
            ActivityCompat.requestPermissions(this ,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE} ,
                    EXTERNAL_STORAGE_REQ_CODE);
            flag = false;
        }else{
            flag = true;
        }
        return flag;
    }
    /**
     * Value 10 is kept apart from the activity-result codes 1 to 5.
     */
    public static final int EXTERNAL_STORAGE_REQ_CODE = 10 ;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode)
        {
            case EXTERNAL_STORAGE_REQ_CODE:
                // An empty grantResults array, which occurs when the request is interrupted, is
                // handled like a denial and finishes the activity; a grant does nothing further.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    //赋予权限

                }else{
                    //用户选择禁止权限
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private static final String MASTERSECRET = "YOUR_MASTER_SECRET";

    /**
     * Releases the bitmaps of the title, banner and the four pager icons. The banner goes through
     * BitmapUtil and the rest through FOBitmapUtil, and every field must already be set, which
     * iniBtnAdapter and onCreate ensure before the first onStop.
     */
    public void dispose() {
        FOBitmapUtil.recycleImageView(home_title);
        BitmapUtil.RecycleImageView(bannerImage);
        FOBitmapUtil.recycleImageView(img_pager_camera);
        FOBitmapUtil.recycleImageView(img_pager_collage);
        FOBitmapUtil.recycleImageView(img_pager_square);
        FOBitmapUtil.recycleImageView(img_pager_template);

    }
}

package com.bravetra.amazingimage.widget;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bravetra.amazingimage.R;
import com.bravetra.amazingimage.activity.SysConfig;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * Bar with a seek bar and cancel/enter buttons, inflated from layout_adjust. The owner wires
 * behaviour through the setters; this class adds no listeners itself.
 */
public class AdjustBarLayout extends FrameLayout {
    private Context mContext;
    private FrameLayout root_layout;
    private FrameLayout btn_adjust_cancel, btn_adjust_enter;
    private SeekBar adjust_seek_bar;
    private ImageView img_adjust_enter, img_adjust_cancle;
    public AdjustBarLayout(Context context) {
        super(context);
        mContext = context;
        initUI();
    }
    private void initUI() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so this FrameLayout becomes the parent and the findViewById calls
        // below can find the inflated children.
        inflater.inflate(R.layout.layout_adjust, this, true);

        root_layout = (FrameLayout) findViewById(R.id.root_layout);
        adjust_seek_bar = (SeekBar)findViewById(R.id.adjust_seek_bar);
        btn_adjust_cancel = (FrameLayout)findViewById(R.id.btn_adjust_cancel);
        btn_adjust_enter = (FrameLayout)findViewById(R.id.btn_adjust_enter);
        img_adjust_enter = (ImageView)findViewById(R.id.img_adjust_enter);
        img_adjust_cancle = (ImageView)findViewById(R.id.img_adjust_cancel);

        // Ripple drawables need API 21. Older devices keep whatever background the layout defines.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            btn_adjust_enter.setBackgroundResource(R.drawable.ripple_bg);
            btn_adjust_cancel.setBackgroundResource(R.drawable.ripple_bg);
        }

        if(SysConfig.isMinScreen()) {
            // The cast requires root_layout's parent in the layout to be a FrameLayout. On small
            // screens the bar is pinned to the bottom at 125dp high.
            LayoutParams layoutParams = (LayoutParams)root_layout.getLayoutParams();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.height = ScreenInfoUtil.dip2px(getContext(), 125);
            root_layout.setLayoutParams(layoutParams);
        }
    }

    public void setBtn_adjust_cancel(OnClickListener listener) {
        btn_adjust_cancel.setOnClickListener(listener);
    }

    public void setBtn_adjust_enter(OnClickListener listener) {
        btn_adjust_enter.setOnClickListener(listener);
    }

    public void setAdjust_seek_bar(SeekBar.OnSeekBarChangeListener listener) {
        adjust_seek_bar.setOnSeekBarChangeListener(listener);
    }

    /**
     * SeekBar clamps the value to its range and reports the change with fromUser false.
     */
    public void setAdjust_seek_barProgress(int progress) {
        adjust_seek_bar.setProgress(progress);
    }
}

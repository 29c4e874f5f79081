/*
 * Bar with a SeekBar and an OK button that reports to a LightToorListener. Every progress change,
 * whether from the user or from code, is stored in huePos and passed on through changeHue, and the
 * OK button calls clickOk. Both callbacks check the listener for null, so the bar can be used
 * before a listener is set.
 */
package com.bravetra.amazingimage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.bravetra.amazingimage.R;

public class LightToorBar extends FrameLayout {
    private SeekBar seekBar;

    private View btnsLayout, okBtn, sexiangBtn, minganBtn;
    private float huePos = 0;
    private float alphaPos = 100;

    private boolean seekFlag = false;

    public LightToorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    /**
     * Only the SeekBar's visibility changes; the button row stays as it was.
     */
    public void setSeekBarVisibility(int visibility) {
        seekBar.setVisibility(visibility);
    }

    private void iniView(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with attachToRoot true, so the findViewById calls below search
        // this bar's own children.
        inflater.inflate(R.layout.view_light_toor_bar, this, true);

        seekBar = (SeekBar) findViewById(R.id.light_toor_seek_bar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // The int progress is stored as a float, so progress 37 is reported as 37.0f.
                // fromUser is ignored, so calling setProgress from code also reaches the listener.
                huePos = progress;
                if(lightToorListener != null)
                    lightToorListener.changeHue(huePos);
            }
        });

        btnsLayout = findViewById(R.id.light_toor_btns);
        okBtn = findViewById(R.id.light_toor_ok);

        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lightToorListener != null)
                    lightToorListener.clickOk();
            }
        });

    }


    /**
     * The listener is read when each event happens, so one set later receives every event from
     * then on.
     */
    private LightToorListener lightToorListener;

    public LightToorListener getLightToorListener() {
        return lightToorListener;
    }

    public void setLightToorListener(LightToorListener lightToorListener) {
        this.lightToorListener = lightToorListener;
    }

    public interface LightToorListener{
        void changeHue(float hue);
        void changeAlpha(float alpha);
        void clickOk();
    }

}

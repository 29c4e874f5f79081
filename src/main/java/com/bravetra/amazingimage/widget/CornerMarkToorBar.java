/*
 * A toolbar with return and OK buttons and five colour buttons whose selected state marks the
 * current colour. Return and OK only notify the CornerMarkToorListener. A colour button reports
 * its resource colour, clears all five marks and sets its own, so exactly one is marked after any
 * tap. The colour and CornerMarkRes used last are only stored here. setLastSelectColor turns the
 * stored colour back into a marked button, so setLastColor must be called before it.
 */
package com.bravetra.amazingimage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bravetra.amazingimage.R;
import com.bravetra.amazingimage.resource.res.CornerMarkRes;

public class CornerMarkToorBar extends FrameLayout {
    private CornerMarkToorListener listener;
    /**
     * Colour taps do not change this value; only setLastColor writes it.
     */
    private int lastColor;

    private CornerMarkRes lastCornerMarkRes;
    private View color1,color2,color3,color4,color5;

    public CornerMarkToorBar(Context context) {
        super(context);
        iniView();
    }

    public CornerMarkToorBar(Context context, AttributeSet attrs) {
        // Passing 0 means no default style attribute is applied.
        super(context, attrs, 0);
        iniView();
    }

    private void iniView(){
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_corner_mark_toor_bar, this, true);
        // Return and OK do nothing when no listener is set.
        findViewById(R.id.corner_mark_break).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onReturn();
                }
            }
        });
        findViewById(R.id.corner_mark_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onOK();
                }
            }
        });
        color1 = findViewById(R.id.corner_mark_color_1);
        // Looks the view up again; it is the same view that is stored in color1.
        findViewById(R.id.corner_mark_color_1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.selectColor(getResources().getColor(R.color.corner_mark_color_1));
                }
                // The marks are cleared and set even without a listener, so the bar still shows
                // the tapped colour.
                iniButton();
                color1.setSelected(true);
            }
        });
        color2=findViewById(R.id.corner_mark_color_2);
        color2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.selectColor(getResources().getColor(R.color.corner_mark_color_2));
                }
                iniButton();
                color2.setSelected(true);
            }
        });
        color3=findViewById(R.id.corner_mark_color_3);
        color3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.selectColor(getResources().getColor(R.color.corner_mark_color_3));
                }
                iniButton();
                color3.setSelected(true);
            }
        });
        color4=findViewById(R.id.corner_mark_color_4);
        color4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.selectColor(getResources().getColor(R.color.corner_mark_color_4));
                }
                iniButton();
                color4.setSelected(true);
            }
        });
        color5=findViewById(R.id.corner_mark_color_5);
        color5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.selectColor(getResources().getColor(R.color.corner_mark_color_5));
                }
                iniButton();
                color5.setSelected(true);
            }
        });
        // The first colour is marked at creation, so one choice shows before any tap.
        color1.setSelected(true);
    }

    private void iniButton(){
        color1.setSelected(false);
        color2.setSelected(false);
        color3.setSelected(false);
        color4.setSelected(false);
        color5.setSelected(false);
    }

    public void setLastSelectColor(){
        iniButton();
        // Stays 0 when lastColor matches none of the five colours, so the first button is marked.
        // If two resource colours are equal, the first match wins. For example, a lastColor equal
        // to corner_mark_color_3 gives i=2 and marks color3.
        int i=0;
        if(lastColor== getResources().getColor(R.color.corner_mark_color_1))
            i=0;
        else if(lastColor== getResources().getColor(R.color.corner_mark_color_2))
            i=1;
        else if(lastColor== getResources().getColor(R.color.corner_mark_color_3))
            i=2;
        else if(lastColor== getResources().getColor(R.color.corner_mark_color_4))
            i=3;
        else if(lastColor== getResources().getColor(R.color.corner_mark_color_5))
            i=4;
        switch (i){
            case 0:
                color1.setSelected(true);
                break;
            case 1:
                color2.setSelected(true);
                break;
            case 2:
                color3.setSelected(true);
                break;
            case 3:
                color4.setSelected(true);
                break;
            case 4:
                color5.setSelected(true);
                break;
        }
    }

    public CornerMarkToorListener getListener() {
        return listener;
    }

    public void setListener(CornerMarkToorListener listener) {
        this.listener = listener;
    }

    public int getLastColor() {
        return lastColor;
    }

    public void setLastColor(int lastColor) {
        this.lastColor = lastColor;
    }

    public CornerMarkRes getLastCornerMarkRes() {
        return lastCornerMarkRes;
    }

    public void setLastCornerMarkRes(CornerMarkRes lastCornerMarkRes) {
        this.lastCornerMarkRes = lastCornerMarkRes;
    }

    public interface CornerMarkToorListener{
        void selectColor(int color);
        void onReturn();
        void onOK();
    }
}

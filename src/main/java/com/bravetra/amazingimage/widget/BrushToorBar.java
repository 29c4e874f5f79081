package com.bravetra.amazingimage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bravetra.amazingimage.R;

/**
 * Toolbar with back and delete buttons whose clicks are forwarded to a BrushToorListener.
 */
public class BrushToorBar extends FrameLayout {
    private View backButton, deleteButton;
    /**
     * Public so the owner can change the button icons directly.
     */
    public ImageView img_brush_back, img_brush_delete;
    private BrushToorListener toorListener;

    public BrushToorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_brush_tool_bar, this, true);

        backButton = findViewById(R.id.btn_brush_back);
        deleteButton = findViewById(R.id.btn_brush_delete);

        img_brush_back = (ImageView) findViewById(R.id.img_brush_back);
        img_brush_delete = (ImageView) findViewById(R.id.img_brush_delete);

        // The listener is read at click time, so it can be set after inflation. Clicks are dropped
        // while none is set.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toorListener != null) {
                    toorListener.onClickBack();
                }
            }
        });

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toorListener != null) {
                    toorListener.onClickDelete();
                }
            }
        });
    }

    public void setToorListener(BrushToorListener toorListener) {
        this.toorListener = toorListener;
    }

    /**
     * Both callbacks come from view click handlers, so they run on the UI thread.
     */
    public interface BrushToorListener {
        void onClickBack();

        void onClickDelete();
    }

}

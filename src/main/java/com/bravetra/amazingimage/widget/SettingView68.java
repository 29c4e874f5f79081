/*
 * Declares a FrameLayout subclass with fields for an activity, background and logo images with
 * their bitmaps, and a version label; the constructor only passes its arguments to FrameLayout.
 */
package com.bravetra.amazingimage.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class SettingView68 extends FrameLayout {

    private Activity activity;

    private ImageView bgView;

    private Bitmap bgBitmap;

    private ImageView logoView;

    private Bitmap logoBitmap;


    private TextView versionText;

    /**
     * This two-argument form is the one Android's layout inflater calls when the view is declared
     * in XML.
     */
    public SettingView68(final Context context, AttributeSet attrs) {
        super(context, attrs);
         }

}

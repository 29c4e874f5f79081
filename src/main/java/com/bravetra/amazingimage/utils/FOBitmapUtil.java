package com.bravetra.amazingimage.utils;

import android.widget.ImageView;

import mobi.alriro.lib.bitmap.BitmapUtil;

/**
 * Frees the bitmap an ImageView shows.
 */
public class FOBitmapUtil {
    public static void recycleImageView(ImageView imageView) {
        BitmapUtil.RecycleImageView(imageView);
    }
}

package com.bravetra.amazingimage.activity;

import com.bravetra.amazingimage.application.SquareQuickApplication35;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * Process-wide configuration: the screen class and the image quality, the largest side in pixels
 * that pictures are decoded at and results are rendered at.
 */
public class SysConfig {
    public static String facebook_banner_chart_id = "YOUR_FACEBOOK_BANNER_ID";
    public static String facebook_nativead_chart_id = "YOUR_FACEBOOK_NATIVEAD_ID";

    /** A screen shorter than 450 dp is a small one. */
    public static boolean isMinScreen() {
        return ScreenInfoUtil.screenHeightDp(SquareQuickApplication35.context) < 450;
    }

    /** The quality follows the memory tier that the application measured at start. */
    public static int getImageQuality() {
        if (SquareQuickApplication35.isLowMemoryDevice) {
            return 640;
        }
        if (SquareQuickApplication35.isMiddleMemoryDevice) {
            return 960;
        }
        return 1280;
    }
}

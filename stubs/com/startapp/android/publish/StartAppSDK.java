package com.startapp.android.publish;

import android.app.Activity;

/** Stand-in for the StartApp ad SDK, which cannot be had here: no ad is shown. */
public class StartAppSDK {
    public static void init(Activity activity, String appId, boolean returnAds) {
    }
}

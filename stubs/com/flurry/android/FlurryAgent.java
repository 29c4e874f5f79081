package com.flurry.android;

import android.content.Context;

import java.util.Map;

/** Stand-in for the Flurry analytics SDK, which cannot be had here: events go nowhere. */
public class FlurryAgent {
    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String apiKey) {
    }

    public static void logEvent(String event, Map<String, String> params) {
    }
}

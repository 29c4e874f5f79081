package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Facebook Audience Network SDK, which cannot be had here: no ad is ever loaded. */
public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}

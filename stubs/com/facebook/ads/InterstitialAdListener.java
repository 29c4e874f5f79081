package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK, which cannot be had here: no ad is ever loaded. */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}

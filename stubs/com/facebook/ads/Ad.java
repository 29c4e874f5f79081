package com.facebook.ads;

/** Stand-in for the Facebook Audience Network SDK, which cannot be had here: no ad is ever loaded. */
public interface Ad {
}

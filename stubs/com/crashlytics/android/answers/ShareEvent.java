package com.crashlytics.android.answers;

/** Stand-in for the Crashlytics Answers analytics SDK, which cannot be had here: events go nowhere. */
public class ShareEvent {
    public ShareEvent putMethod(String method) {
        return this;
    }
}

package com.crashlytics.android.answers;

/** Stand-in for the Crashlytics Answers analytics SDK, which cannot be had here: events go nowhere. */
public class ContentViewEvent {
    public ContentViewEvent putContentType(String type) {
        return this;
    }
}

package com.crashlytics.android.answers;

/** Stand-in for the Crashlytics Answers analytics SDK, which cannot be had here: events go nowhere. */
public class CustomEvent {
    public CustomEvent(String name) {
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        return this;
    }
}

package com.crashlytics.android.answers;

/** Stand-in for the Crashlytics Answers analytics SDK, which cannot be had here: events go nowhere. */
public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
    }

    public void logShare(ShareEvent event) {
    }

    public void logContentView(ContentViewEvent event) {
    }
}

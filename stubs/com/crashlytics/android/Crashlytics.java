package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/** Stand-in for the Crashlytics crash-report SDK, which cannot be had here: nothing is reported. */
public class Crashlytics extends Kit {
}

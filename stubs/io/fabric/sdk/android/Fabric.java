package io.fabric.sdk.android;

import android.content.Context;

/** Stand-in for the Fabric SDK, which cannot be had here: kits are not started. */
public class Fabric {
    public static void with(Context context, Kit... kits) {
    }
}

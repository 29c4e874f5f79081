package io.fabric.sdk.android;

/** Stand-in for the Fabric SDK's kit type, which cannot be had here. */
public abstract class Kit {
}

package com.bravetra.amazingimage.share;

import android.app.Activity;
import android.net.Uri;

/**
 * Sends an image to Instagram, or opens Instagram's store page when it is not installed. The
 * caption is not sent: Instagram drops it, so ShareCopyDialog puts it on the clipboard instead.
 */
public class ShareToInstagram {

    /** The only caller passes true for the flag; nothing is known to depend on it, so it is unused. */
    public static void shareImageFromUri(Activity activity, Uri uri, boolean flag) {
        ShareToApp.shareImageFromUri(activity, OtherAppPackages.instagramPackage, "shareins", "", uri);
    }
}

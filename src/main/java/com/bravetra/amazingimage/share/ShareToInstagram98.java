package com.bravetra.amazingimage.share;

import android.app.Activity;
import android.net.Uri;

/**
 * Sends an image to Instagram, or opens Instagram's store page when it is not installed. The
 * caption is not sent: Instagram drops it, so ShareCopyDialog8 puts it on the clipboard instead.
 */
public class ShareToInstagram98 {

    /** The only caller passes true for the flag; nothing is known to depend on it, so it is unused. */
    public static void shareImageFromUri(Activity activity, Uri uri, boolean flag) {
        ShareToApp87.shareImageFromUri(activity, OtherAppPackages98.instagramPackage, "shareins", "", uri);
    }
}

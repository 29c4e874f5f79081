/*
 * Shares an image Uri with one of two apps chosen by package name. When that package is missing,
 * it opens the package's store listing instead. Both public methods only pick the package and call
 * share.
 */
package mobi.alriro.lib.bitmap.output.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import mobi.alriro.lib.otherapp.OtherApp;

/**
 * Sends an image (ACTION_SEND, image/*) to Facebook or to Facebook Messenger; when that app is not
 * installed its store page is opened instead (in the Play Store when that is installed).
 */
public class ShareToFacebook {
    /**
     * Each package name serves twice: it targets the send intent and it fills the store URL's id
     * query.
     */
    private static final String facebookPackage = "com.facebook.katana";
    private static final String messengerPackage = "com.facebook.orca";
    private static final String playPackage = "com.android.vending";

    public static void shareImageFromUri(Activity activity, Uri imageUri) {
        share(activity, facebookPackage, imageUri);
    }

    public static void shareImageToMessageFromUri(Activity activity, Uri imageUri) {
        share(activity, messengerPackage, imageUri);
    }

    private static void share(Activity activity, String packageName, Uri imageUri) {
        Intent intent;
        if (OtherApp.isInstalled(activity, packageName)) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            // With the package set, only that app can receive the send and no chooser appears.
            intent.setPackage(packageName);
        } else {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            // The store app's package is set only when it is installed; otherwise any handler of
            // the https URL, such as a browser, may open it.
            if (OtherApp.isInstalled(activity, playPackage)) {
                intent.setPackage(playPackage);
            }
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Static wrappers that hand an image, either as a Bitmap or as a Uri, to ShareToApp with fixed
 * arguments, so callers never supply the two fixed strings themselves.
 */
package com.bravetra.amazingimage.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Forwards to ShareToApp with "share" and an empty string; the overloads without packageName
 * pass null.
 */
public class ShareToNoTagApp {

		/**
		 * The Bitmap and Uri overloads differ only in which ShareToApp method they reach. A given
		 * packageName is passed through unchanged.
		 */
		public static void shareImage(Activity activity, String packageName, Bitmap bmp) {
				ShareToApp.shareImage(activity, packageName, "share","", bmp);
			}

		public static void shareImageFromUri(Activity activity, String packageName, Uri bitmapUri) {
				ShareToApp.shareImageFromUri(activity, packageName, "share","", bitmapUri);
			}

		public static void shareImage(Activity activity, Bitmap bmp) {
				ShareToApp.shareImage(activity, null, "share","", bmp);
			}

		public static void shareImageFromUri(Activity activity, Uri bitmapUri) {
				ShareToApp.shareImageFromUri(activity, null, "share","", bitmapUri);
			}
	}

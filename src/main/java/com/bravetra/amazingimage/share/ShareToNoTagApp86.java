package com.bravetra.amazingimage.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Forwards to ShareToApp87 with "share" and an empty string; the overloads without packageName
 * pass null.
 */
public class ShareToNoTagApp86 {

		public static void shareImage(Activity activity, String packageName, Bitmap bmp) {
				ShareToApp87.shareImage(activity, packageName, "share","", bmp);
			}

		public static void shareImageFromUri(Activity activity, String packageName, Uri bitmapUri) {
				ShareToApp87.shareImageFromUri(activity, packageName, "share","", bitmapUri);
			}

		public static void shareImage(Activity activity, Bitmap bmp) {
				ShareToApp87.shareImage(activity, null, "share","", bmp);
			}

		public static void shareImageFromUri(Activity activity, Uri bitmapUri) {
				ShareToApp87.shareImageFromUri(activity, null, "share","", bitmapUri);
			}
	}

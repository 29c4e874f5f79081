package com.bravetra.amazingimage.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import mobi.alriro.lib.otherapp.OtherApp;

/**
 * Sends an image (ACTION_SEND, image/*) with a text to one app, or through a chooser titled key
 * when no package is given. An app that is not installed gets its store page instead, in the Play
 * Store when that is installed (as HomeActivity71 does).
 */
public class ShareToApp {

    public static void shareImageFromUri(Activity activity, String packageName, String key, String text, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (packageName == null) {
            intent = Intent.createChooser(intent, key);
        } else if (OtherApp.isInstalled(activity, packageName)) {
            intent.setPackage(packageName);
        } else {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            if (OtherApp.isInstalled(activity, OtherAppPackages.googleplayPackage)) {
                intent.setPackage(OtherAppPackages.googleplayPackage);
            }
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Saves bmp as a picture first, then shares that file. */
    public static void shareImage(final Activity activity, final String packageName, final String key,
                                  final String text, Bitmap bmp) {
        SaveToSD.saveImage(activity, bmp, SaveDIR.PICTURESAPPDIR, Bitmap.CompressFormat.JPEG,
                new SaveDoneListener() {
                    @Override
                    public void onSavingException(Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onSaveDone(String path, final Uri savedUri) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                shareImageFromUri(activity, packageName, key, text, savedUri);
                            }
                        });
                    }
                });
    }
}

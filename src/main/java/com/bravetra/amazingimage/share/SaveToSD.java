/*
 * Builds a target file, compresses the bitmap into it at quality 100 on a new thread, then adds it
 * to the media scanner before reporting success. Any failure from creating the folder or file,
 * opening the stream, compressing or closing lands in one catch, which removes the partial file
 * and reports the exception instead.
 */
package com.bravetra.amazingimage.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a bitmap as a new file in the folder a SaveDIR names, on a worker thread, adds it to
 * the gallery and then calls exactly one listener method, after the bitmap is no longer used.
 */
public class SaveToSD {

    public static void saveImage(final Context context, final Bitmap bitmap, final SaveDIR dir,
                                 final Bitmap.CompressFormat format, final SaveDoneListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                try {
                    // Only PNG gets ".png"; every other format, WEBP included, is named ".jpg".
                    file = newFile(context, dir, format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg");
                    OutputStream out = new FileOutputStream(file);
                    try {
                        // A false result from compress becomes an exception so the same catch
                        // deletes the file.
                        if (!bitmap.compress(format, 100, out)) {
                            throw new IOException("compress failed: " + file);
                        }
                    } finally {
                        out.close();
                    }
                } catch (Exception e) {
                    // file stays null when newFile itself threw, so there is nothing to delete.
                    if (file != null) {
                        file.delete();
                    }
                    listener.onSavingException(e);
                    return;
                }
                // scanFile returns without waiting for the scan, so onSaveDone can run before the
                // gallery lists the file.
                MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
                // Both listener calls run on this worker thread; callers must post UI work
                // themselves.
                listener.onSaveDone(file.getAbsolutePath(), Uri.fromFile(file));
            }
        }).start();
    }

    /** A file that does not exist yet, named by the time, in the folder for dir (made if missing). */
    private static File newFile(Context context, SaveDIR dir, String ext) throws IOException {
        // getAppName ignores its argument, so APPDIR and the default folder are both named
        // "squarequick".
        String appDir = AppPackages.getAppName(context.getPackageName());
        File folder;
        switch (dir) {
            case DCIM:
                folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                break;
            case SDROOT:
                folder = Environment.getExternalStorageDirectory();
                break;
            case APPDIR:
                folder = new File(Environment.getExternalStorageDirectory(), appDir);
                break;
            case PICTURES:
                folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                break;
            // Reached by PICTURESAPPDIR.
            default:
                folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), appDir);
        }
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        String name = "IMG_" + System.currentTimeMillis();
        File file = new File(folder, name + ext);
        // createNewFile fails when the name exists, so a save in the same millisecond moves on:
        // IMG_1000.jpg taken gives IMG_1000_1.jpg.
        for (int i = 1; !file.createNewFile(); i++) {
            file = new File(folder, name + "_" + i + ext);
        }
        return file;
    }
}

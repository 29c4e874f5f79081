package com.bravetra.amazingimage;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

/** Draws a laid-out view into a Bitmap (needs @GraphicsMode(NATIVE)) and writes it as PNG. */
final class Screenshot {
    private Screenshot() {}

    static Bitmap draw(View view) {
        // paused looper: let pending layout and draw frames run
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static File write(View view, File file) throws IOException {
        Bitmap bitmap = draw(view);
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException("compress failed");
        }
        return file;
    }
}

package com.bravetra.amazingimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import com.bravetra.amazingimage.activity.CropActivity80;
import com.bravetra.amazingimage.activity.TemplateSquareActivity32;
import com.bravetra.amazingimage.view.PicViewTouch42;
import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;
import java.io.File;
import java.io.FileOutputStream;
import mobi.alriro.lib.swap.SwapBitmap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Issue 7: the crop screen started from the square editor, and its result back in the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class CropTest {
    private TemplateSquareActivity32 editor;
    private PicViewTouch42 shown;
    private Intent cropIntent;

    /** Opens the editor on a 400 x 200 picture, red left half and blue right half. */
    private void openEditor() throws Exception {
        Bitmap halves = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.RED);
        for (int x = 200; x < 400; x++) for (int y = 0; y < 200; y++) halves.setPixel(x, y, Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "halves.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            halves.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        editor = Robolectric.buildActivity(TemplateSquareActivity32.class,
                new Intent(RuntimeEnvironment.getApplication(), TemplateSquareActivity32.class)
                        .putExtra("uri", Uri.fromFile(file).toString())).setup().get();
        shown = editor.findViewById(R.id.bg_view_touch);
        ShareTest.waitFor(() -> shown.getDrawable() != null);
    }

    private Bitmap picture() {
        return ((FastBitmapDrawable) shown.getDrawable()).getBitmap();
    }

    /** Clicks the editor's crop control and starts the crop screen it asks for. */
    private CropActivity80 startCrop() {
        editor.findViewById(R.id.btn_crop).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CropActivity80.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(TemplateSquareActivity32.CROP_RESULT, started.requestCode);
        assertSame(picture(), SwapBitmap.swapIn);
        cropIntent = started.intent;
        return Robolectric.buildActivity(CropActivity80.class, cropIntent).setup().get();
    }

    private static int white(TextView label) {
        return label.getCurrentTextColor() == Color.WHITE ? 1 : 0;
    }

    @Test
    public void ratioButtonsSetTheFrameAndDoneReturnsTheCropToTheEditor() throws Exception {
        openEditor();
        CropActivity80 crop = startCrop();
        com.isseiaoki.simplecropview.CropImageView frame = crop.findViewById(R.id.cropImageView);
        int[] buttons = {R.id.btn_crop4_3, R.id.btn_crop16_9, R.id.btn_crop3_4, R.id.btn_crop9_16,
                R.id.btn_crop3_2, R.id.btn_crop2_3, R.id.btn_crop4_5, R.id.btn_crop_free, R.id.btn_crop_fit, R.id.btn_crop1_1};
        int[] labels = {R.id.txt_4_3, R.id.txt_16_9, R.id.txt_3_4, R.id.txt_9_16, R.id.txt_3_2, R.id.txt_2_3,
                R.id.txt_4_5, R.id.txt_free, R.id.txt_fit, R.id.txt_1_1};
        // the frame each click leaves: free, fit and 1:1 keep the 4:5 before them
        float[] ratios = {4 / 3f, 16 / 9f, 3 / 4f, 9 / 16f, 3 / 2f, 2 / 3f, 4 / 5f, 4 / 5f, 4 / 5f, 4 / 5f};
        assertEquals(Color.WHITE, ((TextView) crop.findViewById(R.id.txt_free)).getCurrentTextColor());
        for (int i = 0; i < buttons.length; i++) {
            crop.findViewById(buttons[i]).performClick();
            Bitmap cut = frame.getCroppedBitmap();
            assertEquals(ratios[i], (float) cut.getWidth() / cut.getHeight(), 0.01f);
            assertTrue("as large as the picture allows", cut.getWidth() == 400 || cut.getHeight() == 200);
            int lit = 0;
            for (int label : labels) lit += white((TextView) crop.findViewById(label));
            assertEquals(1, lit);
            assertEquals(Color.WHITE, ((TextView) crop.findViewById(labels[i])).getCurrentTextColor());
        }

        crop.findViewById(R.id.btn_crop3_4).performClick();
        crop.findViewById(R.id.btn_share).performClick();
        assertTrue(crop.isFinishing());
        Intent result = shadowOf(crop).getResultIntent();
        assertEquals(100, shadowOf(crop).getResultCode());
        assertTrue(result.getBooleanExtra("flag", false));
        Bitmap out = SwapBitmap.swapOut;
        assertEquals(150, out.getWidth());
        assertEquals(200, out.getHeight());
        assertEquals("x 125..199 of the picture is red", Color.RED, out.getPixel(70, 100));
        assertEquals(Color.BLUE, out.getPixel(80, 100));

        shadowOf(editor).receiveResult(cropIntent, 100, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(out, picture());
        assertNull(SwapBitmap.swapOut);
        RectF onScreen = new RectF(0, 0, 150, 200);
        shown.getImageViewMatrix().mapRect(onScreen);
        assertEquals("centred", shown.getWidth() / 2f, onScreen.centerX(), 1f);
        assertEquals(shown.getHeight() / 2f, onScreen.centerY(), 1f);
    }

    @Test
    public void backReturnsFlagFalseAndTheEditorKeepsItsPicture() throws Exception {
        openEditor();
        Bitmap before = picture();
        CropActivity80 crop = startCrop();
        crop.findViewById(R.id.btn_crop16_9).performClick();
        crop.findViewById(R.id.btn_back).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(0, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        assertFalse(result.getBooleanExtra("flag", true));
        assertNull(SwapBitmap.swapIn);

        shadowOf(editor).receiveResult(cropIntent, 0, result);
        assertSame(before, picture());
        assertFalse(before.isRecycled());
    }
}

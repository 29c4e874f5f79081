/*
 * Runs the square editor and its crop screen under Robolectric with native graphics, so real
 * pixels can be read back. Each test opens the editor on a picture whose left half is red and
 * right half blue, starts the crop screen from the intent the crop button asks for, and tells from
 * the surviving colours which region was kept. Bitmaps go out through SwapBitmap.swapIn and come
 * back through SwapBitmap.swapOut; done relays the crop screen's result code and intent to the
 * editor as the answer to that same request, then drains the main looper.
 */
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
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

/** The crop screen started from the square editor, and its result back in the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class CropTest {
    private TemplateSquareActivity32 editor;
    private PicViewTouch42 shown;
    /**
     * The intent the editor started the crop screen with, reused when handing the crop's result
     * back.
     */
    private Intent cropIntent;

    /** Opens the editor on a 400 x 200 picture, red left half and blue right half. */
    private void openEditor() throws Exception {
        Bitmap halves = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.RED);
        // The halves meet at x 200, so a kept column's colour tells which side of the picture it
        // came from.
        for (int x = 200; x < 400; x++) for (int y = 0; y < 200; y++) halves.setPixel(x, y, Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "halves.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            halves.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picture is passed as a file uri to the PNG in the cache folder, in the "uri" extra.
        editor = Robolectric.buildActivity(TemplateSquareActivity32.class,
                new Intent(RuntimeEnvironment.getApplication(), TemplateSquareActivity32.class)
                        .putExtra("uri", Uri.fromFile(file).toString())).setup().get();
        shown = editor.findViewById(R.id.bg_view_touch);
        // The test waits until the view holds a drawable before reading its bitmap.
        ShareTest.waitFor(() -> shown.getDrawable() != null);
    }

    private Bitmap picture() {
        // Assumes the view shows a FastBitmapDrawable; any other drawable makes this cast throw.
        return ((FastBitmapDrawable) shown.getDrawable()).getBitmap();
    }

    /** Clicks the editor's crop control and starts the crop screen it asks for. */
    private CropActivity80 startCrop() {
        editor.findViewById(R.id.btn_crop).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CropActivity80.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(TemplateSquareActivity32.CROP_RESULT, started.requestCode);
        assertEquals(picture().getWidth(), SwapBitmap.swapIn.getWidth());
        assertEquals("handed without its style", 200, SwapBitmap.swapIn.getHeight());
        cropIntent = started.intent;
        return Robolectric.buildActivity(CropActivity80.class, cropIntent).setup().get();
    }

    /** Drags one finger across the crop view, from and to points given in picture pixels. */
    private static void drag(CropActivity80 crop, float fromX, float fromY, float toX, float toY) {
        View view = crop.findViewById(R.id.cropImageView);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The picture is fitted whole and centred: in a 480 x 600 view the scale is min(1.2, 3) =
        // 1.2, so it is drawn 480 x 240 with its top at 180, and picture point (200, 100) lands at
        // view point (240, 300) plus the view's window offset.
        float scale = Math.min(view.getWidth() / 400f, view.getHeight() / 200f);
        float left = at[0] + (view.getWidth() - 400 * scale) / 2, top = at[1] + (view.getHeight() - 200 * scale) / 2;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Down at the start, a move halfway, a move to the end, and up where the last move ended.
        float[] along = {0, 0.5f, 1, 1};
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            // Events are 20 ms apart with no meta keys held.
            MotionEvent event = MotionEvent.obtain(time, time + i * 20, actions[i],
                    left + (fromX + (toX - fromX) * along[i]) * scale, top + (fromY + (toY - fromY) * along[i]) * scale, 0);
            crop.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Presses Done on the crop screen and hands its result to the editor. */
    private void done(CropActivity80 crop) {
        crop.findViewById(R.id.btn_share).performClick();
        shadowOf(editor).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Idling the main looper lets work the editor posted on getting the result finish before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean red(int color) {
        // Red means a red channel above 200 and blue below 60; a blue pixel fails this, so a false
        // result marks the blue side.
        return Color.red(color) > 200 && Color.blue(color) < 60;
    }

    private static int white(TextView label) {
        // 1 or 0, so summing over the labels counts the white ones.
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
        // the frame each click leaves: free and fit take the picture's own 2:1
        float[] ratios = {4 / 3f, 16 / 9f, 3 / 4f, 9 / 16f, 3 / 2f, 2 / 3f, 4 / 5f, 2, 2, 1};
        // Before any click the free label is white.
        assertEquals(Color.WHITE, ((TextView) crop.findViewById(R.id.txt_free)).getCurrentTextColor());
        for (int i = 0; i < buttons.length; i++) {
            crop.findViewById(buttons[i]).performClick();
            Bitmap cut = frame.getCroppedBitmap();
            // The tolerance absorbs whole-pixel sizes: 16:9 inside 400 x 200 is held by the
            // height, 200 x 16 / 9 ≈ 355.6 wide, so the cut is 355 or 356 wide, a ratio near
            // 1.778.
            assertEquals(ratios[i], (float) cut.getWidth() / cut.getHeight(), 0.01f);
            assertTrue("as large as the picture allows", cut.getWidth() == 400 || cut.getHeight() == 200);
            int lit = 0;
            for (int label : labels) lit += white((TextView) crop.findViewById(label));
            // After each click exactly one label is white, and it is the clicked ratio's.
            assertEquals(1, lit);
            assertEquals(Color.WHITE, ((TextView) crop.findViewById(labels[i])).getCurrentTextColor());
        }

        // At 3:4 the full height of 200 gives a width of 150, centred at x 125..274, so output x
        // 70 is picture x 195 (red) and output x 80 is picture x 205 (blue).
        crop.findViewById(R.id.btn_crop3_4).performClick();
        crop.findViewById(R.id.btn_share).performClick();
        assertTrue(crop.isFinishing());
        Intent result = shadowOf(crop).getResultIntent();
        // Done answers with result code 100 and the flag extra set to true.
        assertEquals(100, shadowOf(crop).getResultCode());
        assertTrue(result.getBooleanExtra("flag", false));
        Bitmap out = SwapBitmap.swapOut;
        assertEquals(150, out.getWidth());
        assertEquals(200, out.getHeight());
        assertTrue("x 125..199 of the picture is red", red(out.getPixel(70, 100)));
        assertFalse(red(out.getPixel(80, 100)));

        // The editor adopts the cropped bitmap and clears SwapBitmap.swapOut.
        shadowOf(editor).receiveResult(cropIntent, 100, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(150, picture().getWidth());
        assertTrue(red(picture().getPixel(60, 100)));
        assertNull(SwapBitmap.swapOut);
        // The 150 x 200 picture rectangle, mapped through the view's matrix, must have its centre
        // within a pixel of the view's centre.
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
        // Back answers with result code 0 and the flag false, and leaves SwapBitmap.swapIn empty.
        assertEquals(0, shadowOf(crop).getResultCode());
        Intent result = shadowOf(crop).getResultIntent();
        assertFalse(result.getBooleanExtra("flag", true));
        assertNull(SwapBitmap.swapIn);

        shadowOf(editor).receiveResult(cropIntent, 0, result);
        // The editor keeps the very same bitmap object, unrecycled.
        assertSame(before, picture());
        assertFalse(before.isRecycled());
    }

    @Test
    public void dragMovesTheFrameAndTheEditorShowsThatRegion() throws Exception {
        openEditor();
        CropActivity80 crop = startCrop();
        crop.findViewById(R.id.btn_crop3_4).performClick();
        drag(crop, 200, 100, 150, 120); // x 125..274 moves to 75..224; held inside vertically
        done(crop);
        // The drag moves the frame 50 left, to x 75..224, so output x 120 is picture x 195 and
        // output x 130 is picture x 205.
        assertEquals(150, picture().getWidth());
        assertEquals(200, picture().getHeight());
        assertTrue("picture x 195 is red", red(picture().getPixel(120, 100)));
        assertFalse("picture x 205 is blue", red(picture().getPixel(130, 100)));
    }

    @Test
    public void cornerDragResizesAboutTheOppositeCornerWithinThePicture() throws Exception {
        openEditor();
        CropActivity80 crop = startCrop();
        com.isseiaoki.simplecropview.CropImageView frame = crop.findViewById(R.id.cropImageView);
        crop.findViewById(R.id.btn_crop3_4).performClick();
        drag(crop, 126, 1, 200, 100); // top-left corner in: the frame becomes x 200..274, y 100..199
        Bitmap cut = frame.getCroppedBitmap();
        // 75 x 100 keeps 3:4, with the opposite corner still at (274, 199).
        assertEquals(75, cut.getWidth());
        assertEquals(100, cut.getHeight());
        // The shrunken frame starts at x 200, on the blue half.
        assertFalse(red(cut.getPixel(0, 0)));
        drag(crop, 200, 100, -100, -100); // out past the picture: stops at its top edge
        cut = frame.getCroppedBitmap();
        // The frame grows until it meets the top edge: 200 high and, at 3:4, 150 wide, so with its
        // right edge still at 274 it starts at x 125.
        assertEquals(150, cut.getWidth());
        assertEquals(200, cut.getHeight());
        assertTrue("x 125 is red again", red(cut.getPixel(0, 0)));
        crop.findViewById(R.id.btn_crop_free).performClick();
        drag(crop, 1, 1, 100, 20); // free: the corner goes where the finger does
        cut = frame.getCroppedBitmap();
        // After free the frame covers the whole 400 x 200 picture, so moving the top-left corner
        // to (100, 20) leaves x 100..399 and y 20..199, which is 300 x 180.
        assertEquals(300, cut.getWidth());
        assertEquals(180, cut.getHeight());
    }

    @Test
    public void aStyleIsDrawnOnceOnTheCropAndLaterStylesKeepItsSize() throws Exception {
        openEditor();
        editor.findViewById(R.id.btn_adjust_style).performClick(); // shadow
        // The shadow style grows the 200-pixel-high picture to 203.
        assertEquals(203, picture().getHeight());
        CropActivity80 crop = startCrop();
        crop.findViewById(R.id.btn_crop3_4).performClick();
        done(crop);
        assertEquals("one shadow on 150 x 200 widens it by a pixel", 151, picture().getWidth());
        assertEquals(200, picture().getHeight());
        editor.findViewById(R.id.btn_adjust_style).performClick(); // black border
        shadowOf(Looper.getMainLooper()).idle();
        // The border style starts again from the 150 x 200 crop, not from the shadowed
        // 151-pixel-wide picture.
        assertEquals(150, picture().getWidth());
        assertEquals(200, picture().getHeight());
    }

    @Test
    public void aCropAfterAMirrorKeepsItsSideThroughALaterStyle() throws Exception {
        openEditor();
        editor.findViewById(R.id.btn_right_adjust_mirror).performClick(); // blue half now on the left
        CropActivity80 crop = startCrop();
        crop.findViewById(R.id.btn_crop3_4).performClick();
        done(crop); // x 125..274 of the mirrored picture: blue, then red
        editor.findViewById(R.id.btn_adjust_style).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The mirror puts blue at x 0..199, so the crop holds blue at output x 0..74 and red from
        // 75; after the style, output x 20 is still blue and x 130 red.
        assertFalse(red(picture().getPixel(20, 100)));
        assertTrue(red(picture().getPixel(130, 100)));
    }
}

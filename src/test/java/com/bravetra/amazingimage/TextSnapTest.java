/*
 * Exercises text stickers and snap captions in the square editor under Robolectric. Each test
 * first calls open(), which loads the editor on a 300x200 white PNG. open() also stores the
 * activity, its size view and its root layout in fields that every helper reads. Text is added
 * through the InstaTextView overlay that the text button places among the root's children; its
 * field, font choices and buttons are found by walking the view tree by type and label. The
 * resulting SmallTextSticker objects are then read back from the sticker canvas. Captions go
 * through the SnapEditView overlay into the drag-snap container, and both kinds are checked by
 * sampling rendered bitmaps.
 */
package com.bravetra.amazingimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.bravetra.amazingimage.activity.TemplateSquareActivity32;
import com.bravetra.amazingimage.view.DragSnapView42;
import com.bravetra.amazingimage.view.SizeView78;
import com.bravetra.amazingimage.widget.SnapEditView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import mobi.alriro.lib.instatextview.text.sticker.core.SmallTextSticker;
import mobi.alriro.lib.instatextview.textview.InstaTextView;
import mobi.alriro.lib.sticker.core.StickerRenderable;
import mobi.alriro.lib.sticker.view.MyStickerCanvasView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Text stickers and snap captions in the square editor, started as home starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class TextSnapTest {
    /**
     * Set by open(); it and the two fields below stay null until then, so every helper needs
     * open() first.
     */
    private TemplateSquareActivity32 activity;
    private SizeView78 sizeView;
    private ViewGroup root;

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens the square editor on a white picture and waits until the picture is shown. */
    private void open() throws Exception {
        Bitmap white = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        // Each call overwrites the same cache file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "white.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            white.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateSquareActivity32.class)
                .putExtra("uri", Uri.fromFile(file).toString());
        activity = Robolectric.buildActivity(TemplateSquareActivity32.class, intent).setup().get();
        ImageView picture = activity.findViewById(R.id.bg_view_touch);
        // Polls up to 100 rounds of 100 ms looper time plus a 20 ms real sleep, giving work on
        // other threads time to set the drawable.
        for (int i = 0; i < 100 && picture.getDrawable() == null; i++) {
            idle(100);
            Thread.sleep(20);
        }
        assertNotNull("square editor shows no picture", picture.getDrawable());
        idle(500);
        sizeView = activity.findViewById(R.id.size_view);
        root = activity.findViewById(R.id.root_layout);
    }

    /**
     * Looks at direct children of the root layout only and returns the first match. It returns
     * null when there is none, which tests use to check that an overlay was removed.
     */
    private <T extends View> T child(Class<T> type) {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (type.isInstance(root.getChildAt(i))) return type.cast(root.getChildAt(i));
        }
        return null;
    }

    /** The views of a type under a view, in drawing order. */
    private static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
        // Visits parents before children and siblings in index order, adding to and returning the
        // one list passed down.
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }

    /**
     * EditText is skipped because it is a TextView whose contents could equal the label. The
     * thrown AssertionError fails the test when no label matches.
     */
    private static TextView button(View editor, String text) {
        for (TextView tv : find(editor, TextView.class, new ArrayList<TextView>())) {
            if (!(tv instanceof EditText) && text.contentEquals(tv.getText())) return tv;
        }
        throw new AssertionError("no button " + text);
    }

    private MyStickerCanvasView canvas() {
        return (MyStickerCanvasView) sizeView.getSurfaceView();
    }

    /**
     * Opening the editor makes the sticker canvas INVISIBLE; closing it is expected to restore
     * VISIBLE.
     */
    private InstaTextView openTextEditor() {
        activity.findViewById(R.id.btn_adjust_text).performClick();
        idle(300);
        InstaTextView editor = child(InstaTextView.class);
        assertNotNull("text editor not laid over the screen", editor);
        assertEquals(View.INVISIBLE, canvas().getVisibility());
        return editor;
    }

    /**
     * Keeps canvas order, so the last element is the most recently added text.
     */
    private List<SmallTextSticker> texts() {
        List<SmallTextSticker> texts = new ArrayList<>();
        for (StickerRenderable r : canvas().getStickers()) {
            if (r.getSticker() instanceof SmallTextSticker) texts.add((SmallTextSticker) r.getSticker());
        }
        return texts;
    }

    /**
     * Each action gets the same down time and event time, advancing 60 ms per action, so four
     * actions span 180 ms.
     */
    private static void tap(View v, float x, float y, long t, int... actions) {
        for (int a : actions) {
            MotionEvent e = MotionEvent.obtain(t, t, a, x, y, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
            t += 60;
        }
    }

    /**
     * The second DOWN comes 120 ms after the first, well within the platform's default 300 ms
     * double-tap timeout.
     */
    private static void doubleTap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        tap(v, x, y, t, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        idle(400);
    }

    /**
     * Matches by simple class name among the dialogs Robolectric recorded as shown, and counts
     * only one still showing.
     */
    private boolean exitDialogShown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getClass().getSimpleName().equals("ExitDialog")) return true;
        }
        return false;
    }

    /** Adds a text in the third font through the editor and returns its sticker. */
    private SmallTextSticker addText(String text) {
        InstaTextView editor = openTextEditor();
        find(editor, EditText.class, new ArrayList<EditText>()).get(0).setText(text);
        // Font choices are the TextViews labelled "Aa"; skip(2) takes the third in tree order, and
        // get() fails if there are fewer than three.
        TextView font = find(editor, TextView.class, new ArrayList<TextView>()).stream()
                .filter(tv -> "Aa".contentEquals(tv.getText())).skip(2).findFirst().get();
        font.performClick();
        button(editor, "OK").performClick();
        idle(300);
        assertNull("editor not removed", child(InstaTextView.class));
        // The last text sticker is the one the OK click just added.
        SmallTextSticker sticker = texts().get(texts().size() - 1);
        // The same Typeface instance shows that the chosen font was carried into the sticker's
        // drawer.
        assertSame(font.getTypeface(), sticker.getTextDrawer().getTypeface());
        return sticker;
    }

    /**
     * Counts exact opaque white pixels; more than 50 below means the text is drawn in pure white.
     */
    private static int whitePixels(Bitmap bmp) {
        int n = 0;
        for (int y = 0; y < bmp.getHeight(); y++)
            for (int x = 0; x < bmp.getWidth(); x++) if (bmp.getPixel(x, y) == Color.WHITE) n++;
        return n;
    }

    @Test
    public void addText() throws Exception {
        open();
        SmallTextSticker sticker = addText("Hi there");
        assertEquals(1, texts().size());
        assertEquals("Hi there", sticker.getTextDrawer().getText());
        assertEquals(View.VISIBLE, canvas().getVisibility());
        assertTrue("text not rendered", whitePixels(sticker.getBitmap()) > 50);

        // Back while editing closes the editor, not the exit dialog; nothing is added
        InstaTextView editor = openTextEditor();
        find(editor, EditText.class, new ArrayList<EditText>()).get(0).setText("dropped");
        // Back is sent to the activity's onKeyDown directly. With the editor open it must close
        // the editor, and the typed "dropped" text must not be added.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(300);
        assertNull(child(InstaTextView.class));
        assertFalse("exit dialog shown", exitDialogShown());
        assertEquals(View.VISIBLE, canvas().getVisibility());
        assertEquals(1, texts().size());

        // an empty text adds nothing
        editor = openTextEditor();
        // OK with the field left empty.
        button(editor, "OK").performClick();
        idle(300);
        assertNull(child(InstaTextView.class));
        assertEquals(1, texts().size());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With no overlay open, the same Back now reaches the exit dialog.
        assertTrue("Back with no editor open shows the exit dialog", exitDialogShown());
    }

    @Test
    public void doubleTapEditsText() throws Exception {
        open();
        SmallTextSticker sticker = addText("Hi");
        // The text's renderable; its width before the edit is kept to compare after.
        StickerRenderable placed = canvas().getStickers().get(canvas().getStickers().size() - 1);
        int oldWidth = placed.width;
        // A double tap at the canvas centre must land on the new text and reopen the editor on it.
        doubleTap(canvas(), canvas().getWidth() / 2f, canvas().getHeight() / 2f);
        InstaTextView editor = child(InstaTextView.class);
        assertNotNull("double tap did not reopen the editor", editor);
        EditText field = find(editor, EditText.class, new ArrayList<EditText>()).get(0);
        assertEquals("Hi", field.getText().toString());
        field.setText("Hello world");
        button(editor, "OK").performClick();
        idle(300);
        assertNull(child(InstaTextView.class));
        assertEquals(View.VISIBLE, canvas().getVisibility());
        assertEquals(1, texts().size());
        assertEquals("Hello world", sticker.getTextDrawer().getText());
        // After the edit the renderable's width, the sticker's width and its bitmap width must all
        // agree, so the renderable is re-measured and not only redrawn.
        assertEquals(sticker.getWidth(), placed.width);
        assertEquals(sticker.getWidth(), sticker.getBitmap().getWidth());
        // The longer text must give a wider sticker.
        assertTrue(placed.width > oldWidth);
    }

    @Test
    public void snapCaption() throws Exception {
        open();
        activity.findViewById(R.id.btn_adjust_snap).performClick();
        idle(300);
        SnapEditView snapEdit = child(SnapEditView.class);
        assertNotNull("snap editor not shown", snapEdit);
        DragSnapView42 snaps = sizeView.findViewById(R.id.drag_snap_view);
        // The caption container stays GONE until a caption is confirmed.
        assertEquals(View.GONE, snaps.getVisibility());
        ((EditText) snapEdit.findViewById(R.id.edit_tag_text)).setText("Caption");
        ((SeekBar) snapEdit.findViewById(R.id.snap_seekbar)).setProgress(100);
        // Progress 100 becomes both the band's tag and its background alpha, giving black at alpha
        // 100 as checked below.
        snapEdit.findViewById(R.id.snap_edit_ok).performClick();
        idle(300);
        assertNull(child(SnapEditView.class));
        assertEquals(View.VISIBLE, snaps.getVisibility());
        assertEquals(1, snaps.getChildCount());
        TextView band = (TextView) snaps.getChildAt(0);
        assertEquals("Caption", band.getText().toString());
        assertEquals(100, band.getTag());
        assertEquals(Color.argb(100, 0, 0, 0), ((ColorDrawable) band.getBackground()).getColor());

        // dragged down by 60 px
        float y = band.getY();
        // A straight 60 px drag down from the band's centre, with the down and move 50 ms apart
        // and the move and up 50 ms apart.
        long t = SystemClock.uptimeMillis();
        float x = band.getWidth() / 2f, cy = y + band.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, cy, 0);
        MotionEvent move = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, cy + 60, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, cy + 60, 0);
        // The container must consume a DOWN on a band so that the move and up that follow reach
        // it.
        assertTrue(snaps.dispatchTouchEvent(down));
        snaps.dispatchTouchEvent(move);
        snaps.dispatchTouchEvent(up);
        idle(400);
        // The band's y must move by exactly the drag distance.
        assertEquals(y + 60, band.getY(), 0.5f);
        // A DOWN at y 2, off the band, must not be consumed, leaving it for views beneath.
        assertFalse("touches outside the bands are kept",
                snaps.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 2, 0)));

        // drawn into the saved picture: the white picture is darkened under the band only
        Bitmap result = sizeView.getResultBitmap(960);
        // Converts view coordinates to result pixels; for example, a 480-wide container rendered
        // at 960 gives a scale of 2.
        float scale = (float) result.getWidth() / snaps.getWidth();
        int bandPixel = result.getPixel(3, (int) ((band.getY() + 3) * scale));
        // Black at alpha 100 over white leaves each channel at 255 × (1 - 100/255) = 155, within
        // 2.
        assertEquals(Math.round(255 * (1 - 100 / 255f)), Color.red(bandPixel), 2);
        // 10 px above the band the picture stays pure white, so only the band is darkened.
        assertEquals(Color.WHITE, result.getPixel(3, (int) ((band.getY() - 10) * scale)));

        // double tap edits it; deleting its text removes it
        doubleTap(band, x, band.getHeight() / 2f);
        // The double tap was sent in the band's own coordinates and must reopen the editor holding
        // the band's text and alpha.
        snapEdit = child(SnapEditView.class);
        assertNotNull("double tap did not open the snap editor", snapEdit);
        EditText field = snapEdit.findViewById(R.id.edit_tag_text);
        assertEquals("Caption", field.getText().toString());
        assertEquals(100, ((SeekBar) snapEdit.findViewById(R.id.snap_seekbar)).getProgress());
        // Confirming an empty text removes the band instead of leaving an empty one.
        field.setText("");
        snapEdit.findViewById(R.id.snap_edit_ok).performClick();
        idle(300);
        assertNull(child(SnapEditView.class));
        assertEquals(0, snaps.getChildCount());
    }
}

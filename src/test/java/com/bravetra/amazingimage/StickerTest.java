/*
 * Drives the sticker picker and the stickers it places, under Robolectric with native graphics on
 * a fixed 480x800 dp mdpi screen. Editors are opened on a white PNG and polled until their picture
 * view has a drawable. The picker is started by hand from the intent the editor launched for a
 * result, its categories and grid cells are clicked, and its result is fed back with
 * receiveResult. Sticker geometry is read through each renderable's pan transform so that touches
 * land on its centre, corners or corner buttons. Flattened result bitmaps are then sampled there
 * against the circle's colour taken from the recent-sticker history. Picker choices travel through
 * the static StickerSwap.StickerList, which tests null out before reading it.
 */
package com.bravetra.amazingimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import com.bravetra.amazingimage.activity.PIPActivity88;
import com.bravetra.amazingimage.activity.TemplateSquareActivity32;
import com.bravetra.amazingimage.view.SizeView78;
import com.bravetra.amazingimage.widget.PipView28;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import mobi.alriro.lib.sticker.core.Sticker;
import mobi.alriro.lib.sticker.core.StickerRenderable;
import mobi.alriro.lib.sticker.util.ImageTransformPanel;
import mobi.alriro.lib.sticker.view.MyStickerCanvasView;
import mobi.alriro.stickeremoji.activity.StickerActivity;
import mobi.alriro.stickeremoji.resources.StickerHistory;
import mobi.alriro.stickeremoji.resources.StickerImageRes;
import mobi.alriro.stickeremoji.resources.StickerSwap;
import mobi.alriro.stickeremoji.resources.StikcerListAdapter;
import mobi.alriro.stickeremoji.resources.StikcerListAdapter.StickerMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The sticker picker, and stickers placed and edited in the square and PIP editors. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StickerTest {
    /** The first CUTE sticker, a filled circle. */
    private static final String CUTE_CIRCLE = "sticker/3/1.png";

    /**
     * idleFor advances the paused main looper's clock by ms and runs every task due in that
     * window, so delayed posts fire without real waiting.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Each call overwrites the same "white.png" in the app cache with a lossless 300x300 white
     * image. Its file URI string goes into the "uri" extra that the editors are opened with.
     */
    private static Intent pictureIntent(Class<? extends Activity> editor) throws Exception {
        Bitmap white = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "white.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            white.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent(RuntimeEnvironment.getApplication(), editor).putExtra("uri", Uri.fromFile(file).toString());
    }

    /** Opens an editor on a white picture and waits until the picture has been loaded. */
    private static <T extends Activity> T open(Class<T> editor, int pictureId) throws Exception {
        T activity = Robolectric.buildActivity(editor, pictureIntent(editor)).setup().get();
        ImageView picture = activity.findViewById(pictureId);
        // Up to 100 rounds, each advancing the looper 100 ms and sleeping 20 ms of real time. The
        // real sleep lets work on other threads finish, which idling the looper alone cannot
        // advance.
        for (int i = 0; i < 100 && picture.getDrawable() == null; i++) {
            idle(100);
            Thread.sleep(20);
        }
        assertNotNull(editor.getSimpleName() + " shows no picture", picture.getDrawable());
        // A further 500 ms lets tasks posted after the drawable is set run before the test starts
        // touching views.
        idle(500);
        return activity;
    }

    private static StickerActivity startPicker(Intent intent) {
        // Robolectric does not start activities launched for a result, so the picker is built by
        // hand from the given intent.
        StickerActivity picker = Robolectric.buildActivity(StickerActivity.class, intent).setup().get();
        idle(100);
        return picker;
    }

    private static void clickCategory(StickerActivity picker, StickerMode mode) {
        ViewGroup strip = picker.findViewById(mobi.alriro.stickeremoji.R.id.sticker_category);
        // Children are picked by ordinal, so the strip must hold one child per StickerMode, in
        // enum order.
        assertEquals(StickerMode.values().length, strip.getChildCount());
        strip.getChildAt(mode.ordinal()).performClick();
        idle(100);
    }

    private static View tapGrid(StickerActivity picker, int position) {
        GridView grid = picker.findViewById(mobi.alriro.stickeremoji.R.id.sticker_grid);
        // The position is also passed as the item id. getChildAt counts only laid-out children, so
        // a position matches a child only while the grid is scrolled to the top.
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle(100);
        // The child is read after idling, so callers see its marks as they stand after the click.
        return grid.getChildAt(position);
    }

    private static int markOf(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    /** Picks the CUTE circle in a picker started by the editor and hands the result back to it. */
    private static void pickCircleFor(Activity editor) {
        // This consumes the queued start; a second call would return the next started activity,
        // not this one.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(StickerActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(4097, started.requestCode);
        StickerActivity picker = startPicker(started.intent);
        clickCategory(picker, StickerMode.CUTE);
        tapGrid(picker, 0);
        picker.findViewById(mobi.alriro.stickeremoji.R.id.sticker_confirm).performClick();
        // The picker's result code and intent are delivered to the editor against the same intent
        // it started, completing the result round trip that Robolectric leaves to the test.
        shadowOf(editor).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle(300);
    }

    /**
     * Pixel (48, 48) of the newest history entry's bitmap. After pickCircleFor that entry is the
     * CUTE circle, so this is the colour a placed circle shows at that point.
     */
    private static int circleColor() {
        return StickerHistory.getInstance(RuntimeEnvironment.getApplication()).getStickers().get(0)
                .getLocalImageBitmap().getPixel(48, 48);
    }

    /**
     * Maps the sticker's local centre through its last pan transform into canvas coordinates. For
     * example, a 96x96 sticker translated by (100, 100) gives (148, 148).
     */
    private static float[] centre(StickerRenderable r) {
        float[] c = {r.width / 2f, r.height / 2f};
        r.lastPanTransform().mapPoints(c);
        return c;
    }

    /** Corners: 0 top left (delete), 1 top right (copy), 2 bottom right (transform), 3 bottom left. */
    private static float[] corner(StickerRenderable r, int i) {
        // Holds the four local corners as x,y pairs, so one mapPoints call transforms them all;
        // corner i is the pair at 2i and 2i+1.
        float[] pts = {0, 0, r.width, 0, r.width, r.height, 0, r.height};
        r.lastPanTransform().mapPoints(pts);
        return new float[] {pts[i * 2], pts[i * 2 + 1]};
    }

    /** A press on a corner button, 5 px beyond the corner, off the sticker itself. */
    private static float[] button(StickerRenderable r, int i) {
        float[] p = corner(r, i);
        float[] c = centre(r);
        // Moves 5 px further along the ray from the centre through the corner, so the press stays
        // outward whatever the rotation. For example, centre (148, 148) and corner (196, 196) give
        // d ≈ 67.9, an offset of about 3.54 on each axis, and a press near (199.5, 199.5).
        double d = Math.hypot(p[0] - c[0], p[1] - c[1]);
        return new float[] {(float) (p[0] + 5 * (p[0] - c[0]) / d), (float) (p[1] + 5 * (p[1] - c[1]) / d)};
    }

    /**
     * A single-pointer event whose down time and event time are both now. The returned flag says
     * whether the view consumed it, which tests use to check that presses pass through.
     */
    private static boolean touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean result = v.dispatchTouchEvent(e);
        e.recycle();
        return result;
    }

    /**
     * The 400 ms idle after UP lets any delayed handling of the tap run before the test reads
     * state.
     */
    private static void tap(View v, float[] p) {
        touch(v, MotionEvent.ACTION_DOWN, p[0], p[1]);
        touch(v, MotionEvent.ACTION_UP, p[0], p[1]);
        idle(400);
    }

    private static void drag(View v, float[] from, float[] to) {
        touch(v, MotionEvent.ACTION_DOWN, from[0], from[1]);
        // One move at the midpoint and one at the target, so the view sees the motion in two steps
        // before UP.
        touch(v, MotionEvent.ACTION_MOVE, (from[0] + to[0]) / 2, (from[1] + to[1]) / 2);
        touch(v, MotionEvent.ACTION_MOVE, to[0], to[1]);
        touch(v, MotionEvent.ACTION_UP, to[0], to[1]);
        idle(400);
    }

    @Test
    public void pickFromTheSquareEditor() throws Exception {
        TemplateSquareActivity32 square = open(TemplateSquareActivity32.class, R.id.bg_view_touch);
        square.findViewById(R.id.btn_adjust_sticker).performClick();
        ShadowActivity.IntentForResult started = shadowOf(square).getNextStartedActivityForResult();
        assertEquals(4097, started.requestCode);
        // The default here is true, so this passes only if the editor explicitly put "remove" as
        // false.
        assertFalse(started.intent.getBooleanExtra("remove", true));

        StickerActivity picker = startPicker(started.intent);
        GridView grid = picker.findViewById(mobi.alriro.stickeremoji.R.id.sticker_grid);
        clickCategory(picker, StickerMode.CUTE);
        assertEquals(3, grid.getAdapter().getCount());
        // tap selects, a second tap deselects; the delete marks stay hidden ("remove" is false)
        View first = tapGrid(picker, 0);
        // The selection mark shows, while the delete mark stays hidden because "remove" is false.
        assertEquals(View.VISIBLE, markOf(first, mobi.alriro.stickeremoji.R.id.image_right_select));
        assertEquals(View.INVISIBLE, markOf(first, mobi.alriro.stickeremoji.R.id.image_left_del));
        first = tapGrid(picker, 0);
        assertEquals(View.INVISIBLE, markOf(first, mobi.alriro.stickeremoji.R.id.image_right_select));
        // Leaves CUTE position 2 selected before switching to another category.
        tapGrid(picker, 2);
        // a choice in another category is kept, and that category shows its own marks
        clickCategory(picker, StickerMode.SNAP);
        // SNAP's position 2 shows no mark even though CUTE's position 2 is chosen, so selections
        // are kept per category.
        assertEquals(View.INVISIBLE, markOf(grid.getChildAt(2), mobi.alriro.stickeremoji.R.id.image_right_select));
        tapGrid(picker, 1);

        // Cleared first so the checks below see only what this confirm wrote.
        StickerSwap.StickerList = null;
        picker.findViewById(mobi.alriro.stickeremoji.R.id.sticker_confirm).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertNotNull(shadowOf(picker).getResultIntent());
        List<StickerImageRes> chosen = StickerSwap.StickerList;
        assertEquals(2, chosen.size());
        // CUTE position 2 comes back as "sticker/3/3.png", just as CUTE_CIRCLE, at position 0, is
        // "sticker/3/1.png". It comes ahead of the SNAP choice.
        assertEquals("sticker/3/3.png", chosen.get(0).getName());
        assertEquals("sticker/1/2.png", chosen.get(1).getName());
        assertNotNull(chosen.get(0).getLocalImageBitmap());

        // leaving with Back, or with OK and nothing chosen, returns no data
        StickerSwap.StickerList = null;
        // Each pass uses a fresh picker from the same intent: Back with a cell selected, then OK
        // with nothing selected. Both must finish with no result intent and leave StickerList
        // null.
        for (int id : new int[] {mobi.alriro.stickeremoji.R.id.sticker_back, mobi.alriro.stickeremoji.R.id.sticker_confirm}) {
            StickerActivity again = startPicker(started.intent);
            if (id == mobi.alriro.stickeremoji.R.id.sticker_back) tapGrid(again, 0);
            again.findViewById(id).performClick();
            assertTrue(again.isFinishing());
            assertNull(shadowOf(again).getResultIntent());
            assertNull(StickerSwap.StickerList);
        }
    }

    @Test
    public void placeInTheSquareEditorAndRecent() throws Exception {
        TemplateSquareActivity32 square = open(TemplateSquareActivity32.class, R.id.bg_view_touch);
        SizeView78 sizeView = square.findViewById(R.id.size_view);
        MyStickerCanvasView canvas = (MyStickerCanvasView) sizeView.getSurfaceView();
        square.findViewById(R.id.btn_adjust_sticker).performClick();
        pickCircleFor(square);

        // Once the result is consumed, the editor has taken the list and left the static null.
        assertNull(StickerSwap.StickerList);
        assertEquals(1, canvas.getStickersCount());
        // A freshly placed sticker is the selected one, so its transform panel shows.
        assertTrue(canvas.getImageTransformPanel().isVisible);
        List<StickerImageRes> recent = StickerHistory.getInstance(RuntimeEnvironment.getApplication()).getStickers();
        assertEquals(CUTE_CIRCLE, recent.get(0).getName());

        // the sticker is in the flattened picture, at its place on the canvas
        float[] c = centre(canvas.getStickers().get(0));
        // Rendering at twice the canvas width doubles every canvas coordinate when sampling. For
        // example, a centre at (240, 240) is read at (480, 480).
        int side = 2 * canvas.getWidth();
        Bitmap result = sizeView.getResultBitmap(side);
        assertEquals(circleColor(), result.getPixel((int) (c[0] * 2), (int) (c[1] * 2)));
        // A point near the bottom middle lies away from the sticker and must not show the circle's
        // colour.
        assertTrue(circleColor() != result.getPixel(side / 2, side - 4));

        // a brush stamp on the sticker lies over it in the saved picture, as on screen
        square.findViewById(R.id.btn_right_adjust_brush).performClick();
        // Clicks each child whose class is exactly ImageView, not a subclass, to dismiss the guide
        // so the next touch reaches the brush. Going backwards keeps the indices valid if a click
        // removes the child.
        for (int i = sizeView.getChildCount() - 1; i >= 0; i--) {
            if (sizeView.getChildAt(i).getClass() == ImageView.class) sizeView.getChildAt(i).performClick(); // the first-run guide
        }
        idle(100);
        long t = SystemClock.uptimeMillis();
        // A one-point brush stroke at the sticker's centre. Afterwards that point no longer
        // matches the circle's colour, so brush work is drawn above stickers.
        sizeView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c[0], c[1], 0));
        sizeView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, c[0], c[1], 0));
        assertTrue(circleColor() != sizeView.getResultBitmap(side).getPixel((int) (c[0] * 2), (int) (c[1] * 2)));

        // the next picker lists it under RECENT
        StickerActivity picker = startPicker(new Intent(square, StickerActivity.class).putExtra("remove", false));
        clickCategory(picker, StickerMode.RECENT);
        GridView grid = picker.findViewById(mobi.alriro.stickeremoji.R.id.sticker_grid);
        // RECENT must hold exactly the one circle placed above.
        assertEquals(1, grid.getAdapter().getCount());
        tapGrid(picker, 0);
        picker.findViewById(mobi.alriro.stickeremoji.R.id.sticker_confirm).performClick();
        assertEquals(CUTE_CIRCLE, StickerSwap.StickerList.get(0).getName());
        // Reset so the static does not carry over into other tests.
        StickerSwap.StickerList = null;
    }

    @Test
    public void placeInThePipEditor() throws Exception {
        PIPActivity88 pip = open(PIPActivity88.class, R.id.pip_image_view);
        PipView28 pipView = pip.findViewById(R.id.pip_view);
        MyStickerCanvasView canvas = pip.findViewById(R.id.sticker_view);
        pip.findViewById(R.id.btn_tag_pip).performClick();
        pickCircleFor(pip);

        assertEquals(1, canvas.getStickersCount());
        assertEquals(CUTE_CIRCLE, StickerHistory.getInstance(pip).getStickers().get(0).getName());
        float[] c = centre(canvas.getStickers().get(0));
        // Unlike the square editor, this result is rendered at the canvas width, so sticker
        // coordinates are sampled unscaled.
        Bitmap result = pipView.getResultBitmap(canvas.getWidth());
        assertEquals(circleColor(), result.getPixel((int) c[0], (int) c[1]));
    }

    @Test
    public void editInTheSquareEditor() throws Exception {
        TemplateSquareActivity32 square = open(TemplateSquareActivity32.class, R.id.bg_view_touch);
        SizeView78 sizeView = square.findViewById(R.id.size_view);
        MyStickerCanvasView canvas = (MyStickerCanvasView) sizeView.getSurfaceView();
        ImageTransformPanel panel = canvas.getImageTransformPanel();
        square.findViewById(R.id.btn_adjust_sticker).performClick();
        pickCircleFor(square);
        StickerRenderable sticker = canvas.getStickers().get(0);

        // touching elsewhere deselects; then presses off the stickers go to the picture below
        float[] away = {5, canvas.getHeight() - 5};
        // The bottom-left point 5 px inside the canvas lies away from the sticker; tapping it
        // clears the selection.
        tap(sizeView, away);
        assertFalse(panel.isVisible);
        // With nothing selected, a press off every sticker is not consumed by the canvas and is
        // left for the picture beneath.
        assertFalse(touch(canvas, MotionEvent.ACTION_DOWN, away[0], away[1]));

        // touching the sticker selects it and shows the panel
        tap(sizeView, centre(sticker));
        assertTrue(panel.isVisible);
        assertSame(sticker, panel.getSprite());

        // dragging moves it
        float[] c = centre(sticker);
        // The drag goes through the size view, not the canvas, as a user's touch would.
        drag(sizeView, c, new float[] {c[0] + 40, c[1] + 30});
        float[] moved = centre(sticker);
        assertEquals(c[0] + 40, moved[0], 0.5f);
        assertEquals(c[1] + 30, moved[1], 0.5f);

        // the transform corner turns and scales it: the corner follows the finger
        float[] at = corner(sticker, 2);
        // Expected corner: its offset from the centre (dx, dy) becomes (-2dy, 2dx), a quarter turn
        // clockwise on screen and doubled. For example, centre (280, 270) and corner (328, 318)
        // give offset (48, 48), then (-96, 96), so (184, 366). The finger's end point is built the
        // same way from the button.
        float[] expected = {moved[0] - 2 * (at[1] - moved[1]), moved[1] + 2 * (at[0] - moved[0])};
        float[] from = button(sticker, 2);
        float[] to = {moved[0] - 2 * (from[1] - moved[1]), moved[1] + 2 * (from[0] - moved[0])};
        // mapRadius(1) is the transform's scale factor, so this is the on-screen side. After the
        // drag it must be doubled, with the centre x unchanged, so the turn is about the sticker
        // centre.
        float side = sticker.width * sticker.lastPanTransform().mapRadius(1f);
        drag(sizeView, from, to);
        float[] now = corner(sticker, 2);
        assertEquals(expected[0], now[0], 1f);
        assertEquals(expected[1], now[1], 1f);
        assertEquals(2 * side, sticker.width * sticker.lastPanTransform().mapRadius(1f), 1f);
        assertEquals(moved[0], centre(sticker)[0], 0.5f);

        // the copy corner adds a duplicate, which becomes the selected one
        tap(sizeView, button(sticker, 1));
        // The copy is appended after the original and takes the selection.
        assertEquals(2, canvas.getStickersCount());
        StickerRenderable copy = canvas.getStickers().get(1);
        assertSame(copy, panel.getSprite());
        // The copy has the same bitmap width as the original, so the same image was duplicated.
        assertEquals(sticker.getSticker().getBitmap().getWidth(), copy.getSticker().getBitmap().getWidth());

        // the delete corner removes the selected sticker only
        tap(sizeView, button(copy, 0));
        // The press hits the copy's delete button; only the copy goes, and the original stays at
        // index 0.
        assertEquals(1, canvas.getStickersCount());
        assertSame(sticker, canvas.getStickers().get(0));
    }

    /** Hit testing and the panel's corner rules, on a canvas of its own. */
    @Test
    public void hitTestsAndCorners() {
        // A plain Activity hosts the canvas so that no editor takes part in these checks.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyStickerCanvasView canvas = new MyStickerCanvasView(host, null);
        host.setContentView(canvas);
        idle(100);
        // The adapter is built and not kept; only its construction matters here, before CUTE's
        // resources are read through sManager.
        new StikcerListAdapter(host);
        Bitmap bmp = StickerMode.CUTE.sManager.getRes(1).getLocalImageBitmap();
        StickerRenderable[] placed = new StickerRenderable[2];
        for (int i = 0; i < 2; i++) {
            Sticker s = new Sticker(canvas.getWidth());
            s.setBitmap(bmp);
            Matrix pan = new Matrix();
            // The stickers are 20 px apart in x so they overlap: sticker 0 is placed from x 100
            // and sticker 1 from x 120.
            pan.postTranslate(100 + 20 * i, 100);
            // The other two transforms are identity, so the pan matrix alone places each sticker.
            canvas.addSticker(s, new Matrix(), pan, new Matrix());
            placed[i] = canvas.getStickers().get(i);
        }
        canvas.onShow();
        ImageTransformPanel panel = canvas.getImageTransformPanel();

        // where stickers overlap, the one on top is picked
        touch(canvas, MotionEvent.ACTION_DOWN, 150, 148);
        touch(canvas, MotionEvent.ACTION_UP, 150, 148);
        // (150, 148) lies inside both stickers; the later-added one is on top and must be picked.
        assertSame(placed[1], panel.getSprite());
        assertTrue(panel.isVisible);

        // a sticker turned 45 degrees misses in its old corners and hits along its new diagonal
        placed[0].newRotateTransform().postRotate(45);
        assertFalse(placed[0].containsPt(102, 102));
        // The point is 3 px inside the top vertex of the turned square, assuming a centre at (148,
        // 148) and a half-side of 48. The half-diagonal is 48 × 1.41 ≈ 67.7, so y ≈ 83.3.
        float[] tip = {148, 148 - 48 * 1.41f + 3};
        assertTrue(placed[0].containsPt(tip[0], tip[1]));

        // the frame bitmap holds the stickers alone: transparent elsewhere, no panel
        Bitmap frame = canvas.getResultBitmap();
        // Rendering the frame also hides the panel, as the last check in this block shows.
        assertEquals(Color.TRANSPARENT, frame.getPixel(5, 5));
        // 10 px right of placed[1]'s top-right corner is past both stickers.
        assertEquals(Color.TRANSPARENT, frame.getPixel((int) corner(placed[1], 1)[0] + 10, 100));
        // x 168 is 120 + 48, placed[1]'s centre column, so the frame must show the sticker's own
        // pixel there.
        assertEquals(bmp.getPixel(48, 48), frame.getPixel(168, 148));
        assertFalse(panel.isVisible);

        // hidden corners do nothing; text stickers (picture mode off) have no copy corner
        float[] del = corner(placed[1], 0);
        // The panel is still hidden from rendering, so its delete corner does not register until
        // isVisible is set.
        assertFalse(panel.isEditButtonClicked((int) del[0], (int) del[1]));
        panel.isVisible = true;
        assertTrue(panel.isEditButtonClicked((int) del[0], (int) del[1]));
        float[] cp = corner(placed[1], 1);
        assertTrue(panel.isCopyButtonClicked((int) cp[0], (int) cp[1]));
        // With picture mode off, the same copy-corner point no longer registers.
        panel.setPicture(false);
        assertFalse(panel.isCopyButtonClicked((int) cp[0], (int) cp[1]));
    }
}

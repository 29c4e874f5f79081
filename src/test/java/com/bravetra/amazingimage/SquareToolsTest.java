/*
 * Robolectric tests drive the square editor through the intent that carries a generated gradient
 * PNG as a file URI, then use its filter bar, background mosaic with its adjust bar, brush strokes
 * with back and delete, and corner marks. They also check GPU filters and toolbar and adapter
 * widgets on their own. Every UI test must call open() first, because it sets the shared activity
 * and sizeView fields. idle() runs posted main-thread work, and await() polls so that results from
 * worker threads can arrive. Outcomes are measured as warmth at the centre, mean pixel-run length,
 * and brush-layer alpha.
 */
package com.bravetra.amazingimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import com.bravetra.amazingimage.activity.TemplateSquareActivity32;
import com.bravetra.amazingimage.view.CornerMark;
import com.bravetra.amazingimage.view.SizeView78;
import com.bravetra.amazingimage.widget.BrushToorBar;
import com.bravetra.amazingimage.widget.ClipListAdapter;
import com.bravetra.amazingimage.widget.FilterBarView;
import com.bravetra.amazingimage.widget.LightToorBar;
import com.bravetra.amazingimage.widget.ShapeListAdapter;
import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import com.bravetra.amazingimage.utils.GPUBGImageFilter;
import mobi.alriro.brushcanvas.OverlayBrushView;
import mobi.alriro.instafilter.GPUFilter;
import mobi.alriro.lib.filter.gpu.GPUFilterType;
import mobi.alriro.lib.filter.gpu.normal.GPUImagePixelationFilter;
import mobi.alriro.lib.filter.listener.BackgroundPutPNGListener;
import mobi.alriro.lib.ui.HorizontalListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Filters, mosaic, brush and corner marks in the square editor, started as home starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class SquareToolsTest {
    /**
     * Set by open(); it stays null in tests that never call it, which is why the GPU and widget
     * tests use only the application context.
     */
    private TemplateSquareActivity32 activity;
    /**
     * Holds the background bitmap, the brush mode and the composed result that the mosaic, brush
     * and corner tests read.
     */
    private SizeView78 sizeView;

    /**
     * Advances the paused main looper's clock by ms and runs every task that falls due in that
     * window, including delayed posts.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the UI thread (workers deliver there) until the condition holds, at most ~5 s. */
    private static void await(String what, Supplier<Boolean> condition) throws InterruptedException {
        // Runs up to 100 rounds of 50 ms looper idling plus 20 ms real sleep. The real sleep gives
        // background threads time, since idling alone runs only the main thread. The final assert
        // checks the condition once more, so a timeout fails with the given message.
        for (int i = 0; i < 100 && !condition.get(); i++) {
            idle(50);
            Thread.sleep(20);
        }
        assertTrue(what, condition.get());
    }

    /** A 300x200 picture: red rising and blue falling left to right over mid green (grey at the centre). */
    private static Bitmap picture() {
        Bitmap bmp = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            // Red is x*255/299 with integer division. x=0 gives (0,128,255), x=299 gives
            // (255,128,0), and x=150 gives red 127 and blue 128, so the centre is nearly grey.
            for (int y = 0; y < 200; y++) bmp.setPixel(x, y, Color.rgb(x * 255 / 299, 128, 255 - x * 255 / 299));
        }
        return bmp;
    }

    private void open() throws Exception {
        // The PNG is written to the app cache dir so the activity can load it from the "uri"
        // extra.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tools.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateSquareActivity32.class)
                .putExtra("uri", Uri.fromFile(file).toString());
        // setup() takes the activity through create, start, resume and visible before the views
        // are looked up.
        activity = Robolectric.buildActivity(TemplateSquareActivity32.class, intent).setup().get();
        ImageView picture = activity.findViewById(R.id.bg_view_touch);
        // The picture loads asynchronously, so the test waits for the drawable before reading
        // anything from it.
        await("square editor shows no picture", () -> picture.getDrawable() != null);
        idle(500);
        Thread.sleep(200); // the cache copies are written on a thread of their own
        sizeView = activity.findViewById(R.id.size_view);
    }

    /**
     * Assumes the drawable is a FastBitmapDrawable; any other drawable type throws
     * ClassCastException here.
     */
    private Bitmap shownPicture() {
        ImageView picture = activity.findViewById(R.id.bg_view_touch);
        return ((FastBitmapDrawable) picture.getDrawable()).getBitmap();
    }

    /**
     * Pre-order depth-first walk that appends to out, so a matching parent comes before its
     * matching descendants.
     */
    private static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }

    /**
     * Returns the first match in pre-order from the decor view, or null when there is none.
     */
    private <T extends View> T one(Class<T> type) {
        List<T> all = find(activity.getWindow().getDecorView(), type, new ArrayList<T>());
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * Idling after the click lets handlers that the click posted run before the caller checks
     * anything.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(100);
    }

    /** A tap on a HorizontalListView item, as its gesture reports it. */
    private static void tapItem(HorizontalListView list, int position) {
        // Fires the item click with no child view and the position passed as both position and id.
        list.performItemClick(null, position, position);
        idle(100);
    }

    /** Taps a filter of the bar and waits until the square shows a new picture. */
    private Bitmap applyFilter(RecyclerView list, int position) throws InterruptedException {
        // The check is by identity: only a new Bitmap object counts as a new picture, so in-place
        // changes to the same bitmap would not end the wait.
        Bitmap before = shownPicture();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        await("filtered picture not shown", () -> shownPicture() != before);
        return shownPicture();
    }

    /** Red minus blue at the picture's centre: about 0 for the grey centre of the unfiltered picture. */
    private static int warmth(Bitmap shown) {
        // Samples the centre pixel; for the unfiltered gradient this gives 127 - 128 = -1.
        int c = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        return Color.red(c) - Color.blue(c);
    }

    private RecyclerView openFilterBar() {
        // Each call taps the button again and returns the recycler of the first FilterBarView
        // found; the 300 ms idle lets it lay out its rows.
        click(R.id.btn_right_adjust_filter);
        FilterBarView bar = one(FilterBarView.class);
        assertNotNull("no filter bar", bar);
        idle(300);
        return bar.findViewById(R.id.recycler_view);
    }

    private static View selectMark(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so
        // position must be on screen.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.list_item_select_img);
    }

    @Test
    public void filterTapFiltersTheOriginalKeepsTheStyleAndStaysSelected() throws Exception {
        open();
        // The white pixel checked at (1,1) after each filter depends on this style being set
        // first.
        for (int i = 0; i < 3; i++) click(R.id.btn_adjust_style); // white border
        RecyclerView list = openFilterBar();
        // Thumbnails load after the rows bind, so the test waits until row 1 has both a holder and
        // a drawable.
        await("thumbnails", () -> list.findViewHolderForAdapterPosition(1) != null
                && ((ImageView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.list_item_image)).getDrawable() != null);
        Bitmap original = thumb(list, 0), art = thumb(list, 1);
        assertEquals(125, original.getWidth());
        // (62,62) is the centre of a 125 px thumbnail, so it should match the nearly grey picture
        // centre within 10 per channel.
        int c = original.getPixel(62, 62);
        assertTrue("thumbnail not from the picture", Math.abs(Color.red(c) - 128) < 10 && Math.abs(Color.blue(c) - 127) < 10);
        // sameAs compares size, config and every pixel, so any change made by the filter fails
        // this check.
        assertFalse("A1 thumbnail not filtered", original.sameAs(art));

        Bitmap shown = applyFilter(list, 1); // A1: warmer
        assertEquals("style lost", Color.WHITE, shown.getPixel(1, 1));
        assertTrue("not filtered: " + warmth(shown), warmth(shown) > 20);

        // Reopening the bar checks that the tapped filter's select mark is restored, not reset to
        // ORIGINAL.
        RecyclerView again = openFilterBar();
        assertEquals(View.VISIBLE, selectMark(again, 1).getVisibility());
        assertEquals(View.INVISIBLE, selectMark(again, 0).getVisibility());
        shown = applyFilter(again, 0); // ORIGINAL starts from the unfiltered picture again
        // Had ORIGINAL been applied on top of the warmed picture, warmth would stay above 20;
        // under 8 shows the unfiltered source was used.
        assertTrue("filters stacked: " + warmth(shown), Math.abs(warmth(shown)) < 8);
        assertEquals(Color.WHITE, shown.getPixel(1, 1));
    }

    private static Bitmap thumb(RecyclerView list, int pos) {
        ImageView icon = list.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.list_item_image);
        return ((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap();
    }

    /** Mean length of runs of equal pixels along the middle row. */
    private static float meanRun(Bitmap bmp) {
        // Counts value changes along the middle row plus one. A 40 px ramp in 10 px cells gives 4
        // runs and a mean of 10; an unpixelated ramp gives 40 runs and a mean of 1.
        int runs = 1, y = bmp.getHeight() / 2;
        for (int x = 1; x < bmp.getWidth(); x++) if (bmp.getPixel(x, y) != bmp.getPixel(x - 1, y)) runs++;
        return (float) bmp.getWidth() / runs;
    }

    @Test
    public void mosaicPixelatesTheBackgroundAndTheAdjustBarSetsTheCellSize() throws Exception {
        open();
        click(R.id.btn_adjust_bg);
        RecyclerView bgList = activity.findViewById(R.id.bg_list_view);
        idle(200);
        // Row 3 must already be laid out after the 200 ms idle, or the holder lookup returns null.
        bgList.findViewHolderForAdapterPosition(3).itemView.performClick(); // MOSAIC
        // A mean run above 4 shows that cells have formed, not just that any background bitmap
        // exists.
        await("mosaic not shown", () -> sizeView.getBgBitmap() != null && meanRun(sizeView.getBgBitmap()) > 4);
        assertEquals(6f, meanRun(sizeView.getBgBitmap()), 1f); // 28 -> 0.028 of 200 px

        bgList.findViewHolderForAdapterPosition(3).itemView.performClick(); // again: the adjust bar
        SeekBar seek = activity.findViewById(R.id.adjust_seek_bar);
        assertNotNull("no adjust bar", seek);
        // On the same scale as the mosaic's default, 60 becomes 0.06 of 200 px, so 12 px cells are
        // expected within 1.5.
        seek.setProgress(60);
        await("cell size unchanged", () -> meanRun(sizeView.getBgBitmap()) > 9);
        assertEquals(12f, meanRun(sizeView.getBgBitmap()), 1.5f);
    }

    private static void drag(View v, float x0, float y0, float x1, float y1) {
        // Sends a down event, then ten moves at 20 ms steps that split the path evenly (i=5 is the
        // midpoint), then an up event at 240 ms.
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0);
        v.dispatchTouchEvent(e);
        for (int i = 1; i <= 10; i++) {
            e = MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0);
            v.dispatchTouchEvent(e);
        }
        e = MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x1, y1, 0);
        v.dispatchTouchEvent(e);
        idle(100);
    }

    /** The brush layer's alpha at a view point. */
    private int paintAt(OverlayBrushView pen, float x, float y) {
        // Scales view coordinates by the layer-to-view size ratio; with a layer twice the view's
        // width, x=50 reads layer column 100. The int casts truncate.
        Bitmap layer = pen.getScreenBitmap();
        return Color.alpha(layer.getPixel((int) (x * layer.getWidth() / pen.getWidth()), (int) (y * layer.getHeight() / pen.getHeight())));
    }

    @Test
    public void brushDragPaintsBackUndoesDeleteClears() throws Exception {
        open();
        click(R.id.btn_right_adjust_brush);
        // Counts down so that, if a click removes a child, the indices still to be visited stay
        // valid. The exact-class test skips ImageView subclasses.
        for (int i = sizeView.getChildCount() - 1; i >= 0; i--) {
            if (sizeView.getChildAt(i).getClass() == ImageView.class) sizeView.getChildAt(i).performClick(); // the first-run guide
        }
        idle(100);
        BrushToorBar tools = one(BrushToorBar.class);
        assertNotNull("no brush tool bar", tools);
        HorizontalListView brushes = activity.findViewById(R.id.brush_list_view);
        assertEquals(5, brushes.getAdapter().getCount());
        tapItem(brushes, 3);
        OverlayBrushView pen = activity.findViewById(R.id.brush_pen_view);
        int w = sizeView.getWidth();
        // The width is used for both axes, so the strokes sit at one quarter and three quarters of
        // the square's side.
        drag(sizeView, w * 0.25f, w * 0.25f, w * 0.3f, w * 0.25f);
        assertTrue("first stroke not painted", paintAt(pen, w * 0.25f, w * 0.25f) > 0);
        drag(sizeView, w * 0.75f, w * 0.75f, w * 0.8f, w * 0.75f);
        assertTrue("second stroke not painted", paintAt(pen, w * 0.75f, w * 0.75f) > 0);

        // Back removes only the newest stroke and keeps brush mode on.
        tools.findViewById(R.id.btn_brush_back).performClick();
        assertTrue(sizeView.isBrush());
        assertEquals("back kept the last stroke", 0, paintAt(pen, w * 0.75f, w * 0.75f));
        assertTrue("back removed the first stroke too", paintAt(pen, w * 0.25f, w * 0.25f) > 0);
        // The composed result is sampled after back, when the first stroke is still present, so
        // delete's effect can be compared.
        int saved = sizeView.getResultBitmap(w).getPixel(w / 4, w / 4);

        // Delete clears the layer and leaves brush mode; the changed result pixel then shows the
        // stroke had been composed into the saved picture.
        tools.findViewById(R.id.btn_brush_delete).performClick();
        assertFalse(sizeView.isBrush());
        assertEquals(0, paintAt(pen, w * 0.25f, w * 0.25f));
        assertNotEquals("stroke not in the saved picture", saved, sizeView.getResultBitmap(w).getPixel(w / 4, w / 4));
    }

    @Test
    public void cornerMarkShowsTheChosenShapeTopRightInItsColourAndC0RemovesIt() throws Exception {
        open();
        click(R.id.btn_right_adjust_corner);
        HorizontalListView shapes = activity.findViewById(R.id.shape_list_view);
        ViewGroup corner = activity.findViewById(R.id.corner_mark_rl);
        tapItem(shapes, 3);
        assertEquals(1, corner.getChildCount());
        CornerMark mark = (CornerMark) corner.getChildAt(0);
        idle(100);
        // The mark's side is 28% of the square's width, and it must sit flush with the top and
        // right edges.
        int side = (int) (sizeView.getWidth() * 0.28f);
        assertEquals(side, mark.getWidth());
        assertEquals(sizeView.getWidth(), mark.getRight());
        assertEquals(0, mark.getTop());
        assertEquals(Color.parseColor("#0067f9"), Screenshot.draw(mark).getPixel(side / 2, side / 2));

        // Tapping another shape replaces the mark rather than adding a second one.
        tapItem(shapes, 5);
        assertEquals(1, corner.getChildCount());
        assertEquals(Color.parseColor("#00b6c0"), Screenshot.draw(corner.getChildAt(0)).getPixel(side / 2, side / 2));
        Bitmap saved = sizeView.getResultBitmap(400);
        // At 400 px the side is 0.28*400 = 112, so the mark's centre lies 56 px from the top and
        // from the right, at (344,56).
        assertEquals(Color.parseColor("#00b6c0"), saved.getPixel(400 - 56, 56));

        // Shape 0 removes the mark and leaves the container empty.
        tapItem(shapes, 0);
        assertEquals(0, corner.getChildCount());
    }

    /** 40x40: four coloured quadrants with a grey ramp across, so every look changes something. */
    private static Bitmap quadrants() {
        Bitmap bmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        int[] colours = { Color.rgb(200, 40, 40), Color.rgb(40, 160, 60), Color.rgb(50, 70, 200), Color.rgb(120, 120, 120) };
        for (int x = 0; x < 40; x++) {
            // The index (x/20)+2*(y/20) gives red top-left, green top-right, blue bottom-left and
            // grey bottom-right. Row 39 is replaced by a grey ramp from 0 to 234.
            for (int y = 0; y < 40; y++) bmp.setPixel(x, y, y == 39 ? Color.rgb(x * 6, x * 6, x * 6) : colours[(x / 20) + 2 * (y / 20)]);
        }
        return bmp;
    }

    @Test
    public void everyFilterTypeGivesItsOwnNewBitmapAfterThePngHookOnTheUiThread() throws Exception {
        // The copy is used later to prove that filtering left the source pixels untouched.
        Bitmap src = quadrants(), copy = src.copy(Bitmap.Config.ARGB_8888, false);
        Map<GPUFilterType, Bitmap> results = new EnumMap<>(GPUFilterType.class);
        // Synchronized because the PNG hook adds events from worker threads.
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        for (GPUFilterType type : GPUFilterType.values()) {
            GPUFilter.asyncFilterForType(RuntimeEnvironment.getApplication(), src, type, new BackgroundPutPNGListener() {
                @Override
                public void putBitmapToPNG(Bitmap result) {
                    // Each hook records its event only on the expected thread, so a call on the
                    // wrong thread lowers the event count checked below.
                    if (Looper.myLooper() != Looper.getMainLooper()) events.add("png " + type);
                }

                @Override
                public void postFiltered(Bitmap result) {
                    if (Looper.myLooper() == Looper.getMainLooper()) events.add("posted " + type);
                    results.put(type, result);
                }
            });
        }
        Bitmap[] none = new Bitmap[] { src };
        // With a null context the callback is expected to deliver null; none starts as src so that
        // the wait can see the change.
        GPUFilter.asyncFilterForFilter(null, new GPUImagePixelationFilter(), result -> none[0] = result);
        await("not all delivered", () -> results.size() == GPUFilterType.values().length && none[0] == null);

        assertFalse(src.isRecycled());
        assertTrue("source changed", src.sameAs(copy));
        // Two events per filter type: one PNG hook and one post.
        assertEquals(2 * results.size(), events.size());
        for (GPUFilterType type : GPUFilterType.values()) assertTrue(events.indexOf("png " + type) < events.indexOf("posted " + type));
        // NOFILTER must return a new bitmap object that has exactly the source pixels.
        assertNotSame(src, results.get(GPUFilterType.NOFILTER));
        assertTrue("NOFILTER is no plain copy", src.sameAs(results.get(GPUFilterType.NOFILTER)));
        Bitmap leak = results.get(GPUFilterType.BLEND_SCREEN);
        // (22,22) lies in the grey 120 quadrant, so the blend must raise its red by more than 20.
        assertTrue("no leak at the top-left", Color.red(leak.getPixel(22, 22)) > Color.red(src.getPixel(22, 22)) + 20);
        List<Bitmap> seen = new ArrayList<>();
        // Each filtered result is compared with the source and with every earlier result, so no
        // two types may give identical pixels.
        for (GPUFilterType type : GPUFilterType.values()) {
            if (type == GPUFilterType.NOFILTER) continue;
            Bitmap r = results.get(type);
            assertFalse(type + " left the picture unchanged", r.sameAs(src));
            for (Bitmap other : seen) assertFalse(type + " looks like another filter", r.sameAs(other));
            seen.add(r);
        }
    }

    @Test
    public void pixelationAndBackgroundFilterHonourCellsMirrorMixAndPassThrough() {
        Bitmap src = quadrants();
        GPUImagePixelationFilter pixels = new GPUImagePixelationFilter();
        // The default fractional width is 0, which must return the pixels unchanged.
        assertTrue("0 must not pixelate", pixels.filter(src).sameAs(src));
        Bitmap ramp = Bitmap.createBitmap(40, 4, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) for (int y = 0; y < 4; y++) ramp.setPixel(x, y, Color.rgb(x * 6, x * 6, x * 6));
        // 0.25 of a 40 px width gives 10 px cells, so the distinct ramp greys collapse into runs
        // of 10.
        pixels.setFractionalWidthOfPixel(0.25f); // 10 px cells
        assertEquals(10f, meanRun(pixels.filter(ramp)), 0.5f);

        float[] mirror = new float[16];
        android.opengl.Matrix.setIdentityM(mirror, 0);
        // A 180 degree turn about the y axis mirrors x, so column 3 maps to column 36 and column
        // 30 maps to column 9 on the ramp row.
        android.opengl.Matrix.rotateM(mirror, 0, 180, 0, 1f, 0);
        // Pixelation is reset to 0 so that only the transform changes the picture.
        pixels.setFractionalWidthOfPixel(0f);
        pixels.setTransform(mirror);
        Bitmap mirrored = pixels.filter(src);
        assertEquals(src.getPixel(3, 5), mirrored.getPixel(36, 5));
        assertEquals(src.getPixel(30, 39), mirrored.getPixel(9, 39));

        GPUBGImageFilter bg = new GPUBGImageFilter();
        bg.setPixel(1f);
        bg.setHue(90f);
        // Without a blend bitmap the filter must pass the picture through, whatever the pixel and
        // hue settings.
        assertTrue("no blend bitmap must pass through", bg.filter(src).sameAs(src));
        Bitmap light = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        light.eraseColor(Color.rgb(90, 90, 90));
        bg.setBitmap(light);
        // (30,30) is grey 120. A plain screen with 90 gives 255 - 135*165/255, about 168, above
        // the 150 bound.
        int lit = bg.filter(src).getPixel(30, 30);
        assertTrue("blend not screened over", Color.red(lit) > 150 && Color.blue(lit) > 150);
        bg.setMix(0f);
        // A mix of 0 must drop the blend entirely.
        assertTrue("mix 0 must leave the picture", bg.filter(src).sameAs(src));
    }

    @Test
    public void barsFindTheirControlsAndReusedRowsShowTheirOwnState() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // One-element arrays let the anonymous listener write results back to the test.
        final float[] hue = {-1};
        final boolean[] ok = {false};
        LightToorBar light = new LightToorBar(app, null);
        light.setLightToorListener(new LightToorBar.LightToorListener() {
            public void changeHue(float h) { hue[0] = h; }
            public void changeAlpha(float alpha) { }
            public void clickOk() { ok[0] = true; }
        });
        ((SeekBar) light.findViewById(R.id.light_toor_seek_bar)).setProgress(42);
        light.findViewById(R.id.light_toor_ok).performClick();
        assertEquals(42f, hue[0], 0f);
        assertTrue(ok[0]);

        // a corner-mark row moved to the scrap heap drops its icon
        ShapeListAdapter shapes = new ShapeListAdapter(app);
        View row = shapes.getView(1, null, new FrameLayout(app));
        // Moving the row to the scrap heap must clear its icon's bitmap while keeping the
        // drawable.
        shapes.onMovedToScrapHeap(row);
        assertNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.list_item_image)).getDrawable()).getBitmap());

        // the clip history's divider comes back when the last row's holder shows another row
        ClipListAdapter clips = new ClipListAdapter(app, java.util.Arrays.asList("a", "b", "c"));
        // Bind must set the divider's visibility both ways: hidden for the last row, and shown
        // again when the same holder is reused for row 0.
        ClipListAdapter.ViewHolder h = clips.onCreateViewHolder(new FrameLayout(app), 0);
        clips.onBindViewHolder(h, 2);
        assertEquals(View.INVISIBLE, h.itemView.findViewById(R.id.boundary).getVisibility());
        clips.onBindViewHolder(h, 0);
        assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.boundary).getVisibility());
    }
}

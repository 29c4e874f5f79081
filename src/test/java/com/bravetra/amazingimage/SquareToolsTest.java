package com.bravetra.amazingimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import com.bravetra.amazingimage.activity.TemplateSquareActivity32;
import com.bravetra.amazingimage.view.CornerMark86;
import com.bravetra.amazingimage.view.SizeView78;
import com.bravetra.amazingimage.widget.BrushToorBar27;
import com.bravetra.amazingimage.widget.FilterBarView97;
import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import mobi.alriro.brushcanvas.OverlayBrushView;
import mobi.alriro.lib.ui.HorizontalListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Issue 4: filters, mosaic, brush and corner marks in the square editor, started as home starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class SquareToolsTest {
    private TemplateSquareActivity32 activity;
    private SizeView78 sizeView;

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the UI thread (workers deliver there) until the condition holds, at most ~5 s. */
    private static void await(String what, Supplier<Boolean> condition) throws InterruptedException {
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
            for (int y = 0; y < 200; y++) bmp.setPixel(x, y, Color.rgb(x * 255 / 299, 128, 255 - x * 255 / 299));
        }
        return bmp;
    }

    private void open() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tools.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateSquareActivity32.class)
                .putExtra("uri", Uri.fromFile(file).toString());
        activity = Robolectric.buildActivity(TemplateSquareActivity32.class, intent).setup().get();
        ImageView picture = activity.findViewById(R.id.bg_view_touch);
        await("square editor shows no picture", () -> picture.getDrawable() != null);
        idle(500);
        Thread.sleep(200); // the cache copies are written on a thread of their own
        sizeView = activity.findViewById(R.id.size_view);
    }

    private Bitmap shownPicture() {
        ImageView picture = activity.findViewById(R.id.bg_view_touch);
        return ((FastBitmapDrawable) picture.getDrawable()).getBitmap();
    }

    private static <T extends View> List<T> find(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
        }
        return out;
    }

    private <T extends View> T one(Class<T> type) {
        List<T> all = find(activity.getWindow().getDecorView(), type, new ArrayList<T>());
        return all.isEmpty() ? null : all.get(0);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(100);
    }

    /** A tap on a HorizontalListView item, as its gesture reports it. */
    private static void tapItem(HorizontalListView list, int position) {
        list.performItemClick(null, position, position);
        idle(100);
    }

    private static int red(int c) { return Color.red(c); }

    @Test
    public void filterTapFiltersTheOriginalKeepsTheStyleAndStaysSelected() throws Exception {
        open();
        for (int i = 0; i < 3; i++) click(R.id.btn_adjust_style); // white border
        click(R.id.btn_right_adjust_filter);
        FilterBarView97 bar = one(FilterBarView97.class);
        assertNotNull(bar);
        RecyclerView list = bar.findViewById(R.id.recycler_view);
        await("thumbnails", () -> list.findViewHolderForAdapterPosition(2) != null
                && ((ImageView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.list_item_image)).getDrawable() != null);
        Bitmap original = thumb(list, 0), art = thumb(list, 1);
        assertEquals(125, original.getWidth());
        int c = original.getPixel(62, 62);
        assertTrue("thumbnail not from the picture", Math.abs(red(c) - 128) < 10 && Math.abs(Color.blue(c) - 127) < 10);
        assertTrue("filtered thumbnail equals the original", !original.sameAs(art));

        list.findViewHolderForAdapterPosition(1).itemView.performClick(); // A1
        Bitmap before = shownPicture();
        await("filtered picture not shown", () -> shownPicture() != before);
        Bitmap shown = shownPicture();
        assertEquals("style lost", Color.WHITE, shown.getPixel(1, 1));
        int centre = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertTrue("not warmed: " + Integer.toHexString(centre), red(centre) - Color.blue(centre) > 20);

        click(R.id.btn_right_adjust_filter); // reopen
        RecyclerView again = one(FilterBarView97.class).findViewById(R.id.recycler_view);
        idle(300);
        assertEquals(View.VISIBLE, again.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.list_item_select_img).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.list_item_select_img).getVisibility());
    }

    private static Bitmap thumb(RecyclerView list, int pos) {
        ImageView icon = list.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.list_item_image);
        return ((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap();
    }

    /** Mean length of runs of equal pixels along the middle row. */
    private static float meanRun(Bitmap bmp) {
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
        Bitmap plain = sizeView.getBgBitmap();
        bgList.findViewHolderForAdapterPosition(3).itemView.performClick(); // MOSAIC
        await("mosaic not shown", () -> sizeView.getBgBitmap() != null && meanRun(sizeView.getBgBitmap()) > 4);
        float small = meanRun(sizeView.getBgBitmap());
        assertEquals(6f, small, 1f); // 28 -> 0.028 of 200 px

        bgList.findViewHolderForAdapterPosition(3).itemView.performClick(); // again: the adjust bar
        SeekBar seek = activity.findViewById(R.id.adjust_seek_bar);
        assertNotNull("no adjust bar", seek);
        seek.setProgress(60);
        await("cell size unchanged", () -> meanRun(sizeView.getBgBitmap()) > 9);
        assertEquals(12f, meanRun(sizeView.getBgBitmap()), 1.5f);
    }

    private static void drag(View v, float x0, float y0, float x1, float y1) {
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
        Bitmap layer = pen.getScreenBitmap();
        return Color.alpha(layer.getPixel((int) (x * layer.getWidth() / pen.getWidth()), (int) (y * layer.getHeight() / pen.getHeight())));
    }

    @Test
    public void brushDragPaintsBackUndoesDeleteClears() throws Exception {
        open();
        click(R.id.btn_right_adjust_brush);
        for (int i = sizeView.getChildCount() - 1; i >= 0; i--) {
            if (sizeView.getChildAt(i).getClass() == ImageView.class) sizeView.getChildAt(i).performClick(); // the first-run guide
        }
        idle(100);
        BrushToorBar27 tools = one(BrushToorBar27.class);
        assertNotNull("no brush tool bar", tools);
        HorizontalListView brushes = activity.findViewById(R.id.brush_list_view);
        assertEquals(5, brushes.getAdapter().getCount());
        tapItem(brushes, 3);
        OverlayBrushView pen = activity.findViewById(R.id.brush_pen_view);
        int w = sizeView.getWidth();
        View surf = activity.findViewById(R.id.surface_view);
        for (int i = 0; i < sizeView.getChildCount(); i++) System.out.println("DBG child " + i + " " + sizeView.getChildAt(i) + " " + sizeView.getChildAt(i).getVisibility());
        sizeView.removeView(pen); sizeView.addView(pen, sizeView.indexOfChild(surf) + 1);
        drag(sizeView, w * 0.25f, w * 0.25f, w * 0.3f, w * 0.25f);
        System.out.println("DBG via sizeView " + sizeView.isBrush() + " layer " + pen.getScreenBitmap() + " pen " + pen.getWidth());
        System.out.println("DBG via pen " + sizeView.isBrush() + " " + paintAt(pen, w * 0.25f, w * 0.25f));
        assertTrue("first stroke not painted", paintAt(pen, w * 0.25f, w * 0.25f) > 0);
        drag(sizeView, w * 0.75f, w * 0.75f, w * 0.8f, w * 0.75f);
        assertTrue("second stroke not painted", paintAt(pen, w * 0.75f, w * 0.75f) > 0);

        tools.findViewById(R.id.btn_brush_back).performClick();
        assertTrue(sizeView.isBrush());
        assertEquals("back kept the last stroke", 0, paintAt(pen, w * 0.75f, w * 0.75f));
        assertTrue("back removed the first stroke too", paintAt(pen, w * 0.25f, w * 0.25f) > 0);

        tools.findViewById(R.id.btn_brush_delete).performClick();
        assertFalse(sizeView.isBrush());
        assertEquals(0, paintAt(pen, w * 0.25f, w * 0.25f));
    }

    @Test
    public void cornerMarkShowsTheChosenShapeTopRightInItsColourAndC0RemovesIt() throws Exception {
        open();
        click(R.id.btn_right_adjust_corner);
        HorizontalListView shapes = activity.findViewById(R.id.shape_list_view);
        ViewGroup corner = activity.findViewById(R.id.corner_mark_rl);
        tapItem(shapes, 3);
        assertEquals(1, corner.getChildCount());
        CornerMark86 mark = (CornerMark86) corner.getChildAt(0);
        idle(100);
        int side = (int) (sizeView.getWidth() * 0.28f);
        assertEquals(side, mark.getWidth());
        assertEquals(sizeView.getWidth(), mark.getRight());
        assertEquals(0, mark.getTop());
        assertEquals(Color.parseColor("#0067f9"), Screenshot.draw(mark).getPixel(side / 2, side / 2));

        tapItem(shapes, 5);
        assertEquals(1, corner.getChildCount());
        assertEquals(Color.parseColor("#00b6c0"), Screenshot.draw(corner.getChildAt(0)).getPixel(side / 2, side / 2));
        Bitmap saved = sizeView.getResultBitmap(400);
        assertEquals(Color.parseColor("#00b6c0"), saved.getPixel(400 - 56, 56));

        tapItem(shapes, 0);
        assertEquals(0, corner.getChildCount());
    }
}

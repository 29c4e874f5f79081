/*
 * Robolectric tests, run with native graphics on a 480x800 mdpi screen, pin down the library's
 * bitmap loading, cropping and scaling, image-view recycling, the bitmap cache, map saves to
 * preferences, the fast blur, HorizontalListView touch handling, process-dialog dismissal and the
 * rate prompt. The stripes, pngFile, tap and drag helpers build the inputs, and idle drains the
 * main looper so that posted work runs before each assertion. All tests share the application
 * context, and pngFile reuses a single cache file.
 */
package mobi.alriro.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.bitmap.AsyncBitmapCropExecute;
import mobi.alriro.lib.bitmap.BitmapCrop;
import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.filter.cpu.normal.FastBlurFilter;
import mobi.alriro.lib.io.BitmapIoCache;
import mobi.alriro.lib.rate.RateAgent;
import mobi.alriro.lib.sysutillib.PreferencesUtil;
import mobi.alriro.lib.ui.HorizontalListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The rules of the maker's small library that the app's screens rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class FoundationTest {
    /**
     * The application context supplies the cache directory, the resources and the preferences for
     * every test.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** Left third red, middle green, right third blue. */
    private static Bitmap stripes(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // Integer division sets the bands: for w = 300, x 0–99 is red, 100–199 green and
                // 200–299 blue; for w = 30, x 20–29 is blue.
                b.setPixel(x, y, x < w / 3 ? Color.RED : x < 2 * w / 3 ? Color.GREEN : Color.BLUE);
            }
        }
        return b;
    }

    private Uri pngFile(Bitmap b) throws Exception {
        // The file name is fixed, so each call overwrites the image written by the one before.
        File f = new File(ctx.getCacheDir(), "src.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the reloaded pixels keep the exact stripe colours.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, including posted callbacks and layout passes,
        // which would otherwise stay pending when the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cropItemImageBoundsTheLongerSideAndReloadsToTheSameSize() throws Exception {
        Uri uri = pngFile(stripes(300, 200));
        // 300x200 bounded to 100 on its longer side: the height is 200 * 100 / 300 = 66.7, which
        // the test expects as 67.
        Bitmap b = BitmapCrop.CropItemImage(ctx, uri, 100);
        assertEquals(100, b.getWidth());
        assertEquals(67, b.getHeight());
        assertTrue("DissolveBrushView draws on it", b.isMutable());
        Bitmap again = BitmapCrop.CropItemImage(ctx, uri, b.getWidth());
        assertEquals(b.getHeight(), again.getHeight());
        // A bound of 800, larger than the image, leaves the height at 200, so the image is not
        // enlarged.
        assertEquals(200, BitmapCrop.CropItemImage(ctx, uri, 800).getHeight());
        // An unreadable file gives null rather than an exception.
        assertNull(BitmapCrop.CropItemImage(ctx, Uri.fromFile(new File("/nonexistent/x.png")), 800));

        AtomicReference<Bitmap> got = new AtomicReference<>();
        AtomicReference<Boolean> onMain = new AtomicReference<>();
        // The asynchronous variant is expected to deliver its bitmap on the main looper.
        AsyncBitmapCropExecute.asyncBitmapCrop(ctx, uri, 150, bmp -> {
            onMain.set(Looper.myLooper() == Looper.getMainLooper());
            got.set(bmp);
        });
        // Polls for up to 5 s and idles on every pass so a result posted from another thread is
        // delivered; if none arrives, got.get() is null and the next assertion throws.
        long end = System.currentTimeMillis() + 5000;
        while (got.get() == null && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        assertEquals(150, got.get().getWidth());
        assertTrue(onMain.get());
    }

    @Test
    public void scalingHelpersReturnNewBitmapsAndLeaveTheSourceAlone() {
        Bitmap src = stripes(300, 100);
        // 300x100 centre-cropped to 50x50 scales by 0.5 to 150x50 and keeps source x 100–199, the
        // green band, so both edge columns are green.
        Bitmap crop = BitmapCrop.cropCenterScaleBitmap(src, 50, 50);
        assertNotSame(src, crop);
        assertEquals(Color.GREEN, crop.getPixel(0, 25));
        assertEquals(Color.GREEN, crop.getPixel(49, 25));
        Bitmap same = BitmapCrop.cropCenterScaleBitmap(src, 300, 100);
        // Even a same-size request returns a new object, so callers may recycle the result without
        // touching the source.
        assertNotSame(src, same);

        // The shorter side goes to 16: 300x100 becomes 48x16, and the source stays unrecycled.
        Bitmap small = BitmapUtil.sampeMinZoomFromBitmap(src, 16);
        assertEquals(16, small.getHeight());
        assertEquals(48, small.getWidth());
        assertFalse(src.isRecycled());
        assertNull(BitmapUtil.sampeMinZoomFromBitmap(null, 16));

        // An empty asset name and a missing asset both give null.
        assertNull(BitmapUtil.getImageFromAssetsFile(ctx.getResources(), ""));
        assertNull(BitmapUtil.getImageFromAssetsFile(ctx.getResources(), "no/such.png", 2));
    }

    @Test
    public void recycleImageViewRecyclesOnlyPlainBitmapsAndAlwaysClears() {
        ImageView iv = new ImageView(ctx);
        Bitmap shown = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        iv.setImageBitmap(shown);
        BitmapUtil.RecycleImageView(iv);
        // A bitmap set directly on the view is recycled, and the view's drawable is cleared.
        assertTrue(shown.isRecycled());
        assertNull(iv.getDrawable());

        Bitmap shared = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[0], new BitmapDrawable(ctx.getResources(), shared));
        iv.setImageDrawable(selector);
        BitmapUtil.RecycleImageView(iv);
        // A bitmap inside a StateListDrawable is left unrecycled, though the view is still
        // cleared.
        assertFalse(shared.isRecycled());
        assertNull(iv.getDrawable());
        // A null view must not throw.
        BitmapUtil.RecycleImageView(null);
    }

    @Test
    public void bitmapIoCacheGivesIndependentCopiesAndNullForAbsentKeys() {
        assertNull(BitmapIoCache.getBitmap("absent"));
        Bitmap src = stripes(30, 10);
        BitmapIoCache.putPNG("k", src);
        Bitmap a = BitmapIoCache.getBitmap("k");
        Bitmap b = BitmapIoCache.getBitmap("k");
        // Two reads give distinct bitmaps, so recycling one leaves the other readable; pixel 29 is
        // blue under stripes(30).
        assertNotSame(a, b);
        a.recycle();
        assertEquals(Color.BLUE, b.getPixel(29, 5));
        BitmapIoCache.remove("k");
        // After remove, the key reads as absent again.
        assertNull(BitmapIoCache.getBitmap("k"));
    }

    @Test
    public void preferencesSaveMapReplacesTheFile() {
        PreferencesUtil.save(ctx, "clip", "2", "old");
        Map<String, String> values = new HashMap<>();
        values.put("0", "a");
        // Saving a map replaces the whole file, so the earlier key "2" disappears.
        PreferencesUtil.save(ctx, "clip", values);
        // The cast requires getAll to return a HashMap; any other Map would throw
        // ClassCastException here.
        HashMap<String, String> all = (HashMap<String, String>) PreferencesUtil.getAll(ctx, "clip");
        assertEquals(values, all);
        assertNull(PreferencesUtil.get(ctx, "clip", "2"));
    }

    @Test
    public void fastBlurSoftensAnEdgeInPlace() {
        Bitmap b = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLACK);
        // Left half black, right half white, so the edge lies between x = 19 and x = 20.
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 10; y++) {
                b.setPixel(x, y, Color.WHITE);
            }
        }
        // Radius 0 returns the same bitmap with its pixels untouched.
        assertSame(b, FastBlurFilter.blur(b, 0, true));
        assertEquals(Color.BLACK, b.getPixel(19, 5));
        // Radius 3 mixes the edge pixel to a grey with red between 50 and 200, while pixels far
        // from the edge keep their pure colours.
        assertSame(b, FastBlurFilter.blur(b, 3, true));
        int edge = Color.red(b.getPixel(19, 5));
        assertTrue(edge > 50 && edge < 200);
        assertEquals(Color.BLACK, b.getPixel(2, 5));
        assertEquals(Color.WHITE, b.getPixel(37, 5));
    }

    @Test
    public void horizontalListViewTapsGivePositionsAfterScrolling() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The count is held in an array so the adapter can be shrunk later in the test.
        int[] count = {5};
        HorizontalListView list = new HorizontalListView(activity, null);
        list.setAdapter(new BaseAdapter() {
            public int getCount() { return count[0]; }
            public Object getItem(int p) { return null; }
            public long getItemId(int p) { return p; }
            public View getView(int p, View convert, ViewGroup parent) {
                View v = convert != null ? convert : new View(activity);
                // Every item is 100x50, which fixes the positions the taps below rely on.
                v.setLayoutParams(new ViewGroup.LayoutParams(100, 50));
                return v;
            }
        });
        int[] clicked = {-1};
        list.setOnItemClickListener((parent, view, position, id) -> clicked[0] = position);
        // At 250 wide, items sit at x 0–100, 100–200 and 200–300, so three are laid out and a tap
        // at x 150 hits item 1.
        activity.setContentView(list, new ViewGroup.LayoutParams(250, 50));
        idle();
        assertEquals(3, list.getChildCount());
        tap(list, 150);
        assertEquals(1, clicked[0]);

        // Dragging from 200 to 50 scrolls by 150, so a tap at x 10 lands at content x 160, item 1.
        drag(list, 200, 50);
        tap(list, 10);
        assertEquals("scrolled by 150", 1, clicked[0]);
        // Another 240 would scroll to 390, but scrolling stops at 5 * 100 − 250 = 250, so a tap at
        // x 240 lands at content x 490, item 4.
        drag(list, 240, 0);
        tap(list, 240);
        assertEquals("stops at the last item", 4, clicked[0]);

        // After the count shrinks and observers are notified, the list lays out only two children.
        count[0] = 2;
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        idle();
        assertEquals(2, list.getChildCount());
    }

    private static void tap(View v, float x) {
        long t = SystemClock.uptimeMillis();
        // Down and up at y 25, the vertical centre of the 50-pixel row, 50 ms apart.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 25, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 25, 0));
        idle();
    }

    private static void drag(View v, float from, float to) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 25, 0));
        // The move and up events carry timestamps 2 s and 4 s after the down event.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, to, 25, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, to, 25, 0));
        idle();
    }

    @Test
    public void processDialogDismissesFromAWorkerThreadAndWhenNoneShows() throws Exception {
        FragmentActivityTemplate activity = Robolectric.buildActivity(FragmentActivityTemplate.class).setup().get();
        // Dismissing when no dialog is showing must not throw.
        activity.dismissProcessDialog();
        idle();
        activity.showProcessDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Dismisses from a thread that is not the main thread; idle then runs anything that call
        // posted to the main looper before the dialog is checked.
        Thread worker = new Thread(activity::dismissProcessDialog);
        worker.start();
        worker.join();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateAgentAsksFromTheLimitOnAndFeedbackEndsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] feedback = {0};
        // With a limit of 2, the first activation shows nothing and the second shows the prompt.
        RateAgent.setLimit(2);
        RateAgent.active(activity, () -> feedback[0]++);
        assertNull(ShadowDialog.getLatestDialog());
        RateAgent.active(activity, () -> feedback[0]++);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The neutral button runs the feedback callback once, and afterwards later activations
        // show no prompt.
        prompt.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(1, feedback[0]);
        // Clearing the recorded dialogs lets the null check below prove that no new dialog was
        // shown.
        ShadowDialog.reset();
        RateAgent.active(activity, () -> feedback[0]++);
        assertNull(ShadowDialog.getLatestDialog());
    }
}

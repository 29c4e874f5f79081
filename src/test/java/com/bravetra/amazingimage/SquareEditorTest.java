/*
 * Robolectric tests of the square editor TemplateSquareActivity32 under native graphics, driven by
 * clicks, synthetic touch events and key events, and judged mostly by pixels drawn into bitmaps.
 * picture() writes a PNG whose colours encode position, so mirroring, turning, moving and blurring
 * can be read back from single pixels. start() builds an editor and waits until its picture view
 * has a drawable and BitmapIoCache holds the cached bitmap, because decoding runs off the main
 * thread; the fields a and pic then point every helper at that editor. mixWidth and runs reduce
 * the background bitmap to numbers that tests compare before and after each change.
 */
package com.bravetra.amazingimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import com.bravetra.amazingimage.activity.TemplateSquareActivity32;
import com.bravetra.amazingimage.resource.res.BgGradImageRes;
import com.bravetra.amazingimage.view.BgImageView21;
import com.bravetra.amazingimage.view.PicViewTouch42;
import com.bravetra.amazingimage.view.SizeView78;
import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import mobi.alriro.lib.io.BitmapIoCache;
import mobi.alriro.lib.ui.HorizontalListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The square editor, started as the home screen or another app starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class SquareEditorTest {
    /**
     * Both are replaced on every start(), so start (or open) must run before any helper that reads
     * them.
     */
    private TemplateSquareActivity32 a;
    private PicViewTouch42 pic;

    /** A 300x200 PNG: red left half, blue right half, green rising from 0 to 255 left to right. */
    private static Uri picture() throws Exception {
        Bitmap bmp = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            // Integer maths maps x=0 to 0 and x=299 to 255; x=150 gives 38250/299 = 127.
            int g = x * 255 / 299;
            for (int y = 0; y < 200; y++) {
                // Columns 0 to 149 are red and 150 to 299 are blue, so the sharp edge sits in the
                // middle.
                bmp.setPixel(x, y, x < 150 ? Color.rgb(255, g, 0) : Color.rgb(0, g, 255));
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static void idle(int ms) {
        // Advances the paused main looper's clock, running every callback that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for worker threads while letting the main looper run. */
    private static void await(java.util.function.BooleanSupplier done) throws Exception {
        // At most 250 rounds of 20 ms real sleep plus 20 ms looper time, about five seconds in
        // all.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private TemplateSquareActivity32 start(Intent intent) throws Exception {
        a = Robolectric.buildActivity(TemplateSquareActivity32.class, intent).setup().get();
        pic = a.findViewById(R.id.bg_view_touch);
        // Both are needed: the view shows the picture, and the cached bitmap the backgrounds are
        // built from is present.
        await(() -> pic.getDrawable() != null && BitmapIoCache.getBitmap(TemplateSquareActivity32.cacheFileName) != null);
        idle(100);
        return a;
    }

    private TemplateSquareActivity32 open() throws Exception {
        return start(new Intent(RuntimeEnvironment.getApplication(), TemplateSquareActivity32.class)
                .putExtra("uri", picture().toString()));
    }

    private Bitmap shot(int id) {
        // Idling first lets pending layout and drawing run, so the size and content are current.
        idle(50);
        View v = a.findViewById(id);
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static boolean red(int c) {
        // Loose thresholds accept shades left by scaling, blending and JPEG.
        return Color.red(c) > 200 && Color.blue(c) < 60;
    }

    private static boolean blue(int c) {
        return Color.blue(c) > 200 && Color.red(c) < 60;
    }

    /** Width of the red-to-blue mix along the middle row: wider means more blur. */
    private static int mixWidth(Bitmap b) {
        // Pure red or pure blue pixels fail the test, so only blended pixels count; a sharp edge
        // scores about 0, and a stronger blur widens the band.
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            int c = b.getPixel(x, b.getHeight() / 2);
            if (Color.red(c) > 20 && Color.blue(c) > 20) n++;
        }
        return n;
    }

    /** Colour changes along the middle row. */
    private static int runs(Bitmap b) {
        // Counts neighbouring pixels that differ along the middle row; bigger mosaic cells mean
        // fewer changes.
        int n = 0;
        for (int x = 1; x < b.getWidth(); x++) {
            if (b.getPixel(x, b.getHeight() / 2) != b.getPixel(x - 1, b.getHeight() / 2)) n++;
        }
        return n;
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle(50);
    }

    private void tapBg(int position) {
        RecyclerView list = a.findViewById(R.id.bg_list_view);
        // Scrolling first makes the row get bound; findViewHolderForAdapterPosition returns null
        // for rows not laid out.
        list.scrollToPosition(position);
        idle(50);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(50);
    }

    private Bitmap bg() {
        return shot(R.id.bg_image_view);
    }

    /** The background bitmap itself, as the export uses it. */
    private Bitmap bgBitmap() {
        idle(20);
        // Reads the view's own bitmap instead of a drawing of the view, so scaling on screen plays
        // no part.
        return ((BgImageView21) a.findViewById(R.id.bg_image_view)).getBitmap();
    }

    /** Touches the adjust bar's seek bar at fraction of its track and lets go. */
    private void seek(float fraction) {
        SeekBar seek = a.findViewById(R.id.adjust_seek_bar);
        // Maps fraction onto the track between the paddings, so 0 is the left end and 1 the right
        // end; width 400 with paddings of 16 and fraction 1 gives x = 384.
        float x = seek.getPaddingLeft() + fraction * (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        // A press and release at the same spot, 50 ms apart, moves the thumb to that point and
        // ends the touch.
        seek.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, new float[]{x, seek.getHeight() / 2f}));
        seek.dispatchTouchEvent(event(t + 50, MotionEvent.ACTION_UP, new float[]{x, seek.getHeight() / 2f}));
        idle(20);
    }

    private static MotionEvent event(long t, int action, float[]... points) {
        // One pointer per point, with the point's index as its id, so a second point gives a
        // two-finger event.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // downTime 0 and event time t; metaState, buttonState, deviceId, edgeFlags, source and
        // flags are 0, and both precisions are 1.
        return MotionEvent.obtain(0, t, action, points.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** A slow one-finger drag on the square from (x0,y0) by (dx,dy), ending without a fling. */
    private void drag(float x0, float y0, float dx, float dy) {
        View square = a.findViewById(R.id.size_view);
        long t = SystemClock.uptimeMillis();
        square.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, new float[]{x0, y0}));
        // Ten moves 50 ms apart spread the drag evenly; dx 100 moves 10 px per step.
        for (int i = 1; i <= 10; i++) {
            square.dispatchTouchEvent(event(t + i * 50, MotionEvent.ACTION_MOVE, new float[]{x0 + dx * i / 10, y0 + dy * i / 10}));
        }
        // The finger rests 400 ms at the end point before lifting, so the last samples before
        // ACTION_UP show no movement.
        square.dispatchTouchEvent(event(t + 900, MotionEvent.ACTION_MOVE, new float[]{x0 + dx, y0 + dy}));
        square.dispatchTouchEvent(event(t + 1000, MotionEvent.ACTION_UP, new float[]{x0 + dx, y0 + dy}));
    }

    private static float[] values(Matrix m) {
        // getValues fills the nine entries in row-major order, which the Matrix index constants
        // address.
        float[] v = new float[9];
        m.getValues(v);
        return v;
    }

    @Test
    public void opensFromHomeAndFromShareOverBlurOfItself() throws Exception {
        open();
        Bitmap s = shot(R.id.size_view);
        // At these qualifiers the square is the full 480 px screen width.
        assertEquals(480, s.getWidth());
        // Row 240 is the middle of the square: x 100 falls on the red half and x 380 on the blue
        // half.
        assertTrue(red(s.getPixel(100, 240)));
        assertTrue(blue(s.getPixel(380, 240)));
        int above = s.getPixel(240, 40);
        assertTrue("blurred red and blue above the picture", Color.red(above) > 40 && Color.blue(above) > 40);
        // The unedited original is cached as well as the working picture.
        assertNotNull(BitmapIoCache.getBitmap(TemplateSquareActivity32.cacheOriFileName));
        assertEquals("SquareQuick", ((android.widget.TextView) a.findViewById(R.id.app_logo_txt)).getText().toString());

        // The same picture, this time arriving as another app's ACTION_SEND stream aimed at the
        // editor by class name.
        start(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, picture())
                .setClassName(a, TemplateSquareActivity32.class.getName()));
        assertTrue(blue(shot(R.id.size_view).getPixel(380, 240)));

        // An ACTION_SEND with no stream leaves the editor nothing to show, so it warns and
        // finishes.
        TemplateSquareActivity32 none = Robolectric.buildActivity(TemplateSquareActivity32.class,
                new Intent(Intent.ACTION_SEND).setType("image/jpeg")).setup().get();
        assertTrue(none.isFinishing());
        assertEquals(none.getString(R.string.warning_no_image), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moveZoomRotateMirrorAndCentreMask() throws Exception {
        open();
        // Mirroring swaps the halves, and a second click restores them.
        click(R.id.btn_right_adjust_mirror);
        assertTrue(blue(shot(R.id.size_view).getPixel(100, 240)));
        click(R.id.btn_right_adjust_mirror);
        assertTrue(red(shot(R.id.size_view).getPixel(100, 240)));

        drag(240, 240, 100, 0);
        assertTrue("picture moved right", red(shot(R.id.size_view).getPixel(300, 240)));
        View mask = a.findViewById(R.id.mask_view);
        assertEquals(View.INVISIBLE, mask.getVisibility());
        // After +100 then -70, the picture sits 30 px right of centre.
        drag(340, 240, -70, 0);
        idle(600);
        assertEquals("30 px off centre is not centred", View.INVISIBLE, mask.getVisibility());
        // The total offset is now 4 px right and 4 px down; the editor snaps the picture exactly
        // to the centre and shows the mask.
        drag(270, 240, -26, 4);
        assertEquals(240f, pic.getBitmapRect().centerX(), 0.5f);
        assertEquals(240f, pic.getBitmapRect().centerY(), 0.5f);
        assertEquals(View.VISIBLE, mask.getVisibility());
        // About half a second later the mask hides again.
        idle(520);
        assertEquals(View.INVISIBLE, mask.getVisibility());

        // A quarter turn moves the red left half to the top.
        click(R.id.btn_right_adjust_rotate);
        Bitmap turned = shot(R.id.size_view);
        assertTrue("left half turned to the top", red(turned.getPixel(240, 150)));
        assertTrue(blue(turned.getPixel(240, 330)));

        // two fingers spread from 200 to 400 px apart while turning by a further 90 degrees
        View square = a.findViewById(R.id.size_view);
        long t = SystemClock.uptimeMillis();
        square.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, new float[]{140, 240}));
        // The pointer index 1 is shifted into the action, telling the view that a second finger
        // went down.
        square.dispatchTouchEvent(event(t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                new float[]{140, 240}, new float[]{340, 240}));
        for (int i = 1; i <= 10; i++) {
            // r grows from 100 to 200 and th from 0 to 90 degrees, with the fingers opposite each
            // other about (240,240); at i=10 they reach (240,40) and (240,440).
            double r = 100 + 100 * i / 10.0, th = Math.PI / 2 * i / 10;
            float dx = (float) (r * Math.cos(th)), dy = (float) (r * Math.sin(th));
            square.dispatchTouchEvent(event(t + 10 + i * 30, MotionEvent.ACTION_MOVE,
                    new float[]{240 - dx, 240 - dy}, new float[]{240 + dx, 240 + dy}));
        }
        float[] v = values(pic.getDisplayMatrix());
        assertTrue("pinch zooms in", pic.getScale() > 1.4f);
        // Together with the earlier quarter turn this makes 180 degrees, so MSCALE_X divided by
        // the scale is cos 180 = -1.
        assertEquals("180 degrees in all", -1f, v[Matrix.MSCALE_X] / pic.getScale(), 0.1f);
    }

    @Test
    public void backgroundsChangeTheSquare() throws Exception {
        open();
        // The blur width the editor starts with.
        int blur50 = mixWidth(bgBitmap());
        // Position 2 is BLUR; this second tap on it opens the adjust bar.
        tapBg(2);
        assertNotNull("second tap on BLUR opens the adjust bar", a.findViewById(R.id.adjust_seek_bar));
        seek(1);
        int blur100 = mixWidth(bgBitmap());
        assertTrue(blur100 > blur50);
        // Cancel removes the bar and brings back the blur level from before the seek.
        click(R.id.btn_adjust_cancel);
        assertNull(a.findViewById(R.id.adjust_seek_bar));
        assertEquals(blur50, mixWidth(bgBitmap()));
        tapBg(2);
        seek(1);
        click(R.id.btn_adjust_enter);
        assertEquals("enter keeps", blur100, mixWidth(bgBitmap()));

        // Position 3 is MOSAIC; it runs asynchronously, so the test waits until almost no blended
        // pixels remain.
        tapBg(3);
        await(() -> mixWidth(bgBitmap()) < 10);
        int cells = runs(bgBitmap());
        tapBg(3);
        // Larger cells must at least halve the colour changes counted before.
        seek(0.8f);
        await(() -> runs(bgBitmap()) < cells / 2);
        click(R.id.btn_adjust_enter);

        tapBg(4);
        // Position 4 builds a 400 px wide background and shrinks the picture to scale 0.9.
        assertEquals(400, bgBitmap().getWidth());
        assertTrue(mixWidth(bgBitmap()) > 10);
        idle(50);
        assertEquals("double blur shrinks the picture", 0.9f, pic.getScale(), 0.01f);

        Bitmap before = bgBitmap();
        // Position 22 opens the colour list; its first swatch paints the background #ff3e81.
        tapBg(22);
        RecyclerView colours = a.findViewById(R.id.color_list_view);
        idle(50);
        colours.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Color.parseColor("#ff3e81"), bg().getPixel(240, 240));
        click(R.id.btn_color_cancel);
        assertTrue("cancel restores", bgBitmap().sameAs(before));

        tapBg(5);
        Bitmap grad = bg();
        // Position 5 is a gradient taken from the picture: its top left is red, and its last
        // column is rgb(0,255,255), so the bottom right is blue-green.
        assertTrue("picture's top left is red", red(grad.getPixel(2, 2)));
        int br = grad.getPixel(477, 477);
        assertTrue("bottom right is blue-green", Color.blue(br) > 200 && Color.green(br) > 200 && Color.red(br) < 40);

        tapBg(6);
        Bitmap tiled = bg();
        java.util.Set<Integer> tile = new java.util.HashSet<>();
        for (int i = 0; i < 64; i++) {
            tile.add(tiled.getPixel(i, i));
            // P1 repeats with a 64 px period, so each pixel on the diagonal matches the one 192 px
            // right and 128 px down.
            assertEquals("P1 repeats its tile", tiled.getPixel(i, i), tiled.getPixel(i + 64 * 3, i + 64 * 2));
        }
        assertTrue(tile.size() > 1);
        tapBg(14);
        Bitmap stretched = bg();
        // If B1 were tiled, these two pixels could match; stretching makes them differ.
        assertFalse("B1 is stretched, not tiled", stretched.getPixel(32, 32) == stretched.getPixel(240, 240));
    }

    @Test
    public void closingAnAdjustBarKeepsTheConfirmedBackground() throws Exception {
        open();
        int blur50 = mixWidth(bgBitmap());
        tapBg(2);
        seek(1);
        click(R.id.btn_adjust_cancel);
        // Mosaic is chosen after the seek to full blur was cancelled.
        tapBg(3);
        await(() -> mixWidth(bgBitmap()) < 10);
        tapBg(2);
        assertEquals("blur comes back at the confirmed level, not the cancelled one", blur50, mixWidth(bgBitmap()));

        tapBg(3);
        await(() -> mixWidth(bgBitmap()) < 10);
        tapBg(3);
        assertNotNull(a.findViewById(R.id.adjust_seek_bar));
        // The back key closes the open mosaic bar instead of asking to leave.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(a.findViewById(R.id.adjust_seek_bar));
        assertTrue("back keeps the mosaic", mixWidth(bgBitmap()) < 10);

        // the blur drops the mosaic source; a mosaic pass without one keeps the shown background
        tapBg(2);
        // The blur width before the mosaic pass is forced.
        int blurred = mixWidth(bgBitmap());
        ((SizeView78) a.findViewById(R.id.size_view)).setMosaicOffset(28);
        // Ten rounds give any worker time to finish and post its result.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            idle(20);
        }
        assertNotNull(bgBitmap());
        assertEquals(blurred, mixWidth(bgBitmap()));
    }

    @Test
    public void cornerMarkTapsLeaveTheBackgroundListsRepeatTapAlone() throws Exception {
        open();
        click(R.id.btn_right_adjust_corner);
        ((HorizontalListView) a.findViewById(R.id.shape_list_view)).performItemClick(null, 3, 3);
        click(R.id.btn_adjust_bg);
        // Unlike the earlier double taps, this first tap on MOSAIC applies it without opening the
        // adjust bar.
        tapBg(3);
        assertNull("a first tap on MOSAIC applies it", a.findViewById(R.id.adjust_seek_bar));
        await(() -> mixWidth(bgBitmap()) < 10);

        click(R.id.btn_right_adjust_corner);
        ((HorizontalListView) a.findViewById(R.id.shape_list_view)).performItemClick(null, 3, 3);
        assertNotNull("the shown mark tapped again opens its colours", a.findViewById(R.id.color_list_view));
    }

    @Test
    public void styleCyclesAndChangesItsIcon() throws Exception {
        open();
        ImageView icon = a.findViewById(R.id.img_adjust_style);
        // Five clicks step through these icons in order; the fifth returns to the plain icon.
        int[] icons = {R.drawable.img_yangshi01, R.drawable.img_yangshi02, R.drawable.img_yangshi03,
                R.drawable.img_yangshi04, R.drawable.img_yangshi};
        // Expected corner colours per step; the 0 entries are never compared, because steps 0 and
        // 4 are checked another way.
        int[] corner = {0, Color.BLACK, Color.WHITE, Color.parseColor("#f93522"), 0};
        for (int i = 0; i < 5; i++) {
            click(R.id.btn_adjust_style);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            Bitmap shown = ((FastBitmapDrawable) pic.getDrawable()).getBitmap();
            int c = shown.getPixel(1, 1);
            if (i == 0) {
                // The first style adds two rows, 202 against the picture's 200, and leaves a
                // translucent corner.
                assertEquals("shadow adds height", 202, shown.getHeight());
                assertTrue(Color.alpha(c) < 255);
            } else if (i == 4) {
                // The fifth style returns to the plain picture, whose corner is red.
                assertTrue(red(c));
            } else {
                // A tolerance of 12 per channel allows for blending at the corner.
                assertEquals(Color.red(corner[i]), Color.red(c), 12);
                assertEquals(Color.green(corner[i]), Color.green(c), 12);
                assertEquals(Color.blue(corner[i]), Color.blue(c), 12);
            }
        }
    }

    private Button button(Dialog d, int text) {
        // Searches the dialog's whole view tree for a Button whose text is that string resource.
        return findButton((ViewGroup) d.getWindow().getDecorView(), a.getString(text));
    }

    private static Button findButton(ViewGroup g, String text) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof Button && text.equals(((Button) v).getText().toString())) return (Button) v;
            // The search is depth first and returns the first match it finds, or null.
            if (v instanceof ViewGroup && findButton((ViewGroup) v, text) != null) return findButton((ViewGroup) v, text);
        }
        return null;
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        open();
        // The back button opens a confirmation dialog instead of leaving at once.
        click(R.id.btn_back);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        button(d, R.string.dialog_cancel).performClick();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());

        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d = ShadowDialog.getLatestDialog();
        button(d, R.string.dialog_ok).performClick();
        assertTrue(a.isFinishing());
        // Confirming finishes the editor with result code 3.
        assertEquals(3, shadowOf(a).getResultCode());
    }

    @Test
    public void firstRunGuidesShowOnce() throws Exception {
        open();
        FrameLayout root = a.findViewById(R.id.root_layout);
        // On first run the gesture hint is the last child of the root layout.
        ImageView hint = (ImageView) root.getChildAt(root.getChildCount() - 1);
        assertEquals(R.drawable.img_gesture, shadowOf(hint.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_tips).getVisibility());
        int children = ((ViewGroup) a.findViewById(R.id.temp_bar)).getChildCount();
        hint.performClick();
        // Tapping the hint takes one child out of temp_bar and removes the hint itself.
        assertEquals(children - 1, ((ViewGroup) a.findViewById(R.id.temp_bar)).getChildCount());
        assertNull(hint.getParent());

        ViewGroup square = a.findViewById(R.id.size_view);
        int layers = square.getChildCount();
        click(R.id.btn_right_adjust_brush);
        // The brush guide is added above the square's existing layers, and its bitmap is 200 px
        // wide.
        ImageView guide = (ImageView) square.getChildAt(layers);
        assertEquals(200, ((android.graphics.drawable.BitmapDrawable) guide.getDrawable()).getBitmap().getWidth());

        int rootChildren = root.getChildCount();
        // A second editor in the same test sees both guides as already shown.
        open();
        root = a.findViewById(R.id.root_layout);
        assertEquals(rootChildren, root.getChildCount());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.img_tips).getVisibility());
        square = a.findViewById(R.id.size_view);
        layers = square.getChildCount();
        click(R.id.btn_right_adjust_brush);
        // Only views added by the brush click are checked, and none of them may be an ImageView.
        for (int i = layers; i < square.getChildCount(); i++) {
            assertFalse("no second brush guide", square.getChildAt(i) instanceof ImageView);
        }
    }

    @Test
    public void rulesUnderTheJobs() throws Exception {
        // Gradient from red at the top left to blue at the bottom right.
        BgGradImageRes grad = new BgGradImageRes();
        grad.setColor1(Color.RED);
        grad.setColor2(Color.BLUE);
        Bitmap g = grad.getLocalImageBitmap();
        assertTrue(red(g.getPixel(0, 0)));
        assertTrue(blue(g.getPixel(g.getWidth() - 1, g.getHeight() - 1)));
        // The two other corners lie halfway along the gradient, so they must match.
        assertEquals("the other diagonal is the midpoint", g.getPixel(0, g.getHeight() - 1), g.getPixel(g.getWidth() - 1, 0));
        assertFalse("a new bitmap each call", g == grad.getLocalImageBitmap());

        open();
        click(R.id.btn_right_adjust_rotate);
        // A quarter turn leaves the scale at 1.
        assertEquals("scale survives a quarter turn", 1f, pic.getScale(), 0.001f);
        pic.changeScale(1.5f);
        assertEquals(1.5f, pic.getScale(), 0.001f);
        float[] before = values(pic.getDisplayMatrix());
        // A bitmap of a different size, swapped in with setImageBitmapWithStatKeep, must leave the
        // display matrix unchanged.
        pic.setImageBitmapWithStatKeep(Bitmap.createBitmap(50, 90, Bitmap.Config.ARGB_8888));
        idle(50);
        assertEquals(java.util.Arrays.toString(before), java.util.Arrays.toString(values(pic.getDisplayMatrix())));

        BgImageView21 bgView = a.findViewById(R.id.bg_image_view);
        Bitmap shown = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        shown.eraseColor(Color.GREEN);
        bgView.setImageBitmap(shown);
        Bitmap kept = bgView.getBitmap();
        // The view keeps its own copy, so recycling the bitmap passed in leaves the stored one
        // readable.
        shown.recycle();
        assertEquals("the copy outlives the shown bitmap", Color.GREEN, kept.getPixel(1, 1));
    }
}

/*
 * Robolectric tests for the picture-in-picture editor, opened with a generated four-colour PNG
 * passed as a uri extra, plus direct checks of the template strategy geometry. open() writes the
 * picture, builds the activity and waits until the touch view shows a drawable, because loading
 * completes asynchronously; await() alternates real sleeps with looper idling so that background
 * threads and the callbacks they post both make progress. Pixel checks render a view into a bitmap
 * and find quadrant centres inside the first template's slot, which spans 80% of the side starting
 * at 10%. The later tests cover template switching, gestures, filters, stickers, sharing and the
 * exit dialog, and confirm that every strategy agrees on slot, export clip and mask.
 */
package com.bravetra.amazingimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;
import com.bravetra.amazingimage.activity.PIPActivity88;
import com.bravetra.amazingimage.activity.SysConfig;
import com.bravetra.amazingimage.resource.manager.TemplateManager;
import com.bravetra.amazingimage.share.ShareActivity47;
import com.bravetra.amazingimage.utils.Strategy.*;
import com.bravetra.amazingimage.utils.Strategy.PIPTemplate.TempalteType;
import com.bravetra.amazingimage.widget.PipFilterBarView;
import com.bravetra.amazingimage.widget.PipTouchView46;
import com.bravetra.amazingimage.widget.PipView28;
import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.rate.dialog.ExitDialog;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.swap.SwapBitmap;
import mobi.alriro.stickeremoji.activity.StickerActivity;
import mobi.alriro.stickeremoji.resources.StickerImageRes;
import mobi.alriro.stickeremoji.resources.StickerSwap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

/** The PIP editor, started as the home screen starts it, and the template geometry. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class PipEditorTest {
    private static final int SIDE = 480; // pip_view on this screen: full width
    /** The picture's quadrants: muted red, green / blue, yellow (filters change them). */
    private static final int[] COLORS = {0xffc04040, 0xff40c040, 0xff4040c0, 0xffc0c040};

    /** A 300x300 PNG in the four COLORS quadrants, in the cache dir. */
    private static Uri picture() throws Exception {
        Bitmap bmp = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        for (int i = 0; i < 4; i++) {
            c.save();
            // Each pass clips to one 150 px quadrant, with index i mapping to column i%2 and row
            // i/2; for example i=3 clips 150,150 to 300,300, so COLORS runs top left, top right,
            // bottom left, bottom right.
            c.clipRect(i % 2 * 150, i / 2 * 150, i % 2 * 150 + 150, i / 2 * 150 + 150);
            c.drawColor(COLORS[i]);
            c.restore();
        }
        // Saved as lossless PNG so that decoded pixels equal COLORS exactly, which the
        // exact-equality asserts rely on; every open() overwrites the same file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pip.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Advances the main looper's clock by ms and runs everything that falls due within that span.
     */
    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Polls up to 250 times, each pass sleeping 20 ms of real time for background threads and
     * advancing looper time 20 ms for posted work, so the wait ends after about 5 s. The final 100
     * ms idle lets callbacks queued after the condition became true finish.
     */
    private static void await(BooleanSupplier c) throws Exception {
        for (int i = 0; i < 250 && !c.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(20);
        }
        assertTrue("timed out", c.getAsBoolean());
        idle(100);
    }

    private static PIPActivity88 open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PIPActivity88.class)
                .putExtra("uri", picture().toString());
        // setup() runs create, start and resume, but the picture arrives later, so the method
        // waits for the drawable before returning.
        PIPActivity88 a = Robolectric.buildActivity(PIPActivity88.class, intent).setup().get();
        final PipTouchView46 pic = a.findViewById(R.id.pip_image_view);
        await(() -> pic.getDrawable() != null);
        return a;
    }

    /**
     * Idles 50 ms first so pending layout and invalidation apply, then draws the view into a new
     * bitmap of its current size; the view must already be laid out with a non-zero size or
     * createBitmap throws.
     */
    private static Bitmap shot(View v) {
        idle(50);
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /**
     * The bitmap the touch view currently displays; the cast fails if its drawable is not a
     * FastBitmapDrawable.
     */
    private static Bitmap shown(PipTouchView46 pic) {
        return ((FastBitmapDrawable) pic.getDrawable()).getBitmap();
    }

    /**
     * Each of red, green and blue must differ by less than 40, and alpha is ignored; this is used
     * where scaling, blur or compression blend colours.
     */
    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    /** Pixel of the picture's quadrant q (0 top left ... 3 bottom right) in the NOFRAME slot. */
    private static int quadrant(Bitmap b, int q, int side) {
        // The slot is 80% of the side, inset 10% from each edge, and quadrant centres sit at a
        // quarter and three quarters of it. For a side of 480 the slot is 384, so q=1 samples x =
        // 48 + 288 = 336 and y = 48 + 96 = 144.
        float slot = side * 0.8f;
        return b.getPixel((int) (side * 0.1f + slot * (q % 2 == 0 ? 0.25f : 0.75f)),
                (int) (side * 0.1f + slot * (q < 2 ? 0.25f : 0.75f)));
    }

    @Test
    public void opensThePictureFramedOverItsBlur() throws Exception {
        PIPActivity88 a = open();
        Bitmap s = shot(a.findViewById(R.id.pip_view));
        // the picture fills the first template's slot
        for (int q = 0; q < 4; q++) assertEquals(COLORS[q], quadrant(s, q, SIDE));
        // sharp where its quadrants meet, unlike the blur around it
        assertEquals(COLORS[0], s.getPixel(SIDE / 2 - 3, SIDE / 4));
        assertEquals(COLORS[1], s.getPixel(SIDE / 2 + 3, SIDE / 4));
        // template/01/frame.png: a white ring just outside the slot
        assertTrue(near(Color.WHITE, s.getPixel(SIDE / 10 - 4, SIDE / 2)));
        // outside it the blurred picture: red in the corner, red and green mixed where they meet
        assertTrue(near(COLORS[0], s.getPixel(8, 8)));
        // The top-edge midpoint lies in the blurred background where the red quadrant (192,64,64)
        // meets the green one (64,192,64); their blend is near 128 on both channels, above 90.
        int edge = s.getPixel(SIDE / 2, 8);
        assertTrue(Color.red(edge) > 90 && Color.green(edge) > 90);

        // shared without a stream: a warning, and the screen closes
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png");
        // An ACTION_SEND intent with no stream gives the activity no image, so during setup it
        // warns and finishes.
        PIPActivity88 shared = Robolectric.buildActivity(PIPActivity88.class, send).setup().get();
        assertEquals(shared.getString(R.string.warning_no_image), ShadowToast.getTextOfLatestToast());
        assertTrue(shared.isFinishing());
    }

    @Test
    public void templatesSetFrameMaskGeometryAndFilter() throws Exception {
        PIPActivity88 a = open();
        PipView28 pipView = a.findViewById(R.id.pip_view);
        final PipTouchView46 pic = a.findViewById(R.id.pip_image_view);
        View bar = a.findViewById(R.id.template_list_view_bar_pip);
        // The template bar starts invisible, and the template button shows it with one item per
        // template resource.
        assertEquals(View.INVISIBLE, bar.getVisibility());
        a.findViewById(R.id.btn_template).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        RecyclerView list = bar.findViewById(R.id.bg_list_view);
        TemplateManager templates = TemplateManager.getSingletManager(a);
        assertEquals(templates.getCount(), list.getAdapter().getItemCount());
        for (int i = 0; i < templates.getCount(); i++) {
            TemplateManager.TemplateRes res = templates.getRes(i);
            // Scrolls to item i and idles so its view holder is bound and can be clicked.
            list.scrollToPosition(i);
            idle(50);
            // The wait needs the static swapIn bitmap to be replaced and then displayed, so it
            // ends only after this click's rendering has landed, not an earlier one.
            final Bitmap before = SwapBitmap.swapIn;
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            await(() -> SwapBitmap.swapIn != before && shown(pic) == SwapBitmap.swapIn);

            // the slot is placed by the template's strategy
            TempalteType type = res.getTempalteType();
            assertEquals(type, pipView.getTempalteType());
            PIPTemplateStrategy st = PIPTemplateStrategy.createWithTemplate(type);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pic.getLayoutParams();
            // The slot's layout params must equal the strategy's values for the 480 px side,
            // truncated to int.
            assertEquals((int) st.templateSizeToWidth(SIDE), lp.width);
            assertEquals((int) st.templateSizeToHeight(SIDE), lp.height);
            assertEquals((int) st.templateSizeToLeft(SIDE), lp.leftMargin);
            assertEquals((int) st.templateSizeToTop(SIDE), lp.topMargin);
            // its frame
            Bitmap frame = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.frame_view)).getDrawable()).getBitmap();
            // The frame view's bitmap must match the template's frame asset pixel for pixel; the
            // asset path serves as the failure message.
            assertTrue(res.getFramePath(), frame.sameAs(BitmapUtil.getImageFromAssetsFile(a.getResources(), res.getFramePath())));
            // its filter flag: 0 keeps the colours, 14 filters them
            assertEquals(res.getFilterFlag() == 0, shown(pic).getPixel(10, 10) == COLORS[0]);
            // hands up/down and heart: nothing outside the mask's shape, the picture inside it
            Bitmap view = shot(pic);
            // Only the three types in the set carry a mask bitmap, and in every template the
            // centre of the slot must be fully opaque.
            Bitmap mask = pic.getMaskbitmap();
            assertEquals(EnumSet.of(TempalteType.HANDSUP, TempalteType.HANDSDOWN, TempalteType.HEARTFRAME).contains(type), mask != null);
            assertEquals(255, Color.alpha(view.getPixel(view.getWidth() / 2, view.getHeight() / 2)));
            if (mask == null) continue;
            // Samples a grid at 4% steps from 2%; wherever the mask is fully transparent in a
            // neighbourhood of the point, the rendered view must be transparent too. More than ten
            // such points must exist, so the check cannot pass with no samples.
            int outside = 0;
            for (float fx = 0.02f; fx < 0.98f; fx += 0.04f) {
                for (float fy = 0.02f; fy < 0.98f; fy += 0.04f) {
                    if (maskedAround(mask, fx, fy)) {
                        outside++;
                        assertEquals(0, Color.alpha(view.getPixel((int) (fx * view.getWidth()), (int) (fy * view.getHeight()))));
                    }
                }
            }
            assertTrue(outside > 10);
        }

        // the mirror template adds the mirrored copy as the right half
        pipView.setPipview(shown(pic), SIDE, TempalteType.MIRRORFRAME);
        ViewGroup mirror = a.findViewById(R.id.mirror_layout);
        assertEquals(1, mirror.getChildCount());
        assertEquals(SIDE / 2, ((FrameLayout.LayoutParams) mirror.getChildAt(0).getLayoutParams()).leftMargin);
        Bitmap s = shot(pipView);
        for (int x = 20; x < SIDE / 2; x += 40) {
            assertEquals(s.getPixel(x, SIDE / 3), s.getPixel(SIDE - 1 - x, SIDE / 3));
        }
        // The two samples differ, which shows the symmetry is not just a flat colour.
        assertNotEquals(s.getPixel(60, SIDE / 3), s.getPixel(180, SIDE / 3));
        // Switching back to NOFRAME removes the mirrored copy.
        pipView.setPipview(shown(pic), SIDE, TempalteType.NOFRAME);
        assertEquals(0, mirror.getChildCount());
    }

    /** Whether the mask is transparent all around the point at fractions fx, fy of its size. */
    private static boolean maskedAround(Bitmap mask, float fx, float fy) {
        // Scans a square whose radius is a twentieth of the mask width, clamped to the bitmap
        // edges; for a 400 px mask and fx=0.5 it covers x 180 to 220. Requiring the whole
        // neighbourhood to be transparent keeps samples away from soft mask edges.
        int x = (int) (fx * mask.getWidth()), y = (int) (fy * mask.getHeight()), r = mask.getWidth() / 20;
        for (int i = Math.max(0, x - r); i <= Math.min(mask.getWidth() - 1, x + r); i++)
            for (int j = Math.max(0, y - r); j <= Math.min(mask.getHeight() - 1, y + r); j++)
                if (Color.alpha(mask.getPixel(i, j)) != 0) return false;
        return true;
    }

    /** Sends a touch event with fingers at points (pip_view coordinates) to pip_view. */
    private static void touch(View v, long down, int action, float[]... points) {
        // Pointer ids run 0 to n-1 in the order of points, and each gesture's events share one
        // down time.
        int n = points.length;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
        }
        // The 16 ms idle before each dispatch gives successive events of a gesture increasing
        // event times.
        idle(16);
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Fingers at the centre of pip_view, r apart from it along the angle. */
    private static float[][] fingers(double degrees, float r) {
        // The two points are symmetric about the view centre, 2r apart; degrees 90 with r 150
        // gives (240,90) and (240,390).
        float c = SIDE / 2f, dx = (float) (r * Math.cos(Math.toRadians(degrees))), dy = (float) (r * Math.sin(Math.toRadians(degrees)));
        return new float[][] {{c - dx, c - dy}, {c + dx, c + dy}};
    }

    @Test
    public void movesZoomsRotatesAndFlipsThePicture() throws Exception {
        PIPActivity88 a = open();
        View pipView = a.findViewById(R.id.pip_view);
        PipTouchView46 pic = a.findViewById(R.id.pip_image_view);
        assertEquals(1f, pic.getScale(), 0.01f);
        // two fingers turn a quarter clockwise while spreading: zoom and rotation
        long down = SystemClock.uptimeMillis();
        // Puts pointer index 1 into the action bits, so POINTER_DOWN and POINTER_UP refer to the
        // second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(pipView, down, MotionEvent.ACTION_DOWN, fingers(0, 100)[0]);
        touch(pipView, down, MotionEvent.ACTION_POINTER_DOWN | second, fingers(0, 100));
        // Eleven moves turn the fingers from 0 to 90 degrees in 9 degree steps while their span
        // grows from 200 to 300 px, a 1.5 times spread.
        for (int i = 0; i <= 10; i++) touch(pipView, down, MotionEvent.ACTION_MOVE, fingers(9 * i, 100 + 5 * i));
        touch(pipView, down, MotionEvent.ACTION_POINTER_UP | second, fingers(90, 150));
        touch(pipView, down, MotionEvent.ACTION_UP, fingers(90, 150)[0]);
        assertTrue("zoomed: " + pic.getScale(), pic.getScale() > 1.2f);
        float[] m = new float[9];
        pic.getImageMatrix().getValues(m);
        // After a quarter turn the x-scale entry is the scale times cos 90 degrees, which is about
        // zero.
        assertEquals(0f, m[Matrix.MSCALE_X], 0.01f);
        // The matrix the view draws with must equal the matrix the touch view computes.
        assertEquals(new Matrix(pic.getImageViewMatrix()), pic.getImageMatrix());
        // red, top left in the picture, is now top right; blue top left
        Bitmap s = shot(pic);
        assertEquals(COLORS[0], s.getPixel(pic.getWidth() - 60, 60));
        assertEquals(COLORS[2], s.getPixel(60, 60));

        // one finger drags it 30 px left
        float left = pic.getBitmapRect().left;
        down = SystemClock.uptimeMillis();
        for (int x = 240; x >= 210; x -= 10) touch(pipView, down, x == 240 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, new float[] {x, 240});
        touch(pipView, down, MotionEvent.ACTION_UP, new float[] {210, 240});
        assertEquals(left - 30, pic.getBitmapRect().left, 1f);

        // a flip mirrors it about its own centre
        RectF r = new RectF(pic.getBitmapRect());
        int y = (int) r.centerY() - 60;
        s = shot(pic);
        int right = s.getPixel((int) r.centerX() + 60, y);
        assertNotEquals(right, s.getPixel((int) r.centerX() - 60, y));
        pic.flipHorizontal();
        assertEquals(right, shot(pic).getPixel((int) r.centerX() - 60, y));
        assertEquals(r.width(), pic.getBitmapRect().width(), 1f);
    }

    @Test
    public void filterBarFiltersThePicture() throws Exception {
        PIPActivity88 a = open();
        final PipTouchView46 pic = a.findViewById(R.id.pip_image_view);
        ViewGroup tools = a.findViewById(R.id.select_list_layout_pip);
        // The filter button adds a single filter bar to the tools container.
        a.findViewById(R.id.btn_fliter_pip).performClick();
        idle(100);
        assertEquals(1, tools.getChildCount());
        PipFilterBarView bar = (PipFilterBarView) tools.getChildAt(0);
        assertEquals(View.VISIBLE, bar.getVisibility());
        RecyclerView list = bar.findViewById(R.id.recycler_view);
        final Bitmap before = shown(pic);
        // The item at adapter position 2 applies a filter; the wait ends when the displayed bitmap
        // object changes, and the composed pip_view must show the same filtered colour in quadrant
        // 0.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        await(() -> shown(pic) != before);
        int filtered = shown(pic).getPixel(10, 10);
        assertNotEquals(COLORS[0], filtered);
        assertEquals(filtered, quadrant(shot(a.findViewById(R.id.pip_view)), 0, SIDE));
    }

    @Test
    public void stickersFromThePickerLandOnTheStickerLayer() throws Exception {
        PIPActivity88 a = open();
        a.findViewById(R.id.btn_tag_pip).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(StickerActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0x1001, started.requestCode);
        StickerImageRes res = new StickerImageRes();
        res.setContext(a);
        res.setName("sticker/1/1.png");
        res.setImageFileName(res.getName());
        res.setImageType(WBRes.LocationType.ASSERT);
        // The activity reads the chosen stickers from the static StickerSwap.StickerList, not from
        // the result intent, so one asset sticker is placed there before RESULT_OK is delivered;
        // the activity adds it to the sticker layer and then sets the list to null.
        StickerSwap.StickerList = new ArrayList<>(Collections.singletonList(res));
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        idle(100);
        assertEquals(1, ((PipView28) a.findViewById(R.id.pip_view)).getStickerCount());
        assertTrue(StickerSwap.StickerList == null);
    }

    @Test
    public void sharesTheRenderedResultAndAsksBeforeLeaving() throws Exception {
        final PIPActivity88 a = open();
        a.findViewById(R.id.btn_share_pip).performClick();
        // Rendering for sharing completes asynchronously, so the test waits until an activity
        // start is queued.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity47.class.getName(), share.getComponent().getClassName());
        assertEquals("pip", share.getStringExtra("Activity"));
        assertTrue(share.getBooleanExtra("save_poolen_flag", false));
        Bitmap saved;
        // The saved image is read back through the content resolver from the share intent's data
        // uri.
        try (InputStream in = a.getContentResolver().openInputStream(share.getData())) {
            saved = BitmapFactory.decodeStream(in);
        }
        // background, framed picture, frame, at the configured size
        int side = SysConfig.getImageQuality();
        // The output side comes from the image quality setting, and the 10% and 80% slot geometry
        // scales with it: the frame's white ring sits at 9% and the blurred red background fills
        // the corner.
        assertEquals(side, saved.getWidth());
        for (int q = 0; q < 4; q++) assertTrue(near(COLORS[q], quadrant(saved, q, side)));
        assertTrue(near(Color.WHITE, saved.getPixel((int) (side * 0.09f), side / 2)));
        assertTrue(near(COLORS[0], saved.getPixel(side / 50, side / 50)));

        // back asks first; OK leaves with result 3
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog && dialog.isShowing());
        assertTrue(!a.isFinishing());
        Button ok = null;
        for (View v : dialog.getWindow().getDecorView().getTouchables()) {
            if (v instanceof Button && a.getString(R.string.dialog_ok).contentEquals(((Button) v).getText())) ok = (Button) v;
        }
        ok.performClick();
        assertEquals(3, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    /**
     * TYPES and STRATEGIES are parallel arrays: the class at index i must serve the enum constant
     * with ordinal i, so adding or reordering constants means editing this list too.
     */
    private static final TempalteType[] TYPES = TempalteType.values();
    private static final Class<?>[] STRATEGIES = {PIPTemplateNoFrameStrategy.class,
            PIPTemplateFrameStrategy.class, PIPTemplatePolaroidStrategy.class, PIPTemplateHandsUpStrategy.class,
            PIPTemplateHandsDownStrategy.class, PIPTemplateHandsUpFrameLeftStrategy.class,
            PIPTemplateHandsDownFrameLeftStrategy.class, PIPTempalteHandsUpFrameRitghtStrategy.class,
            PIPTemplateInsFrameStrategy.class, PIPTemplatePhoneFrameStrategy.class,
            PIPTemplateSelfieFrameStrategy.class, PIPTemplateHeartFrameStrategy.class,
            PIPTemplateMirrorFrameStrategy.class};

    @Test
    public void eachTypeHasItsOwnCachedStrategy() {
        for (int i = 0; i < TYPES.length; i++) {
            PIPTemplateStrategy st = PIPTemplateStrategy.createWithTemplate(TYPES[i]);
            assertEquals(TYPES[i].name(), STRATEGIES[i], st.getClass());
            assertSame(st, PIPTemplateStrategy.createWithTemplate(TYPES[i]));
        }
        assertSame(PIPTemplateStrategy.createWithTemplate(TempalteType.NOFRAME), PIPTemplateStrategy.createWithTemplate(null));
    }

    @Test
    public void slotExportClipAndMaskAgree() {
        // A 1000 px side makes the 1% tolerances 10 px; right and bottom may exceed the side by
        // one pixel.
        int l = 1000;
        EnumSet<TempalteType> masked = EnumSet.of(TempalteType.HANDSUP, TempalteType.HANDSDOWN, TempalteType.HEARTFRAME);
        // MIRRORFRAME is left out of the loop because its slot is only the left half and its mask
        // offset marks where the copy begins; the checks below cover it.
        for (TempalteType t : EnumSet.complementOf(EnumSet.of(TempalteType.MIRRORFRAME))) {
            PIPTemplateStrategy st = PIPTemplateStrategy.createWithTemplate(t);
            float left = st.templateSizeToLeft(l), top = st.templateSizeToTop(l);
            float right = left + st.templateSizeToWidth(l), bottom = top + st.templateSizeToHeight(l);
            // the slot lies in the square
            assertTrue(t.name(), left >= 0 && top >= 0 && right <= l + 1 && bottom <= l + 1);
            // the export clip is the slot (the "Width"/"Height" values are its right and bottom)
            assertEquals(t.name(), left, st.resultX(l), 0.01f * l);
            assertEquals(t.name(), top, st.resultY(l), 0.01f * l);
            assertEquals(t.name(), right, st.resultWidth(l), 0.02f * l);
            assertEquals(t.name(), bottom, st.resultHeight(l), 0.02f * l);
            // the export scale is output size over the slot view size
            assertEquals(t.name(), st.templateSizeToWidth(l) / l, st.templateSizeToWidth(2.5f) / 2.5f, 0.01f);
            // the mask is drawn over the slot, and only for masked templates
            if (masked.contains(t)) {
                assertEquals(t.name(), st.resultX(l), st.maskXoff(l), 0.01f * l);
                assertEquals(t.name(), st.resultY(l), st.maskYoff(l), 0.01f * l);
                assertEquals(t.name(), st.resultWidth(l), st.maskWidth(l), 0.01f * l);
                assertEquals(t.name(), st.resultHeight(l), st.maskHeight(l), 0.01f * l);
            } else {
                // For unmasked templates the mask width equals the mask x offset.
                assertEquals(t.name(), 0f, st.maskWidth(l) - st.maskXoff(l), 0f);
            }
        }
        // mirror: the slot is the left half and its copy starts half-way across
        PIPTemplateStrategy mirror = PIPTemplateStrategy.createWithTemplate(TempalteType.MIRRORFRAME);
        assertEquals(l / 2f, mirror.templateSizeToWidth(l), 0f);
        assertEquals(l, mirror.templateSizeToHeight(l), 0f);
        assertEquals(l / 2f, mirror.maskXoff(l), 0f);
        assertEquals(0f, mirror.maskYoff(l), 0f);
        assertEquals("the export clip starts at the top, as the slot does", 0f, mirror.resultY(l), 0f);
    }
}

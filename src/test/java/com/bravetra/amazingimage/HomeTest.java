/*
 * Robolectric tests that build the home activity on a 480x800 mdpi screen with native graphics,
 * then tap its buttons and check what it starts: the settings screen, a recommend-or-launch dialog
 * for a separate collage app, the runtime storage permission request, the image pickers, camera
 * capture and the editors. Each test gets a new activity from start(), which also drains the main
 * looper so posted work has run before any assertion. Started activities are queued on the shadow
 * activity, and each getNextStartedActivity call consumes one of them, so a later assertNull
 * proves nothing else was started. MediaScanner is registered under the media store authority so
 * that the camera output uri is predictable.
 */
package com.bravetra.amazingimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import java.io.File;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bravetra.amazingimage.activity.HomeActivity71;
import com.bravetra.amazingimage.activity.PIPActivity88;
import com.bravetra.amazingimage.activity.SetingActivity49;
import com.bravetra.amazingimage.activity.TemplateSquareActivity32;
import com.bravetra.amazingimage.application.SquareQuickApplication35;
import java.time.Duration;
import mobi.alriro.lib.sysutillib.PreferencesUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home screen as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class HomeTest {
    /**
     * The Robolectric application, used to grant permissions, turn on activity resolution checks
     * and set rationale flags through its package manager shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start and resume; idling the main looper then runs every task due now,
     * so layout and posted callbacks are done before the caller inspects views.
     */
    private HomeActivity71 start() {
        HomeActivity71 home = Robolectric.buildActivity(HomeActivity71.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Alpha of the pixel at (10,10) in a pager dot's bitmap background; the test only compares
     * dots, so the selected dot must be drawn more opaque. It throws if the background is not a
     * BitmapDrawable or is smaller than 11 px on a side.
     */
    private static int dotAlpha(View dot) {
        return Color.alpha(((BitmapDrawable) dot.getBackground()).getBitmap().getPixel(10, 10));
    }

    @Test
    public void startShowsPagerDotsAssetsAndButtons() {
        // The application class runs before any activity, so its static font and memory tier are
        // already set; exactly one of the three tier flags must be true.
        assertNotNull("font index 4 becomes TextFont", SquareQuickApplication35.TextFont);
        assertEquals("one memory tier", 1, (SquareQuickApplication35.isLowMemoryDevice ? 1 : 0)
                + (SquareQuickApplication35.isMiddleMemoryDevice ? 1 : 0) + (SquareQuickApplication35.islargeMemoryDevice ? 1 : 0));
        HomeActivity71 home = start();
        ViewPager pager = home.findViewById(R.id.view_pager_home);
        assertEquals(2, pager.getAdapter().getCount());
        LinearLayout dots = home.findViewById(R.id.pager_selected);
        // Moves the clock 1.1 s so any delayed work due in that span runs; the pager must still
        // show page 0 afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(0, pager.getCurrentItem());
        assertTrue(dotAlpha(dots.getChildAt(0)) > dotAlpha(dots.getChildAt(1)));
        // Selecting page 1 updates the dots without another looper idle, so the reverse comparison
        // holds straight away.
        pager.setCurrentItem(1);
        assertTrue(dotAlpha(dots.getChildAt(1)) > dotAlpha(dots.getChildAt(0)));

        // At mdpi one dp is one pixel, so a w480dp screen is 480 px wide and the banner bitmap
        // must be scaled to that full width.
        Bitmap banner = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.home_bg)).getDrawable()).getBitmap();
        assertEquals(480, banner.getWidth());
        assertNotNull(((ImageView) home.findViewById(R.id.home_title)).getDrawable());
        assertEquals("Camera", ((TextView) home.findViewById(R.id.txt_home_camrea)).getText().toString());
        // The Square and Collage labels sit inside the pager's page views, so they are searched
        // for under the pager.
        assertEquals("Square", ((TextView) pager.findViewById(R.id.txt_home_square)).getText().toString());
        assertEquals("Collage", ((TextView) pager.findViewById(R.id.txt_home_collage)).getText().toString());
        assertEquals(SquareQuickApplication35.TextFont, ((TextView) home.findViewById(R.id.txt_home_template)).getTypeface());
    }

    @Test
    public void settingsOpenAndStoreTheHashtagChoiceAndFeedbackSurvivesNoMailApp() {
        HomeActivity71 home = start();
        // The settings tap must start the settings activity; its intent is reused to build that
        // activity so it receives the same extras.
        home.findViewById(R.id.btn_setting).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SetingActivity49.class.getName(), intent.getComponent().getClassName());

        SetingActivity49 settings = Robolectric.buildActivity(SetingActivity49.class, intent).setup().get();
        CheckBox hashtag = settings.findViewById(R.id.setting_hashtag);
        // With no stored hashtag preference the box starts checked; one click unchecks it and
        // stores "n" under the hashtag key of the sysconfig preference file.
        assertTrue("unset means the copy dialog is offered", hashtag.isChecked());
        hashtag.performClick();
        assertEquals("n", PreferencesUtil.get(settings, "sysconfig", "hashtag"));

        settings.findViewById(R.id.setting_feedback).performClick();
        // Before resolution checks are on, the feedback intent is simply queued: a SENDTO action
        // with a mailto uri.
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        // checkActivities(true) makes startActivity throw when nothing resolves the intent, as on
        // a device with no mail app; toMailFeedback must handle that and show the no-mail toast
        // instead of failing.
        shadowOf(app).checkActivities(true);
        SetingActivity49.toMailFeedback(settings);
        assertEquals(settings.getString(R.string.feedback_no_mail), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Registers a package with the shadow package manager. When an activity name is given, that
     * activity is added with a VIEW intent filter so lookups for the package can resolve it; with
     * null, only the package itself is present, which is all the store case below needs.
     */
    private static void install(String pkg, String activity) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        if (activity != null) {
            ComponentName component = new ComponentName(pkg, activity);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addIntentFilterForActivity(component, new IntentFilter(Intent.ACTION_VIEW));
        }
    }

    @Test
    public void collageRecommendsTheAppOrStartsIt() {
        HomeActivity71 home = start();
        home.findViewById(R.id.btn_pager_collage).performClick();
        // Without the collage app, the tap shows a recommendation dialog with an image. Later taps
        // are driven through this same reference, so the activity must reuse one dialog instance
        // rather than create a new one per tap.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(((ImageView) dialog.findViewById(R.id.image_view)).getDrawable());
        dialog.findViewById(R.id.btn_install).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        // Install opens the app's store details uri and dismisses the dialog; with no store
        // package installed the intent has no package, so any handler of the link may open it.
        assertEquals("https://play.google.com/store/apps/details?id=mobi.alriro.collagequick", store.getDataString());
        assertNull("no Play Store: any app with the link", store.getPackage());
        assertFalse(dialog.isShowing());

        // Once the store package exists, the same install button pins the intent to that package.
        install("com.android.vending", null);
        home.findViewById(R.id.btn_pager_collage).performClick();
        dialog.findViewById(R.id.btn_install).performClick();
        assertEquals("com.android.vending", shadowOf(home).getNextStartedActivity().getPackage());

        home.findViewById(R.id.btn_pager_collage).performClick();
        // Back only dismisses the dialog; no activity is started.
        dialog.findViewById(R.id.btn_back).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        // With the collage package and its activity resolvable, the tap skips the dialog and
        // launches that activity directly.
        install("mobi.alriro.collagequick", "mobi.alriro.collagequick.activity.HomeActivity");
        home.findViewById(R.id.btn_pager_collage).performClick();
        assertEquals("mobi.alriro.collagequick.activity.HomeActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutStoragePermissionATapAsksDenialClosesAndTheNextStartAsksAgain() {
        HomeActivity71 home = start();
        // Without the storage grant, a tap starts only the permission request, which Robolectric
        // records as an activity start with this action; no picker follows it in the queue.
        home.findViewById(R.id.btn_pager_square).performClick();
        assertEquals("only the permission request", "android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(HomeActivity71.EXTERNAL_STORAGE_REQ_CODE, shadowOf(home).getLastRequestedPermission().requestCode);
        // Feeding a denial back for the storage request code makes the activity finish.
        home.onRequestPermissionsResult(HomeActivity71.EXTERNAL_STORAGE_REQ_CODE,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(home.isFinishing());

        // With rationale flagged after the denial, a newly started activity answers a tap with an
        // explanatory toast and then requests the permission again with the same code.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        HomeActivity71 reopened = start();
        reopened.findViewById(R.id.btn_pager_camera).performClick();
        assertEquals("Please give me the permission", ShadowToast.getTextOfLatestToast());
        assertEquals("asked again after a denial", HomeActivity71.EXTERNAL_STORAGE_REQ_CODE,
                shadowOf(reopened).getLastRequestedPermission().requestCode);
    }

    /** The device's media scanner, which Android asks to turn a legacy app's file uri into a content uri. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Derives a repeatable content uri from the hash of the absolute path, so the test can
         * compute in advance what the app puts in EXTRA_OUTPUT.
         */
        static Uri scanned(File file) {
            return Uri.parse("content://media/external/images/media/" + Math.abs(file.getAbsolutePath().hashCode()));
        }

        /**
         * Answers every call with the scanned uri for the file path in arg, placed under
         * EXTRA_STREAM; method and extras are ignored.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, scanned(new File(arg)));
            return out;
        }

        /**
         * The remaining provider methods are no-ops that return true, null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void withPermissionTheButtonsPickOrShootAndResultsOpenTheEditors() {
        // Granting the permission and mounting external storage lets each button go straight to
        // its picker or the camera; the provider supplies the camera's output uri.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        HomeActivity71 home = start();
        Uri picked = Uri.parse("content://media/external/images/media/7");

        home.findViewById(R.id.btn_pager_square).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // An OK result whose data is the picked uri must open the square template editor with that
        // uri passed as a string extra.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent square = shadowOf(home).getNextStartedActivity();
        assertEquals(TemplateSquareActivity32.class.getName(), square.getComponent().getClassName());
        assertEquals(picked.toString(), square.getStringExtra("uri"));

        home.findViewById(R.id.btn_pager_camera).performClick();
        Intent camera = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes to a fixed hidden file under external storage; the capture intent
        // carries the provider's content uri for that path, while the editor later receives the
        // plain file uri.
        File shot = new File(Environment.getExternalStorageDirectory(), ".tmpb/squarequick_camera.jpg");
        assertEquals(MediaScanner.scanned(shot), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The camera result has no data intent, so the activity must fall back to the file it
        // chose before the capture.
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(Uri.fromFile(shot).toString(), shadowOf(home).getNextStartedActivity().getStringExtra("uri"));

        // The template button also opens an image picker, but its result goes to the PIP editor.
        home.findViewById(R.id.btn_pager_template).performClick();
        Intent pip = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pip.getAction());
        shadowOf(home).receiveResult(pip, Activity.RESULT_OK, new Intent().setData(picked));
        Intent pipEditor = shadowOf(home).getNextStartedActivity();
        assertEquals(PIPActivity88.class.getName(), pipEditor.getComponent().getClassName());
        assertEquals(picked.toString(), pipEditor.getStringExtra("uri"));

        home.findViewById(R.id.btn_pager_square).performClick();
        // An OK result without a data uri starts nothing and shows a toast instead.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("The image does not exist!", ShadowToast.getTextOfLatestToast());
    }
}

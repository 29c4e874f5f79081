/*
 * Robolectric tests of the square editor's share button, the share screen, the per-app share
 * buttons and the hashtag dialog, judged by the intents started, files written, toasts, dialogs
 * and stored preferences. Before each test, setUp writes a fresh red JPEG to the cache directory
 * and empties a static list on the application class. share() opens ShareActivity47 on that
 * picture and keeps its controller so a test can destroy it later. waitFor advances the paused
 * main looper while polling, for work that finishes on other threads. install registers a package
 * name with the shadow package manager so the share buttons find that app.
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
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bravetra.amazingimage.activity.HomeActivity71;
import com.bravetra.amazingimage.activity.TemplateSquareActivity32;
import com.bravetra.amazingimage.application.SquareQuickApplication35;
import com.bravetra.amazingimage.share.ShareActivity47;
import com.bravetra.amazingimage.widget.ClipHistoryLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;
import mobi.alriro.lib.sysutillib.PreferencesUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

/** Saving from the square editor, the share screen, sharing to apps, the hashtag dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ShareTest {
    /**
     * The application Robolectric builds for each test; it serves as the context for intents,
     * preferences and system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Rewritten by setUp before every test, always at the same cache path.
     */
    private File picture;
    /**
     * Holds the screen from the latest share() call; the hashtag test destroys it before checking
     * the stored clip history.
     */
    private ActivityController<ShareActivity47> controller;

    /**
     * Polls at most 150 times; each round runs 100 ms of looper time so posted callbacks fire,
     * then sleeps 20 ms so worker threads can progress. It stops as soon as the condition holds,
     * and the final call fails the test if it never did.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 150 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }

    /** A red picture file, w x h, as the gallery would hand it over. */
    static File redPicture(Context context, int w, int h) throws Exception {
        // One flat colour means any pixel that shows the picture, such as the centre of a saved
        // square, can be tested for red without knowing where it landed.
        Bitmap red = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File file = new File(context.getCacheDir(), "red.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the JPEG close to pure red, inside the red-above-200,
            // blue-below-60 checks used later.
            red.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    @Before
    public void setUp() throws Exception {
        // 300x200 is not square, so the saved output proves the editor put the picture on a square
        // canvas.
        picture = redPicture(app, 300, 200);
        // The list is static, so it is emptied here to keep one test's entries out of the next.
        SquareQuickApplication35.stringList.clear();
    }

    private ShareActivity47 share() {
        // The file Uri and the two extras match what the editor's share button sends, as the first
        // test checks, so the screen opens as it would after a real save.
        Intent intent = new Intent(app, ShareActivity47.class).setData(Uri.fromFile(picture))
                .putExtra("save_poolen_flag", true).putExtra("Activity", "square");
        // setup() runs create, start and resume and makes the views visible, so views can be
        // looked up and clicked straight away.
        controller = Robolectric.buildActivity(ShareActivity47.class, intent).setup();
        return controller.get();
    }

    /**
     * A PackageInfo holding only the package name is enough for the package lookups the share
     * buttons make.
     */
    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void squareShareButtonSavesAJpegAndOpensTheShareScreen() throws Exception {
        final TemplateSquareActivity32 editor = Robolectric.buildActivity(TemplateSquareActivity32.class,
                new Intent(app, TemplateSquareActivity32.class).putExtra("uri", Uri.fromFile(picture).toString()))
                .setup().get();
        final ImageView shown = editor.findViewById(R.id.bg_view_touch);
        // The picture is decoded off the main thread, so share is pressed only after the image
        // view has a drawable.
        waitFor(() -> shown.getDrawable() != null);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "squarequick");

        // a file where the folder should be: the save fails and the editor warns
        folder.getParentFile().mkdirs();
        // A plain file with the folder's name means the folder cannot be created, so writing the
        // JPEG fails.
        folder.createNewFile();
        editor.findViewById(R.id.btn_share).performClick();
        final String failed = editor.getString(R.string.warning_failed_save);
        // The save is asynchronous; the test waits for the warning toast, then checks that no
        // screen was started.
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(editor).getNextStartedActivity());
        // With the blocking file gone, the next press can create the folder and save.
        folder.delete();

        editor.findViewById(R.id.btn_share).performClick();
        // peek leaves the intent queued, so the following get returns that same intent.
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity47.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("save_poolen_flag", false));
        assertEquals("square", intent.getStringExtra("Activity"));
        // The editor records itself in the static lastActivity; the home button on the share
        // screen later finishes whatever it holds.
        assertSame(editor, ShareActivity47.lastActivity);
        File saved = new File(intent.getData().getPath());
        assertEquals("file", intent.getData().getScheme());
        assertEquals(folder, saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg"));
        // The shadow records every path handed to MediaScannerConnection, so this shows the new
        // file was passed to the scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // Equal sides show the 300x200 picture was placed in a square, and the red centre pixel
        // shows the picture sits in the middle.
        assertEquals(jpeg.getWidth(), jpeg.getHeight());
        int centre = jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2);
        assertTrue("the picture is in the square", Color.red(centre) > 200 && Color.blue(centre) < 60);
        // Only the JPEG from the second press is in the folder.
        assertEquals(1, folder.list().length);

        // a picture that can't be read: sharing ends its progress and opens nothing
        TemplateSquareActivity32 empty = Robolectric.buildActivity(TemplateSquareActivity32.class,
                new Intent(app, TemplateSquareActivity32.class).putExtra("uri", Uri.fromFile(new File(app.getCacheDir(), "none.jpg")).toString()))
                .setup().get();
        // none.jpg is never written, so this editor has no picture to save.
        empty.findViewById(R.id.btn_share).performClick();
        // getLatestDialog is the last dialog created, here the editor's progress dialog.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void shareScreenShowsSavesGoesHomeAndPreviews() {
        // A bare activity put into lastActivity lets the test see whether the home button finishes
        // it.
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        ShareActivity47 screen = share();
        ShareActivity47.lastActivity = editor;
        assertNotNull(((ImageView) screen.findViewById(R.id.save_image)).getDrawable());

        screen.findViewById(R.id.save_image).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(picture), view.getData());
        assertEquals("image/*", view.getType());

        View home = screen.findViewById(R.id.btn_save_home);
        // The home button stays hidden until save is pressed.
        assertFalse(home.isShown());
        screen.findViewById(R.id.btn_share_save).performClick();
        // After saving, the done label shows the picture's path.
        assertEquals(picture.getPath(), ((TextView) screen.findViewById(R.id.save_done)).getText().toString());
        assertTrue(home.isShown());
        home.performClick();
        // Home finishes both the activity held in lastActivity and the share screen, then starts
        // HomeActivity71.
        assertTrue(editor.isFinishing());
        assertTrue(screen.isFinishing());
        assertEquals(HomeActivity71.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        ShareActivity47 again = share();
        again.findViewById(R.id.save_back).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void eachShareButtonSendsTheImageOrOpensTheStore() {
        // With sysconfig hashtag set to "n", the Instagram button skips the copy dialog that the
        // hashtag test sees when this preference is unset.
        PreferencesUtil.save(app, "sysconfig", "hashtag", "n");
        ShareActivity47 screen = share();
        Uri uri = Uri.fromFile(picture);
        // Parallel arrays: button i shares to packages[i].
        int[] buttons = {R.id.btn_share_ins, R.id.btn_share_facebook, R.id.btn_share_message,
                R.id.btn_share_twitter, R.id.btn_share_whatsapp};
        String[] packages = {"com.instagram.android", "com.facebook.katana", "com.facebook.orca",
                "com.twitter.android", "com.whatsapp"};
        // No target app and no store app is installed, so each button opens the Play Store web
        // page for its package, with no package set on the intent.
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            Intent store = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=" + packages[i], store.getDataString());
            assertNull(store.getPackage());
        }
        // Once the store's package is installed, the store intent is addressed to it.
        install("com.android.vending");
        screen.findViewById(R.id.btn_share_ins).performClick();
        assertEquals("com.android.vending", shadowOf(screen).getNextStartedActivity().getPackage());

        // Each target is installed just before its button is pressed, so the button sends
        // ACTION_SEND straight to that package with the picture as the stream.
        for (int i = 0; i < buttons.length; i++) {
            install(packages[i]);
            screen.findViewById(buttons[i]).performClick();
            Intent send = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(packages[i], send.getPackage());
            assertEquals("image/*", send.getType());
            assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
            // Only buttons 3 and 4, Twitter and WhatsApp, are checked for the "#SquareQuick" text.
            if (i >= 3) {
                assertEquals("#SquareQuick", send.getStringExtra(Intent.EXTRA_TEXT));
            }
        }

        // More wraps an ACTION_SEND with no package in a chooser.
        screen.findViewById(R.id.btn_share_more).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent more = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, more.getAction());
        assertNull(more.getPackage());
        assertEquals(uri, more.getParcelableExtra(Intent.EXTRA_STREAM));

        // Mail also goes through a chooser; the inner intent is ACTION_SEND_MULTIPLE with the
        // picture first in the stream list.
        screen.findViewById(R.id.btn_share_mail).performClick();
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals(uri, mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0));
    }

    @Test
    public void hashtagDialogCopiesStoresAndKeepsItsHistory() {
        HashMap<String, String> stored = new HashMap<>();
        // One clip is stored under key "0" before the screen opens, so the history button starts
        // enabled.
        stored.put("0", "an old clip");
        PreferencesUtil.save(app, "clip", stored);
        ShareActivity47 screen = share();
        // With the hashtag preference unset, the Instagram button opens the copy dialog.
        screen.findViewById(R.id.btn_share_ins).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText edit = dialog.findViewById(R.id.copy_edit_text);
        assertTrue(edit.getText().toString().startsWith("@square_quick #squarequick"));
        // The dialog's starting text is also written to square_xml under copy_message.
        assertEquals(edit.getText().toString(), PreferencesUtil.get(app, "square_xml", "copy_message"));
        assertTrue(dialog.findViewById(R.id.btn_clipHistory).isEnabled());

        edit.setText("@square_quick #mine");
        // Copy puts the edited text on the clipboard, stores it as copy_message, closes the dialog
        // and, because Instagram is not installed, opens its store page.
        dialog.findViewById(R.id.copy_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("@square_quick #mine", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("@square_quick #mine", PreferencesUtil.get(app, "square_xml", "copy_message"));
        assertEquals("https://play.google.com/store/apps/details?id=com.instagram.android",
                shadowOf(screen).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());

        screen.findViewById(R.id.btn_share_ins).performClick();
        assertEquals("the stored message comes back", "@square_quick #mine",
                ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.copy_edit_text)).getText().toString());
        // The history button adds a ClipHistoryLayout as the last child of the root layout.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_clipHistory).performClick();
        RelativeLayout root = screen.findViewById(R.id.root_layout);
        View history = root.getChildAt(root.getChildCount() - 1);
        assertTrue(history instanceof ClipHistoryLayout);
        // Idling lets the RecyclerView lay out its rows before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = history.findViewById(R.id.clip_list);
        assertEquals(3, list.getAdapter().getItemCount());
        TextView mine = null;
        // Only rows that were laid out are children; if the copied text is not among them, mine
        // stays null and the click below throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView item = list.getChildAt(i).findViewById(R.id.txt_clip_item);
            if (item.getText().toString().equals("@square_quick #mine")) mine = item;
        }
        // Tapping a clip reopens the dialog with that text, and within 300 ms the history view is
        // removed from the root.
        mine.performClick();
        Dialog reopened = ShadowDialog.getLatestDialog();
        assertTrue(reopened.isShowing());
        assertEquals("@square_quick #mine", ((EditText) reopened.findViewById(R.id.copy_edit_text)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(-1, root.indexOfChild(history));

        reopened.dismiss();
        screen.findViewById(R.id.save_back).performClick();
        // The screen is torn down before the clip preferences are read: the old clip has moved
        // from key 0 to key 1.
        controller.destroy();
        assertEquals(3, PreferencesUtil.getAll(app, "clip").size());
        assertEquals("an old clip", PreferencesUtil.get(app, "clip", "1"));
        assertEquals("the clipboard's clip goes last", "@square_quick #mine", PreferencesUtil.get(app, "clip", "2"));
    }
}

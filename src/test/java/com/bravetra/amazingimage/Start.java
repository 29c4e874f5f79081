/*
 * Launches the app's launcher activity the way the platform would, without naming the activity.
 * The launch intent is resolved from the package manager, and its component class is loaded and
 * driven through the full setup. The main looper is then drained so that posted startup work has
 * run. Finally the decor view is walked to print the ids and texts of visible views, and it is
 * written as a PNG to the path given by the "screenshot" system property, or to a default under
 * target.
 */
package com.bravetra.amazingimage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would: the manifest's Application, then its launcher activity. Prints
 * the visible texts and view ids and writes a screenshot. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class Start {
    @Test
    public void launcherActivity() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The manifest must declare a launcher activity; otherwise this intent is null and the
        // next line cannot read its component.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass checks at run time that the resolved class really is an Activity, which gives
        // the builder the type bound it needs.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // Runs any work still queued on the main looper, such as handler posts, so the tree
        // printed below is the settled one.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        print(root);
        File png = Screenshot.write(root, new File(System.getProperty("screenshot", "target/screenshots/start.png")));
        System.out.println("Started " + cls.getName() + ", screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first, parents before children. A view that is not VISIBLE returns
     * before the child loop, so its whole subtree is skipped even if children are visible.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view.getId() != View.NO_ID && view.getResources() != null) {
            try {
                // getResourceEntryName throws a RuntimeException for ids that have no entry name;
                // such a view prints nothing, but the child loop below still visits its children.
                System.out.println("id " + view.getResources().getResourceEntryName(view.getId())
                        + (view instanceof TextView ? ": " + ((TextView) view).getText() : ""));
            } catch (RuntimeException ignored) {
                // a framework id without a name
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}

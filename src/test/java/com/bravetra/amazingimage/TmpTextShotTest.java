package com.bravetra.amazingimage;

import static org.robolectric.Shadows.shadowOf;
import android.widget.EditText;
import java.io.File;
import java.util.ArrayList;
import mobi.alriro.lib.instatextview.textview.InstaTextView;
import com.bravetra.amazingimage.widget.SnapEditView25;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class TmpTextShotTest extends TextSnapTest {
    @Test
    public void shots() throws Exception {
        java.lang.reflect.Method open = TextSnapTest.class.getDeclaredMethod("open"); open.setAccessible(true); open.invoke(this);
        java.lang.reflect.Field f = TextSnapTest.class.getDeclaredField("activity"); f.setAccessible(true);
        android.app.Activity a = (android.app.Activity) f.get(this);
        a.findViewById(R.id.btn_adjust_text).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        Screenshot.write(a.getWindow().getDecorView(), new File("/tmp/shot_text.png"));
        java.lang.reflect.Method add = TextSnapTest.class.getDeclaredMethod("addText", String.class);
        add.setAccessible(true);
        a.onKeyDown(4, new android.view.KeyEvent(0, 4));
        add.invoke(this, "Hello text");
        Screenshot.write(a.getWindow().getDecorView(), new File("/tmp/shot_sticker.png"));
        a.findViewById(R.id.btn_adjust_snap).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        Screenshot.write(a.getWindow().getDecorView(), new File("/tmp/shot_snap.png"));
    }
}

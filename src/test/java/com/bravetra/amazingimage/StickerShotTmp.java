package com.bravetra.amazingimage;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import java.io.File;
import java.time.Duration;
import mobi.alriro.stickeremoji.activity.StickerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import com.bravetra.amazingimage.activity.TemplateSquareActivity32;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StickerShotTmp {
    @Test
    public void shots() throws Exception {
        StickerActivity p = Robolectric.buildActivity(StickerActivity.class, new Intent(RuntimeEnvironment.getApplication(), StickerActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        android.widget.GridView g = p.findViewById(mobi.alriro.stickeremoji.R.id.sticker_grid);
        g.performItemClick(g.getChildAt(1), 1, 1);
        Screenshot.write(p.getWindow().getDecorView(), new File("/tmp/stk_picker.png"));
    }
}

package mobi.alriro.brushcanvas;

import java.util.Random;

/**
 * Random colours for brush stamps.
 */
public class RandomColor {
    private static final Random random = new Random();

    /** A random opaque ARGB colour. */
    public static int getRGBColor() {
        return 0xff000000 | random.nextInt(0x1000000);
    }
}

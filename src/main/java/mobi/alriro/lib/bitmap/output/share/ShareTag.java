package mobi.alriro.lib.bitmap.output.share;

import android.content.Context;

/**
 * The text sent along with a shared image.
 */
public class ShareTag {

    /** A hashtag of the app's name, e.g. "#SquareQuick". */
    public static String getDefaultTag(Context context) {
        return "#" + context.getApplicationInfo().loadLabel(context.getPackageManager()).toString().replace(" ", "");
    }
}

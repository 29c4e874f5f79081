package mobi.alriro.lib.sysutillib;

import android.content.Context;

/**
 * Device checks.
 */
public class SysInfoUtil {

    /**
     * Whether a WebView is likely unavailable, so web-based ads should be skipped. Always false:
     * no ads are loaded in this build (see mobi.alriro.lib.ad).
     */
    public static boolean isWebViewMayNotOpen(Context ctx) {
        return false;
    }
}

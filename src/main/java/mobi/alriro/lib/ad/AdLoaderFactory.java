package mobi.alriro.lib.ad;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in: no ad SDK is part of this build, so both loaders leave the container empty.
 */
public class AdLoaderFactory {
    private static final AdLoader NO_AD = new AdLoader() {
        @Override
        public void loadAdView(Context ctx, ViewGroup container, String adUnitId) {
        }
    };

    /** The standard banner loader. */
    public static AdLoader getDefaultAdLoader() {
        return NO_AD;
    }

    /** The 300x250 banner loader. */
    public static AdLoader get300_250AdLoader() {
        return NO_AD;
    }
}

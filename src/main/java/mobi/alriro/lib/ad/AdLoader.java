package mobi.alriro.lib.ad;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in: no ad SDK is part of this build, so no ads are loaded. Loads a banner ad for an
 * AdMob-style unit id into a container.
 */
public interface AdLoader {
    void loadAdView(Context ctx, ViewGroup container, String adUnitId);
}

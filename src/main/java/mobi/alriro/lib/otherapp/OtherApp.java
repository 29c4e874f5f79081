/*
 * Reports whether a package is installed; the package manager's NameNotFoundException means it is
 * absent.
 */
package mobi.alriro.lib.otherapp;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Queries about other installed apps.
 */
public class OtherApp {

    public static boolean isInstalled(Context ctx, String packageName) {
        try {
            ctx.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

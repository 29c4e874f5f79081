package mobi.alriro.lib.rate;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import mobi.alriro.lib.sysutillib.PreferencesUtil;

/**
 * Counts activations of a screen and, from the limit on, asks the user to rate the app until
 * they rate it or choose feedback.
 */
public class RateAgent {
    private static final String FILE = "rate_agent";
    private static int limit = 3;

    public static void setLimit(int count) {
        limit = count;
    }

    /** Counts one activation and shows the prompt once the count reaches the limit. */
    public static void active(final Context ctx, final Feedback feedback) {
        if ("1".equals(PreferencesUtil.get(ctx, FILE, "done"))) {
            return;
        }
        String stored = PreferencesUtil.get(ctx, FILE, "count");
        int count = (stored == null ? 0 : Integer.parseInt(stored)) + 1;
        PreferencesUtil.save(ctx, FILE, "count", String.valueOf(count));
        if (count < limit) {
            return;
        }
        new AlertDialog.Builder(ctx)
                .setMessage("Do you like this app? Please rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferencesUtil.save(ctx, FILE, "done", "1");
                        toStore(ctx);
                    }
                })
                .setNeutralButton("Feedback", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferencesUtil.save(ctx, FILE, "done", "1");
                        feedback.startFeedback();
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }

    /** Opens this app's store page: the market link, else the https link. */
    public static void toStore(Context ctx) {
        String id = ctx.getPackageName();
        try {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }
}

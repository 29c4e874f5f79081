package mobi.alriro.lib.activity;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

/**
 * Base activity of the app's screens: a FragmentActivity that can show a modal "processing"
 * dialog around long work.
 */
public class FragmentActivityTemplate extends FragmentActivity {
    private ProgressDialog processDialog;

    /** Shows the modal progress dialog; call on the UI thread. */
    public void showProcessDialog() {
        if (processDialog == null) {
            processDialog = new ProgressDialog(this);
            processDialog.setCancelable(false);
        }
        if (!processDialog.isShowing()) {
            processDialog.show();
        }
    }

    /** Hides the progress dialog if it shows; safe from any thread and when none shows. */
    public void dismissProcessDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (processDialog != null && processDialog.isShowing()) {
                    processDialog.dismiss();
                }
            }
        });
    }
}

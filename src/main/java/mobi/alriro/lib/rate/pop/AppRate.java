/*
 * Stores title, message and button texts through setters, then showRate builds an AlertDialog from
 * them. The positive button opens this app's store page through RateAgent.toStore. The negative
 * button has no listener, so it only closes the dialog.
 */
package mobi.alriro.lib.rate.pop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import mobi.alriro.lib.rate.RateAgent;

/**
 * A "rate this app" popup: title, message, an OK button that opens the store page and a dismiss
 * button.
 */
public class AppRate {
    private final Context context;
    private String title;
    private String message;
    private String okText;
    private String cancelText;

    public AppRate(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBtOkText(String okText) {
        this.okText = okText;
    }

    public void setBtCandelText(String cancelText) {
        this.cancelText = cancelText;
    }

    /**
     * The texts are read when the dialog is built, so setters called after this do not change a
     * dialog already shown.
     */
    public void showRate() {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unlike RateAgent.active, nothing is saved here, so this popup does not
                        // stop later prompts.
                        RateAgent.toStore(context);
                    }
                })
                .setNegativeButton(cancelText, null)
                .show();
    }
}

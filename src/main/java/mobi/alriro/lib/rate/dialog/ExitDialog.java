/*
 * Builds a dialog with no title bar whose content is a vertical layout: a title text above a row
 * holding Cancel on the left and OK on the right. The spacing is 16 dp turned into pixels with the
 * display density, so at density 2 it is 32 px. Each setter takes a string resource, a typeface
 * and, for the buttons, a click listener.
 */
package mobi.alriro.lib.rate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An "exit?" confirmation: a title and OK/Cancel buttons. The content is built in the
 * constructor, so the setters work before and after show(); the caller's listeners dismiss it.
 */
public class ExitDialog extends Dialog {
    private final TextView title;
    private final Button btnOk;
    private final Button btnCancel;

    public ExitDialog(Context context) {
        super(context);
        // Android requires window features to be requested before content is set, so this call
        // must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        title.setTextSize(18);
        // The bottom padding alone separates the title from the button row.
        title.setPadding(0, 0, 0, pad);
        root.addView(title);
        LinearLayout buttons = new LinearLayout(context);
        // Width 0 with weight 1, shared by both buttons, splits the row into two equal halves.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        btnCancel = new Button(context);
        buttons.addView(btnCancel, lp);
        btnOk = new Button(context);
        buttons.addView(btnOk, lp);
        root.addView(buttons);
        setContentView(root);
    }

    public void setExitTitle(int stringRes, Typeface tf) {
        title.setText(stringRes);
        title.setTypeface(tf);
    }

    public void setBtnOkListener(int stringRes, Typeface tf, View.OnClickListener l) {
        btnOk.setText(stringRes);
        btnOk.setTypeface(tf);
        btnOk.setOnClickListener(l);
    }

    public void setBtnCancelListener(int stringRes, Typeface tf, View.OnClickListener l) {
        btnCancel.setText(stringRes);
        btnCancel.setTypeface(tf);
        btnCancel.setOnClickListener(l);
    }
}

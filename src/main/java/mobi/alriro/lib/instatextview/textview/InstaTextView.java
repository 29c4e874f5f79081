package mobi.alriro.lib.instatextview.textview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import mobi.alriro.lib.instatextview.text.TextDrawer;

/**
 * Full-screen text editor laid over the activity: a text field, a row of fonts from the list given
 * to setTfList, and an OK control. addText() edits a new text, which is added as a text sticker
 * to the canvas of getShowTextView(); editText(drawer) changes an existing sticker's drawer. It
 * uses plain child views only, so it works with the application context.
 */
public class InstaTextView extends FrameLayout {
    private static List<Typeface> tfList;
    private FinishEditTextCall finishEditTextCall;
    private OnFinishListener onFinishListener;
    private ShowTextStickerView showTextView = new ShowTextStickerView();
    private EditText editText;
    private InputMethodManager imm;
    private Typeface typeface;
    /** The drawer being changed, or null while a new text is edited. */
    private TextDrawer editDrawer;
    private boolean editing;

    public InstaTextView(Context context) {
        super(context);
        setBackgroundColor(Color.argb(200, 0, 0, 0));
        // Touches must not reach the square underneath.
        setClickable(true);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        LinearLayout editRow = new LinearLayout(context);
        editText = new EditText(context);
        editText.setTextColor(Color.WHITE);
        editRow.addView(editText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView okButton = newButton(context);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finishEdit();
            }
        });
        editRow.addView(okButton);

        LinearLayout fontRow = new LinearLayout(context);
        for (final Typeface tf : tfList) {
            TextView fontButton = newButton(context);
            fontButton.setText("Aa");
            fontButton.setTypeface(tf);
            fontButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    typeface = tf;
                    editText.setTypeface(tf);
                }
            });
            fontRow.addView(fontButton);
        }
        HorizontalScrollView fontBar = new HorizontalScrollView(context);
        fontBar.addView(fontRow);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(editRow);
        layout.addView(fontBar);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    private TextView newButton(Context context) {
        TextView button = new TextView(context);
        button.setTextColor(Color.WHITE);
        button.setTextSize(24);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    public static void setTfList(List<Typeface> list) {
        tfList = list;
    }

    public void setFinishEditTextCall(FinishEditTextCall finishEditTextCall) {
        this.finishEditTextCall = finishEditTextCall;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public ShowTextStickerView getShowTextView() {
        return showTextView;
    }

    /** Opens the editor for a new text in the first font. */
    public void addText() {
        editDrawer = null;
        open("", tfList.get(0));
    }

    /** Opens the editor on an existing sticker's drawer; finishing changes that drawer. */
    public void editText(TextDrawer textDrawer) {
        editDrawer = textDrawer;
        open(textDrawer.getText(), textDrawer.getTypeface());
    }

    private void open(String text, Typeface tf) {
        typeface = tf;
        editText.setTypeface(tf);
        editText.setText(text);
        editText.setSelection(text.length());
        editText.requestFocus();
        editText.post(new Runnable() {
            public void run() {
                imm.showSoftInput(editText, 0);
            }
        });
        editing = true;
        if (finishEditTextCall != null) {
            finishEditTextCall.startEditing();
        }
    }

    /** A non-empty text becomes a new sticker or replaces the edited drawer's text and font. */
    private void finishEdit() {
        String text = editText.getText().toString();
        if (text.length() > 0) {
            if (editDrawer == null) {
                TextDrawer textDrawer = new TextDrawer(getContext(), text);
                textDrawer.setTypeface(typeface);
                showTextView.addTextSticker(textDrawer);
            } else {
                editDrawer.setText(text);
                editDrawer.setTypeface(typeface);
            }
        }
        close();
    }

    /** Shows the sticker canvas again, then reports the end of editing. */
    private void close() {
        editing = false;
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        showTextView.getStickerCanvasView().setVisibility(VISIBLE);
        if (finishEditTextCall != null) {
            finishEditTextCall.findshEditing();
        }
        if (onFinishListener != null) {
            onFinishListener.onFinish();
        }
    }

    /** Closes the editor without changes; false when it was not open. */
    public boolean backKey() {
        if (!editing) {
            return false;
        }
        close();
        return true;
    }

    public void dispose() {
        finishEditTextCall = null;
        onFinishListener = null;
    }

    public interface FinishEditTextCall {
        void startEditing();

        void findshEditing();
    }

    public interface OnFinishListener {
        void onFinish();
    }
}

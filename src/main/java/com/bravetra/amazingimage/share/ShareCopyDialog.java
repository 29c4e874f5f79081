/*
 * Shows a dialog where the user edits a caption, copies it to the clipboard and hands off to the
 * share activity's Instagram step. onCreate first fills the static history list through
 * getClipList. It then restores or saves the caption under the "copy_message" preference and wires
 * the copy and history buttons. Preference and clipboard work run only once setShareActivity has
 * been called before the dialog is created.
 */
package com.bravetra.amazingimage.share;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.ShareEvent;
import com.bravetra.amazingimage.R;
import com.bravetra.amazingimage.application.SquareQuickApplication35;

import java.util.HashMap;

import mobi.alriro.lib.sysutillib.PreferencesUtil;

public class ShareCopyDialog extends Dialog {

	private ShareActivity47 shareActivity;
	/**
	 * The built-in caption, replaced by the constructor's message when that is non-null and by a
	 * stored message in onCreate.
	 */
	private String defaultMessage = "@square_quick #squarequick #instasize #nocrop #followme #instagood #tagsforlike #selfie #like4like #vscocam #repost #bestoftheday";
	private View copyButton;
	private EditText editText;

	/**
	 * Every entry of the "clip" preferences, keyed by index strings such as "0", "1", "2".
	 */
	private HashMap<String, String> clipMap;

	private View btnHistory;
	private TextView txthistory;

	/** The message handed in, as from the clip history; null lets the stored message return. */
	private String givenMessage;

	public ShareCopyDialog(Context context, int theme, String message) {
		super(context, theme);
		givenMessage = message;
		if (message != null)
			defaultMessage = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dialog_share_copy);

		getClipList();
		btnHistory = findViewById(R.id.btn_clipHistory);
		txthistory = (TextView) findViewById(R.id.txt_history);

		if (SquareQuickApplication35.stringList.size() > 0) {
			btnHistory.setEnabled(true);
			txthistory.setTextColor(Color.parseColor("#4285f4"));

		} else {
			btnHistory.setEnabled(false);
			txthistory.setTextColor(Color.parseColor("#8f8f8f"));

		}

		copyButton = findViewById(R.id.copy_button);
		editText = (EditText) findViewById(R.id.copy_edit_text);

		if (shareActivity != null) {
			String message = PreferencesUtil.get(shareActivity, "square_xml", "copy_message");
			// A stored message comes back unless a message was handed in; otherwise the preference
			// is overwritten with defaultMessage.
			if (message != null && givenMessage == null) {
				defaultMessage = message;
			} else {
				PreferencesUtil.save(shareActivity, "square_xml", "copy_message", defaultMessage);
			}
		}
		editText.setText(defaultMessage);
		// Puts the cursor after the last character so typing appends to the caption.
		editText.setSelection(defaultMessage.length());

		copyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public void onClick(View v) {
				try {
					if (shareActivity != null) {
						PreferencesUtil.save(shareActivity, "square_xml", "copy_message", editText.getText().toString());
						// The comparison is strictly greater, so Honeycomb itself takes the legacy
						// text clipboard branch.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
							ClipboardManager c = (ClipboardManager) shareActivity.getSystemService(Context.CLIPBOARD_SERVICE);
							c.setPrimaryClip(ClipData.newPlainText("share_ins", editText.getText().toString()));
						} else {
							android.text.ClipboardManager c = (android.text.ClipboardManager) shareActivity.getSystemService(Context.CLIPBOARD_SERVICE);
							c.setText(editText.getText().toString());
						}
						// The caption is saved and on the clipboard before the activity moves on,
						// so it can be pasted there.
						shareActivity.toInsImage();

						Answers.getInstance().logShare(new ShareEvent().putMethod("Instagram"));
						Answers.getInstance().logCustom(new CustomEvent("Share Ins count").putCustomAttribute("Share", "Instagram"));
					}

					dismiss();
					// These run after dismiss because a caption has just been saved, so history
					// now has content.
					btnHistory.setEnabled(true);
					txthistory.setTextColor(Color.parseColor("#4285f4"));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		btnHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareActivity.clickClip();
				dismiss();

			}
		});

	}

	public ShareActivity47 getShareActivity() {
		return shareActivity;
	}

	public void setShareActivity(ShareActivity47 shareActivity) {
		this.shareActivity = shareActivity;
	}

	public void getClipList() {

		if (SquareQuickApplication35.stringList.size() == 0) {
			clipMap = (HashMap<String, String>) PreferencesUtil.getAll(getContext(), "clip");
			for (int i = 0; i < clipMap.size(); i++) {
				SquareQuickApplication35.stringList.add(i, clipMap.get(String.valueOf(i)));

			}

		}
		SquareQuickApplication35.stringList.remove(defaultMessage);
		SquareQuickApplication35.stringList.add(0, defaultMessage);

		String str = getClipbordHistory();
		if (str != null && str.indexOf("@square_quick") != -1) {
			if (SquareQuickApplication35.stringList.size() >= 5) {
				SquareQuickApplication35.stringList.remove(4);

			}
			SquareQuickApplication35.stringList.remove(str);
			SquareQuickApplication35.stringList.add(str);
		}

	}

	/**
	 * Returns the text of the primary clip's first item, or null when there is no clip or that
	 * item has no text.
	 */
	public String getClipbordHistory() {
		String text = null;
		ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

		ClipData clipData = clipboardManager.getPrimaryClip();

		if (clipData != null) {

				ClipData.Item item = clipData.getItemAt(0);

				if (item.getText() != null) {
					text = item.getText().toString();
				}

		}

		return text;
	}
}

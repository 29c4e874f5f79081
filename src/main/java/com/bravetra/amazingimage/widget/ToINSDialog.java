/*
 * Shows a two-button dialog from the dialog_to_instagram layout and forwards each button's click
 * to the listener given to setListener; clicks do nothing while no listener is set.
 */
package com.bravetra.amazingimage.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bravetra.amazingimage.R;

public class ToINSDialog extends Dialog {

	private ToINSDialogListener listener;

	private View                btnIns, btnBack;

	public ToINSDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dialog_to_instagram);
		// Must follow setContentView, because findViewById only searches the content layout set
		// there.
		iniView();
	}

	private void iniView() {
		btnIns = findViewById(R.id.btn_to_ins);
		btnBack = findViewById(R.id.btn_back);
		btnIns.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is read at click time, so setListener may be called before or after
				// the dialog is shown.
				if (listener != null) {
					listener.toIns();
				}
			}
		});

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onBack();
				}
			}
		});
	}

	public void setListener(ToINSDialogListener listener) {
		this.listener = listener;

	}

	public interface ToINSDialogListener {
		void toIns();

		void onBack();
	}
}

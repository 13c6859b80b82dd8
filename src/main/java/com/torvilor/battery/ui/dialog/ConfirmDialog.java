/*
 * Builds its content from the dialog_confirm layout, and every setter looks up its view in that
 * layout when called. Both buttons go through setButton, which binds a fixed which value to the
 * caller's listener. The negative and positive setters only alias the left and right ones. No
 * handler here dismisses the dialog, so the caller's listener must close it when needed.
 */
package com.torvilor.battery.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import ikey.ayukyo.shengdian.R;

/**
 * A question with two buttons and an optional check box. The right (positive) button reports
 * which == 1 and the left (negative) one 0; the check box reports 1 when ticked, 0 when not.
 */
public class ConfirmDialog extends Dialog implements DialogInterface {

	public ConfirmDialog(Context context) {
		super(context);
		// Android requires window features to be requested before content is set, so this call has
		// to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Set here, so the setters' findViewById calls can find their views.
		setContentView(R.layout.dialog_confirm);
	}

	@Override
	public void setTitle(int titleId) {
		((TextView) findViewById(R.id.dialog_title)).setText(titleId);
	}

	public void setMessage(int messageId) {
		((TextView) findViewById(R.id.dialog_message)).setText(messageId);
	}

	public void setCheckVisible(boolean visible) {
		// GONE also gives up the box's space in the layout.
		findViewById(R.id.dialog_check).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setOnCheckListener(final OnClickListener listener) {
		((CheckBox) findViewById(R.id.dialog_check)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				// The change listener fires on every change of the box, including a setChecked
				// call, not only on user taps.
				listener.onClick(ConfirmDialog.this, checked ? 1 : 0);
			}
		});
	}

	/**
	 * Replaces any earlier text and listener on the same button.
	 */
	private void setButton(int buttonId, int textId, final OnClickListener listener, final int which) {
		Button button = (Button) findViewById(buttonId);
		button.setText(textId);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(ConfirmDialog.this, which);
			}
		});
	}

	public void setLeftButton(int textId, OnClickListener listener) {
		setButton(R.id.dialog_left, textId, listener, 0);
	}

	public void setRightButton(int textId, OnClickListener listener) {
		setButton(R.id.dialog_right, textId, listener, 1);
	}

	public void setNegativeButton(int textId, OnClickListener listener) {
		setLeftButton(textId, listener);
	}

	public void setPositiveButton(int textId, OnClickListener listener) {
		setRightButton(textId, listener);
	}
}

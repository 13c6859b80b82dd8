/*
 * Dialog button handler. When which is 1 it saves its mode as selected, redraws the mode list if
 * the adapter exists and reloads modes from the database; the dialog is dismissed for any button.
 */
package com.torvilor.battery.ui;

import android.content.DialogInterface;

import com.torvilor.battery.Settings2;
import com.torvilor.battery.save.ModeCenter;

class ModeSelectListener implements DialogInterface.OnClickListener {
	final ModeFragment owner;
	private int mode;

	public ModeSelectListener(ModeFragment owner, int mode) {
		this.owner = owner;
		this.mode = mode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 1) {
			Settings2.setSelectedMode(mode);
			if (owner.modeAdapter != null) {
				owner.modeAdapter.notifyDataSetChanged();
			}
			
			ModeCenter.getInstance().reloadModeFromDb(true);
		}

		dialog.dismiss();
	}
}

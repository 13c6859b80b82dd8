/*
 * Handles a dialog choice on the advanced-setting screen. It dismisses the dialog every time and
 * only goes further for which == 1. In that case it stores the current mode's actions in
 * AppState.items and starts AdvancedSettingActivity again with request code 10.
 */
package com.torvilor.battery.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.torvilor.battery.AppState;
import com.torvilor.battery.Settings2;

final class ModeSwitchListener implements DialogInterface.OnClickListener {
	
	final AdvancedSettingActivity activity;

	ModeSwitchListener(AdvancedSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Any value other than 1 only dismisses the dialog.
		if (which != 1) {
			return;
		}
		// The actions are stored in static state before the launch, along with the mode id and a
		// changesetting flag on the intent.
		AppState.items = activity.mode.getActions();
		Intent intent = new Intent(activity, AdvancedSettingActivity.class);
		intent.putExtra("mode_id", Settings2.advancedModeId);
		intent.putExtra("changesetting", true);
		activity.startActivityForResult(intent, 10);
	}
	
}

/*
 * Routes three broadcast actions to the DeviceMonitor singleton: the battery intent as a whole,
 * and screen off and on as plain calls. Any other action is ignored.
 */
package com.torvilor.battery.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by BatteryService at run time (these broadcasts don't reach manifest receivers); hands
 * battery and screen events to DeviceMonitor.
 */
public class ScreenReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		DeviceMonitor monitor = DeviceMonitor.getInstance();
		if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			// The whole intent is passed so its extras can be read there.
			monitor.onBatteryIntent(intent);
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			monitor.onScreenOff();
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			monitor.onScreenOn();
		}
	}
}

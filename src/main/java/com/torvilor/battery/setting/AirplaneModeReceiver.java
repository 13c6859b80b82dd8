/*
 * Forwards each airplane-mode broadcast to its AirplaneModeSetting. That setting then notifies its
 * listeners with the shared static cache map, not with freshly read state.
 */
package com.torvilor.battery.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AirplaneModeReceiver extends BroadcastReceiver {
	final AirplaneModeSetting owner;

	AirplaneModeReceiver(AirplaneModeSetting stateProvider) {
		owner = stateProvider;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.notifyListeners(AirplaneModeSetting.cache);
	}
}

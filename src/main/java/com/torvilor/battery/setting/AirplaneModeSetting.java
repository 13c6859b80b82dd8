/*
 * Exposes the airplane-mode setting as a lazily created singleton whose listeners are driven by a
 * broadcast receiver. The receiver is registered with the app context when the first listener
 * arrives. It is unregistered once none remain, so no broadcasts are received while nobody
 * listens.
 */
package com.torvilor.battery.setting;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.base.init.AppContext;
import com.torvilor.battery.core.DeviceManager;

public class AirplaneModeSetting extends ObservableSetting {
	private static AirplaneModeSetting instance;
	private AirplaneModeReceiver receiver;

	public static AirplaneModeSetting getInstance() {
		if (null == instance) {
			instance = new AirplaneModeSetting();
		}
		return instance;
	}

	@Override
	public synchronized void addListener(SettingListener stateListener) {
		super.addListener(stateListener);
		// Adding the same listener twice leaves the count at one, and the null check keeps that
		// from registering a second receiver.
		if (receiver == null && getListenerCount() == 1) {
			receiver = new AirplaneModeReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			AppContext.getContext().registerReceiver(receiver, filter);
		}
	}

	@Override
	public synchronized void removeListener(SettingListener stateListener) {
		super.removeListener(stateListener);
		if (getListenerCount() == 0 && receiver != null) {
			AppContext.getContext().unregisterReceiver(receiver);
			receiver = null;
		}
	}

	public boolean isAirplaneModeOn() {
		return DeviceManager.isAirplaneModeEnabled(AppContext.getContext());
	}

	/**
	 * Does not change the mode itself; it hands the context to
	 * DeviceManager.launchAirplaneModeSetting.
	 */
	public void toggleAirplaneMode() {
		Context context = AppContext.getContext();
		DeviceManager.launchAirplaneModeSetting(context);
	}
}

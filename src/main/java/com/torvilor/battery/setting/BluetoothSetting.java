/*
 * Wraps the default Bluetooth adapter as a singleton observable setting. When the first listener
 * is added, it subscribes to DeviceMonitor's Bluetooth state callbacks, and it unsubscribes when
 * the count drops back to zero. onBluetoothStateChanged turns each reported state into an
 * "enabled" map for the listeners. Each method that uses the adapter checks it for null, so on a
 * device without Bluetooth the queries report false and setEnabled does nothing.
 */
package com.torvilor.battery.setting;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;

import com.torvilor.battery.Settings2;
import com.torvilor.battery.core.BluetoothStateListener;
import com.torvilor.battery.core.DeviceMonitor;

import java.util.HashMap;
import java.util.Map;

public class BluetoothSetting extends ObservableSetting implements
		BluetoothStateListener {
	
	private static BluetoothSetting instance;

	private final BluetoothAdapter adapter = BluetoothAdapter
			.getDefaultAdapter();

	public static BluetoothSetting getInstance() {
		if (null == instance) {
			instance = new BluetoothSetting();
		}
		return instance;
	}

	@Override
	public void onBluetoothStateChanged(int state) {
		Map dataMap = new HashMap(1);
		// Turning-on counts as enabled, the same rule isEnabled uses, so listeners see the switch
		// flip before the radio is fully on.
		dataMap.put("enabled", state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_TURNING_ON);
		notifyListeners(dataMap);
	}

	@Override
	public synchronized void addListener(SettingListener listener) {
		super.addListener(listener);
		if (this.getListenerCount() == 1) {
			DeviceMonitor.getInstance().addBluetoothStateListener(this);
		}
	}

	public void setEnabled(boolean enabled) {
		if (adapter != null) {
			// Skips the call when the adapter is already on, or turning on, as requested; enable
			// and disable return before the change has completed.
			if (enabled != isEnabled()) {
				if (enabled) {
					adapter.enable();
				} else {
					adapter.disable();
				}
			}
		}
	}

	@Override
	public synchronized void removeListener(SettingListener listener) {
		super.removeListener(listener);
		if (this.getListenerCount() == 0) {
			DeviceMonitor.getInstance().removeBluetoothStateListener(this);
		}
	}

	public boolean isAvailable() {
		return adapter != null;
	}

	public boolean isEnabled() {
		boolean isEnabled = false;
		if (adapter != null) {
			int state = adapter.getState();
			if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_TURNING_ON) {
				isEnabled = true;
			}
		}
		return isEnabled;
	}
	
	/**
	 * True while a headset or an audio device is connected.
	 */
	public boolean isConnected() {
		return adapter != null
				&& (adapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED
				|| adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED);
	}

	public boolean isAllowed() {
		return Settings2.bluetoothAllowed;
	}
}

/*
 * Reports and switches the Wi-Fi radio through the system WifiManager, and passes Wi-Fi state
 * changes on to its own listeners. It subscribes to DeviceMonitor's Wi-Fi callbacks when its first
 * listener arrives and unsubscribes when the last one leaves. Each callback builds a one-entry map
 * whose "enabled" key holds a fresh reading of the state.
 */
package com.torvilor.battery.setting;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.torvilor.battery.core.WifiStateListener;
import com.torvilor.battery.core.DeviceMonitor;
import com.base.init.AppContext;
import com.common.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class WifiController extends ObservableSetting implements WifiStateListener {
	public static WifiController getInstance() {
		if (instance == null) {
			instance = new WifiController();
		}
		return instance;
	} 
	
	private static WifiController instance;
	private WifiManager wifiManager;
	
	public WifiController() {
		wifiManager = (WifiManager) AppContext.getContext().getSystemService(Context.WIFI_SERVICE);
	}
	
	public boolean isWifiEnabled() {
		boolean on = false;
		// With no WifiManager the radio reads as off. ENABLING counts as on, so a radio that is
		// still starting reads as enabled.
		if (wifiManager != null) {
			int state = wifiManager.getWifiState(); 
			on = state == WifiManager.WIFI_STATE_ENABLED || 
					state == WifiManager.WIFI_STATE_ENABLING;
		}
		return on;
	}
	
	public boolean setWifiEnabled(boolean enabled) {
		// Returns true without calling the platform when there is no WifiManager or when the state
		// already matches the request.
		if (wifiManager != null && 
				enabled != isWifiEnabled()) {
			// An exception from the platform call means the change was refused: false is returned.
			try {
				wifiManager.setWifiEnabled(enabled);
			} catch (Exception e) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onWifiStateChanged(int state) {
		// 每次回调时重新读取wifi状态并通知监听者
		Map<String, Object> params = new HashMap<String, Object>(1);
		// Re-reads the Wi-Fi state on each callback; the state argument is only logged.
		params.put("enabled", isWifiEnabled());
		notifyListeners(params);
		Logger.print("dodo", "wifi ***** %d", state);
	}

	@Override
	public synchronized void addListener(SettingListener l) {
		super.addListener(l);
		if (getListenerCount() == 1) {
			DeviceMonitor.getInstance().addWifiStateListener(this);
		}
	}

	@Override
	public synchronized void removeListener(SettingListener l) {
		super.removeListener(l);
		if (getListenerCount() == 0) {
			DeviceMonitor.getInstance().removeWifiStateListener(this);
		}
	}
}

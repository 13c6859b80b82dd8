/*
 * Tracks whether mobile data is enabled, caching a state of 0 for enabled and 1 for disabled, with
 * -1 only during construction. Once a listener exists, changes arrive two ways: through a
 * ContentQueryMap over the cursor that CursorLoaderThread fills, and through DeviceMonitor update
 * callbacks. Both paths end in notifyChanged, which re-queries the state and posts "is_anim" and
 * "enabled" to listeners.
 */
package com.torvilor.battery.setting;

import android.content.ContentQueryMap;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;

import com.base.init.AppContext;
import com.base.init.VersionUtils;
import com.torvilor.battery.core.DeviceManager;
import com.torvilor.battery.core.DeviceMonitor;
import com.torvilor.battery.core.UpdateListener;
import com.torvilor.battery.util.UIUtils;

import java.util.HashMap;
import java.util.Map;

public class MobileDataSetting extends ObservableSetting implements
		UpdateListener {

	private static MobileDataSetting instance;

	private MobileDataObserver observer;
	/**
	 * Written by CursorLoaderThread from its own thread, so it may still be null when the first
	 * listener arrives.
	 */
	Cursor cursor;
	private ContentQueryMap queryMap;

	protected int state;

	private ConnectivityManager connectivityManager;

	public MobileDataSetting() {
		state = -1;
		this.connectivityManager = (ConnectivityManager) AppContext
				.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		CursorLoaderThread thread = new CursorLoaderThread(this);
		thread.start();
		// Reads the state right away instead of waiting for the cursor thread, so isEnabled has a
		// value from the start.
		state = queryEnabled() ? 0 : 1;
	}

	void notifyChanged(boolean isAnimation) {
		boolean enabled = queryEnabled();
		state = enabled ? 0 : 1;
		Map data = new HashMap();
		data.put("is_anim", isAnimation);
		data.put("enabled", enabled);
		notifyListeners(data);
	}

	public static MobileDataSetting getInstance() {
		if (null == instance) {
			instance = new MobileDataSetting();
		}
		return instance;
	}

	/**
	 * Froyo and later ask DeviceManager.isMobileDataEnabled through the ConnectivityManager; older
	 * versions use DeviceManager.isMobileDataConnected.
	 */
	private boolean queryEnabled() {
		if (VersionUtils.isFroyoOrLater()) {
			return DeviceManager.isMobileDataEnabled(
					AppContext.getContext(), connectivityManager);
		}
		return DeviceManager.isMobileDataConnected(AppContext
				.getContext());
	}

	final void sendChangeBroadcast() {
		Intent intent = new Intent(
				"com.torvilor.battery.action.MOBILE_DATA_CHANGE");
		AppContext.getContext().sendBroadcast(intent);
	}

	@Override
	public void onUpdate() {
		notifyChanged(false);
	}

	@Override
	public synchronized void addListener(SettingListener listener) {
		super.addListener(listener);
		if (getListenerCount() == 1) {
			if (cursor != null) {
				// Keyed by the "name" column and kept updated, so a change to the row notifies the
				// map's observers.
				queryMap = new ContentQueryMap(cursor, "name", true, null);
				observer = new MobileDataObserver(this);
				queryMap.addObserver(observer);
			}
			DeviceMonitor.getInstance().addUpdateListener(this);
		}
	}

	public boolean setEnabled(boolean enabled) {
		boolean result = false;
		if (VersionUtils.isFroyoOrLater()) {
			result = DeviceManager.setMobileDataEnabled(
					AppContext.getContext(), connectivityManager, enabled);
		} else {
			result = DeviceManager.setMobileDataEnableFroyo(
					AppContext.getContext(), enabled);
		}
		// The cached state changes only when the write reports success; a failed write leaves
		// isEnabled as it was.
		if (result) {
			state = enabled ? 0 : 1;
		}
		
		// The change broadcast goes out one second later whether or not the write succeeded.
		UIUtils.postDelayed(new Runnable() {
			@Override
			public void run() {
				sendChangeBroadcast();
			}
		}, 1000L);
		
		return result;
	}

	@Override
	public synchronized void removeListener(SettingListener listener) {
		super.removeListener(listener);
		if (getListenerCount() == 0) {
			if (queryMap != null) {
				// Stops the map's observer on the shared cursor, which stays open for the next map.
				queryMap.setKeepUpdated(false);
				queryMap.deleteObserver(observer);
				observer = null;
				queryMap = null;
			}
			DeviceMonitor.getInstance().removeUpdateListener(this);
		}
	}

	public boolean refreshEnabled() {
		boolean enabled = this.queryEnabled();
		state = enabled ? 0 : 1;
		return enabled;
	}

	/**
	 * Returns the cached state; refreshEnabled queries the system again.
	 */
	public boolean isEnabled() {
		return state == 0;
	}
}

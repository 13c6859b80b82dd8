/*
 * Singleton observable for the location-providers setting, with isLocationEnabled answering from
 * DeviceManager's GPS check. A LocationObserver on the main looper is registered when the first
 * listener arrives and unregistered once none remain, so content changes reach listeners only
 * while someone listens.
 */
package com.torvilor.battery.setting;

import android.content.ContentResolver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.base.init.AppContext;
import com.torvilor.battery.core.DeviceManager;

public class LocationSetting extends ObservableSetting {
	
	private static LocationSetting instance;
	private LocationObserver observer;

	public static LocationSetting getInstance() {
		if (null == instance) {
			instance = new LocationSetting();
		}
		return instance;
	}

	@Override
	public synchronized void addListener(SettingListener listener) {
		super.addListener(listener);
		if (observer == null && getListenerCount() == 1) {
			ContentResolver resolver = AppContext.getContext().getContentResolver();
			Handler handler = new Handler(Looper.getMainLooper());
			observer = new LocationObserver(this, handler);
			// Passing true also reports changes to URIs below this one.
			resolver.registerContentObserver(
					Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED), true,
					observer);
		}
	}

	@Override
    public synchronized void removeListener(SettingListener listener) {
        super.removeListener(listener);
        if (getListenerCount() == 0) {
            if (observer != null) {
            	// Clearing the field lets the next first listener register a fresh observer.
            	AppContext.getContext().getContentResolver().unregisterContentObserver(observer);
                observer = null;
            }
        }
    }

	public boolean isLocationEnabled() {
		return DeviceManager.isGpsEnabled(AppContext.getContext());
	}
}

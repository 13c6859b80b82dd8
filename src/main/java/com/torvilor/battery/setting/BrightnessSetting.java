/*
 * Reads and writes screen brightness and brightness mode through DeviceManager, and tells
 * listeners about changes through a BrightnessObserver. The observer is created on the main looper
 * and registered when the first listener is added. It is unregistered and dropped once the last
 * listener is removed, and its callbacks reach listeners through the base class.
 */
package com.torvilor.battery.setting;

import android.content.ContentResolver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.base.init.AppContext;
import com.torvilor.battery.core.DeviceManager;
import com.torvilor.battery.save.BrightnessSetter;

public class BrightnessSetting extends ObservableSetting implements BrightnessSetter {
	
	private static BrightnessSetting instance;
	
	/**
	 * Package-visible so BrightnessObserver can register and unregister itself on this resolver.
	 */
	ContentResolver resolver;

	private BrightnessObserver observer;

	public BrightnessSetting() {
		resolver = AppContext.getContext().getContentResolver();
	}

	public static BrightnessSetting getInstance() {
		if (null == instance) {
			instance = new BrightnessSetting();
		}
		return instance;
	}

	public int getBrightness(int lowerLimit) {
		int brightness = DeviceManager.getScreenBrightness(AppContext.getContext(), lowerLimit);
		return brightness;
	}

	public void setBrightness(int value) {
		DeviceManager.setScreenBrightness(AppContext.getContext(), value);
	}

	@Override
	public synchronized void addListener(SettingListener listener) {
		super.addListener(listener);
		if (observer == null && getListenerCount() == 1) {
			// A main-looper handler makes the observer's onChange run on the main thread.
			Handler handler = new Handler(Looper.getMainLooper());
			this.observer = new BrightnessObserver(this, handler);
			observer.register();
		}
	}

	public boolean isAutoBrightness() {
		// True only when the stored mode equals the automatic constant; any other value gives
		// false.
		boolean isAuto = DeviceManager.getBrightnessMode(AppContext.getContext()) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		return isAuto;
	}

	public void setBrightnessMode(int mode) {
		DeviceManager.setBrightnessMode(AppContext.getContext(), mode);
	}

	public int getBrightnessMode() {
		int mode = DeviceManager.getBrightnessMode(AppContext.getContext());
		return mode;
	}
	
	@Override
	public synchronized void removeListener(SettingListener listener) {
        super.removeListener(listener);
        if (getListenerCount() == 0) {
            if (observer != null) {
                observer.unregister();
                observer = null;
            }
        }
    }
}

/*
 * Watches the system screen-brightness value and brightness-mode settings for a BrightnessSetting.
 * On any change it reads both back and sends them to listeners under "mode" and "brightness".
 */
package com.torvilor.battery.setting;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

class BrightnessObserver extends ContentObserver {
    final BrightnessSetting owner;

    public BrightnessObserver(BrightnessSetting stateProvider, Handler handler) {
        super(handler);
        owner = stateProvider;
    }

    void register() {
        owner.resolver.registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), false, this);
        owner.resolver.registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), false, this);
    }

    void unregister() {
        // One call removes both registrations because both use this same observer.
        owner.resolver.unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
    	final int mode = owner.getBrightnessMode();
		// Reads through the owner with a lower limit of 77, going through the same DeviceManager
		// call the setting uses.
		final int brightness = owner.getBrightness(77);
		
		Map dataMap = new HashMap(2);
		dataMap.put("mode", mode);
		dataMap.put("brightness", brightness);
		
		owner.notifyListeners(dataMap);
    }
}

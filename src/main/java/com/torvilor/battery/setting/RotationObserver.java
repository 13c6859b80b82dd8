/*
 * Content observer for the accelerometer rotation setting that, on any change, asks its owning
 * RotationManager to notify listeners with a null payload. It registers and unregisters through
 * the owner's resolver. Passing false registers for that exact URI only, not for URIs beneath it.
 */
package com.torvilor.battery.setting;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

/**
 * URI : content://settings/system/accelerometer_rotation
 * 
 */
class RotationObserver extends ContentObserver {
    public RotationObserver(RotationManager mgr, Handler handler) {
        super(handler);
        owner = mgr;
    }

    final RotationManager owner;
    
    void register() {
        owner.resolver.registerContentObserver(
                Settings.System
                .getUriFor(Settings.System.ACCELEROMETER_ROTATION), false,
                this);
    }
    
    void unregister() {
        owner.resolver.unregisterContentObserver(this);
    }
    
    @Override
    public void onChange(boolean selfChange) {
        owner.notifyListeners(null);
    }
}

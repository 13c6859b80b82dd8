/*
 * Content observer that, on any change to the watched location setting, notifies the owning
 * LocationSetting's listeners with the shared static cache map.
 */
package com.torvilor.battery.setting;

import android.database.ContentObserver;
import android.os.Handler;

class LocationObserver extends ContentObserver {
    final LocationSetting owner;

    public LocationObserver(LocationSetting stateProvider, Handler handler) {
        super(handler);
        owner = stateProvider;
    }

    @Override
    public void onChange(boolean selfChange) {
    	owner.notifyListeners(LocationSetting.cache);
    }
}

/*
 * Relays each screen-off timeout change to its owning ScreenTimeoutManager, which notifies its
 * listeners with the shared cache object as payload.
 */
package com.torvilor.battery.setting;

import android.database.ContentObserver;
import android.os.Handler;

class ScreenTimeoutObserver extends ContentObserver {
    final ScreenTimeoutManager owner;
    public ScreenTimeoutObserver(ScreenTimeoutManager mgr, Handler handler) {
        super(handler);
        
        owner = mgr;
    }

    @Override
    public void onChange(boolean selfChange) {
        owner.notifyListeners(ScreenTimeoutManager.cache);
    }
}

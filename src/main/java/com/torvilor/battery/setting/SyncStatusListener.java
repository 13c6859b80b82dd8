/*
 * The platform calls this when sync settings change; it makes the owning SyncManager notify its
 * listeners with the shared cache object, then logs the event.
 */
package com.torvilor.battery.setting;

import android.content.SyncStatusObserver;

import com.common.log.Logger;

class SyncStatusListener implements SyncStatusObserver {
    final SyncManager owner;
    SyncStatusListener(SyncManager mgr) {
        owner = mgr;
    }

    @Override
    public void onStatusChanged(int which) {
        owner.notifyListeners(SyncManager.cache);
        Logger.print("sync state changed!");
    }
}

/*
 * Turns each volume-change broadcast into a notification from its owning VolumeManager, with the
 * shared cache object as payload.
 */
package com.torvilor.battery.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class VolumeReceiver extends BroadcastReceiver {
    final VolumeManager owner;

    VolumeReceiver(VolumeManager mgr) {
        this.owner = mgr;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.notifyListeners(VolumeManager.cache);
    }
}

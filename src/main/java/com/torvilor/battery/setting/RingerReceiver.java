/*
 * Forwards each ringer-mode or vibrate broadcast it is registered for to its owning RingerManager,
 * with a new empty map as the notification payload.
 */
package com.torvilor.battery.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

class RingerReceiver extends BroadcastReceiver {
    final RingerManager owner;
    RingerReceiver(RingerManager mgr) {
        owner = mgr;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.notifyListeners(new HashMap<String, Object>());
    }
    
}

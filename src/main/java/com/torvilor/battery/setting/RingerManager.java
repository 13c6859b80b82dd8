/*
 * Exposes the phone's vibrate setting as an observable setting and lets callers switch it. A
 * broadcast receiver for ringer-mode and vibrate-setting changes is registered with the
 * application context when the first listener is added, and unregistered once the last one is
 * removed, so the system is watched only while someone is listening. Reads and writes go through
 * DeviceManager on the application context.
 */
package com.torvilor.battery.setting;

import android.content.IntentFilter;
import android.media.AudioManager;

import com.torvilor.battery.core.DeviceManager;
import com.base.init.AppContext;

/**
 * 响铃模式管理：包括静音、震动等
 */
public class RingerManager extends ObservableSetting {
    private static RingerManager instance;

    /**
     * Lazily creates the shared instance on the first call; later calls return that same object.
     */
    public static RingerManager getInstance() {
        if (instance == null)
            instance = new RingerManager();
        return instance;
    }

    private RingerReceiver receiver;

    @Override
    public synchronized void addListener(SettingListener l) {
        super.addListener(l);
        // The count is checked after super.addListener, so it equals 1 for the listener that made
        // the set non-empty; the null check keeps a second receiver from being registered.
        if (receiver == null && getListenerCount() == 1) {
            receiver = new RingerReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
            filter.addAction(AudioManager.VIBRATE_SETTING_CHANGED_ACTION);
            AppContext.getContext().registerReceiver(receiver, filter);
        }
    }

    public void setVibrateEnabled(boolean enabled) {
        DeviceManager.setVibrateMode(AppContext.getContext(), enabled);
    }
    
    @Override
    public synchronized void removeListener(SettingListener l) {
        super.removeListener(l);
        if (getListenerCount() == 0 && receiver != null) {
            AppContext.getContext().unregisterReceiver(receiver);
            // Clearing the field lets the next first listener register a fresh receiver.
            receiver = null;
        }
    }

    public boolean isVibrateEnabled() {
        return DeviceManager.isVibrateModeOn(AppContext.getContext());
    }
}

/*
 * Watches and toggles the master auto-sync switch through DeviceManager. Adding the first listener
 * registers a SyncStatusListener with ContentResolver for sync-settings changes and keeps the
 * returned handle. Removing the last listener passes that handle back to unregister, then drops
 * both references.
 */
package com.torvilor.battery.setting;

import android.content.ContentResolver;

import com.torvilor.battery.core.DeviceManager;

/**
 * 自动同步状态管理
 */
public class SyncManager extends ObservableSetting {
    private static SyncManager instance;

    public static SyncManager getInstance() {
        if (instance == null)
            instance = new SyncManager();
        return instance;
    }

    private SyncStatusListener listener;
    /**
     * Token returned by addStatusChangeListener; it is what removeStatusChangeListener needs to
     * undo the registration.
     */
    private Object handle;

    @Override
    public synchronized void addListener(SettingListener l) {
        super.addListener(l);
        if (listener == null && getListenerCount() == 1) {
            listener = new SyncStatusListener(this);
            final int mask = ContentResolver.SYNC_OBSERVER_TYPE_SETTINGS;
            handle = ContentResolver.addStatusChangeListener(mask, listener);
        }
    }
    
    public void setSyncEnabled(boolean enabled) {
        // Writes only when the requested value differs, so asking for true while sync is already
        // on does nothing.
        if (enabled != isSyncEnabled()) {
            DeviceManager.setMasterSyncAutomatically(enabled);
        }
    }

    @Override
    public synchronized void removeListener(SettingListener l) {
        super.removeListener(l);
        if (getListenerCount() == 0 && listener != null) {
            ContentResolver.removeStatusChangeListener(handle);
            listener = null;
            handle = null;
        }
    }

    public boolean isSyncEnabled() {
        return DeviceManager.isMasterSyncAutomatically();
    }
}

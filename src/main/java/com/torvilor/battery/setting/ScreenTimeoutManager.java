/*
 * Reads, sets and watches the system screen-off timeout, in milliseconds, through DeviceManager.
 * Adding the first listener registers a ScreenTimeoutObserver on the main looper for the
 * SCREEN_OFF_TIMEOUT setting URI. Removing the last listener unregisters it, so change callbacks
 * flow only while someone is listening.
 */
package com.torvilor.battery.setting;

import android.content.ContentResolver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.torvilor.battery.core.DeviceManager;
import com.base.init.AppContext;

/**
 * 息屏时动状态管理
 */
public class ScreenTimeoutManager extends ObservableSetting {
    private static ScreenTimeoutManager instance;

    public static ScreenTimeoutManager getInstance() {
        if (instance == null)
            instance = new ScreenTimeoutManager();
        return instance;
    }

    private ScreenTimeoutObserver observer;
    
    /**
     * Takes milliseconds, for example 30000 for thirty seconds, and hands them to DeviceManager
     * unchanged.
     */
    public void setTimeout(int timeoutMillis) {
        DeviceManager.setScreenTimeout(AppContext.getContext(), timeoutMillis);
    }
    
    @Override
    public synchronized void addListener(SettingListener l) {
        super.addListener(l);
        if (observer == null && getListenerCount() == 1) {
            observer = new ScreenTimeoutObserver(this,
                    new Handler(Looper.getMainLooper()));
            
            ContentResolver resolver = AppContext.getContext().getContentResolver();
            resolver.registerContentObserver(
                    Settings.System.getUriFor(Settings.System.SCREEN_OFF_TIMEOUT),
                    false, observer);
        }
    }

    @Override
    public synchronized void removeListener(SettingListener l) {
        super.removeListener(l);
        if (getListenerCount() == 0 && observer != null) {
            // Unregisters through a fresh lookup of the application context's resolver. Nulling
            // the field lets a later first listener register a new observer.
            AppContext.getContext().getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }
    
    public int getTimeout() {
        // The second argument, 60 * 1000 = 60000 ms, is one minute.
        return DeviceManager.getScreenTimeout(AppContext.getContext(), 60 * 1000);
    }
}

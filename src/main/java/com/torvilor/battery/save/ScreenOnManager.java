/*
 * Applies saved on/off states for wifi, mobile data, auto-sync and Bluetooth. The states are
 * stored in ModePrefs under the screen_off_* keys and are applied once a mode's screen action and
 * smart action are both enabled. A lazily created singleton owns the preferences store.
 * applyScreenOnStates handles the four radios in a fixed order: it checks for the saved key,
 * applies the value through the matching controller only if the smart action's setting for that
 * radio is enabled, and then deletes the key.
 */
package com.torvilor.battery.save;

import android.content.Context;

import com.torvilor.battery.save.action.ScreenAction;
import com.torvilor.battery.save.action.SmartAction;
import com.torvilor.battery.save.setting.AutoSyncSetting;
import com.torvilor.battery.save.setting.BluetoothSetting;
import com.torvilor.battery.save.setting.DataSetting;
import com.torvilor.battery.save.setting.WifiSetting;
import com.torvilor.battery.save.setting.Setting;
import com.torvilor.battery.setting.MobileDataSetting;
import com.torvilor.battery.setting.SyncManager;
import com.torvilor.battery.setting.WifiController;

import com.base.init.AppContext;
import com.common.log.Logger;

public class ScreenOnManager {
    /**
     * Log tag for every message from applyScreenOnStates.
     */
    private final String TAG = "ScreenOnTask";
    /**
     * Holds the saved per-radio states. It is built once, from the application context, in the
     * private constructor.
     */
    private final ModePrefs store;
    private static ScreenOnManager instance;

    private ScreenOnManager(Context context) {
        store = new ModePrefs(context);
    }

    /**
     * Creates the instance from AppContext's context on the first call. Later calls return the
     * same object, so every caller shares one store.
     */
    public static ScreenOnManager getInstance() {
        if (instance == null) {
            instance = new ScreenOnManager(AppContext.getContext());
        }
        return instance;
    }

    /**
     * Synchronized so two calls cannot both read a key before either removes it, which would apply
     * one saved state twice. If the mode is null, or the screen action (type 1) or smart action
     * (type 4) is missing or disabled, every key stays in place and nothing changes.
     */
    public synchronized void applyScreenOnStates(Mode mode) {
        boolean value;
        String status = "";
        if (mode != null) {
            ScreenAction screenAction = (ScreenAction) mode.findAction(1);
            SmartAction smartAction = (SmartAction) mode.findAction(4);
            if (screenAction != null && smartAction != null && screenAction.isEnabled() && smartAction.isEnabled()) {
                // Each per-radio setting is looked up on the smart action by its Setting type
                // code. Its enabled flag decides whether the saved state is applied, not whether
                // the key is kept.
                WifiSetting wifiSetting = (WifiSetting) smartAction.getOption(Setting.TYPE_WIFI);
                DataSetting dataSetting = (DataSetting) smartAction.getOption(Setting.TYPE_DATA);
                AutoSyncSetting autoSyncSetting = (AutoSyncSetting) smartAction.getOption(Setting.TYPE_AUTO_SYNC);
                BluetoothSetting bluetoothSetting = (BluetoothSetting) smartAction.getOption(Setting.TYPE_BLUETOOTH);
                // A saved state exists only while its key is present. The false default passed to
                // getBoolean is not reached, because the key was just checked.
                if (store.hasKey("screen_off_wifi_state")) {
                    if (wifiSetting.isEnable()) {
                        value = store.getBoolean("screen_off_wifi_state", false);
                        WifiController.getInstance().setWifiEnabled(value);
                        if (value) {
                            Logger.log(TAG, "[%s] --> [%s] ON", new Object[]{screenAction.getName(), wifiSetting.getName()});
                        } else {
                            Logger.log(TAG, "[%s] --> [%s] OFF", new Object[]{screenAction.getName(), wifiSetting.getName()});
                        }
                        status += "wifi = " + value + ", ";
                    }
                    // The key is removed even when the wifi setting is disabled, so a saved state
                    // is consumed by the first qualifying call and never applied later. Example:
                    // the key holds true and the wifi setting is off, so nothing changes and the
                    // key is gone.
                    store.removeKey("screen_off_wifi_state");
                } else {
                    // A missing key is only logged, and the remaining radios are still processed.
                    Logger.log(TAG, "[%s] --> Does not contain key [%s]", new Object[]{screenAction.getName(), "screen_off_wifi_state"});
                }
                // Same order as wifi: apply through MobileDataSetting only when the smart action's
                // data setting is enabled, then always drop the key.
                if (store.hasKey("screen_off_data_state")) {
                    if (dataSetting.isEnable()) {
                        value = store.getBoolean("screen_off_data_state", false);
                        MobileDataSetting.getInstance().setEnabled(value);
                        if (value) {
                            Logger.log(TAG, "[%s] --> [%s] ON", new Object[]{screenAction.getName(), dataSetting.getName()});
                        } else {
                            Logger.log(TAG, "[%s] --> [%s] OFF", new Object[]{screenAction.getName(), dataSetting.getName()});
                        }
                        status += "data = " + value + ", ";
                    }
                    store.removeKey("screen_off_data_state");
                } else {
                    Logger.log(TAG, "[%s] --> Does not contain key [%s]", new Object[]{screenAction.getName(), "screen_off_data_state"});
                }
                // Auto-sync follows the same check, apply and remove order, through SyncManager.
                if (store.hasKey("screen_off_auto_sync_state")) {
                    if (autoSyncSetting.isEnable()) {
                        value = store.getBoolean("screen_off_auto_sync_state", false);
                        SyncManager.getInstance().setSyncEnabled(value);
                        if (value) {
                            Logger.log(TAG, "[%s] --> [%s] ON", new Object[]{screenAction.getName(), autoSyncSetting.getName()});
                        } else {
                            Logger.log(TAG, "[%s] --> [%s] OFF", new Object[]{screenAction.getName(), autoSyncSetting.getName()});
                        }
                        status += "sync = " + value + ", ";
                    }
                    store.removeKey("screen_off_auto_sync_state");
                } else {
                    Logger.log(TAG, "[%s] --> Does not contain key [%s]", new Object[]{screenAction.getName(), "screen_off_auto_sync_state"});
                }
                if (store.hasKey("screen_off_bluetooth_state")) {
                    if (bluetoothSetting.isEnable()) {
                        value = store.getBoolean("screen_off_bluetooth_state", false);
                        // The fully qualified name is needed because the imported BluetoothSetting
                        // is the smart action's option type. The change is made through the class
                        // of the same name in the setting package.
                        com.torvilor.battery.setting.BluetoothSetting.getInstance().setEnabled(value);
                        if (value) {
                            Logger.log(TAG, "[%s] --> [%s] ON", new Object[]{screenAction.getName(), bluetoothSetting.getName()});
                        } else {
                            Logger.log(TAG, "[%s] --> [%s] OFF", new Object[]{screenAction.getName(), bluetoothSetting.getName()});
                        }
                        status += "bluetooth = " + value + ", ";
                    }
                    store.removeKey("screen_off_bluetooth_state");
                } else {
                    Logger.log(TAG, "[%s] --> Does not contain key [%s]", new Object[]{screenAction.getName(), "screen_off_bluetooth_state"});
                }
            }
        }
    }
}

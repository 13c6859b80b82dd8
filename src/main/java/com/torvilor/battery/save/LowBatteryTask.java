/*
 * Saves device settings and applies a mode's low-battery values, then puts the saved settings
 * back. onLowBattery handles six settings: Bluetooth, WiFi, mobile data, auto sync, screen timeout
 * and brightness. For each one that the mode's smart action lists and enables, it writes the
 * current state under a low_battery_* preference key before changing it. onBatteryRecovered reads
 * each key back, restores that state and removes the key. Both methods act only when the mode has
 * enabled actions 2 and 4. crossedBelow and crossedAbove detect a battery level passing a border
 * value.
 */
package com.torvilor.battery.save;

import android.content.Context;
import android.provider.Settings;

import com.base.init.AppContext;
import com.common.log.Logger;
import com.torvilor.battery.setting.MobileDataSetting;
import com.torvilor.battery.setting.ScreenTimeoutManager;
import com.torvilor.battery.setting.SyncManager;
import com.torvilor.battery.setting.WifiController;
import com.torvilor.battery.core.DeviceManager;
import com.torvilor.battery.save.action.Action;
import com.torvilor.battery.save.action.LowBatteryAction;
import com.torvilor.battery.save.action.SmartAction;
import com.torvilor.battery.save.setting.AutoSyncSetting;
import com.torvilor.battery.save.setting.BluetoothSetting;
import com.torvilor.battery.save.setting.BrightnessSetting;
import com.torvilor.battery.save.setting.DataSetting;
import com.torvilor.battery.save.setting.Setting;
import com.torvilor.battery.save.setting.TimeoutSetting;
import com.torvilor.battery.save.setting.WifiSetting;

/**
 * Applies the low battery settings of a mode. Before that, the current
 * settings are saved, so that they can be restored when the battery
 * recovers.
 * 
 */
public class LowBatteryTask {

	private static LowBatteryTask instance;
	/**
	 * Holds the state saved before the low-battery change; onLowBattery writes the keys and
	 * onBatteryRecovered reads and removes them.
	 */
	private ModePrefs prefs;
	/**
	 * True from an onLowBattery call until an onBatteryRecovered call, even when either method
	 * returns early.
	 */
	private boolean running;
	private String TAG = "LowBatteryTask";

	private LowBatteryTask(Context context) {
		prefs = new ModePrefs(context);
	}

	public static LowBatteryTask getInstance() {
		if (instance == null)
			instance = new LowBatteryTask(AppContext.getContext());
		return instance;
	}

	/**
	 * With a border of 15, going from 16 to 15 returns true, but going from 15 to 14 returns
	 * false, so each crossing fires once. A level equal to the border counts as below.
	 */
	public static boolean crossedBelow(int newBatteryLevel, int previousBatteryLevel, int borderLevel) {
		return newBatteryLevel <= borderLevel && previousBatteryLevel > borderLevel;
	}
	
	/**
	 * With a border of 15, going from 15 to 16 returns true. Both methods put the border on the
	 * low side, so one pair of levels never satisfies both.
	 */
	public static boolean crossedAbove(int newBatteryLevel, int previousBatteryLevel, int borderLevel) {
		return newBatteryLevel > borderLevel && previousBatteryLevel <= borderLevel;
	}	
	
	/**
	 * execute low battery action.
	 * 
	 * @param mode
	 */
	public void onLowBattery(Mode mode) {

		// Set before any check, so the flag reads true even when nothing is applied.
		setRunning(true);
		if (mode == null)
			return;

		/* Get the mode for low battery status. */
		Action action = mode
				.findAction(2);

		// The casts below expect action 2 to be a LowBatteryAction and action 4 to be a
		// SmartAction; any other type throws ClassCastException.
		Action smart = mode
				.findAction(4);
		if (action == null)
			return;
		if (smart == null)
			return;

		LowBatteryAction lowBatteryAction = (LowBatteryAction) action;
		SmartAction smartAction = (SmartAction) smart;
		// Both actions must be enabled; otherwise no setting is touched or saved.
		if (!lowBatteryAction.isEnabled() || !smartAction.isEnabled())
			return;
		Logger.print(TAG, "Handle low battery event!");
		
		// Builds a summary in the form current(target) for each setting changed, for example "wifi
		// = true(false), ".
		String printout = " ";
		
		/* 1. Bluetooth */
		Setting object = smartAction
				.getOption(Setting.TYPE_BLUETOOTH);
		// Every block follows the same order: read the current state, save it, then change it.
		// Saving first is what lets onBatteryRecovered put things back. When an option is missing
		// or disabled, no key is written, and recovery logs that the key is missing.
		if (object != null) {
			BluetoothSetting setting = (BluetoothSetting) object;
			if (setting.isEnable()) {
				printout += "bluetooth = " + com.torvilor.battery.setting.BluetoothSetting.getInstance().isEnabled() + "(false), ";
				Logger.print(TAG, "[%s] --> [%s] OFF", lowBatteryAction.getName(), setting.getName());
				// Stores whether Bluetooth was on before this method turns it off.
				prefs.putBoolean("low_battery_bluetooth_state",
						com.torvilor.battery.setting.BluetoothSetting.getInstance().isEnabled());

				/* Disable Bluetooth here */
				com.torvilor.battery.setting.BluetoothSetting.getInstance().setEnabled(false);
			}
		}

		/* 2. WiFi */
		object = smartAction.getOption(Setting.TYPE_WIFI);
		if (object != null) {
			WifiSetting setting = (WifiSetting) object;
			if (setting.isEnable()) {
				printout += "wifi = " + WifiController.getInstance().isWifiEnabled() + "(false), ";
				Logger.print(TAG, "[%s] --> [%s] OFF", lowBatteryAction.getName(), setting.getName());
				// Stores whether WiFi was on before it is turned off.
				prefs.putBoolean("low_battery_wifi_state",
						WifiController.getInstance().isWifiEnabled());

				/* Disable WiFi here */
				WifiController.getInstance().setWifiEnabled(false);
			}
		}

		/* 3. MobileData */
		object = smartAction.getOption(Setting.TYPE_DATA);
		if (object != null) {
			DataSetting setting = (DataSetting) object;
			if (setting.isEnable()) {
				printout += "data = " + MobileDataSetting.getInstance().refreshEnabled() + "(false), ";
				Logger.print(TAG, "[%s] --> [%s] OFF", lowBatteryAction.getName(), setting.getName());
				// Stores the mobile data state before data is turned off.
				prefs.putBoolean("low_battery_data_state",
						MobileDataSetting.getInstance().refreshEnabled());

				/* Disable MobileData here */
				MobileDataSetting.getInstance().setEnabled(false);
			}
		}

		/* 4. Auto sync */
		object = smartAction.getOption(Setting.TYPE_AUTO_SYNC);
		if (object != null) {
			AutoSyncSetting setting = (AutoSyncSetting) object;
			if (setting.isEnable()) {
				printout += "sync = " + SyncManager.getInstance().isSyncEnabled() + "(false), ";
				Logger.print(TAG, "[%s] --> [%s] OFF", lowBatteryAction.getName(), setting.getName());
				// Stores the auto sync state before sync is turned off.
				prefs.putBoolean("low_battery_auto_sync_state",
						SyncManager.getInstance().isSyncEnabled());

				/* Disable auto sync here */
				SyncManager.getInstance().setSyncEnabled(false);
			}
		}

		/* 5. Screen timeout */
		object = smartAction.getOption(Setting.TYPE_TIMEOUT);
		if (object != null) {
			TimeoutSetting setting = (TimeoutSetting) object;
			if (setting.isEnable()) {
				printout += "timeout = " + ScreenTimeoutManager.getInstance().getTimeout() + "(" + setting.getTimeout() + "), ";
				Logger.print(TAG, "[%s] --> Timeout [%d] ",
						lowBatteryAction.getName(), setting.getTimeout());
				// Saves the current timeout, then applies the mode's own timeout value.
				prefs.putInt("low_battery_timeout",
						ScreenTimeoutManager.getInstance().getTimeout());

				/* Set screen timeout here */
				ScreenTimeoutManager.getInstance().setTimeout(setting.getTimeout());
			}
		}

		/* 6. Brightness */
		object = smartAction.getOption(Setting.TYPE_BRIGHTNESS);
		if (object != null) {
			BrightnessSetting setting = (BrightnessSetting) object;
			if (setting.isEnable()) {
				Logger.print(TAG, "[%s] --> AutoBrightness [%s], Brightness [%d] ",
						lowBatteryAction.getName(), setting.isAutoBrightness() + "", setting.getBrightness());

				/* Save the current brightness state, then apply the one of the mode. */

				boolean oldAutoBrightness = DeviceManager.isAutoBrightnessEnabled(AppContext.getContext());
				// Both the auto flag and the manual level are saved even when the mode switches to
				// automatic, so recovery can restore either one.
				int oldBrightness = com.torvilor.battery.setting.BrightnessSetting.getInstance().getBrightness(255);

				prefs.putBoolean("low_battery_auto_brightness",
						oldAutoBrightness);
				prefs.putInt("low_battery_brightness", oldBrightness);

				// In automatic mode only the brightness mode changes; no level is written.
				if (setting.isAutoBrightness()) {
					com.torvilor.battery.setting.BrightnessSetting.getInstance().setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);

					if (oldAutoBrightness) {
						printout += "brightness = " + "auto" + "|" + oldBrightness + "(auto), ";
					} else {
						printout += "brightness = " + oldBrightness + "(auto), ";
					}
				} else {
					com.torvilor.battery.setting.BrightnessSetting.getInstance().setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

					/* The mode's brightness is a percentage of the maximum. */
					int newValue = DeviceManager.getMaxScreenBrightness(AppContext.getContext(),
							255)
							* setting.getBrightness() / 100;
					com.torvilor.battery.setting.BrightnessSetting.getInstance().setBrightness(newValue);

					if (oldAutoBrightness) {
						printout += "brightness = " + "auto" + "|" + oldBrightness + "(" + newValue + "), ";
					} else {
						printout += "brightness = " + oldBrightness + "(" + newValue + "), ";
					}
				}
			}
		}
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	/**
	 * recover previous saved settings
	 */
	public void onBatteryRecovered(Mode mode) {
		// Cleared before any check, so the flag reads false even when nothing is restored.
		setRunning(false);

		if (mode == null)
			return;

		/* Get the mode for low battery control */
		Action action = mode
				.findAction(2);

		Action smart = mode
				.findAction(4);
		if (action == null)
			return;
		if (smart == null)
			return;

		LowBatteryAction lowBatteryAction = (LowBatteryAction) action;
		SmartAction smartAction = (SmartAction) smart;
		if (!lowBatteryAction.isEnabled() || !smartAction.isEnabled())
			return;
		Logger.print(TAG, "Handle battery recover event!");

		String printout = "";
		
		/* 1. Bluetooth */
		if (prefs.hasKey("low_battery_bluetooth_state")) {
			Setting object = smartAction
					.getOption(Setting.TYPE_BLUETOOTH);
			if (object != null) {
				BluetoothSetting setting = (BluetoothSetting) object;
				if (setting.isEnable()) {
					boolean bluetoothOn = prefs.getBoolean("low_battery_bluetooth_state", false);
					com.torvilor.battery.setting.BluetoothSetting.getInstance().setEnabled(bluetoothOn);
					if (bluetoothOn) {
						Logger.print(TAG, "[%s] --> [%s] ON", lowBatteryAction.getName(), setting.getName());
					} else {
						Logger.print(TAG, "[%s] --> [%s] OFF", lowBatteryAction.getName(), setting.getName());
					}
					
					printout += "bluetooth = " + bluetoothOn + ", ";
				}
			}
			prefs.removeKey("low_battery_bluetooth_state");
		} else {
			Logger.print(TAG, "[%s] --> Does not contain key [%s]",
					lowBatteryAction.getName(),
					"low_battery_bluetooth_state");
		}

		/* 2. WiFi */
		if (prefs.hasKey("low_battery_wifi_state")) {
			Setting object = smartAction.getOption(Setting.TYPE_WIFI);
			if (object != null) {
				WifiSetting setting = (WifiSetting) object;
				if (setting.isEnable()) {
					boolean wifiOn = prefs.getBoolean("low_battery_wifi_state",
							false);
					WifiController.getInstance().setWifiEnabled(wifiOn);
					if (wifiOn) {
						Logger.print(TAG, "[%s] --> [%s] ON", lowBatteryAction.getName(), setting.getName());
					} else {
						Logger.print(TAG, "[%s] --> [%s] OFF", lowBatteryAction.getName(), setting.getName());
					}
					
					printout += "wifi = " + wifiOn + ", ";
				}
			}
			prefs.removeKey("low_battery_wifi_state");
		} else {
			Logger.print(TAG, "[%s] --> Does not contain key [%s]",
					lowBatteryAction.getName(),
					"low_battery_wifi_state");
		}

		/* 3. MobileData */
		if (prefs.hasKey("low_battery_data_state")) {
			Setting object = smartAction.getOption(Setting.TYPE_DATA);
			if (object != null) {
				DataSetting setting = (DataSetting) object;
				if (setting.isEnable()) {
					boolean dataOn = prefs.getBoolean("low_battery_data_state",
							false);
					MobileDataSetting.getInstance().setEnabled(dataOn);
					if (dataOn) {
						Logger.print(TAG, "[%s] --> [%s] ON", lowBatteryAction.getName(), setting.getName());
					} else {
						Logger.print(TAG, "[%s] --> [%s] OFF", lowBatteryAction.getName(), setting.getName());
					}
					
					printout += "data = " + dataOn + ", ";
				}
			}
			prefs.removeKey("low_battery_data_state");
		} else {
			Logger.print(TAG, "[%s] --> Does not contain key [%s]",
					lowBatteryAction.getName(),
					"low_battery_data_state");
		}

		/* 4. Auto sync */
		if (prefs.hasKey("low_battery_auto_sync_state")) {
			Setting object = smartAction
					.getOption(Setting.TYPE_AUTO_SYNC);
			if (object != null) {
				AutoSyncSetting setting = (AutoSyncSetting) object;
				if (setting.isEnable()) {
					boolean syncOn = prefs.getBoolean("low_battery_auto_sync_state",
							false);
					SyncManager.getInstance().setSyncEnabled(syncOn);
					if (syncOn) {
						Logger.print(TAG, "[%s] --> [%s] ON", lowBatteryAction.getName(), setting.getName());
					} else {
						Logger.print(TAG, "[%s] --> [%s] OFF", lowBatteryAction.getName(), setting.getName());
					}
					
					printout += "sync = " + syncOn + ", ";
				}
			}

			prefs.removeKey("low_battery_auto_sync_state");
		} else {
			Logger.print(TAG, "[%s] --> Does not contain key [%s]",
					lowBatteryAction.getName(),
					"low_battery_auto_sync_state");
		}

		/* 5. Screen timeout */
		if (prefs.hasKey("low_battery_timeout")) {
			Setting object = smartAction.getOption(Setting.TYPE_TIMEOUT);
			if (object != null) {
				TimeoutSetting setting = (TimeoutSetting) object;
				if (setting.isEnable()) {
					// Restores the timeout that was in effect before the low-battery change.
					int timeout = prefs.getInt("low_battery_timeout", 0);
					
					ScreenTimeoutManager.getInstance().setTimeout(timeout);
					Logger.print(TAG, "[%s] --> Timeout [%d] ",
							lowBatteryAction.getName(), setting.getTimeout());
					printout += "timeout = " + timeout + ", ";
				}
			}

			prefs.removeKey("low_battery_timeout");
		} else {
			Logger.print(TAG, "[%s] --> Does not contain key [%s]",
					lowBatteryAction.getName(),
					"low_battery_timeout");
		}

		/* 6. Brightness */
		if (prefs.hasKey("low_battery_brightness")
				|| prefs.hasKey("low_battery_auto_brightness")) {

			// Runs if either brightness key exists. A missing level falls back to 255, and a
			// missing auto flag falls back to false, which means manual mode.
			Setting object = smartAction.getOption(Setting.TYPE_BRIGHTNESS);
			if (object != null) {
				BrightnessSetting setting = (BrightnessSetting) object;
				if (setting.isEnable()) {
					int oldBrightness = prefs.getInt("low_battery_brightness", 255);
					boolean oldAutoBrightness = prefs.getBoolean("low_battery_auto_brightness",
							false);

					// When automatic mode is restored, only the mode is set back; the saved level
					// is not written.
					if (oldAutoBrightness) {
						com.torvilor.battery.setting.BrightnessSetting.getInstance()
								.setBrightnessMode(
										Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
						printout += "brightness = " + "auto" + "|" + oldBrightness + ", ";
					} else {
						com.torvilor.battery.setting.BrightnessSetting.getInstance()
								.setBrightnessMode(
										Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
						com.torvilor.battery.setting.BrightnessSetting.getInstance().setBrightness(
								oldBrightness);

						printout += "brightness = " + oldBrightness + ", ";
					}
					
					Logger.print(TAG, "[%s] --> AutoBrightness [%s], Brightness [%d] ",
							lowBatteryAction.getName(), oldAutoBrightness + "", oldBrightness);
				}
			}

			// Both brightness keys are removed together, so a later recovery cannot restore a
			// stale level or flag.
			prefs.removeKey("low_battery_brightness");
			prefs.removeKey("low_battery_auto_brightness");
		} else {
			Logger.print(TAG, "[%s] --> Does not contain key [%s]",
					lowBatteryAction.getName(),
					"low_battery_brightness");
		}
		
	}

	public boolean isRunning() {
		return running;
	}
}

/*
 * Turns off radios and sync after the screen goes off. shutdownNow records whether Wi-Fi, mobile
 * data and auto-sync are on under screen_off_* keys in ModePrefs, switches off each one the smart
 * action enables, and then hands over to ScheduleManager.schedule. refresh does the same for
 * Bluetooth when no Bluetooth device is connected. Both steps do nothing while NightManager
 * reports night started or ModeCenter reports the screen on, and ScheduleManager.restoreStates
 * later reads the Wi-Fi, data and auto-sync keys back.
 */
package com.torvilor.battery.save;

import com.torvilor.battery.save.action.Action;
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

/**
 * 息屏流量监测
 */
public class ScreenOffTrafficDetector extends TrafficDetector {
	private final String tag;
	//模式状态保存
	private final ModePrefs prefs;
	
	public ScreenOffTrafficDetector() {
		tag = "ScreenOffTrafficDector";
		prefs = new ModePrefs(AppContext.getContext());
	}
	
	@Override
	public void shutdownNow(Mode mode) {
		//如果在夜间模式中，不进行息屏高级省电设置。即夜间模式的设置优先级高
		if (NightManager.getInstance().isNightStarted())
			return;
		
		// Checked at shutdown time, so a screen turned back on before this pass leaves every
		// setting untouched.
		if (!ModeCenter.getInstance().isScreenOff())
			return;
		
		//息屏设置
		Action action = mode.findAction(1);
		if (action == null){
			return;
		}
		ScreenAction screenAction = (ScreenAction) action;
		
		//智能设置
		action = mode.findAction(4);
		if (action == null){
			return;
		}
		SmartAction smartAction = (SmartAction) action;
		String stateLog = "";
		// Settings change only if both the screen action and the smart action are enabled.
		if (screenAction.isEnabled() && smartAction.isEnabled()){
			WifiSetting wifiSetting = (WifiSetting) smartAction.getOption(Setting.TYPE_WIFI);
			DataSetting dataSetting = (DataSetting) smartAction.getOption(Setting.TYPE_DATA);
			AutoSyncSetting autoSyncSetting = (AutoSyncSetting) smartAction.getOption(Setting.TYPE_AUTO_SYNC);
			if (wifiSetting.isEnable()){
				stateLog += "wifi = " + WifiController.getInstance().isWifiEnabled() + "(" + false + "), ";
				Logger.print(tag, "[%s] --> [%s] OFF", new Object[]{screenAction.getName(), wifiSetting.getName()});
				// The current state is stored before switching off, so restoreStates gets the
				// value from before the screen went off, falling back to true when nothing was
				// stored.
				prefs.putBoolean("screen_off_wifi_state", WifiController.getInstance().isWifiEnabled());
				WifiController.getInstance().setWifiEnabled(false);
			}
			
			if (dataSetting.isEnable()){
				stateLog += "data = " + MobileDataSetting.getInstance().refreshEnabled() + "(" + false + "), ";
				Logger.print(tag, "[%s] --> [%s] OFF", new Object[]{screenAction.getName(), dataSetting.getName()});
				prefs.putBoolean("screen_off_data_state", MobileDataSetting.getInstance().refreshEnabled());
				MobileDataSetting.getInstance().setEnabled(false);
			}
			
			if (autoSyncSetting.isEnable()){
				stateLog += "sync = " + SyncManager.getInstance().isSyncEnabled() + "(" + false + "), ";
				Logger.print(tag, "[%s] --> [%s] OFF", new Object[]{screenAction.getName(), autoSyncSetting.getName()});
				prefs.putBoolean("screen_off_auto_sync_state", SyncManager.getInstance().isSyncEnabled());
				SyncManager.getInstance().setSyncEnabled(false);
			}
		}
		// Runs whenever both actions exist, even when they are disabled; schedule then sets an
		// alarm only if the screen and schedule actions are enabled.
		ScheduleManager.getInstance().schedule(mode);//启动定时任务
	}

	@Override
	public void onDetectLimitReached(Mode mode, int times) {
		
	}

	@Override
	public void onNoMode() {
	}
	
	/**
	 * Unlike shutdownNow, this handles only Bluetooth and does not call schedule.
	 */
	@Override
	public void refresh(Mode mode) {
		if (NightManager.getInstance().isNightStarted())
			return;
		if (!ModeCenter.getInstance().isScreenOff())
			return;
		//息屏设置
		Action action = mode.findAction(1);
		if (action == null){
			return;
		}
		ScreenAction screenAction = (ScreenAction) action;
		
		//智能设置
		action = mode.findAction(4);
		if (action == null){
			return;
		}
		SmartAction smartAction = (SmartAction) action;
		String stateLog = "";
		if (screenAction.isEnabled() && smartAction.isEnabled()){
			BluetoothSetting bluetoothSetting = (BluetoothSetting) smartAction.getOption(Setting.TYPE_BLUETOOTH);
			// This is the device Bluetooth controller from the setting package, distinct from the
			// mode's BluetoothSetting option of the same simple name.
			com.torvilor.battery.setting.BluetoothSetting deviceBluetooth = com.torvilor.battery.setting.BluetoothSetting.getInstance();
			boolean connected = deviceBluetooth.isConnected();
			// A connected Bluetooth device keeps Bluetooth on; it is switched off only when the
			// option is enabled, nothing is connected and Bluetooth is currently on.
			if (bluetoothSetting.isEnable() && !connected){
				if (deviceBluetooth.isEnabled()){
					stateLog += "bluetooth = " + deviceBluetooth.isEnabled() + "(" + false + "), ";
					Logger.print(tag, "[%s] --> [%s] OFF", new Object[]{screenAction.getName(), bluetoothSetting.getName()});
					// The stored value is always true here, because this branch runs only while
					// Bluetooth is enabled.
					prefs.putBoolean("screen_off_bluetooth_state", deviceBluetooth.isEnabled());
					com.torvilor.battery.setting.BluetoothSetting.getInstance().setEnabled(false);
				}
			}
		}
	}
}

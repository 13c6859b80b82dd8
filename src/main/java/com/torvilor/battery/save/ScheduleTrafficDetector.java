/*
 * Serves as the detector owned by ScheduleManager. When told to shut down, it switches off Wi-Fi,
 * mobile data and auto-sync for each option the mode's smart action enables, then asks
 * ScheduleManager to arm the next alarm. It stores nothing, so the screen_off_* values saved by
 * ScreenOffTrafficDetector stay the ones restoreStates brings back.
 */
package com.torvilor.battery.save;

import com.torvilor.battery.save.action.Action;
import com.torvilor.battery.save.action.ScheduleAction;
import com.torvilor.battery.save.action.SmartAction;
import com.torvilor.battery.save.setting.AutoSyncSetting;
import com.torvilor.battery.save.setting.DataSetting;
import com.torvilor.battery.save.setting.WifiSetting;
import com.torvilor.battery.save.setting.Setting;
import com.torvilor.battery.setting.MobileDataSetting;
import com.torvilor.battery.setting.SyncManager;
import com.torvilor.battery.setting.WifiController;

import com.common.log.Logger;

public class ScheduleTrafficDetector extends TrafficDetector {
	private final String tag;
	
	public ScheduleTrafficDetector() {
		tag = "ScheduleTrafficDetector";
	}
	@Override
	public void shutdownNow(Mode mode) {
		// Requires the schedule action (type 32) and the smart action (type 4); without either it
		// returns before rescheduling, so no further alarm is set.
		Action action = mode.findAction(32);
		if (action == null){
			return;
		}
		ScheduleAction scheduleAction = (ScheduleAction) action;
		action = mode.findAction(4);
		if (action == null){
			return;
		}
		SmartAction smartAction = (SmartAction) action;
		
		String stateLog = "";
		// Both actions must be enabled for any switch-off; otherwise only the rescheduling below
		// happens.
		if (scheduleAction.isEnabled() && smartAction.isEnabled()){
			WifiSetting wifiSetting = (WifiSetting) smartAction.getOption(Setting.TYPE_WIFI);
			DataSetting dataSetting = (DataSetting) smartAction.getOption(Setting.TYPE_DATA);
			AutoSyncSetting autoSyncSetting = (AutoSyncSetting) smartAction.getOption(Setting.TYPE_AUTO_SYNC);
			if (wifiSetting.isEnable()){
				stateLog += "wifi = " + false + ", ";
				Logger.print(tag, "[%s] --> [%s] OFF", new Object[]{scheduleAction.getName(), wifiSetting.getName()});
				WifiController.getInstance().setWifiEnabled(false);
			}
			
			if (dataSetting.isEnable()){
				stateLog += "data = " + false + ", ";
				Logger.print(tag, "[%s] --> [%s] OFF", new Object[]{scheduleAction.getName(), dataSetting.getName()});
				MobileDataSetting.getInstance().setEnabled(false);
			}
			
			if (autoSyncSetting.isEnable()){
				stateLog += "sync = " + false + ", ";
				Logger.print(tag, "[%s] --> [%s] OFF", new Object[]{scheduleAction.getName(), autoSyncSetting.getName()});
				SyncManager.getInstance().setSyncEnabled(false);
			}
		}
		// Runs on every pass that finds both actions, so each switch-off is followed by a new
		// one-shot alarm; schedule still checks the screen and schedule actions itself.
		ScheduleManager.getInstance().schedule(mode);
	}

	@Override
	public void onDetectLimitReached(Mode mode, int times) {
		
	}

	@Override
	public void onNoMode() {
		
	}

	@Override
	public void refresh(Mode mode) {
		
	}
}

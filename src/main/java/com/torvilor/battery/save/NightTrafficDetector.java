/*
 * Handles the night side of traffic detection. On shutdown it records whether Wi-Fi, mobile data
 * and auto-sync are on under night_* keys in ModePrefs, then switches off each one that the mode's
 * smart action enables. When its detect limit is reached, it pushes the night start forward by the
 * night action's delay and asks NightManager to schedule the night again. Each push is counted in
 * NightManager's night status.
 */
package com.torvilor.battery.save;

import com.torvilor.battery.AppState;
import com.torvilor.battery.save.action.NightAction;
import com.torvilor.battery.save.action.SmartAction;
import com.torvilor.battery.save.setting.AutoSyncSetting;
import com.torvilor.battery.save.setting.DataSetting;
import com.torvilor.battery.save.setting.WifiSetting;
import com.torvilor.battery.save.setting.Setting;
import com.torvilor.battery.setting.MobileDataSetting;
import com.torvilor.battery.setting.SyncManager;
import com.torvilor.battery.setting.WifiController;

import com.base.init.AppContext;
import com.common.log.Logger;

import java.util.Calendar;

public class NightTrafficDetector extends TrafficDetector {
	
	private final String tag;
	private final ModePrefs prefs;
	
	public NightTrafficDetector() {
		tag = "NightTrafficDetector";
		prefs = new ModePrefs(AppContext.getContext());
	}

	/**
	 * Expects the mode to hold a type 4 SmartAction carrying Wi-Fi, data and auto-sync options.
	 * Each state is read and stored before the switch-off call, so the saved value is the state
	 * from before this pass.
	 */
	@Override
	public void shutdownNow(Mode mode) {
		SmartAction smartAction = (SmartAction) mode.findAction(4);
		WifiSetting wifiSetting = (WifiSetting) smartAction.getOption(Setting.TYPE_WIFI);
		DataSetting dataSetting = (DataSetting) smartAction.getOption(Setting.TYPE_DATA);
		AutoSyncSetting syncSetting = (AutoSyncSetting) smartAction.getOption(Setting.TYPE_AUTO_SYNC);
		
		String stateLog = "";
		if (wifiSetting.isEnable()){
			stateLog += "wifi = " + WifiController.getInstance().isWifiEnabled() + "(" + false + "), ";
			Logger.print(tag, "[%s] --> [%s] OFF", new Object[]{smartAction.getName(), wifiSetting.getName()});
			prefs.putBoolean("night_wifi_state", WifiController.getInstance().isWifiEnabled());
			WifiController.getInstance().setWifiEnabled(false);
		}
		
		if (dataSetting.isEnable()){
			stateLog += "data = " + MobileDataSetting.getInstance().refreshEnabled() + "(" + false + "), ";
			Logger.print(tag, "[%s] --> [%s] OFF", new Object[]{smartAction.getName(), dataSetting.getName()});
			prefs.putBoolean("night_data_state", MobileDataSetting.getInstance().refreshEnabled());
			MobileDataSetting.getInstance().setEnabled(false);
		}
		
		if (syncSetting.isEnable()){
			stateLog += "sync = " + SyncManager.getInstance().isSyncEnabled() + "(" + false + "), ";
			Logger.print(tag, "[%s] --> [%s] OFF", new Object[]{smartAction.getName(), syncSetting.getName()});
			prefs.putBoolean("night_auto_sync_state", SyncManager.getInstance().isSyncEnabled());
			SyncManager.getInstance().setSyncEnabled(false);
		}
	}

	@Override
	public void onNoMode() {
	}

	/**
	 * The night detector reports a limit of 3; the other detectors in this package do not override
	 * this method.
	 */
	@Override
	public int getMaxDetectTimes() {
		return 3;
	}

	@Override
	public void refresh(Mode mode) {
		
	}

	/**
	 * Reads NightManager's own night status rather than the nightStatus argument.
	 */
	@Override
	public void onDetectLimitReached(Mode mode, int nightStatus) {
		// Each pass adds one to the night status, so scheduling repeats only until the status
		// reaches AppState.maxNightDelays.
		if (NightManager.getInstance().getNightStatus() < AppState.maxNightDelays){
			// Expects a type 8 NightAction; its delay is added to the current time in
			// milliseconds.
			NightAction action = (NightAction) mode.findAction(8);
			long nightStart = Calendar.getInstance().getTimeInMillis() + action.getDelay();
			Calendar nightStartTime = Calendar.getInstance();
			nightStartTime.setTimeInMillis(nightStart);
			nightStartTime.set(Calendar.HOUR_OF_DAY,0);
			nightStartTime.set(Calendar.MINUTE, 0);
			nightStartTime.set(Calendar.SECOND, 0);
			nightStartTime.set(Calendar.MILLISECOND, 0);
			// minutes since midnight of the start time
			int scheduleBegin = (int) ((nightStart - nightStartTime.getTimeInMillis()) / (60*1000));
			int scheduleEnd = action.getNightEnd();
			int[] repeatNight = action.getRepeatDays();
			// The status is raised before scheduleNight runs, so the count already includes this
			// push at that point.
			NightManager.getInstance().setNightStatus(NightManager.getInstance().getNightStatus() + 1);
			NightManager.getInstance().scheduleNight(mode, scheduleBegin, scheduleEnd, repeatNight);
		}
	}

}

/*
 * Runs the periodic schedule task for a mode with a one-shot wake-up alarm aimed at
 * BatteryService, carrying the action "schedule_task_start" and the mode as JSON. It owns one
 * ScheduleTrafficDetector and stops it at the start of every public method. schedule arms the next
 * alarm, cancel removes it, and endTraffic restarts detection. restoreStates puts Wi-Fi, data and
 * auto-sync back to the values ScreenOffTrafficDetector saved under screen_off_* keys. Each alarm
 * fires once; the next one is set when ScheduleTrafficDetector.shutdownNow calls schedule again.
 */
package com.torvilor.battery.save;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.torvilor.battery.core.BatteryService;
import com.torvilor.battery.save.action.Action;
import com.torvilor.battery.save.action.ScheduleAction;
import com.torvilor.battery.save.action.ScreenAction;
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

import org.json.JSONObject;

public class ScheduleManager {
	
	private final String tag;
	private static ScheduleManager instance;
	private final AlarmManager alarmManager;
	private final ScheduleTrafficDetector trafficDetector;
	private final ModePrefs stateStore;
	
	private ScheduleManager(Context context) {
		tag = "ScheduleManager";
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		trafficDetector = new ScheduleTrafficDetector();
		stateStore = new ModePrefs(context);
	}
	
	/**
	 * Built lazily on the first call with the application context; later calls return the same
	 * instance.
	 */
	public static ScheduleManager getInstance(){
		if (instance == null){
			instance = new ScheduleManager(AppContext.getContext());
		}
		return instance;
	}
	
	/**
	 * The request code 600001 and the component are fixed, and PendingIntent matching ignores
	 * extras, so every mode maps to the same PendingIntent. FLAG_UPDATE_CURRENT replaces the
	 * stored extras with this mode's JSON, and a null mode gives an intent with no value extra.
	 */
	private final PendingIntent createPendingIntent(Mode mode){
		Context context = AppContext.getContext();
		Intent intent = new Intent(context, BatteryService.class);
		intent.putExtra("action", "schedule_task_start");
		if (mode != null){
			JSONObject json = mode.toJson();
			intent.putExtra("value", json.toString());
		}
		return PendingIntent.getService(context, 600001, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	/**
	 * 开启定时任务任务
	 * @param mode
	 */
	public synchronized void schedule(Mode mode){
		// The detector is stopped even when nothing is scheduled afterwards, so a call with a null
		// or unsuitable mode still ends any detection in progress.
		trafficDetector.stop();
		
		if (mode == null){
			return;
		}
		
		Action action = mode.findAction(1);
		if (action == null){
			return;
		}
		ScreenAction screenAction = (ScreenAction) action;
		action = mode.findAction(32);
		if (action == null){
			return;
		}
		ScheduleAction scheduleAction = (ScheduleAction)action;
		// Both the screen-off action (type 1) and the schedule action (type 32) must exist and be
		// enabled; otherwise no alarm is set.
		if (!scheduleAction.isEnabled() || !screenAction.isEnabled()){
			return;
		}
		
		Logger.print(tag, "Schedule Task every %d ms, connect %d ms", new Object[]{scheduleAction.getInterval(), scheduleAction.getConnectTime()});
		long now = System.currentTimeMillis();
		// Example: an interval of 1,800,000 ms sets the alarm 30 minutes from now, and RTC_WAKEUP
		// wakes the device for it.
		alarmManager.set(AlarmManager.RTC_WAKEUP, now + scheduleAction.getInterval(), createPendingIntent(mode));
	}
	
	/**
	 * 关闭定时任务
	 * @param mode
	 */
	public synchronized void cancel(Mode mode){
		trafficDetector.stop();
		// Because matching ignores extras, this cancels the pending alarm whatever mode is passed,
		// even null.
		alarmManager.cancel(createPendingIntent(mode));
	}
	
	/**
	 * Needs the schedule action (32) and the smart action (4); if either is missing it returns
	 * without restarting detection. When both are enabled, each option the smart action enables is
	 * set back to its saved screen_off_* value, or to true if nothing was saved. Detection then
	 * restarts whether or not the actions are enabled.
	 */
	public void restoreStates(Mode mode) {
		trafficDetector.stop();
		if (mode != null){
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
			if (scheduleAction.isEnabled() && smartAction.isEnabled()){
				WifiSetting wifiSetting = (WifiSetting) smartAction.getOption(Setting.TYPE_WIFI);
				DataSetting dataSetting = (DataSetting) smartAction.getOption(Setting.TYPE_DATA);
				AutoSyncSetting autosyncSetting = (AutoSyncSetting) smartAction.getOption(Setting.TYPE_AUTO_SYNC);
				String stateLog = "";
				if (wifiSetting.isEnable()){
					boolean bool = stateStore.getBoolean("screen_off_wifi_state", true);
					stateLog += "wifi = " + bool + ", ";
					Logger.print(tag, "[%s] --> [%s] ON", new Object[]{scheduleAction.getName(), wifiSetting.getName()});
					WifiController.getInstance().setWifiEnabled(bool);
				}

				if (dataSetting.isEnable()){
					boolean bool = stateStore.getBoolean("screen_off_data_state", true);
					stateLog += "data = " + bool + ", ";
					Logger.print(tag, "[%s] --> [%s] ON", new Object[]{scheduleAction.getName(), dataSetting.getName()});
					MobileDataSetting.getInstance().setEnabled(bool);
				}
				
				if (autosyncSetting.isEnable()){
					boolean bool = stateStore.getBoolean("screen_off_auto_sync_state", true);
					stateLog += "sync = " + bool + ", ";
					Logger.print(tag, "[%s] --> [%s] ON", new Object[]{scheduleAction.getName(), autosyncSetting.getName()});
					SyncManager.getInstance().setSyncEnabled(bool);
				}
			}
			trafficDetector.start(mode);
		}
	}
	
	/**
	 * Stop comes before start so detection for the mode begins afresh; a null mode leaves
	 * detection stopped.
	 */
	public void endTraffic(Mode mode) {
		trafficDetector.stop();
		if(mode != null){
			trafficDetector.start(mode);
		}
	}
}

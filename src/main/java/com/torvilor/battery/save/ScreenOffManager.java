/*
 * Starts and stops screen-off power saving for a mode. On screen off, it starts a
 * ScreenOffTrafficDetector when a radio is on and the mode's screen and smart actions are enabled.
 * On screen on, it stops that detector and cancels the schedule alarm.
 */
package com.torvilor.battery.save;

import android.content.Context;

import com.torvilor.battery.save.action.Action;
import com.torvilor.battery.save.action.ScreenAction;
import com.torvilor.battery.save.action.SmartAction;
import com.torvilor.battery.setting.MobileDataSetting;
import com.torvilor.battery.setting.WifiController;

import com.base.init.AppContext;

public class ScreenOffManager {
	
	private final String tag;
	private static ScreenOffManager instance;
	private final ScreenOffTrafficDetector detector;
	
	private ScreenOffManager(Context context) {
		tag = "ScreenOffTask";
		detector = new ScreenOffTrafficDetector();
	}
	
	public static ScreenOffManager getInstance(){
		if (instance == null){
			instance = new ScreenOffManager(AppContext.getContext());
		}
		return instance;
	}

	/**
	 * 开启息屏任务
	 * @param mode
	 */
	public synchronized void onScreenOff(Mode mode){
		// When Wi-Fi and mobile data are both off, nothing happens, not even stopping a running
		// detector; mobile data is only checked when Wi-Fi is off.
		if (WifiController.getInstance().isWifiEnabled() 
				|| MobileDataSetting.getInstance().refreshEnabled()){
			detector.stop();
			if (mode == null){
				return;
			}
			Action action = mode.findAction(1);
			if (action == null){
				return;
			}
			ScreenAction screenAction = (ScreenAction) action;
			
			action = mode.findAction(4);
			if (action == null){
				return;
			}
			SmartAction smartAction = (SmartAction) action;
			// The type 1 and type 4 actions must both exist and be enabled; the detector was
			// already stopped above, so a failed check leaves it stopped.
			if (screenAction.isEnabled() && smartAction.isEnabled()){
				detector.start(mode);
			}
		}
	}
	
	/**
	 * 撤销息屏任务
	 * @param mode
	 */
	public synchronized void onScreenOn(Mode mode){
		detector.stop();
		// cancel also stops ScheduleManager's own detector, so turning the screen on ends both
		// detection runs.
		ScheduleManager.getInstance().cancel(mode);
	}
}

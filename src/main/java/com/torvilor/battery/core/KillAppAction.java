/*
 * Command for "kill_app": asks TaskManager whether a kill is due and, if so, starts KillAppTask in
 * the background. Otherwise it only logs. The "killed apps" message is logged when the task is
 * started, before any app has been killed.
 */
package com.torvilor.battery.core;

import android.content.Context;

import com.torvilor.battery.task.TaskManager;
import com.common.log.Logger;

public class KillAppAction extends ServiceAction{
	final BatteryService batteryService;

	public KillAppAction(BatteryService batteryService, String key, String value) {
		super(key, value);
		this.batteryService = batteryService;
	}

	@Override
	public void execute(Context context) {
		boolean kill = TaskManager.getInstance().isKillDue();
		if(kill){
			new KillAppTask(this).execute();
			Logger.info("BatteryService", "[Screen OFF] Kill Apps :  killed apps");
		} else {
			Logger.info("BatteryService", "[Screen OFF] Kill Apps : not time kill apps");
		}
	}
}

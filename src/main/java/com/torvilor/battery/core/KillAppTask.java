/*
 * Background job that kills running apps but spares the stored white list. AppManager.getWhiteList
 * is read from preferences, turned into a list and passed to TaskManager.killTasks with false. The
 * value and timestamp of the returned UsageEntry are logged under the killed-apps and
 * released-memory labels.
 */
package com.torvilor.battery.core;

import android.os.AsyncTask;

import com.torvilor.battery.model.UsageEntry;
import com.torvilor.battery.task.TaskManager;
import com.common.log.Logger;

import java.util.Arrays;

class KillAppTask extends AsyncTask<Void, Void, Void>{
	final KillAppAction killAppAction;

	KillAppTask(KillAppAction killAppAction) {
		this.killAppAction = killAppAction;
	}

	@Override
	protected Void doInBackground(Void... params) {
		String[] whiteArr = AppManager.getInstance().getWhiteList().toArray(new String[]{});
		UsageEntry usage = TaskManager.getInstance().killTasks(false, Arrays.asList(whiteArr));
		Logger.info("BatteryService", "[Screen OFF] Kill Apps : " + usage.getValue() + " , Release MEM : " + usage.getTimestamp());
		return null;
	}
}

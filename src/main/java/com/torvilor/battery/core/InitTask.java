/*
 * Start-up work for BatteryService that runs off the main thread once onCreate has queued it. It
 * updates the screen state and refreshes the current mode. Then it ends night mode for the mode
 * whose id is stored as selected. The stored service reference is not used here.
 */
package com.torvilor.battery.core;

import android.os.AsyncTask;

import com.torvilor.battery.Settings2;
import com.torvilor.battery.database.ModeDatabase;
import com.torvilor.battery.save.Mode;
import com.torvilor.battery.save.ModeCenter;
import com.torvilor.battery.save.NightManager;

class InitTask extends AsyncTask<Void, Void, Void>{
	final BatteryService service;
	InitTask(BatteryService service) {
		this.service = service;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// 修改屏幕状态
		ModeCenter.getInstance().updateScreenState();

		// 修改手机状态
		ModeCenter.getInstance().refreshMode(false);

		// 关闭夜间模式
		int selectedMode = Settings2.getSelectedMode();
		Mode curMode = ModeDatabase.getInstance().getMode(selectedMode);
		NightManager nightManager = NightManager.getInstance();
		nightManager.endNight(curMode);

		return null;
	}
}

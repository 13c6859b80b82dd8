/*
 * Sets up shared services as the process starts: attachBaseContext, which runs before onCreate,
 * hands the base context to AppContext and DataProvider, and onCreate then sets up logging,
 * disables push debug output and fetches four singletons.
 */
package com.torvilor.battery;

import android.app.Application;
import android.content.Context;

import com.base.init.AppContext;
import com.common.log.Logger;
import com.torvilor.battery.core.DeviceMonitor;
import com.torvilor.battery.database.DataProvider;
import com.torvilor.battery.setting.BluetoothSetting;
import com.torvilor.battery.setting.MobileDataSetting;
import com.torvilor.battery.setting.WifiController;
import com.tencent.android.tpush.XGPushConfig;

public class BatteryApp extends Application {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		AppContext.init(base);
		DataProvider.init(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Logger.init runs first, ahead of the Logger.log call at the end of this method.
		Logger.init("dodo", false);

		XGPushConfig.enableDebug(this, false);

		BluetoothSetting.getInstance();
		WifiController.getInstance();
		MobileDataSetting.getInstance();
		DeviceMonitor.getInstance();
		Logger.log("BatteryApp: #-------onCreate-------#");
	}
}

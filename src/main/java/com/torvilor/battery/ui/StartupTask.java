/*
 * Runs one-time app startup work in the background, then marks startup as done and notifies an
 * optional listener. runInit seeds the default modes, handles a version upgrade, reads battery
 * data, loads fonts, records root status and refreshes the mode data, in that order. On first run
 * it also stores the install date. setListener must be called before the task finishes, or no one
 * is notified.
 */
package com.torvilor.battery.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.base.init.AppContext;
import com.common.init.PackageUtils;
import com.torvilor.battery.AppPreferences;
import com.torvilor.battery.Settings2;
import com.torvilor.battery.record.BatteryRecord;
import com.torvilor.battery.save.DefaultModes;
import com.torvilor.battery.save.ModeCenter;
import com.torvilor.battery.prefs.AppSettings;
import com.torvilor.battery.task.RootUtils;
import com.torvilor.battery.ui.font.FontManager;
import com.torvilor.battery.util.DateFormatter;

public class StartupTask extends AsyncTask {
	private Context context;
	private StartupListener listener;
	
	public StartupTask(Context context){
		this.context = context;
	}

	/**
	 * Runs only when the installed version code is higher than the stored one. For example, stored
	 * 3 and installed 5 calls the notifier with (5, 3) and stores 5. An equal or lower value does
	 * nothing, so this runs once per upgrade.
	 */
	private void upgradeIfNeeded(){
		int pc = Settings2.getPreVersionCode();
		int nc = PackageUtils.getVersionCode(context);
		if (nc > pc) {
			UpgradeNotifier.upgradeIfNeeded(context, nc, pc);
			Settings2.setPreVersionCode(nc);
		}
	}
	
	/**
	 * Runs on the background thread, and every step here runs before onInitDone.
	 */
	protected Void runInit(Void... params) {
		
			// 启动后处理
			DefaultModes.seedDefaultModes(AppContext.getContext());// 生成默认的模式
			upgradeIfNeeded();// 升级处理
			BatteryRecord.getBatteryCapacity(AppContext.getContext());// 获取电池容量
			BatteryRecord.getBatteryJuice(AppContext.getContext());// 获取电池参数
			FontManager.getInstance().init();
			Settings2.setPhoneRoot(RootUtils.isDeviceRooted());
			// 刷新省电模式的数据
			ModeCenter.getInstance().refreshMode(false);
			// 首次使用时记录安装日期
			if (AppSettings.isFirstRun()) {
				// The flag is cleared first, so the install date is written only on the first run
				// that reaches this point.
				AppSettings.setFirstRun(false);
				// The yyyyMMdd pattern gives eight digits, which are parsed into one int for
				// storage.
				String currTime = DateFormatter.formatNow("yyyyMMdd");
				AppPreferences.setInstallDate(Integer.valueOf(currTime));
			}
			
			return null;
	}
	
	public void setListener(StartupListener l){
		this.listener = l;
	}
	
	protected void onInitDone(Void result) {
		// Set only after all of runInit has completed.
		Settings2.setStartUp(true);//在启动结束后设置
		if(listener != null)
			listener.onDone();
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return runInit((Void[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onInitDone((Void)result);
	}


}

/*
 * One-time migration from an older install. upgradeIfNeeded always refreshes the kill white list,
 * and it calls runMigration only when the previous version code is 336. The migration carries the
 * old strategy choice over as the selected mode and rebuilds mode 4 from the old advanced-strategy
 * text file when that file exists. It then deletes the files directory, a fixed list of shared
 * preference files, two databases and two native libraries. The reading comes first because
 * clearing the files directory removes strategy_advanced.txt.
 */
package com.torvilor.battery.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.common.io.FileUtils;
import com.common.log.Logger;
import com.torvilor.battery.Settings2;
import com.torvilor.battery.core.AppManager;
import com.torvilor.battery.database.ModeDatabase;
import com.torvilor.battery.prefs.PrefsHelper;
import com.torvilor.battery.save.DefaultModes;
import com.torvilor.battery.save.Mode;
import com.torvilor.battery.save.action.AutoBrightnessAction;
import com.torvilor.battery.save.action.LowBatteryAction;
import com.torvilor.battery.save.action.NightAction;
import com.torvilor.battery.save.action.ScheduleAction;
import com.torvilor.battery.save.action.ScreenAction;
import com.torvilor.battery.save.action.SmartAction;
import com.torvilor.battery.save.action.TrafficAction;
import com.torvilor.battery.save.setting.AutoSyncSetting;
import com.torvilor.battery.save.setting.BluetoothSetting;
import com.torvilor.battery.save.setting.BrightnessSetting;
import com.torvilor.battery.save.setting.DataSetting;
import com.torvilor.battery.save.setting.TimeoutSetting;
import com.torvilor.battery.save.setting.WifiSetting;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpgradeNotifier {

	/**
	 * Strategies 0 to 4 map to the mode with the same id. Any other stored value, or a mode the
	 * database lacks, leaves the selected mode unchanged.
	 */
	private static void applyStrategy(Context ctx) {
		int curStrategy = PrefsHelper.getInt("current_strategy", 0);
		ModeDatabase database = ModeDatabase.getInstance();
		Mode appropriateMode = null;
		switch (curStrategy) {
			case 0:
				appropriateMode = database.getMode(0);
				break;

			case 1:
				appropriateMode = database.getMode(1);
				break;

			case 2:
				appropriateMode = database.getMode(2);
				break;

			case 3:
				appropriateMode = database.getMode(3);
				break;

			case 4:
				appropriateMode = database.getMode(4);
				break;
		}

		if (appropriateMode != null) {
			Settings2.setSelectedMode(appropriateMode.getModeId());
		}

		// getFileStreamPath points inside the files directory that clearFilesDir later deletes.
		// When the file exists, mode 4 is rebuilt from it and saved, whatever strategy was
		// selected above.
		File configFile = ctx.getFileStreamPath("strategy_advanced.txt");
		if (configFile.exists()) {
			String content = FileUtils.readFile(configFile);

			HashMap parsed = parseConfigFile(content);

			appropriateMode = ModeDatabase.getInstance().getMode(4);
			if (appropriateMode != null) {
				applyAdvancedConfig(appropriateMode, parsed);
				ModeDatabase.getInstance().updateMode(appropriateMode);
			}
		}
	}

	private static void runMigration(Context ctx, int preVersionCode) {
		applyStrategy(ctx);
		clearFilesDir(ctx);
		clearSharedPrefs(ctx);
		deleteDatabases(ctx);
		deleteOldNativeLibs(ctx);
	}

	public static void upgradeIfNeeded(Context ctx, int curVersionCode, int preVersionCode) {
		// The kill white list is refreshed on every call. The migration runs only when the stored
		// previous version code is exactly 336, the old version whose files it reads.
		AppManager.getInstance().refreshKillWhiteList(ctx);

		if ((preVersionCode != 0) && (preVersionCode == 336)) {
			runMigration(ctx, preVersionCode);
		}
	}

	/**
	 * 将已保存的高级策略设置应用到模式当中
	 */
	private static void applyAdvancedConfig(Mode m, Map parsed) {
		// 先清除该模式原有的所有动作
		m.clearActions();

		// #smart
		SmartAction smartAction = new SmartAction();
		// The smart action is always enabled; only its six options take their on/off state from
		// the file.
		smartAction.setEnabled(true);

		WifiSetting wifiSetting = new WifiSetting();
		// A missing key gives null, which parseBooleanSetting turns into false, so absent settings
		// come out disabled.
		wifiSetting.setEnable(parseBooleanSetting((String)parsed.get("control_wifi")));

		DataSetting dataSetting = new DataSetting();
		dataSetting.setEnable(parseBooleanSetting((String)parsed.get("control_mobile")));

		AutoSyncSetting autoSyncSetting = new AutoSyncSetting();
		autoSyncSetting.setEnable(parseBooleanSetting((String)parsed.get("control_autosync")));

		BluetoothSetting bluetoothSetting = new BluetoothSetting();
		bluetoothSetting.setEnable(parseBooleanSetting((String)parsed.get("control_bluetooth")));

		BrightnessSetting brightnessSetting = new BrightnessSetting();
		String controlBrightnessValue = (String)parsed.get("control_brightness");
		String brightnessValue = (String)parsed.get("brightness_value");
		brightnessSetting.setEnable(parseBooleanSetting(controlBrightnessValue));
		// Manual brightness is forced. brightness_value sets the level, and it becomes 0 when
		// missing or not all digits.
		brightnessSetting.setAutoBrightness(false);
		brightnessSetting.setBrightness(parseIntSetting(brightnessValue));

		TimeoutSetting timeoutSetting = new TimeoutSetting();
		String controlTimeoutValue = (String)parsed.get("control_timeout");
		String timeoutValue = (String)parsed.get("timeout_value");
		timeoutSetting.setEnable(parseBooleanSetting(controlTimeoutValue));
		timeoutSetting.setTimeout(parseIntSetting(timeoutValue));

		smartAction.addOption(wifiSetting);
		smartAction.addOption(dataSetting);
		smartAction.addOption(autoSyncSetting);
		smartAction.addOption(bluetoothSetting);
		smartAction.addOption(brightnessSetting);
		smartAction.addOption(timeoutSetting);

		// Actions are added in the order smart, screen, traffic, schedule, low battery, night,
		// auto brightness.
		m.addAction(smartAction);

		// #screen
		ScreenAction screenAction = new ScreenAction();
		String enableScreenAction = (String)parsed.get("trigger_screen_action");
		screenAction.setEnabled(parseBooleanSetting(enableScreenAction));

		m.addAction(screenAction);

		// #traffic
		TrafficAction trafficAction = new TrafficAction();
		String enableTraffic = (String)parsed.get("trigger_traffic");
		String strTraffic = (String)parsed.get("traffic_threshold");

		trafficAction.setEnabled(parseBooleanSetting(enableTraffic));

		// traffic_threshold holds two comma-separated numbers, so "500,30" sets traffic 500 and
		// time 30. The parts are not trimmed, so "500, 30" gives a time of 0. Any other count of
		// parts leaves both values as the new action's own.
		if (!TextUtils.isEmpty(strTraffic)) {
			String[] flags = strTraffic.split(",");

			if ((flags != null) && (flags.length == 2)) {
				trafficAction.setTraffic(parseIntSetting(flags[0]));
				trafficAction.setTime(parseIntSetting(flags[1]));
			}
		}

		m.addAction(trafficAction);

		// #schedule
		ScheduleAction scheduleAction = new ScheduleAction();
		String enableSchedule = (String)parsed.get("trigger_sleep_schedule");
		String strInterval = (String)parsed.get("sleep_schedule_interval");
		String strDuration = (String)parsed.get("sleep_schedule_duration");

		scheduleAction.setEnabled(parseBooleanSetting(enableSchedule));
		// A missing interval or duration becomes 0 through parseIntSetting.
		scheduleAction.setInterval(parseIntSetting(strInterval));
		scheduleAction.setConnectTime(parseIntSetting(strDuration));

		m.addAction(scheduleAction);

		// # low battery
		LowBatteryAction lowBatteryAction = new LowBatteryAction();
		String enableLowBattery = (String)parsed.get("trigger_battery");
		String lowBatteryValue = (String)parsed.get("battery_threshold");

		lowBatteryAction.setEnabled(parseBooleanSetting(enableLowBattery));
		lowBatteryAction.setThreshold(parseIntSetting(lowBatteryValue));

		m.addAction(lowBatteryAction);

		// # night
		NightAction nightAction = new NightAction();
		String enableNightSchedule = (String)parsed.get("trigger_night_schedule");
		String strStartHour = (String)parsed.get("night_schedule_start_hour");
		String strEndHour = (String)parsed.get("night_schedule_end_hour");

		// Night bounds are minutes after midnight, with defaults of 23:00 (1380) and 06:00 (360).
		// Hours are read as floats, so "22.5" gives 1350. A non-numeric value makes
		// Float.parseFloat throw.
		int nightStart = 23 * 60;
		int nightEnd = 6 * 60;

		if (!TextUtils.isEmpty(strStartHour)) {
			nightStart = (int)(60F * Float.parseFloat(strStartHour));
		}
		if (!TextUtils.isEmpty(strEndHour)) {
			nightEnd = (int)(60F * Float.parseFloat(strEndHour));
		}

		String delayTime = (String)parsed.get("night_schedule_delay_time");

		nightAction.setEnabled(parseBooleanSetting(enableNightSchedule));
		nightAction.setNightStart(nightStart);
		nightAction.setNightEnd(nightEnd);
		nightAction.setDelay(parseIntSetting(delayTime));
		// Night rules repeat on all days, whatever the file says.
		nightAction.setRepeatDays(DefaultModes.ALL_DAYS);

		m.addAction(nightAction);

		// #auto brightness
		AutoBrightnessAction autoBrightnessAction = new AutoBrightnessAction();
		String controlBatteryBrightness = (String)parsed.get("control_battery_brightness");
		String batteryBrightnessValue = (String)parsed.get("battery_brightness_value");

		autoBrightnessAction.setEnabled(parseBooleanSetting(controlBatteryBrightness));
		autoBrightnessAction.setBrightnessPercent(parseIntSetting(batteryBrightnessValue));

		m.addAction(autoBrightnessAction);
	}

	/**
	 * 解析布尔型的设置值
	 */
	private static boolean parseBooleanSetting(String strBoolean) {
		// Only "true" or "false" in any letter case are read, so "TRUE" gives true. "yes", null
		// and empty all give false.
		if (!TextUtils.isEmpty(strBoolean) && (Boolean.FALSE.toString().equalsIgnoreCase(strBoolean) || Boolean.TRUE.toString().equalsIgnoreCase(strBoolean))) {
			return Boolean.valueOf(strBoolean).booleanValue();
		}else {
			return false;
		}
	}

	/**
	 * 解析整型的设置值
	 */
	private static int parseIntSetting(String strInt) {
		// isDigitsOnly rejects signs and spaces, so "-5" and " 5" give 0, just like a missing
		// value, while "12" gives 12. A digit string beyond int range makes Integer.parseInt
		// throw.
		if (!(TextUtils.isEmpty(strInt)) && (TextUtils.isDigitsOnly(strInt))) {
			return Integer.parseInt(strInt);
		}else {
			return 0;
		}
	}

	private static void clearFilesDir(Context ctx) {
		FileUtils.deleteFile(ctx.getFilesDir());
	}

	/**
	 * 解析保存在本地的高级策略配置数据
	 */
	private static HashMap parseConfigFile(String content) {
		HashMap parsed = new HashMap();
		// Example: the line "control_wifi = true # note" is cut at '#' and trimmed, then split on
		// '=' into the key "control_wifi" and the value "true".
		String[] lines = content.split("\n");

		if (lines != null) {
			for (int i = 0; i < lines.length; i++) {
				String line = lines[i];
				int commentIndex = line.indexOf("#");
				if (commentIndex != -1) {
					// 处理注释
					line = line.substring(0, commentIndex).trim();
				}

				if (!TextUtils.isEmpty(line)) {
					String[] map = line.split("=");
					// A line with no '=' or more than one, or a trailing form such as "key=", is
					// skipped. A later duplicate key replaces an earlier one.
					if ((map != null) && (map.length == 2)) {
						String key = map[0].trim();
						String value = map[1].trim();
						parsed.put(key, value);
					}
				}
			}
		}
		
		return parsed;
	}

	private static void clearSharedPrefs(Context ctx) {
		String[] names = new String[]{"EasyPluginConfig", "QuitPromoteConfig", "SWConfig", "battery-estimater", "easy_plugin_config", "rate_app_file", "resys_plugin"};

		try {
			File sharedPrefs = new File(ctx.getApplicationInfo().dataDir, "shared_prefs");

			for (int i = 0; i < names.length; i++) {
				SharedPreferences prefs = ctx.getSharedPreferences(names[i], 0);
				// Clearing through the editor also empties the in-memory instance the Context
				// keeps, so values already loaded are dropped along with the file.
				prefs.edit().clear().commit();

				String path = new File(sharedPrefs, names[i] + ".xml").getAbsolutePath();
				FileUtils.deletePath(path);
				Logger.debugFormat("UpdateStrategy", "delete: %s", new Object[]{path});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void deleteDatabases(Context ctx) {
		String[] names = new String[]{"battery_savior.db", "google_analytics.db"};

		for (int i = 0; i < names.length; i++) {
			// deleteDatabase returns false rather than failing when the named database does not
			// exist.
			ctx.deleteDatabase(names[i]);
		}
	}

	private static void deleteOldNativeLibs(Context c) {
		try {
			File dir = new File(c.getApplicationInfo().nativeLibraryDir);

			File lib = new File(dir, "libreflect.so");
			// File.delete returns false rather than throwing when the file is absent. The result
			// is not checked, and the path is logged either way.
			lib.delete();
			Logger.debugFormat("UpdateStrategy", "delete lib: %s", new Object[]{lib.getAbsoluteFile()});

			lib = new File(dir, "libTrafficStats.so");
			lib.delete();
			Logger.debugFormat("UpdateStrategy", "delete lib: %s", new Object[]{lib.getAbsoluteFile()});
		} catch (Exception e) {
			Logger.error("UpdateStrategy", "deleteOldLibs", e);
		}
	}
}

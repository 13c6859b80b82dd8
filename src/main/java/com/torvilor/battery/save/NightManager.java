/*
 * Schedules and runs a mode's nightly window. startNight sets two RTC_WAKEUP alarms that start
 * BatteryService with the mode's JSON and the action night_start or night_end. prepareNight raises
 * the is_night_start flag in ModePrefs, may switch Bluetooth off after saving its state, and
 * starts the NightTrafficDetector. endNight lowers the flag, stops the detector and restores the
 * saved Wi-Fi, data, sync and Bluetooth states. The flag lives in shared preferences, so
 * isNightStarted holds across process restarts, and ModeCenter checks it before changing settings.
 */
package com.torvilor.battery.save;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.torvilor.battery.core.BatteryService;
import com.torvilor.battery.save.action.Action;
import com.torvilor.battery.save.action.NightAction;
import com.torvilor.battery.save.action.SmartAction;
import com.torvilor.battery.save.setting.AutoSyncSetting;
import com.torvilor.battery.save.setting.BluetoothSetting;
import com.torvilor.battery.save.setting.DataSetting;
import com.torvilor.battery.save.setting.WifiSetting;
import com.torvilor.battery.save.setting.Setting;
import com.torvilor.battery.setting.MobileDataSetting;
import com.torvilor.battery.setting.SyncManager;
import com.torvilor.battery.setting.WifiController;

import com.base.init.AppContext;
import com.common.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NightManager
{
	private final ModePrefs					prefs;
	private final AlarmManager				alarmManager;
	private final String					logTag;
	private static NightManager				instance;
	/**
	 * The detector runs for the length of a night window and is stopped by startNight,
	 * prepareNight and endNight.
	 */
	private final NightTrafficDetector			scheduler;
	/**
	 * startNight resets this to 0. It is otherwise changed only through setNightStatus.
	 */
	private int								nightStatus;

	/**
	 * start and end are minutes after midnight. The end falls on the same matching day as the
	 * start, or the next day if the window crosses midnight. A window that is running now keeps
	 * its end, so its saved states are restored when it ends.
	 */
	private final long computeEndMillis(int start, int end, int[] aDays)
	{
		Calendar c = Calendar.getInstance();
		long cur = c.getTimeInMillis();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		long _today = c.getTimeInMillis();
		// Minutes become milliseconds in int arithmetic: an end of 420 gives 25,200,000.
		int endMillis = end * 60 * 1000;
		// The window to end is the one that started yesterday while its end is still ahead today,
		// when it crosses midnight; else today's, unless today's end has passed. Example: start
		// 1380 (23:00) and end 420 at 02:00 end today at 07:00; start 60 and end 420 at 08:00
		// end tomorrow at 07:00, if tomorrow matches.
		if (start > end && endMillis > (cur - _today))
		{
			c.add(Calendar.DAY_OF_MONTH, -1);
		}
		else if (start <= end && endMillis <= (cur - _today))
		{
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		// Moves forward to the first day listed in aDays, comparing Calendar.DAY_OF_WEEK values.
		// The loop relies on aDays holding at least one value from 1 to 7.
		int currentDay = c.get(Calendar.DAY_OF_WEEK);
		while (!matchesDay(currentDay, aDays))
		{
			c.add(Calendar.DAY_OF_MONTH, 1);
			currentDay = c.get(Calendar.DAY_OF_WEEK);
		}
		// A window that crosses midnight ends on the day after its matching start day. Example: at
		// 02:00 on a Tuesday, with days {Tuesday}, start 1380 and end 420, the calendar steps back
		// to Monday, forward to Tuesday, then on to Wednesday, giving Wednesday 07:00.
		if (start > end)
		{
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return c.getTimeInMillis() + endMillis;
	}

	/**
	 * Returns the next start at the given minute on a day in aDays. A start that has already
	 * passed today moves to tomorrow, while a start equal to the current time stays today.
	 * Example: start 60 at 08:00 gives 01:00 tomorrow, or the next listed day after that.
	 */
	private final long computeStartMillis(int start, int[] aDays)
	{
		Calendar c = Calendar.getInstance();
		long cur = c.getTimeInMillis();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		long _today = c.getTimeInMillis();
		long todayStart = start * 60 * 1000;
		if (todayStart < (cur - _today))
		{
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		int currentDay = c.get(Calendar.DAY_OF_WEEK);
		while (!matchesDay(currentDay, aDays))
		{
			c.add(Calendar.DAY_OF_MONTH, 1);
			currentDay = c.get(Calendar.DAY_OF_WEEK);
		}
		return c.getTimeInMillis() + todayStart;
	}

	public static NightManager getInstance()
	{
		if (instance == null)
		{
			instance = new NightManager(AppContext.getContext());
		}
		return instance;
	}

	private NightManager(Context context)
	{
		logTag = "NightManager";
		// Built once by getInstance with the application context.
		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		scheduler = new NightTrafficDetector();
		prefs = new ModePrefs(context);
	}

	/**
	 * The action of type 8 is cast to NightAction, so the mode must hold one. A disabled action or
	 * an empty day list cancels any pending alarms instead. Setting an alarm with a matching
	 * PendingIntent replaces the earlier alarm, so rescheduling does not stack alarms.
	 */
	final void scheduleNight(Mode mode, int start, int end, int[] days)
	{
		NightAction nightAction = (NightAction) mode
				.findAction(8);
		if (nightAction.isEnabled() && (days != null) && (days.length > 0))
		{
			PendingIntent _startIntent = buildStartIntent(mode);
			PendingIntent _endIntent = buildEndIntent(mode);
			long _startMills = computeStartMillis(start, days);
			long _endMills = computeEndMillis(start, end, days);
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd,HH:mm:ss");
			Logger.logFormat(logTag, "[%s] : [%s] - [%s]", new Object[] { nightAction.getName(),
					sdf.format(new Date(_startMills)), sdf.format(new Date(
							_endMills)) });
			alarmManager.set(AlarmManager.RTC_WAKEUP, _startMills, _startIntent);
			alarmManager.set(AlarmManager.RTC_WAKEUP, _endMills, _endIntent);
		}
		else
		{
			stopNight(mode);
		}
	}

	/**
	 * A null day list matches no day.
	 */
	private final boolean matchesDay(int aDay, int[] aDays)
	{
		boolean _matches = false;
		if (aDays != null)
		{
			for (int i = 0; i < aDays.length; i++)
			{
				if (aDay == aDays[i])
				{
					_matches = true;
					break;
				}
			}
		}
		return _matches;
	}

	/**
	 * Runs only when the night action (type 8) and the smart action (type 4) both exist and are
	 * enabled. Each saved state is applied only if its smart option is enabled, but its key is
	 * removed either way, so a value is restored at most once.
	 */
	private final void applyNightSettings(Mode mode)
	{
		String _des = "";
		Action nightAction = mode.findAction(8);
		if (nightAction != null)
		{
			NightAction aNightAction = (NightAction) nightAction;
			Action smartAction = mode.findAction(4);
			if (smartAction != null)
			{
				SmartAction aSmartAction = (SmartAction) smartAction;
				if (aNightAction.isEnabled() && aSmartAction.isEnabled())
				{
					WifiSetting wifiOption = (WifiSetting) aSmartAction
							.getOption(Setting.TYPE_WIFI);
					DataSetting mobileDataOption = (DataSetting) aSmartAction
							.getOption(Setting.TYPE_DATA);
					AutoSyncSetting _AutoSyncSetting = (AutoSyncSetting) aSmartAction
							.getOption(Setting.TYPE_AUTO_SYNC);
					BluetoothSetting _SaveBluetoothSetting = (BluetoothSetting) aSmartAction
							.getOption(Setting.TYPE_BLUETOOTH);
					// prepareNight writes night_bluetooth_state. A missing key is only logged.
					if (prefs.hasKey("night_wifi_state"))
					{
						if (wifiOption.isEnable())
						{
							boolean _state = prefs
									.getBoolean(
											"night_wifi_state",
											false);
							WifiController.getInstance().setWifiEnabled(_state);
							if (_state)
							{
								Logger.logFormat(logTag, "[%s] --> [%s] ON",
										new Object[] { aNightAction.getName(), wifiOption
												.getName() });
							}
							else
							{
								Logger.logFormat(logTag, "[%s] --> [%s] OFF",
										new Object[] { aNightAction.getName(), wifiOption
												.getName() });
							}
							_des += "wifi = " + _state + ", ";
						}
						prefs.removeKey("night_wifi_state");
					}
					else
					{
						Logger
								.logFormat(
										logTag,
										"[%s] --> Does not contain key [%s]",
										new Object[] { aNightAction.getName(),
										"night_wifi_state" });
					}
					if (prefs.hasKey("night_data_state"))
					{
						if (mobileDataOption.isEnable())
						{
							boolean _state = prefs.getBoolean(
									"night_data_state", false);
							MobileDataSetting.getInstance().setEnabled(_state);

							if (_state)
							{
								Logger.logFormat(logTag, "[%s] --> [%s] ON",
										new Object[] { aNightAction.getName(),
										mobileDataOption.getName() });
							}
							else
							{
								Logger.logFormat(logTag, "[%s] --> [%s] OFF",
										new Object[] { aNightAction.getName(),
										mobileDataOption.getName() });
							}
							_des += "data = " + _state + ", ";
						}
						prefs.removeKey("night_data_state");
					}
					else
					{
						Logger
								.logFormat(
										logTag,
										"[%s] --> Does not contain key [%s]",
										new Object[] { aNightAction.getName(),
										"night_data_state" });
					}
					if (prefs.hasKey("night_auto_sync_state"))
					{
						if (_AutoSyncSetting.isEnable())
						{
							boolean _state = prefs
									.getBoolean(
											"night_auto_sync_state",
											false);
							SyncManager.getInstance().setSyncEnabled(_state);
							if (_state)
							{
								Logger.logFormat(logTag, "[%s] --> [%s] ON",
										new Object[] { aNightAction.getName(),
										_AutoSyncSetting.getName() });
							}
							else
							{
								Logger.logFormat(logTag, "[%s] --> [%s] OFF",
										new Object[] { aNightAction.getName(),
										_AutoSyncSetting.getName() });
							}
							_des += "sync = " + _state + ", ";
						}
						prefs
								.removeKey("night_auto_sync_state");
					}
					else
					{
						Logger
								.logFormat(
										logTag,
										"[%s] --> Does not contain key [%s]",
										new Object[] { aNightAction.getName(),
										"night_auto_sync_state" });
					}
					if (prefs.hasKey("night_bluetooth_state"))
					{
						if (_SaveBluetoothSetting.isEnable())
						{
							boolean _state = prefs
									.getBoolean(
											"night_bluetooth_state",
											false);
							com.torvilor.battery.setting.BluetoothSetting.getInstance().setEnabled(_state);
							if (_state)
							{
								Logger.logFormat(logTag, "[%s] --> [%s] ON",
										new Object[] { aNightAction.getName(),
										_SaveBluetoothSetting.getName() });
							}
							else
							{
								Logger.logFormat(logTag, "[%s] --> [%s] OFF",
										new Object[] { aNightAction.getName(),
										_SaveBluetoothSetting.getName() });
							}
							_des += "bluetooth = " + _state + ", ";
						}
						prefs
								.removeKey("night_bluetooth_state");
					}
					else
					{
						Logger
								.logFormat(
										logTag,
										"[%s] --> Does not contain key [%s]",
										new Object[] { aNightAction.getName(),
										"night_bluetooth_state" });
					}

					// After the four restores, ScreenOffManager.onScreenOn runs and the states
					// chosen by battery level are applied again. Screen-off states follow if the
					// screen is off.
					ScreenOffManager.getInstance().onScreenOn(mode);

					// 如果手机电量已经够低了, 这边只需要打开低电量设置就可以了
					if (LowBatteryTask.getInstance().isRunning())
					{
						LowBatteryTask.getInstance().onBatteryRecovered(mode);
						LowBatteryTask.getInstance().onLowBattery(mode);
					}
					else
					{
						LowBatteryTask.getInstance().onBatteryRecovered(mode);
						ScreenOnManager.getInstance().applyScreenOnStates(mode);
					}
					if (ModeCenter.getInstance().isScreenOff())
					{
						ScreenOffManager.getInstance().onScreenOff(mode);
					}
				}
			}
		}
	}

	/**
	 * The mode JSON is carried in the value extra, and it is left out when the mode is null. The
	 * start and end intents use different request codes, so they are separate PendingIntents, and
	 * FLAG_UPDATE_CURRENT puts the latest mode JSON into an existing one.
	 */
	private final PendingIntent buildStartIntent(Mode mode)
	{
		PendingIntent _pi = null;
		Intent _intent = null;
		Context _context = AppContext.getContext();
		_intent = new Intent(_context, BatteryService.class);
		_intent.putExtra("action", "night_start");
		if (mode != null)
		{
			_intent.putExtra("value", mode.toJson().toString());
		}
		_pi = PendingIntent.getService(_context, 0xC0000000, _intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		return _pi;
	}

	private final PendingIntent buildEndIntent(Mode mode)
	{
		PendingIntent _pi = null;
		Intent _intent = null;
		Context _context = AppContext.getContext();
		_intent = new Intent(_context, BatteryService.class);
		_intent.putExtra("action", "night_end");
		if (mode != null)
		{
			_intent.putExtra("value", mode.toJson().toString());
		}
		_pi = PendingIntent.getService(_context, 0x3fffffff, _intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		return _pi;
	}

	public void setNightStatus(int aStatus)
	{
		nightStatus = aStatus;
	}

	/**
	 * The order matters: the status resets, the detector stops and the flag clears before new
	 * alarms are set, so an earlier night no longer blocks ModeCenter.
	 */
	public synchronized void startNight(Mode mode)
	{
		setNightStatus(0);
		scheduler.stop();
		clearPref("is_night_start");
		if (mode != null)
		{
			Action action = mode.findAction(8);
			if (action != null)
			{
				NightAction nightAction = (NightAction) action;
				scheduleNight(mode, nightAction.getNightStart(), nightAction
						.getNightEnd(), nightAction.getRepeatDays());
			}
		}
	}

	public void clearPref(String aKey)
	{
		prefs.removeKey(aKey);
	}

	public void setNightStartFlag(boolean aFlag)
	{
		prefs.putBoolean("is_night_start", aFlag);
	}

	/**
	 * The PendingIntents are rebuilt only to match the scheduled ones. Intent matching ignores
	 * extras, so the mode JSON does not need to equal the scheduled one.
	 */
	public synchronized void stopNight(Mode mode)
	{
		clearPref("is_night_start");
		PendingIntent _nightStartIntent = buildStartIntent(mode);
		PendingIntent _nightEndIntent = buildEndIntent(mode);
		alarmManager.cancel(_nightStartIntent);
		alarmManager.cancel(_nightEndIntent);
	}

	/**
	 * night watch started
	 */
	public boolean isNightStarted()
	{
		// Returns false when the flag was never written or has been cleared.
		return prefs.getBoolean("is_night_start", false);
	}

	public int getNightStatus()
	{
		return nightStatus;
	}

	/**
	 * The flag is set even for a null mode. Bluetooth is switched off only when its smart option
	 * is enabled, the manager reports it not allowed and it is currently on. So the saved state is
	 * always true, and endNight turns Bluetooth back on.
	 */
	public void prepareNight(Mode mode)
	{
		scheduler.stop();
		setNightStartFlag(true);
		if (mode != null)
		{
			Action nightAction = mode.findAction(8);
			if (nightAction != null)
			{
				NightAction aNightAction = (NightAction) nightAction;
				Action smartAction = mode
						.findAction(4);
				if (smartAction != null)
				{
					SmartAction aSmartAction = (SmartAction) smartAction;
					if (aNightAction.isEnabled() && aSmartAction.isEnabled())
					{
						String _des = "";
						BluetoothSetting _SaveBluetoothSetting = (BluetoothSetting) aSmartAction
								.getOption(Setting.TYPE_BLUETOOTH);
						com.torvilor.battery.setting.BluetoothSetting _BluetoothManager = com.torvilor.battery.setting.BluetoothSetting
								.getInstance();
						boolean _allowed = _BluetoothManager.isAllowed();
						if (_SaveBluetoothSetting.isEnable() && !_allowed
								&& _BluetoothManager.isEnabled())
						{
							_des += ", 记录B1值 : bluetooth = "
									+ _BluetoothManager.isEnabled()
									+ "(false), ";
							Logger.logFormat(logTag, "[%s] --> [%s] OFF",
									new Object[] { aNightAction.getName(),
									_SaveBluetoothSetting.getName() });
							boolean _state = _BluetoothManager.isEnabled();
							prefs.putBoolean(
									"night_bluetooth_state",
									_state);
							_BluetoothManager.setEnabled(false);
						}
						// The detector starts whenever both actions are enabled, whether or not
						// Bluetooth was touched.
						scheduler.start(mode);
					}
				}
			}
		}
	}

	public void endNight(Mode mode)
	{
		scheduler.stop();
		// The flag is cleared before restoring, so isNightStarted is already false while
		// applyNightSettings reapplies screen and battery states.
		setNightStartFlag(false);
		if (mode != null)
		{
			applyNightSettings(mode);
		}
	}
}

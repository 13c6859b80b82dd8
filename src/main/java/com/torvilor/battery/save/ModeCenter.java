/*
 * Applies the selected battery mode in response to screen and battery events, through one lazily
 * created instance. Screen callbacks move screenState: turning the screen on unlocked, or
 * unlocking it, applies the mode's screen-on states, and turning it off from an unlocked state
 * hands the mode to ScreenOffManager. Battery changes compare the new level with DeviceMonitor's
 * last level against the low-battery threshold to drive LowBatteryTask. A running night window or
 * low-battery state blocks the screen-driven changes, and a type 0 mode is left alone. setMode
 * reschedules the night window, applies stored manual settings at startup and caches the mode.
 */
package com.torvilor.battery.save;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.torvilor.battery.AppState;
import com.torvilor.battery.Settings2;
import com.torvilor.battery.core.BatteryListener;
import com.torvilor.battery.core.DeviceManager;
import com.torvilor.battery.core.DeviceMonitor;
import com.torvilor.battery.core.ScreenListener;
import com.torvilor.battery.database.ModeDatabase;
import com.torvilor.battery.model.BatteryStatus;
import com.torvilor.battery.save.action.Action;
import com.torvilor.battery.save.action.LowBatteryAction;
import com.torvilor.battery.save.action.ManualAction;
import com.torvilor.battery.save.setting.AutoSyncSetting;
import com.torvilor.battery.save.setting.BluetoothSetting;
import com.torvilor.battery.save.setting.BrightnessSetting;
import com.torvilor.battery.save.setting.DataSetting;
import com.torvilor.battery.save.setting.Setting;
import com.torvilor.battery.save.setting.TimeoutSetting;
import com.torvilor.battery.save.setting.VibrationSetting;
import com.torvilor.battery.save.setting.VolumeSetting;
import com.torvilor.battery.save.setting.WifiSetting;
import com.torvilor.battery.setting.MobileDataSetting;
import com.torvilor.battery.setting.RingerManager;
import com.torvilor.battery.setting.ScreenTimeoutManager;
import com.torvilor.battery.setting.SyncManager;
import com.torvilor.battery.setting.WifiController;
import com.torvilor.battery.util.UIUtils;
import com.torvilor.battery.util.VolumeUtil;

import com.base.init.AppContext;
import com.common.log.Logger;

public class ModeCenter implements BatteryListener,
		ScreenListener
{

	private static ModeCenter	instance;
	// 0 = off, 1 = on but locked, 2 = unlocked, 3 = on without lock
	private int					screenState	= -1;
	/**
	 * Cached mode. getCurrentMode fills it from the stored selection when it is null, and setMode
	 * replaces it, including with null.
	 */
	private Mode				currentMode;

	private ModeCenter()
	{
	}

	/**
	 * 显示器唤醒
	 */
	@Override
	public void onScreenOn()
	{
		// With no keyguard the screen counts as unlocked at once (state 3) and the mode applies
		// now. Otherwise state 1 waits for onScreenUnlock.
		boolean _isLocked = DeviceManager.isKeyguardLocked(AppContext.getContext());
		Logger.log("ModeCenter", "[Event] onScreenOn");
		logCurrentMode();
		if (!_isLocked)
		{
			screenState = 3;
			applyActiveMode();
		}
		else
		{
			screenState = 1;
		}
	}

	/**
	 * 显示器关闭
	 */
	@Override
	public void onScreenOff()
	{
		Logger.log("ModeCenter", "[Event] onScreenOff");
		logCurrentMode();
		// Only a screen that was in use unlocked (state 3 or 2) triggers a restore. Turning off
		// from the locked or initial state changes nothing but the state.
		int _old = screenState;
		screenState = 0;
		if (_old == 3
				|| _old == 2)
		{
			restoreMode();
		}
	}

	@Override
	public void onScreenUnlock()
	{
		boolean _isLocked = DeviceManager.isKeyguardLocked(AppContext.getContext());
		Logger.log("ModeCenter", "[Event] onScreenUnlock");
		logCurrentMode();
		// Acts only after a locked screen-on, so an unlock in state 3 or a repeated unlock does
		// not reapply the mode.
		if (screenState == 1)
		{
			screenState = 2;
			applyActiveMode();
		}
	}

	@Override
	public boolean shouldNotifyOnChange()
	{
		return false;
	}

	@Override
	public void onBatteryChanged(BatteryStatus aStatus)
	{
		handleBatteryEvent(aStatus);
	}

	private void handleBatteryEvent(BatteryStatus status)
	{
		Mode _mode = getCurrentMode();
		if (_mode != null)
		{
			// The action of type 2 is cast to LowBatteryAction. If there is none, or it is
			// disabled, battery events change nothing.
			Action lowBatteryAction = _mode
					.findAction(2);
			if (lowBatteryAction != null && lowBatteryAction.isEnabled())
			{
				LowBatteryAction _LowBatteryAction = (LowBatteryAction) lowBatteryAction;
				int _oldLevel = DeviceMonitor.getInstance().getLastLevel();
				int _newLevel = status.level;
				int _threshold = _LowBatteryAction.getThreshold();
				// Threshold crossings switch states only outside a night window. During a night,
				// only the running flag below is updated.
				if (!NightManager.getInstance().isNightStarted())
				{
					if (LowBatteryTask
							.crossedBelow(_newLevel, _oldLevel, _threshold))
					{
						// ScreenOffManager.onScreenOn runs before the low-battery settings are
						// applied.
						ScreenOffManager.getInstance().onScreenOn(
								currentMode);
						LowBatteryTask.getInstance().onLowBattery(_mode);
					}
					else if (LowBatteryTask.crossedAbove(_newLevel,
							_oldLevel, _threshold))
					{
						LowBatteryTask.getInstance().onBatteryRecovered(
								_mode);
						// On recovery the screen-on states are applied again, and the screen-off
						// states too if the screen is already off.
						ScreenOffManager.getInstance().onScreenOn(_mode);
						ScreenOnManager.getInstance().applyScreenOnStates(
								_mode);
						if (getInstance().isScreenOff())
						{
							ScreenOffManager.getInstance().onScreenOff(
									_mode);
						}
					}
				}
				// The running flag follows the level on every event, night or not, so restoreMode
				// and applyActiveMode stay blocked while the battery is low. Example: a threshold
				// of 20 sets the flag at level 20 and clears it at 21.
				if (_newLevel <= _threshold)
				{
					LowBatteryTask.getInstance().setRunning(true);
				}
				else
				{
					LowBatteryTask.getInstance().setRunning(false);
				}
			}
		}
	}

	/**
	 * Does nothing unless forStartup is true. A type 0 mode with no actions first gets the current
	 * device state captured into it. Otherwise the given mode's ManualAction (type 64) options are
	 * written to the system on the UI thread through UIUtils.post, each one only when present.
	 */
	private void applyModeTasks(final Mode currentMode, boolean forStartup)
	{
		if (forStartup)
		{
			Mode defaultMode = ModeDatabase.getInstance()
					.getModeByType(0);
			if (defaultMode.getActions().size() == 0)
			{
				DefaultModes.captureModeState(defaultMode);
			}
			else
			{
				Action action = currentMode
						.findAction(64);
				if (action != null)
				{
					final ManualAction manualAction = (ManualAction) action;
					UIUtils.post(new Runnable() {
						@Override
						public void run()
						{
							Setting option = manualAction
									.getOption(Setting.TYPE_WIFI);
							if (option != null)
							{
								WifiSetting wifiSetting = (WifiSetting) option;
								WifiController.getInstance().setWifiEnabled(
										wifiSetting.isOn());
							}
							Setting dataOption = manualAction
									.getOption(Setting.TYPE_DATA);
							if (dataOption != null)
							{
								DataSetting mobileDataOption = (DataSetting) dataOption;
								MobileDataSetting.getInstance().setEnabled(
										mobileDataOption.isOn());
							}
							Setting syncOption = manualAction
									.getOption(Setting.TYPE_AUTO_SYNC);
							if (syncOption != null)
							{
								AutoSyncSetting _AutoSyncSetting = (AutoSyncSetting) syncOption;
								SyncManager.getInstance()
										.setSyncEnabled(
												_AutoSyncSetting
														.isOn());
							}
							Setting bluetoothSetting = manualAction
									.getOption(Setting.TYPE_BLUETOOTH);
							if (bluetoothSetting != null)
							{
								BluetoothSetting _SaveBluetoothSetting = (BluetoothSetting) bluetoothSetting;
								com.torvilor.battery.setting.BluetoothSetting.getInstance()
										.setEnabled(
												_SaveBluetoothSetting
														.isOn());
							}
							Setting timeoutSetting = manualAction
									.getOption(Setting.TYPE_TIMEOUT);
							if (timeoutSetting != null)
							{
								TimeoutSetting timeoutOption = (TimeoutSetting) timeoutSetting;
								ScreenTimeoutManager
										.getInstance()
										.setTimeout(
												timeoutOption
														.getTimeout());
							}
							Setting vibrationSetting = manualAction
									.getOption(Setting.TYPE_VIBRATION);
							if (vibrationSetting != null)
							{
								VibrationSetting _vibrationSetting = (VibrationSetting) vibrationSetting;
								RingerManager.getInstance().setVibrateEnabled(
										_vibrationSetting.isOn());
							}
							Setting volumeSetting = manualAction
									.getOption(Setting.TYPE_VOLUME);
							if (volumeSetting != null)
							{
								VolumeUtil.setVolumeLevel(((VolumeSetting) volumeSetting).getVolume());
							}
							Setting brightnessSetting = manualAction
									.getOption(Setting.TYPE_BRIGHTNESS);
							if (brightnessSetting != null)
							{
								BrightnessSetting brightnessOption = (BrightnessSetting) brightnessSetting;
								// The manual mode is set before the level is written.
								if (brightnessOption.isAutoBrightness())
								{
									com.torvilor.battery.setting.BrightnessSetting.getInstance()
											.setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
								}
								else
								{
									com.torvilor.battery.setting.BrightnessSetting.getInstance()
											.setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
									// The stored percent is scaled back to the device range: 50
									// with a maximum of 255 gives 50 * 255 / 100 = 127.
									int _maxDefault = 255;
									int _max = DeviceManager.getMaxScreenBrightness(
											AppContext.getContext(), _maxDefault);
									int _value = brightnessOption.getBrightness();
									int _myValue = _value * _max / 100;
									com.torvilor.battery.setting.BrightnessSetting.getInstance().setBrightness(
											_myValue);
								}
							}
						}
					});
				}
			}
		}
	}

	public static ModeCenter getInstance()
	{
		if (instance == null)
		{
			instance = new ModeCenter();
		}
		return instance;
	}

	/**
	 * On screen off, a non-type-0 mode is handled only when Wi-Fi or mobile data is on and neither
	 * a night window nor the low-battery state is active. In that case ScreenOffManager.onScreenOn
	 * runs and then onScreenOff. When no mode can be loaded, nothing is changed.
	 */
	private void restoreMode()
	{
		if (getCurrentMode() == null)
		{
			String _modeInfo = "current mode id:" + Settings2
					.getSelectedMode();
			String _dbInfo = "db uri :" + ModeTable.contentUri;
		}
		else
		{
			if (getCurrentMode().getType() != 0)
			{
				if (WifiController.getInstance().isWifiEnabled()
						|| MobileDataSetting.getInstance().refreshEnabled())
				{
					if (!NightManager.getInstance().isNightStarted())
					{
						if (!LowBatteryTask.getInstance().isRunning())
						{
							ScreenOffManager.getInstance().onScreenOn(
									currentMode);
							ScreenOffManager.getInstance().onScreenOff(
									currentMode);
						}
					}
				}
			}
		}
	}

	/**
	 * Applies screen-on states for a non-type-0 mode after ScreenOffManager.onScreenOn, unless a
	 * night window or the low-battery state is active.
	 */
	private final void applyActiveMode()
	{
		if (getCurrentMode() == null)
		{
			ModeDatabase.getInstance().getCount();
			String _modeInfo = "current mode id:" + Settings2
					.getSelectedMode();
			String _dbInfo = "db uri :" + ModeTable.contentUri;
		}
		else
		{
			if (getCurrentMode().getType() != 0)
			{
				if (!NightManager.getInstance().isNightStarted())
				{
					if (!LowBatteryTask.getInstance().isRunning())
					{
						ScreenOffManager.getInstance().onScreenOn(
								currentMode);
						ScreenOnManager.getInstance().applyScreenOnStates(
								currentMode);
					}
				}
			}
		}
	}

	private void logCurrentMode()
	{
		// Reads the field directly, so it can log null before getCurrentMode has loaded the
		// selection.
		if (currentMode != null)
		{
			Logger.logFormat("ModeCenter", "Current Mode : [%s]", new Object[] { currentMode.getName() });
		}
		else
		{
			Logger.log("ModeCenter", "Current Save Mode is null");
		}
	}

	/**
	 * 切换模式
	 */
	public void setMode(Mode mode, boolean forStartup)
	{
		if (mode != null)
		{
			// startNight runs first. It clears the night flag and reschedules the window's alarms
			// from this mode.
			NightManager.getInstance().startNight(mode);
			applyModeTasks(mode, forStartup);
			// A mode with light-sensor brightness starts the sampling, which then re-arms itself.
			Action autoBrightness = mode.findAction(128);
			if (autoBrightness != null && autoBrightness.isEnabled())
			{
				Context context = AppContext.getContext();
				context.sendBroadcast(new Intent(context, BrihtnessReceiver.class)
						.setAction("com.torvilor.battery.savior.brightness.action"));
			}
		}
		currentMode = mode;
	}

	/**
	 * 重新加载当前模式
	 */
	public void reloadModeFromDb(boolean forStartup)
	{
		int modeId = Settings2.getSelectedMode();
		Mode _mode = ModeDatabase.getInstance().getMode(modeId);
		setMode(_mode, forStartup);
	}

	public void updateScreenState()
	{
		// Copies only states 0, 1 and 2. Any other value from DeviceMonitor leaves screenState as
		// it was, so state 3 is set only by onScreenOn.
		int _ss = DeviceMonitor.getInstance().getScreenState();
		if (_ss == 1)
		{
			screenState = 1;
		}
		else if (_ss == 0)
		{
			screenState = 0;
		}
		else if (_ss == 2)
		{
			screenState = 2;
		}
	}

	/**
	 * 当前显示器是否已经关掉了
	 */
	public boolean isScreenOff()
	{
		// The initial value -1 counts as not off.
		return screenState == 0;
	}

	public Mode getCurrentMode()
	{
		if (currentMode == null)
		{
			int modeId = Settings2.getSelectedMode();
			currentMode = ModeDatabase.getInstance().getMode(modeId);
		}
		return currentMode;
	}

	public void refreshMode(boolean forReload)
	{
		int _id = Settings2.getSelectedMode();
		Mode _mode = ModeDatabase.getInstance().getMode(_id);
		// Switches only when the stored selection differs from AppState.selectedMode. forReload is
		// passed on as the startup flag.
		if (_id != AppState.selectedMode)
		{
			setMode(_mode, forReload);
		}
	}

	public void restoreNightMode()
	{
		// Ends a running night window for the previously selected mode. stopNight cancels its
		// alarms and clears the flag, then endNight restores the states saved for the night.
		if (NightManager.getInstance().isNightStarted())
		{
			int _preId = Settings2.getPreSelectedMode();
			Mode _preMode = ModeDatabase.getInstance().getMode(_preId);
			if (_preMode != null)
			{
				NightManager.getInstance().stopNight(_preMode);
				NightManager.getInstance().endNight(_preMode);
			}
		}
	}
}

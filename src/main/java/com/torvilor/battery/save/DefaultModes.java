/*
 * Seeds the mode database on first run and snapshots the device's current settings into a mode.
 * seedDefaultModes adds a fixed normal mode, marks it selected, then adds the modes parsed from a
 * bundled JSON array, and it does all this only while the database is empty. captureModeState
 * reads each system setting through its controller singleton, packs the values into one
 * ManualAction on the given mode and writes the mode back through ModeDatabase.
 */
package com.torvilor.battery.save;

import android.content.Context;
import android.text.TextUtils;

import com.torvilor.battery.Settings2;
import com.torvilor.battery.database.ModeDatabase;
import com.torvilor.battery.record.ModeAssetLoader;
import com.torvilor.battery.save.action.ManualAction;
import com.torvilor.battery.save.setting.AutoSyncSetting;
import com.torvilor.battery.save.setting.BluetoothSetting;
import com.torvilor.battery.save.setting.BrightnessSetting;
import com.torvilor.battery.save.setting.DataSetting;
import com.torvilor.battery.save.setting.TimeoutSetting;
import com.torvilor.battery.save.setting.VibrationSetting;
import com.torvilor.battery.save.setting.VolumeSetting;
import com.torvilor.battery.save.setting.WifiSetting;
import com.torvilor.battery.setting.MobileDataSetting;
import com.torvilor.battery.setting.RingerManager;
import com.torvilor.battery.setting.ScreenTimeoutManager;
import com.torvilor.battery.setting.SyncManager;
import com.torvilor.battery.setting.WifiController;
import com.torvilor.battery.util.VolumeUtil;

import com.base.init.AppContext;

import com.torvilor.battery.core.DeviceManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultModes
{
	/**
	 * Day numbers 1 to 7 follow Calendar.DAY_OF_WEEK, which are the values NightManager.matchesDay
	 * compares against.
	 */
	public static final int[] ALL_DAYS = { 1, 2, 3, 4, 5, 6, 7 };

	/**
	 * Type 0 is the type ModeCenter skips for screen handling and looks up with getModeByType(0)
	 * at startup. The two flags keep the user from deleting or editing this mode.
	 */
	private static Mode createNormalMode()
	{
		Mode _mode = new Mode();
		_mode.setType(0);
		_mode.setName("Normal Mode");
		_mode
				.setSummary("Won't do any battery optimization, keep your phone working as normal.");
		_mode.setDeleteable(false);
		_mode.setEditable(false);
		return _mode;
	}

	public static void seedDefaultModes(Context context)
	{
		ModeDatabase modeDb = ModeDatabase.getInstance();
		int _count = modeDb.getCount();
		// Any existing row means seeding already ran, so user changes are not overwritten. An
		// empty database gets the normal mode first.
		if (_count != 0)
		{
			return;
		}
		else
		{
			Mode normalModel = createNormalMode();
			modeDb.addMode(normalModel);
			// The normal mode becomes the selection that ModeCenter later reads back through
			// Settings2.getSelectedMode.
			Settings2.setSelectedMode(normalModel.getModeId());
		}
		List<Mode> modes = loadDefaultModes(context);
		for (int i = 0; i < modes.size(); i++)
		{
			modeDb.addMode(modes.get(i));
		}
	}

	/**
	 * The mode is written with updateMode, so it should already be stored. ModeCenter calls this
	 * at startup when the type 0 mode has no actions yet.
	 */
	public static void captureModeState(Mode mode)
	{
		ManualAction manualAction = new ManualAction();

		WifiSetting wifiSetting = new WifiSetting();
		wifiSetting.setOn(WifiController.getInstance().isWifiEnabled());
		
		VibrationSetting vibrationSetting = new VibrationSetting();
		vibrationSetting.setOn(RingerManager.getInstance().isVibrateEnabled());
		
		DataSetting mobileDataSetting = new DataSetting();
		mobileDataSetting
				.setOn(MobileDataSetting.getInstance().refreshEnabled());
		
		AutoSyncSetting autoSyncSetting = new AutoSyncSetting();
		autoSyncSetting.setOn(SyncManager.getInstance().isSyncEnabled());
		
		BluetoothSetting bluetoothSetting = new BluetoothSetting();
		bluetoothSetting.setOn(com.torvilor.battery.setting.BluetoothSetting.getInstance().isEnabled());
		
		TimeoutSetting timeoutSetting = new TimeoutSetting();
		timeoutSetting.setTimeout(ScreenTimeoutManager.getInstance()
				.getTimeout());
		
		VolumeSetting volumeSetting = new VolumeSetting();
		volumeSetting.setVolume(VolumeUtil.getVolumeLevel());
		
		BrightnessSetting brightnessSetting = new BrightnessSetting();
		com.torvilor.battery.setting.BrightnessSetting brightnessManager = com.torvilor.battery.setting.BrightnessSetting.getInstance();
		brightnessSetting.setAutoBrightness(brightnessManager.isAutoBrightness());
		// Brightness is stored as a percent of the device maximum, with 255 as the fallback scale.
		// Example: level 128 with a maximum of 255 gives 128 * 100 / 255 = 50 after integer
		// division, and ModeCenter turns 50 back into 50 * 255 / 100 = 127.
		int _maxDefault = 255;
		int _max = DeviceManager.getMaxScreenBrightness(AppContext.getContext(), _maxDefault);
		int _brightness = brightnessManager.getBrightness(_maxDefault);
		_brightness = _brightness * 100 / _max;
		brightnessSetting.setBrightness(_brightness);
		
		manualAction.addOption(wifiSetting);
		manualAction.addOption(mobileDataSetting);
		manualAction.addOption(autoSyncSetting);
		manualAction.addOption(bluetoothSetting);
		manualAction.addOption(timeoutSetting);
		manualAction.addOption(brightnessSetting);
		manualAction.addOption(vibrationSetting);
		manualAction.addOption(volumeSetting);
		mode.addAction(manualAction);
		ModeDatabase.getInstance().updateMode(mode);
	}

	/**
	 * Returns an empty list when the asset text is empty. A JSONException is printed, and the
	 * modes collected up to that point are returned.
	 */
	private static List<Mode> loadDefaultModes(Context context)
	{
		List<Mode> modes = new ArrayList<Mode>();
		try
		{
			String s = ModeAssetLoader.loadDefaultModesJson(context);
			if (!TextUtils.isEmpty(s))
			{
				JSONArray array = new JSONArray(s);
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject obj = array.optJSONObject(i);
					Mode mode = Mode.fromJson(obj.toString());
					modes.add(mode);
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return modes;
	}
}

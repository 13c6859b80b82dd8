/*
 * Each SaveState is tied to one view through TOGGLE_IDS and to one settings singleton through
 * setting. isOn, label and toggle read and change that setting. start and stop attach this
 * controller to all of the singletons and detach it again. A tap, or a change reported by a
 * setting, ends in changed, which redraws every toggle and then notifies the callbacks.
 */
package com.torvilor.battery.ui.save;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torvilor.battery.core.DeviceManager;
import com.torvilor.battery.setting.AirplaneModeSetting;
import com.torvilor.battery.setting.BluetoothSetting;
import com.torvilor.battery.setting.BrightnessSetting;
import com.torvilor.battery.setting.LocationSetting;
import com.torvilor.battery.setting.MobileDataSetting;
import com.torvilor.battery.setting.ObservableSetting;
import com.torvilor.battery.setting.RingerManager;
import com.torvilor.battery.setting.RotationManager;
import com.torvilor.battery.setting.ScreenTimeoutManager;
import com.torvilor.battery.setting.SettingListener;
import com.torvilor.battery.setting.SyncManager;
import com.torvilor.battery.setting.WifiController;

import ikey.ayukyo.shengdian.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The quick toggles in the save tab's drawer: each shows its setting (selected when on), a tap
 * changes it, and a change of the setting redraws the toggles and tells the callbacks.
 */
public class SaveController implements View.OnClickListener, SettingListener {
	/** One view per SaveState, in its order. */
	private static final int[] TOGGLE_IDS = {R.id.toggle_wifi, R.id.toggle_data, R.id.toggle_bluetooth,
			R.id.toggle_brightness, R.id.toggle_timeout, R.id.toggle_sync, R.id.toggle_airplane,
			R.id.toggle_gps, R.id.toggle_vibrate, R.id.toggle_rotation};
	/** Brightness steps: automatic, then percents of the maximum. */
	private static final int[] BRIGHTNESS_STEPS = {-1, 10, 50, 100};
	/**
	 * Screen timeout steps in milliseconds, from 15 seconds to 30 minutes.
	 */
	private static final int[] TIMEOUT_STEPS = {15000, 30000, 60000, 120000, 600000, 1800000};

	private final View root;
	private final Context context;
	private final List<SaveStateCallback> callbacks = new ArrayList<SaveStateCallback>();
	private int mode;

	public SaveController(View root) {
		this.root = root;
		this.context = root.getContext();
		for (int id : TOGGLE_IDS) {
			root.findViewById(id).setOnClickListener(this);
		}
	}

	/**
	 * Every state not listed, which leaves only ROTATION, maps to the rotation setting; isOn and
	 * toggle use the same default.
	 */
	private static ObservableSetting setting(SaveState state) {
		switch (state) {
			case WIFI: return WifiController.getInstance();
			case DATA: return MobileDataSetting.getInstance();
			case BLUETOOTH: return BluetoothSetting.getInstance();
			case BRIGHTNESS: return BrightnessSetting.getInstance();
			case TIMEOUT: return ScreenTimeoutManager.getInstance();
			case SYNC: return SyncManager.getInstance();
			case AIRPLANE: return AirplaneModeSetting.getInstance();
			case GPS: return LocationSetting.getInstance();
			case VIBRATE: return RingerManager.getInstance();
			default: return RotationManager.getInstance();
		}
	}

	private static boolean isOn(SaveState state) {
		switch (state) {
			case WIFI: return WifiController.getInstance().isWifiEnabled();
			case DATA: return MobileDataSetting.getInstance().isEnabled();
			case BLUETOOTH: return BluetoothSetting.getInstance().isEnabled();
			case BRIGHTNESS: return BrightnessSetting.getInstance().isAutoBrightness();
			// Counts as on when the timeout is 30 seconds or less, so 15000 and 30000 select the
			// toggle and 60000 does not.
			case TIMEOUT: return ScreenTimeoutManager.getInstance().getTimeout() <= 30000;
			case SYNC: return SyncManager.getInstance().isSyncEnabled();
			case AIRPLANE: return AirplaneModeSetting.getInstance().isAirplaneModeOn();
			case GPS: return LocationSetting.getInstance().isLocationEnabled();
			case VIBRATE: return RingerManager.getInstance().isVibrateEnabled();
			default: return RotationManager.getInstance().isRotationEnabled();
		}
	}

	private String label(SaveState state) {
		if (state == SaveState.BRIGHTNESS && !BrightnessSetting.getInstance().isAutoBrightness()) {
			// Used as a percentage of max with integer division. For example, max 255 and
			// brightness 127 give 12700 / 255 = 49, shown as "49%".
			int max = DeviceManager.getMaxScreenBrightness(context, 255);
			return BrightnessSetting.getInstance().getBrightness(max) * 100 / max + "%";
		}
		if (state == SaveState.TIMEOUT) {
			// Whole seconds below a minute, whole minutes from 60 seconds up. For example, 15000
			// gives "15s", 120000 gives "2m", and 90000 gives "1m" because the division truncates.
			int seconds = ScreenTimeoutManager.getInstance().getTimeout() / 1000;
			return seconds < 60 ? seconds + "s" : seconds / 60 + "m";
		}
		// Any other state, including automatic brightness, uses its fixed name from
		// save_toggle_names, indexed by ordinal.
		return context.getResources().getStringArray(R.array.save_toggle_names)[state.ordinal()];
	}

	/**
	 * Returns the first step larger than current and wraps to the first step past the end. For
	 * example, 45000 gives 60000, and 1800000 gives 15000. The arrays are in ascending order,
	 * which this relies on.
	 */
	private static int next(int[] steps, int current) {
		for (int step : steps) {
			if (step > current) {
				return step;
			}
		}
		return steps[0];
	}

	private void toggle(SaveState state) {
		switch (state) {
			case WIFI:
				WifiController.getInstance().setWifiEnabled(!isOn(state));
				break;
			case DATA:
				// Reads the state through refreshEnabled, not isOn, before flipping it.
				MobileDataSetting.getInstance().setEnabled(!MobileDataSetting.getInstance().refreshEnabled());
				break;
			case BLUETOOTH:
				BluetoothSetting.getInstance().setEnabled(!isOn(state));
				break;
			case BRIGHTNESS: {
				BrightnessSetting brightness = BrightnessSetting.getInstance();
				int max = DeviceManager.getMaxScreenBrightness(context, 255);
				// Automatic mode counts as -1 so the cycle goes auto, 10, 50, 100, then back to
				// auto. For example, 30% steps to 50, and 100% finds no larger step and wraps to
				// -1.
				int percent = brightness.isAutoBrightness() ? -1 : brightness.getBrightness(max) * 100 / max;
				int step = next(BRIGHTNESS_STEPS, percent);
				// A negative step selects mode 1 and leaves the brightness value unchanged; any
				// other step selects mode 0 and sets the level. For example, max 255 at step 10
				// sets 25.
				brightness.setBrightnessMode(step < 0 ? 1 : 0);
				if (step > 0) {
					brightness.setBrightness(max * step / 100);
				}
				break;
			}
			case TIMEOUT:
				ScreenTimeoutManager.getInstance().setTimeout(next(TIMEOUT_STEPS, ScreenTimeoutManager.getInstance().getTimeout()));
				break;
			case SYNC:
				SyncManager.getInstance().setSyncEnabled(!isOn(state));
				break;
			case AIRPLANE:
				AirplaneModeSetting.getInstance().toggleAirplaneMode();
				break;
			case GPS:
				// Opens the system location settings instead of changing the setting directly.
				DeviceManager.launchGpsSetting(context);
				break;
			case VIBRATE:
				RingerManager.getInstance().setVibrateEnabled(!isOn(state));
				break;
			default:
				RotationManager.getInstance().setRotationEnabled(!isOn(state));
		}
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** Inactive toggles take no taps. */
	public void setActive(boolean active) {
		// Also used to enable the toggles again with true.
		for (int id : TOGGLE_IDS) {
			root.findViewById(id).setEnabled(active);
		}
	}

	/** Redraws every toggle from its setting. */
	public void refresh() {
		for (SaveState state : SaveState.values()) {
			// TOGGLE_IDS[ordinal] must name this state's view, so the two must stay in the same
			// order.
			TextView view = (TextView) root.findViewById(TOGGLE_IDS[state.ordinal()]);
			view.setSelected(isOn(state));
			view.setText(label(state));
		}
	}

	public void start() {
		for (SaveState state : SaveState.values()) {
			// stop removes this controller from the same settings that start adds it to.
			setting(state).addListener(this);
		}
	}

	public void stop() {
		for (SaveState state : SaveState.values()) {
			setting(state).removeListener(this);
		}
	}

	public void addCallback(SaveStateCallback callback) {
		// Ignores a callback that is already registered, so none is told twice about one change.
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(SaveStateCallback callback) {
		callbacks.remove(callback);
	}

	private void changed(SaveState state) {
		refresh();
		// Iterates over a copy, so a callback may add or remove callbacks while being notified.
		for (SaveStateCallback callback : new ArrayList<SaveStateCallback>(callbacks)) {
			callback.onSaveStateChanged(state);
		}
	}

	@Override
	public void onClick(View v) {
		for (SaveState state : SaveState.values()) {
			if (TOGGLE_IDS[state.ordinal()] == v.getId()) {
				// Changes the setting, then redraws and notifies at once, without waiting for the
				// setting to report the change.
				toggle(state);
				changed(state);
			}
		}
	}

	@Override
	public void onSettingChanged(ObservableSetting setting, Map data) {
		for (SaveState state : SaveState.values()) {
			// Compares the singletons by identity to find which toggle the reporting setting
			// belongs to.
			if (setting(state) == setting) {
				changed(state);
			}
		}
	}
}

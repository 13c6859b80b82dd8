/*
 * Each instance is one optimize-screen item chosen by its type constant. scan sets the needed flag
 * from live system state through the setting singletons; optimize acts only when needed or forced
 * and turns the change into minutes with BatteryRecord's drain helpers at DeviceMonitor's current
 * level and charging state; finish clears the flag.
 */
package com.torvilor.battery.scan;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.torvilor.battery.core.AppManager;
import com.torvilor.battery.core.DeviceManager;
import com.torvilor.battery.core.DeviceMonitor;
import com.torvilor.battery.record.BatteryRecord;
import com.torvilor.battery.setting.BluetoothSetting;
import com.torvilor.battery.setting.BrightnessSetting;
import com.torvilor.battery.setting.ScreenTimeoutManager;
import com.torvilor.battery.setting.SyncManager;
import com.torvilor.battery.setting.WifiController;
import com.torvilor.battery.task.TaskManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of the optimize screen: scan finds whether it drains the battery, optimize changes it
 * and returns the minutes gained, by BatteryRecord's drain terms at the current level.
 */
public class ScanTask {
	public static final int APPS = 0;
	public static final int BRIGHTNESS = 1;
	public static final int TIMEOUT = 2;
	public static final int BLUETOOTH = 3;
	public static final int WIFI = 4;
	public static final int SYNC = 5;
	/** The timeout and the brightness percent an optimized item is set to. */
	static final int SHORT_TIMEOUT = 30000;
	/**
	 * Percent of the maximum; on a 255 scale this is 255 * 30 / 100 = 76.
	 */
	static final int LOW_BRIGHTNESS = 30;

	public final int type;
	private final Context context;
	/**
	 * Set only by scan and cleared by finish; optimize reads it to decide whether to act.
	 */
	private boolean needed;

	public ScanTask(Context context, int type) {
		this.context = context;
		this.type = type;
	}

	/** The items in the order they are scanned. */
	public static List<ScanTask> createAll(Context context) {
		List<ScanTask> tasks = new ArrayList<ScanTask>();
		// Relies on APPS to SYNC being the consecutive values 0 to 5, so a new type must keep the
		// range unbroken.
		for (int type = APPS; type <= SYNC; type++) {
			tasks.add(new ScanTask(context, type));
		}
		return tasks;
	}

	/**
	 * Copied into a new list, so callers work on a snapshot of AppManager's white list.
	 */
	private static List<String> whiteList() {
		return new ArrayList<String>(AppManager.getInstance().getWhiteList());
	}

	private int runningApps() {
		int count = 0;
		List<String> white = whiteList();
		// Each entry is cast to AppEntry; only packages outside the white list count.
		for (Object entry : TaskManager.getInstance().loadRunningTasks()) {
			if (!white.contains(((com.torvilor.battery.model.AppEntry) entry).getPackageName())) {
				count++;
			}
		}
		return count;
	}

	private int brightnessPercent() {
		int max = DeviceManager.getMaxScreenBrightness(context, 255);
		// Integer math: 128 of a maximum 255 gives 12800 / 255 = 50 percent.
		return BrightnessSetting.getInstance().getBrightness(max) * 100 / max;
	}

	/** Finds whether this item can be optimized; fast is unused. */
	public void scan(boolean fast) {
		switch (type) {
			case APPS:
				needed = runningApps() > 0;
				break;
			case BRIGHTNESS:
				// Automatic brightness is left alone; otherwise only levels above 30 percent
				// count.
				needed = !BrightnessSetting.getInstance().isAutoBrightness() && brightnessPercent() > LOW_BRIGHTNESS;
				break;
			case TIMEOUT:
				// Timeouts are in milliseconds, so anything over 30 seconds is flagged.
				needed = ScreenTimeoutManager.getInstance().getTimeout() > SHORT_TIMEOUT;
				break;
			case BLUETOOTH:
				// Bluetooth that is on with no connected device counts as wasted.
				needed = BluetoothSetting.getInstance().isEnabled() && !BluetoothSetting.getInstance().isConnected();
				break;
			case WIFI:
				// Wi-Fi counts only when it is on but not joined, since getNetworkId is -1 without
				// a connected network.
				needed = WifiController.getInstance().isWifiEnabled()
						&& ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
						.getConnectionInfo().getNetworkId() == -1;
				break;
			default:
				needed = SyncManager.getInstance().isSyncEnabled();
		}
	}

	public boolean isNeeded() {
		return needed;
	}

	/** Changes the item and returns the minutes it gains; 0 when it needed nothing. */
	public float optimize(Context context, boolean force) {
		if (!needed && !force) {
			// Skipping returns 0 without touching any setting; force applies the change even when
			// scan found nothing.
			return 0f;
		}
		int level = DeviceMonitor.getInstance().getLevel();
		boolean charging = DeviceMonitor.getInstance().isCharging();
		switch (type) {
			case APPS:
				// The killed count from killTasks' result feeds scaledDrain.
				int killed = TaskManager.getInstance().killTasks(true, whiteList()).getValue();
				return BatteryRecord.scaledDrain(level, charging, killed);
			case BRIGHTNESS: {
				int max = DeviceManager.getMaxScreenBrightness(context, 255);
				// Rescales to 0 to 255, the same scale the second brightnessDrain call uses: 200
				// of a maximum 400 becomes 127.
				int before = BrightnessSetting.getInstance().getBrightness(max) * 255 / max;
				// The new value is 30 percent of this device's maximum, e.g. 76 when the maximum
				// is 255.
				BrightnessSetting.getInstance().setBrightness(max * LOW_BRIGHTNESS / 100);
				// The gain is the drain difference between old and new brightness, e.g.
				// brightnessDrain at 255 minus brightnessDrain at 76.
				return BatteryRecord.brightnessDrain(level, charging, before)
						- BatteryRecord.brightnessDrain(level, charging, 255 * LOW_BRIGHTNESS / 100);
			}
			case TIMEOUT:
				// The old timeout is read before it is overwritten, because timeDrain is given the
				// old value.
				int timeout = ScreenTimeoutManager.getInstance().getTimeout();
				ScreenTimeoutManager.getInstance().setTimeout(SHORT_TIMEOUT);
				// While charging, no minutes are claimed for the timeout.
				return charging ? 0f : BatteryRecord.timeDrain(level, timeout);
			case BLUETOOTH:
				BluetoothSetting.getInstance().setEnabled(false);
				return BatteryRecord.bluetoothDrain(level, charging);
			case WIFI:
				WifiController.getInstance().setWifiEnabled(false);
				return BatteryRecord.wifiDrain(level, charging);
			default:
				// At level 50 and not charging this returns 50 * 0.01 * 127 = 63.5 minutes.
				SyncManager.getInstance().setSyncEnabled(false);
				// Sync off adds 127 minutes at a full battery to the estimate.
				return charging ? 0f : level * 0.01f * 127f;
		}
	}

	public void finish() {
		// A later optimize without force then does nothing until the next scan.
		needed = false;
	}
}

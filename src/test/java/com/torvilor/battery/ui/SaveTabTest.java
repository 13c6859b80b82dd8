/*
 * Checks the save tab of MainActivity after a 64% unplugged battery update: the level and
 * remaining-time text, the info list, the drawer toggles that write to device settings and follow
 * outside changes, and the buttons that open other screens. The expected times are derived from
 * BatteryRecord.estimateTotalRemaining in the same way as the screen shows them.
 */
package com.torvilor.battery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.torvilor.battery.prefs.AppSettings;
import com.torvilor.battery.record.BatteryRecord;
import com.torvilor.battery.ui.settings.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import ikey.ayukyo.shengdian.R;

import java.util.Map;

public class SaveTabTest extends ScreenTest {

	/**
	 * Every test starts past the first run at 64% unplugged, so all of them use the same estimate.
	 */
	private MainActivity main() {
		AppSettings.setFirstRun(false);
		MainActivity main = startMain();
		sendBattery(64, 0);
		return main;
	}

	private String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void showsLevelRemainingTimeAndBatteryInfo() {
		MainActivity main = main();
		assertEquals("64%", text(main, R.id.battery_level));
		// The estimate is rounded up to whole minutes; for example, 125.2 becomes 126, shown as
		// "2h 6m".
		int minutes = (int) Math.ceil(BatteryRecord.estimateTotalRemaining(64, false));
		assertEquals(minutes / 60 + "h " + minutes % 60 + "m", text(main, R.id.header_battery_tips));
		ListView info = (ListView) main.findViewById(R.id.battery_info_list);
		assertEquals(5, info.getAdapter().getCount());
		sendBattery(63, 0);
		assertEquals("63%", text(main, R.id.battery_level));
	}

	@Test
	public void drawerTogglesChangeTheDeviceAndFollowIt() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		ContentResolver.setMasterSyncAutomatically(true);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
		MainActivity main = main();
		// The toggle row stays hidden until the drawer handle is clicked.
		assertFalse(main.findViewById(R.id.toggle_wifi).isShown());
		click(main, R.id.toggle_handle);
		assertTrue(main.findViewById(R.id.toggle_wifi).isShown());
		assertTrue(main.findViewById(R.id.toggle_wifi).isSelected());

		click(main, R.id.toggle_wifi);
		assertFalse(wifi.isWifiEnabled());
		assertFalse(main.findViewById(R.id.toggle_wifi).isSelected());
		click(main, R.id.toggle_sync);
		assertFalse(ContentResolver.getMasterSyncAutomatically());
		click(main, R.id.toggle_timeout);
		// One click on the timeout toggle moves the timeout from 60000 to 120000 ms, and its label
		// reads "2m".
		assertEquals(120000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
		assertEquals("2m", text(main, R.id.toggle_timeout));

		// A change made elsewhere shows at once.
		ContentResolver.setMasterSyncAutomatically(true);
		// Idling the looper lets the app's observer of the sync setting run and reselect the
		// toggle.
		ShadowLooper.idleMainLooper();
		assertTrue(main.findViewById(R.id.toggle_sync).isSelected());
	}

	@Test
	public void buttonsOpenSettingsBatteryTimeAndOptimize() {
		MainActivity main = main();
		click(main, R.id.title_right_btn);
		open(main, SettingActivity.class);
		click(main, R.id.header_battery_btn);
		open(main, OptimizeActivity.class);
		click(main, R.id.header_battery_tips);
		open(main, BatteryAvailableActivity.class);
	}

	@Test
	public void batteryAvailableTimeListsFifteenUsesScaledToTheEstimate() {
		MainActivity main = main();
		click(main, R.id.header_battery_tips);
		BatteryAvailableActivity available = open(main, BatteryAvailableActivity.class);
		ListView list = (ListView) available.findViewById(R.id.available_list);
		assertEquals(15, list.getAdapter().getCount());
		// The first row scales the estimate by 507/1500 and truncates rather than rounding up; an
		// estimate of 300 minutes gives 101.4, shown as "1h 41m".
		float minutes = 507f * BatteryRecord.estimateTotalRemaining(64, false) / 1500f;
		Map<?, ?> call = (Map<?, ?>) list.getAdapter().getItem(0);
		assertEquals(app.getString(R.string.call_2g), call.get("title"));
		assertEquals(app.getString(R.string.internet_3g), ((Map<?, ?>) list.getAdapter().getItem(2)).get("title"));
		assertEquals((int) (minutes / 60) + "h " + (int) (minutes % 60) + "m", call.get("result"));
	}
}

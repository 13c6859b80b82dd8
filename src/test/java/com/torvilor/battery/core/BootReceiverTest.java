/*
 * Tests the manifest receiver BootReceiver. It is the only receiver in the package for each of
 * nine actions, and boot starts BatteryService. Other state events pass on only when the startup
 * flag is set or auto start is on. Every Wi-Fi listener hears a change even when one removes
 * itself, user present sets screen state 2, and shutdown clears the startup flag.
 */
package com.torvilor.battery.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.torvilor.battery.AppTest;
import com.torvilor.battery.Settings2;
import com.torvilor.battery.prefs.AppSettings;
import com.torvilor.battery.prefs.PrefsHelper;
import com.torvilor.battery.setting.ObservableSetting;
import com.torvilor.battery.setting.SettingListener;
import com.torvilor.battery.setting.WifiController;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

public class BootReceiverTest extends AppTest {
	/**
	 * Eight system broadcasts plus one action defined by the app for mobile data.
	 */
	static final String[] ACTIONS = {Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_SHUTDOWN,
			Intent.ACTION_POWER_CONNECTED, Intent.ACTION_POWER_DISCONNECTED,
			WifiManager.WIFI_STATE_CHANGED_ACTION, ConnectivityManager.CONNECTIVITY_ACTION,
			BluetoothAdapter.ACTION_STATE_CHANGED, Intent.ACTION_USER_PRESENT,
			"com.torvilor.battery.action.MOBILE_DATA_CHANGE"};

	@Test
	public void manifestReceiverTakesItsNineActions() {
		for (String action : ACTIONS) {
			// setPackage limits the query to this app's receivers.
			List<ResolveInfo> found = app.getPackageManager().queryBroadcastReceivers(
					new Intent(action).setPackage(app.getPackageName()), 0);
			// The action is the failure message, naming the one that did not resolve to exactly
			// one receiver.
			assertEquals(action, 1, found.size());
			assertEquals(BootReceiver.class.getName(), found.get(0).activityInfo.name);
		}
	}

	@Test
	public void bootWithAutoStartStartsTheService() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(app).getNextStartedService();
		assertNotNull(started);
		assertEquals(BatteryService.class.getName(), started.getComponent().getClassName());
		// Boot starts the service but does not set the startup flag.
		assertFalse(Settings2.getStartUp());
	}

	@Test
	public void stateEventsPassOnlyWithTheStartupFlagOrAutoStart() {
		// With auto start off and the startup flag unset, a connectivity change neither updates
		// the listeners nor starts the service.
		PrefsHelper.putBoolean(AppSettings.AUTO_START, false);
		final int[] updates = {0};
		DeviceMonitor.getInstance().addUpdateListener(new UpdateListener() {
			@Override
			public void onUpdate() {
				updates[0]++;
			}
		});
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		assertEquals(0, updates[0]);
		assertNull(shadowOf(app).getNextStartedService());

		// Only the startup flag changes here; the app's own mobile data action then gives one
		// update and one service start.
		Settings2.setStartUp(true);
		app.sendBroadcast(new Intent("com.torvilor.battery.action.MOBILE_DATA_CHANGE"));
		ShadowLooper.idleMainLooper();
		assertEquals(1, updates[0]);
		assertNotNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void wifiChangeReachesEachListenerEvenOneThatRemovesItself() {
		Settings2.setStartUp(true);
		final WifiController wifi = WifiController.getInstance();
		final int[] calls = {0};
		wifi.addListener(new SettingListener() {
			public void onSettingChanged(ObservableSetting setting, Map data) {
				calls[0]++;
				// Removing itself during the call must not skip the next listener, so both run and
				// one is left.
				wifi.removeListener(this);
			}
		});
		wifi.addListener(new SettingListener() {
			public void onSettingChanged(ObservableSetting setting, Map data) {
				calls[0]++;
			}
		});
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		ShadowLooper.idleMainLooper();
		assertEquals(2, calls[0]);
		assertEquals(1, wifi.getListenerCount());
	}

	@Test
	public void userPresentUnlocksTheScreenState() {
		Settings2.setStartUp(true);
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		ShadowLooper.idleMainLooper();
		// State 2, beside 0 for screen off and 1 for screen on.
		assertEquals(2, DeviceMonitor.getInstance().getScreenState());
	}

	@Test
	public void shutdownClearsTheStartupFlag() {
		Settings2.setStartUp(true);
		app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
		ShadowLooper.idleMainLooper();
		// Shutdown clears the startup flag that was set just before.
		assertFalse(Settings2.getStartUp());
	}
}

/*
 * Fakes the device state around the rank tab and the optimize screens, then checks what they show
 * and change. installApp, used and running register packages, usage statistics and running
 * processes with Robolectric's shadows before a screen opens. The rank tab gets its data through
 * ConsumingService, bound in ScreenTest, and is driven by advancing the main looper. The optimize
 * scan works outside the main looper, so waitFor polls in real time until the screen reports a
 * result.
 */
package com.torvilor.battery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torvilor.battery.core.AppManager;
import com.torvilor.battery.ipc.ConsumingService;
import com.torvilor.battery.model.PowerUsageItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import ikey.ayukyo.shengdian.R;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class RankOptimizeTest extends ScreenTest {
	/**
	 * Fetched before each test; its shadow holds the running processes and records the package
	 * last passed to killBackgroundProcesses.
	 */
	private ActivityManager am;

	@Before
	public void activityManager() {
		am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
	}

	private void installApp(String pkg, int uid) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.uid = uid;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/** Foreground time over the last day, as the system's usage statistics hold it. */
	private void used(String pkg, long minutes) {
		long now = System.currentTimeMillis();
		UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
		// Each call adds one record spanning an hour and ending a minute ago; for example, 30
		// minutes becomes 1,800,000 ms in the foreground.
		shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_BEST, UsageStatsBuilder.newBuilder().setPackageName(pkg)
				.setFirstTimeStamp(now - 3600000L).setLastTimeStamp(now - 60000L)
				.setTotalTimeInForeground(minutes * 60000L).build());
	}

	private void running(String... pkgs) {
		// The app's own process always runs.
		RunningAppProcessInfo[] processes = new RunningAppProcessInfo[pkgs.length + 1];
		// The own process goes last with pid 100 and no uid set.
		processes[pkgs.length] = new RunningAppProcessInfo(app.getPackageName(), 100, new String[]{app.getPackageName()});
		for (int i = 0; i < pkgs.length; i++) {
			// Each listed package gets pid 101+i and the matching uid 10101+i; the third, for
			// example, gets pid 103 and uid 10103.
			installApp(pkgs[i], 10101 + i);
			processes[i] = new RunningAppProcessInfo(pkgs[i], 101 + i, new String[]{pkgs[i]});
			processes[i].uid = 10101 + i;
		}
		// The shadow replaces its whole process list, so each call defines every process that
		// runs.
		shadowOf(am).setProcesses(Arrays.asList(processes));
	}

	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Polls every 50 ms for up to 20 s of real time, idling the main looper between checks so that
	 * results posted from other threads are delivered; it fails the test at the deadline.
	 */
	private void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			assertTrue(System.currentTimeMillis() < end);
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	private void loadRank() {
		// Moves the main looper's clock on by one second so delayed loading runs, then runs
		// whatever that work posted.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void rankTabShowsEachAppsShareOfUseLargestFirstAndRefreshes() {
		installApp("com.example.chat", 10201);
		installApp("com.example.game", 10202);
		used("com.example.chat", 30);
		used("com.example.game", 90);
		MainActivity main = tab(R.id.tab_radio_rank);
		loadRank();
		ListView list = (ListView) main.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("com.example.game", text(first, R.id.title));
		// Shares are foreground minutes over their total: game 90 of 120 gives 75.0%, and chat 30
		// gives 25.0%; the expected text is built with String.format in the default locale.
		assertEquals(String.format("%.1f", 75.0) + "%", text(first, R.id.percentage));
		assertEquals(String.format("%.1f", 25.0) + "%", text(list.getAdapter().getView(1, null, list), R.id.percentage));
		assertEquals(View.GONE, main.findViewById(R.id.loading_layout).getVisibility());

		installApp("com.example.mail", 10203);
		used("com.example.mail", 120);
		// After the refresh, mail's 120 of 240 minutes, 50.0%, must come first.
		click(main, R.id.title_right_btn);
		loadRank();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(String.format("%.1f", 50.0) + "%", text(list.getAdapter().getView(0, null, list), R.id.percentage));
	}

	@Test
	public void rankTabGivesUpAfterTenSecondsWithoutAnAnswer() {
		// This overrides the binding from ScreenTest's @Before, so the rank tab never gets an
		// answer.
		shadowOf(app).declareComponentUnbindable(new ComponentName(app, ConsumingService.class));
		MainActivity main = tab(R.id.tab_radio_rank);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, main.findViewById(R.id.loading_layout).getVisibility());
		// By 11 s of looper time the loading view must be gone and the empty view shown.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals(View.GONE, main.findViewById(R.id.loading_layout).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.empty).getVisibility());
	}

	@Test
	public void optimizeScansTheDeviceAndTurnsOffWhatWastesBattery() throws Exception {
		// Six things are left wasting power: a running game, Wi-Fi, Bluetooth, master sync, a
		// 10-minute screen timeout and manual brightness at 200, which matches the six findings
		// expected below.
		running("com.example.game");
		final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		BluetoothAdapter.getDefaultAdapter().enable();
		ContentResolver.setMasterSyncAutomatically(true);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 600000);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
		MainActivity main = tab(R.id.tab_radio_save);
		sendBattery(50, 0);
		click(main, R.id.header_battery_btn);
		final OptimizeActivity optimize = open(main, OptimizeActivity.class);
		// The optimize button turns on only once the scan is done.
		waitFor(() -> optimize.findViewById(R.id.optimize_btn).isEnabled());
		assertEquals(app.getString(R.string.scan_found, 6), text(optimize.getWindow().getDecorView(), R.id.scan_summary));
		assertEquals(6, ((ListView) optimize.findViewById(R.id.scan_list)).getAdapter().getCount());

		click(optimize, R.id.optimize_btn);
		waitFor(() -> text(optimize.getWindow().getDecorView(), R.id.scan_summary).startsWith("Gained"));
		// The summary must report some gain, not zero of both values.
		assertNotEquals(app.getString(R.string.optimize_gained, 0, 0), text(optimize.getWindow().getDecorView(), R.id.scan_summary));
		assertFalse(wifi.isWifiEnabled());
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertFalse(ContentResolver.getMasterSyncAutomatically());
		// The timeout is expected to drop from 600000 to 30000 ms and the brightness to fall below
		// 200.
		assertEquals(30000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
		assertTrue(Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0) < 200);
		assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
	}

	@Test
	public void nothingToOptimizeLeavesTheButtonOff() throws Exception {
		// With no arguments only the app's own process runs, and every other setting is already
		// off, short or automatic, so the scan must find nothing.
		running();
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		BluetoothAdapter.getDefaultAdapter().disable();
		ContentResolver.setMasterSyncAutomatically(false);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 15000);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
		MainActivity main = tab(R.id.tab_radio_save);
		click(main, R.id.header_battery_btn);
		final OptimizeActivity optimize = open(main, OptimizeActivity.class);
		final String found = app.getString(R.string.scan_found, 0);
		waitFor(() -> found.equals(text(optimize.getWindow().getDecorView(), R.id.scan_summary)));
		assertFalse(optimize.findViewById(R.id.optimize_btn).isEnabled());
	}

	@Test
	public void runningAppsCleanOnlyTheTickedOnes() {
		running("com.example.game", "com.example.chat", "com.example.mail");
		MainActivity main = tab(R.id.tab_radio_save);
		// Mail is whitelisted, so of three running apps all are listed but only two start ticked.
		AppManager.getInstance().saveWhiteList(Arrays.asList("com.example.mail"));
		ShadowLooper.idleMainLooper();
		click(main, R.id.header_battery_btn);
		OptimizeActivity optimize = open(main, OptimizeActivity.class);
		click(optimize, R.id.running_apps_btn);
		OptimizeAppActivity apps = open(optimize, OptimizeAppActivity.class);
		assertEquals(3, apps.apps.size());
		assertEquals(app.getString(R.string.clean_apps, 2), ((TextView) apps.cleanButton).getText().toString());

		// Untick the chat app.
		int chat = -1;
		// Rows are found by label, which these tests expect to equal the package name, since no
		// label is installed.
		for (int i = 0; i < apps.apps.size(); i++) {
			if ("com.example.chat".equals(((PowerUsageItem) apps.apps.get(i)).label)) {
				chat = i;
			}
		}
		ListView list = (ListView) apps.findViewById(R.id.app_list);
		// Tapping the check image of chat's row unticks it, leaving one app to clean.
		list.getAdapter().getView(chat, null, list).findViewById(R.id.check_img).performClick();
		assertEquals(app.getString(R.string.clean_apps, 1), ((TextView) apps.cleanButton).getText().toString());

		click(apps, R.id.clean_btn);
		assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
		// The cleaned game row is removed from the list, leaving chat and mail.
		assertEquals(2, apps.apps.size());
		for (Object item : apps.apps) {
			assertNotEquals("com.example.game", ((PowerUsageItem) item).label);
		}
	}
}

/*
 * Drives MainActivity the way a user does, using the helpers inherited from ScreenTest to start
 * it, tap its radio buttons and press back, and sendBattery to post battery updates. The first
 * test checks that the tabs follow the radio buttons and that plugging in jumps to the charge tab.
 * The others check the exit prompt on back, which depends on a preference toggle, the open count
 * and the install date.
 */
package com.torvilor.battery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.torvilor.battery.AppPreferences;
import com.torvilor.battery.prefs.AppSettings;
import com.torvilor.battery.prefs.PrefsHelper;
import com.torvilor.battery.util.DateFormatter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ikey.ayukyo.shengdian.R;

public class MainScreenTest extends ScreenTest {

	/**
	 * If onKeyDown does not consume the key, the activity is finished, as default back handling
	 * would do; a consumed key leaves it running so that a dialog can decide.
	 */
	private void pressBack(MainActivity main) {
		if (!main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))) {
			main.finish();
		}
	}

	@Test
	public void tabsFollowTheRadioButtonsAndPlugInShowsTheChargeTab() {
		AppSettings.setFirstRun(false);
		MainActivity main = startMain();
		assertEquals(0, main.tabHost.getCurrentTab());
		click(main, R.id.tab_radio_mode);
		assertEquals(2, main.tabHost.getCurrentTab());
		click(main, R.id.tab_radio_rank);
		assertEquals(3, main.tabHost.getCurrentTab());

		// Tab indices used here are 0 save, 1 charge, 2 mode and 3 rank, so going from rank (3) to
		// 1 shows the plug-in switch, and the radio group must follow it too.
		sendBattery(50, BatteryManager.BATTERY_PLUGGED_AC);
		assertEquals(1, main.tabHost.getCurrentTab());
		assertEquals(R.id.tab_radio_charge, ((RadioGroup) main.findViewById(R.id.tab_radiogroup)).getCheckedRadioButtonId());
		// Staying plugged does not pull the user back.
		click(main, R.id.tab_radio_save);
		// The update is still plugged (51% after 50%), so it is not a new plug-in, and the save
		// tab the user picked must stay.
		sendBattery(51, BatteryManager.BATTERY_PLUGGED_AC);
		assertEquals(0, main.tabHost.getCurrentTab());

		// Paused, the screen no longer follows the battery.
		sendBattery(51, 0);
		// The unplugged update just before this makes the next AC update a fresh plug-in, so only
		// the pause can explain the tab staying at 0.
		main.onPause();
		sendBattery(52, BatteryManager.BATTERY_PLUGGED_AC);
		assertEquals(0, main.tabHost.getCurrentTab());
	}

	@Test
	public void opensOnTheChargeTabWhilePlugged() {
		AppSettings.setFirstRun(false);
		// The plugged state sent while this first screen runs must be seen by the second one at
		// start, with no new update.
		MainActivity first = startMain();
		sendBattery(80, BatteryManager.BATTERY_PLUGGED_USB);
		first.finish();
		MainActivity main = startMain();
		assertEquals(1, main.tabHost.getCurrentTab());
	}

	@Test
	public void exitPromptNeedsItsToggleAndThreeOpensOnTheInstallDay() {
		// With the toggle off, back gives no dialog even on the first open.
		MainActivity main = startMain();
		pressBack(main);
		assertNull(ShadowDialog.getLatestDialog());

		PrefsHelper.putBoolean("sp_exit_comment_toggle", true);
		// Two more starts make three opens on the install day, the case the test name names.
		startMain();
		main = startMain();
		assertEquals(3, AppPreferences.getOpenCount());
		pressBack(main);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(main.isFinishing());
		// The left button finishes the screen and leaves the exit flag unset, so the prompt can
		// come back.
		clickDialog(R.id.dialog_left);
		assertTrue(main.isFinishing());
		assertFalse(AppPreferences.getExitCommentFlag());
	}

	@Test
	public void exitPromptOnALaterDayRatesTheAppAndStopsAsking() {
		PrefsHelper.putBoolean("sp_exit_comment_toggle", true);
		MainActivity main = startMain();
		// The install date becomes yesterday's yyyyMMdd number, so this first open already
		// qualifies for the prompt.
		AppPreferences.setInstallDate(Integer.parseInt(DateFormatter.formatNow("yyyyMMdd")) - 1);
		pressBack(main);
		clickDialog(R.id.dialog_right);
		assertTrue(AppPreferences.getExitCommentFlag());
		Intent market = shadowOf(main).getNextStartedActivity();
		assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
		assertTrue(main.isFinishing());

		// Clearing the recorded dialog makes the null check below see only what the new screen
		// shows.
		ShadowDialog.reset();
		main = startMain();
		pressBack(main);
		assertNull(ShadowDialog.getLatestDialog());
	}
}

/*
 * Checks what WelcomeActivity's start-up task does on launch. The first run seeds five modes,
 * records the install date and waits on three welcome pages, while later runs go straight to
 * MainActivity. After version code 336 the old strategy file is migrated into mode 4 and the old
 * files and preferences are removed; 338 gets no migration, though both record 340.
 */
package com.torvilor.battery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;

import com.torvilor.battery.AppPreferences;
import com.torvilor.battery.Settings2;
import com.torvilor.battery.database.ModeDatabase;
import com.torvilor.battery.prefs.AppSettings;
import com.torvilor.battery.prefs.PrefsHelper;
import com.torvilor.battery.save.Mode;
import com.torvilor.battery.save.setting.Setting;
import com.torvilor.battery.util.DateFormatter;

import org.junit.Test;

import ikey.ayukyo.shengdian.R;

import java.io.File;
import java.io.FileOutputStream;

public class StartupTest extends ScreenTest {

	@Test
	public void firstRunSeedsModesShowsTheWelcomePagesThenTheMainScreen() {
		// AppSettings is left at its default, so this launch is a first run.
		WelcomeActivity welcome = launch();
		assertEquals(5, ModeDatabase.getInstance().getCount());
		assertTrue(Settings2.getStartUp());
		assertFalse(AppSettings.isFirstRun());
		assertEquals(Integer.parseInt(DateFormatter.formatNow("yyyyMMdd")), AppPreferences.getInstallDate());
		assertEquals(3, ((ViewPager) welcome.findViewById(R.id.welcome_pager)).getAdapter().getCount());
		// Waits on the pages until the user taps start.
		assertNull(shadowOf(welcome).getNextStartedActivity());

		// startMain launches again, now past the first run, and after it the open count is
		// expected to be 1.
		MainActivity main = startMain();
		assertEquals(1, AppPreferences.getOpenCount());
		assertTrue(main.findViewById(R.id.tab_radiogroup).isShown());
	}

	@Test
	public void laterStartsOpenTheMainScreenAtOnce() {
		AppSettings.setFirstRun(false);
		WelcomeActivity welcome = launch();
		assertNull(((ViewPager) welcome.findViewById(R.id.welcome_pager)).getAdapter());
		open(welcome, MainActivity.class);
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void startAfterTheOldVersionMigratesItsStrategyAndCleansItsFiles() throws Exception {
		Settings2.setPreVersionCode(336);
		PrefsHelper.putInt("current_strategy", 2);
		File strategy = app.getFileStreamPath("strategy_advanced.txt");
		FileOutputStream out = new FileOutputStream(strategy);
		// The old file turns Wi-Fi control on and mobile data off, and the mode 4 action checked
		// below must carry the same values.
		out.write("# old settings\ncontrol_wifi=true\ncontrol_mobile=false\nbrightness_value=80\n".getBytes());
		out.close();
		app.getSharedPreferences("SWConfig", 0).edit().putString("k", "v").commit();

		launch();

		assertEquals(2, Settings2.getSelectedMode());
		Mode mode = ModeDatabase.getInstance().getMode(4);
		assertTrue(mode.findAction(4).getOption(Setting.TYPE_WIFI).isEnable());
		assertFalse(mode.findAction(4).getOption(Setting.TYPE_DATA).isEnable());
		assertFalse(strategy.exists());
		// The old SWConfig preferences must be emptied, not just left unused.
		assertTrue(app.getSharedPreferences("SWConfig", 0).getAll().isEmpty());
		assertEquals(340, Settings2.getPreVersionCode());
	}

	@Test
	public void noMigrationFromOtherVersions() throws Exception {
		// Only 336 triggers the migration; 338 keeps the selected mode at 1.
		Settings2.setPreVersionCode(338);
		PrefsHelper.putInt("current_strategy", 2);
		launch();
		assertEquals(1, Settings2.getSelectedMode());
		assertEquals(340, Settings2.getPreVersionCode());
	}
}

/*
 * Drives the mode editor and the settings screens. Edits to the advanced mode (row 4, id 5) are
 * stored on save, which also selects it; cancel leaves the database alone. A read-only mode
 * rejects edits and offers to continue in the advanced mode with its own values. The settings
 * screen edits the white list and the switches that AppSettings reads. Activities started for a
 * result are only recorded by Robolectric, so each one is built by hand from the recorded intent.
 */
package com.torvilor.battery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvilor.battery.Settings2;
import com.torvilor.battery.core.AppManager;
import com.torvilor.battery.database.ModeDatabase;
import com.torvilor.battery.model.AppInfo;
import com.torvilor.battery.prefs.AppSettings;
import com.torvilor.battery.save.Mode;
import com.torvilor.battery.save.action.LowBatteryAction;
import com.torvilor.battery.save.setting.Setting;
import com.torvilor.battery.save.setting.TimeoutSetting;
import com.torvilor.battery.ui.settings.SettingActivity;
import com.torvilor.battery.ui.view.TabController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ikey.ayukyo.shengdian.R;

import java.util.Arrays;

public class EditorsTest extends ScreenTest {

	/** The mode editor, opened from the mode tab's row. */
	private AdvancedSettingActivity editor(Activity from, int row) {
		// A negative row means the caller already started the editor, for example from a dialog,
		// so no row is tapped.
		if (row >= 0) {
			tapRow(from, R.id.list, row);
		}
		ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		// Also pops the same start from the plain started-activity record, so that a later check
		// of getNextStartedActivity sees only new starts.
		shadowOf(from).getNextStartedActivity();
		AdvancedSettingActivity editor = Robolectric.buildActivity(AdvancedSettingActivity.class, next.intent).setup().get();
		ShadowLooper.idleMainLooper();
		return editor;
	}

	private void tapSwitch(Activity editor, int item) {
		// The switch is looked up inside the item's view, since each item carries its own
		// item_switch.
		editor.findViewById(item).findViewById(R.id.item_switch).performClick();
		ShadowLooper.idleMainLooper();
	}

	private void tapTab(Activity editor, int tabs, int position) {
		((TabController) editor.findViewById(tabs)).getChildAt(position).performClick();
		ShadowLooper.idleMainLooper();
	}

	private void drag(Activity editor, int bar, int progress) {
		SeekBar seekBar = (SeekBar) editor.findViewById(bar);
		seekBar.setProgress(progress);
		// setProgress alone does not call onStopTrackingTouch, so the test calls it as a finished
		// drag would.
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		ShadowLooper.idleMainLooper();
	}

	private Setting option(Mode mode, int type) {
		// All options are read from action 4 of the mode.
		return mode.findAction(4).getOption(type);
	}

	@Test
	public void editorStoresSwitchTabAndSeekBarValuesAndSaveAppliesTheMode() {
		AdvancedSettingActivity editor = editor(tab(R.id.tab_radio_mode), 4);
		assertTrue(option(ModeDatabase.getInstance().getMode(5), Setting.TYPE_WIFI).isEnable());
		tapSwitch(editor, R.id.wifi);
		// Timeout tab position 6 is stored as 120000 ms.
		tapTab(editor, R.id.timeout_tab, 6);
		drag(editor, R.id.low_battery_seekbar, 30);
		assertEquals("30%", ((TextView) editor.findViewById(R.id.battery_threshold_text)).getText().toString());
		click(editor, R.id.btn_save);

		Mode saved = ModeDatabase.getInstance().getMode(5);
		assertFalse(option(saved, Setting.TYPE_WIFI).isEnable());
		assertEquals(120000, ((TimeoutSetting) option(saved, Setting.TYPE_TIMEOUT)).getTimeout());
		assertEquals(30, ((LowBatteryAction) saved.findAction(2)).getThreshold());
		// Saving selects mode 5, remembers mode 1 as the previous one, returns result code 10 and
		// finishes the editor.
		assertEquals(5, Settings2.getSelectedMode());
		assertEquals(1, Settings2.getPreSelectedMode());
		assertEquals(10, shadowOf(editor).getResultCode());
		assertTrue(editor.isFinishing());
	}

	@Test
	public void cancelLeavesTheModeAsStored() {
		AdvancedSettingActivity editor = editor(tab(R.id.tab_radio_mode), 4);
		tapSwitch(editor, R.id.wifi);
		click(editor, R.id.btn_cancel);
		// Cancel discards the switch tap, so Wi-Fi stays enabled and mode 1 stays selected.
		assertTrue(option(ModeDatabase.getInstance().getMode(5), Setting.TYPE_WIFI).isEnable());
		assertEquals(1, Settings2.getSelectedMode());
	}

	@Test
	public void readOnlyModeAsksBeforeAnEditAndOffersTheAdvancedMode() {
		MainActivity main = tab(R.id.tab_radio_mode);
		// Row 1 opens mode id 2, which is read-only.
		AdvancedSettingActivity general = editor(main, 1);
		CheckBox wifi = (CheckBox) general.findViewById(R.id.wifi).findViewById(R.id.item_switch);
		boolean before = wifi.isChecked();
		tapSwitch(general, R.id.wifi);
		// The tap is undone and a dialog asks; the left button dismisses it, and a tab tap asks
		// again.
		assertEquals(before, wifi.isChecked());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		clickDialog(R.id.dialog_left);
		tapTab(general, R.id.timeout_tab, 6);
		clickDialog(R.id.dialog_left);

		int threshold = ((LowBatteryAction) ModeDatabase.getInstance().getMode(2).findAction(2)).getThreshold();
		drag(general, R.id.low_battery_seekbar, threshold + 10);
		// The bar snaps back to the stored threshold, and nothing has been started yet.
		assertEquals(threshold, ((SeekBar) general.findViewById(R.id.low_battery_seekbar)).getProgress());
		assertNull(shadowOf(general).getNextStartedActivity());

		// Confirming opens the advanced mode holding the read-only mode's values.
		clickDialog(R.id.dialog_right);
		AdvancedSettingActivity advanced = editor(general, -1);
		assertEquals(5, advanced.mode.getModeId());
		click(advanced, R.id.btn_save);
		Mode saved = ModeDatabase.getInstance().getMode(5);
		assertEquals(threshold, ((LowBatteryAction) saved.findAction(2)).getThreshold());
		assertEquals(5, Settings2.getSelectedMode());
		// Delivering result 10 back to the read-only editor makes it finish as well.
		shadowOf(general).receiveResult(advanced.getIntent(), 10, null);
		assertTrue(general.isFinishing());
	}

	@Test
	public void readOnlyModeWithoutTheBarsValuesPutsTheBarsBack() {
		tab(R.id.tab_radio_mode);
		Intent normal = new Intent(app, AdvancedSettingActivity.class).putExtra("mode_id", 1);
		// Mode id 1 is opened directly, and both bars are expected to fall back to 0 while a
		// dialog shows.
		AdvancedSettingActivity editor = Robolectric.buildActivity(AdvancedSettingActivity.class, normal).setup().get();
		drag(editor, R.id.low_battery_seekbar, 40);
		assertEquals(0, ((SeekBar) editor.findViewById(R.id.low_battery_seekbar)).getProgress());
		drag(editor, R.id.brightness_seekbar, 40);
		assertEquals(0, ((SeekBar) editor.findViewById(R.id.brightness_seekbar)).getProgress());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void whiteListIsEditedFromTheSettingsAndReturnsItsCount() {
		install("com.example.chat");
		install("com.example.game");
		MainActivity main = tab(R.id.tab_radio_save);
		click(main, R.id.title_right_btn);
		SettingActivity settings = open(main, SettingActivity.class);
		click(settings, R.id.setting_white_list);
		ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
		WhiteListActivity whiteList = Robolectric.buildActivity(WhiteListActivity.class, request.intent).setup().get();
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) whiteList.findViewById(R.id.list_view);
		// Only the two installed apps are listed.
		assertEquals(2, list.getAdapter().getCount());
		// Ticking row 1 and saving returns RESULT_OK with a count of 1, and the white list then
		// holds just that package.
		tapRow(whiteList, R.id.list_view, 1);
		click(whiteList, R.id.btn_save);

		assertEquals(Activity.RESULT_OK, shadowOf(whiteList).getResultCode());
		Intent result = shadowOf(whiteList).getResultIntent();
		assertEquals(1, result.getIntExtra("extra_white_list_count", 0));
		String ticked = ((AppInfo) list.getAdapter().getItem(1)).packageName;
		assertEquals(Arrays.asList(ticked), Arrays.asList(AppManager.getInstance().getWhiteList().toArray()));
		// Feeding the result to the settings screen updates its count label.
		shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, result);
		assertEquals(app.getString(R.string.setting_white_list_count, 1),
				((TextView) settings.findViewById(R.id.setting_white_list_count)).getText().toString());

		// Opened again, the saved app comes first, ticked.
		whiteList = Robolectric.buildActivity(WhiteListActivity.class, request.intent).setup().get();
		ShadowLooper.idleMainLooper();
		AppInfo first = (AppInfo) ((ListView) whiteList.findViewById(R.id.list_view)).getAdapter().getItem(0);
		assertEquals(ticked, first.packageName);
		assertTrue(first.selected);
	}

	@Test
	public void settingsSwitchesAreWhatTheAppReads() {
		MainActivity main = tab(R.id.tab_radio_save);
		click(main, R.id.title_right_btn);
		SettingActivity settings = open(main, SettingActivity.class);
		// Auto start begins checked; each click flips one switch, so kill on screen off ends true
		// while the others end false.
		assertTrue(((CheckBox) settings.findViewById(R.id.setting_auto_start)).isChecked());
		click(settings, R.id.setting_auto_start);
		click(settings, R.id.setting_plugged_sound);
		click(settings, R.id.setting_charge_over_sound);
		click(settings, R.id.setting_low_battery_notify);
		click(settings, R.id.setting_kill_screen_off);
		assertFalse(AppSettings.isAutoStart());
		assertFalse(AppSettings.isPluggedSoundEnabled());
		assertFalse(AppSettings.isChargeOverSoundEnabled());
		assertFalse(AppSettings.isLowBatteryNotifyEnabled());
		assertTrue(AppSettings.isKillAppOnScreenOffEnabled());
		((SeekBar) settings.findViewById(R.id.setting_low_battery_level)).setProgress(25);
		assertEquals(30, AppSettings.getLowBatteryLevel());
		assertEquals(app.getString(R.string.setting_low_battery_level, 30),
				((TextView) settings.findViewById(R.id.setting_low_battery_level_text)).getText().toString());
	}
}

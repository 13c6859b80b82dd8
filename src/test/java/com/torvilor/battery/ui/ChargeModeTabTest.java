/*
 * Drives MainActivity's charge and mode tabs through the ScreenTest helpers. Battery broadcasts
 * update the level, the status and the tip for the charge stage. Stored charge records are counted
 * for today by type and explained on tap. The mode list asks before it switches to Normal mode and
 * opens the editor for the other modes.
 */
package com.torvilor.battery.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torvilor.battery.Settings2;
import com.torvilor.battery.database.ChargeRecordDao;
import com.torvilor.battery.model.ChargeRecord;
import com.torvilor.battery.util.DateFormatter;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import ikey.ayukyo.shengdian.R;

import java.util.Calendar;

public class ChargeModeTabTest extends ScreenTest {

	private String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * Each record lasts one hour and ends at end, which decides the day it counts for.
	 */
	private void record(int type, long end) {
		ChargeRecord record = new ChargeRecord();
		record.setType(type);
		record.setStartChargeTime(end - 3600000L);
		record.setEndChargeTime(end);
		ChargeRecordDao.insert(app, record);
	}

	@Test
	public void chargeTabFollowsTheChargeStageFromTheLevel() {
		MainActivity main = tab(R.id.tab_radio_charge);
		// At 40% on AC the tip shows speed charging and the flipper child 1; 90% gives continuous
		// charging, 100% gives trickle charging, and unplugging at 100% gives full charge with
		// child 0.
		sendBattery(40, BatteryManager.BATTERY_PLUGGED_AC);
		assertEquals("40%", text(main, R.id.level_tv));
		assertEquals(app.getString(R.string.charging), text(main, R.id.status_tv));
		assertEquals(app.getString(R.string.speed_charging), text(main, R.id.charge_tips_txt1));
		assertEquals(1, ((ViewFlipper) main.findViewById(R.id.chage_record_flipper)).getDisplayedChild());
		sendBattery(90, BatteryManager.BATTERY_PLUGGED_AC);
		assertEquals(app.getString(R.string.continuous_charging), text(main, R.id.charge_tips_txt1));
		sendBattery(100, BatteryManager.BATTERY_PLUGGED_AC);
		assertEquals(app.getString(R.string.trickle_charging), text(main, R.id.charge_tips_txt1));

		sendBattery(100, 0);
		assertEquals(app.getString(R.string.full_charge), text(main, R.id.charge_tips_txt1));
		assertEquals(0, ((ViewFlipper) main.findViewById(R.id.chage_record_flipper)).getDisplayedChild());
	}

	@Test
	public void chargeTabCountsTodaysRecordsByTypeAndExplainsThemOnTap() {
		long now = System.currentTimeMillis();
		record(0, now);
		record(1, now);
		record(1, now);
		record(2, now);
		// The record from yesterday is left out, so today holds one type 0, two type 1 and one
		// type 2.
		record(2, now - 24 * 3600000L);
		MainActivity main = tab(R.id.tab_radio_charge);
		// The counts map type 0 to over, type 1 to full and type 2 to normal, matching 1, 2 and 1.
		assertEquals("1", text(main, R.id.charge_over_count));
		assertEquals("2", text(main, R.id.charge_full_count));
		assertEquals("1", text(main, R.id.charge_normal_count));
		Calendar today = Calendar.getInstance();
		assertEquals(String.valueOf(today.get(Calendar.DATE)), text(main, R.id.day));
		// Calendar months start at 0, hence the plus one.
		assertEquals(DateFormatter.formatMonth(today.get(Calendar.MONTH) + 1), text(main, R.id.month));

		click(main, R.id.charge_over_count);
		assertEquals(app.getString(R.string.over_charge), text(main, R.id.charge_tips_txt1));
	}

	@Test
	public void modeTabAsksBeforeTheNormalModeAndOpensTheEditorForOthers() {
		MainActivity main = tab(R.id.tab_radio_mode);
		ListView list = (ListView) main.findViewById(R.id.list);
		assertEquals(5, list.getAdapter().getCount());
		// Mode id 3 is selected first, so the dialog's effect can be seen.
		Settings2.setSelectedMode(3);

		tapRow(main, R.id.list, 0);
		// The left button dismisses and keeps id 3, while the right button confirms the switch to
		// id 1.
		clickDialog(R.id.dialog_left);
		assertEquals(3, Settings2.getSelectedMode());
		tapRow(main, R.id.list, 0);
		clickDialog(R.id.dialog_right);
		assertEquals(1, Settings2.getSelectedMode());

		tapRow(main, R.id.list, 2);
		ShadowActivity.IntentForResult editor = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(AdvancedSettingActivity.class.getName(), editor.intent.getComponent().getClassName());
		// Row 2 opens the editor for mode id 3, since ids run one above the row.
		assertEquals(3, editor.intent.getIntExtra("mode_id", 0));
	}
}

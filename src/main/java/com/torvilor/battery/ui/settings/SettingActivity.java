/*
 * Each switch stores its preference key in its tag, so a single onCheckedChanged writes any of
 * them with PrefsHelper. The seek bar stores the low-battery level with an offset of
 * MIN_LOW_LEVEL. The white-list row opens WhiteListActivity for a result, and the returned count
 * replaces the one read from AppManager at creation.
 */
package com.torvilor.battery.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvilor.battery.core.AppManager;
import com.torvilor.battery.prefs.AppSettings;
import com.torvilor.battery.prefs.PrefsHelper;
import com.torvilor.battery.ui.BaseActivity;
import com.torvilor.battery.ui.WhiteListActivity;
import com.torvilor.battery.ui.view.TitleButtonListener;
import com.torvilor.battery.ui.view.TitleView;

import ikey.ayukyo.shengdian.R;

/**
 * The app's switches (AppSettings) and the way to the kill white list.
 */
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
		SeekBar.OnSeekBarChangeListener, View.OnClickListener, TitleButtonListener {
	/**
	 * Matches the white-list screen's result in onActivityResult.
	 */
	static final int REQUEST_WHITE_LIST = 1;
	/** The low-battery level is chosen from 5% up. */
	static final int MIN_LOW_LEVEL = 5;

	private TextView lowLevelText;

	/**
	 * Sets the stored value before attaching the listener, so filling in the screen writes nothing
	 * back.
	 */
	private void bindSwitch(int viewId, String key, boolean value) {
		CheckBox box = (CheckBox) findViewById(viewId);
		box.setChecked(value);
		box.setTag(key);
		box.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		TitleView title = (TitleView) findViewById(R.id.title_view);
		title.setTitle(R.string.settings_title);
		title.setLeftIcon(R.drawable.title_back_normal);
		title.setTitleButtonClickListener(this);
		bindSwitch(R.id.setting_auto_start, AppSettings.AUTO_START, AppSettings.isAutoStart());
		bindSwitch(R.id.setting_plugged_sound, AppSettings.PLUGGED_SOUND, AppSettings.isPluggedSoundEnabled());
		bindSwitch(R.id.setting_charge_over_sound, AppSettings.CHARGE_OVER_SOUND, AppSettings.isChargeOverSoundEnabled());
		bindSwitch(R.id.setting_low_battery_notify, AppSettings.LOW_BATTERY_NOTIFY, AppSettings.isLowBatteryNotifyEnabled());
		bindSwitch(R.id.setting_kill_screen_off, AppSettings.KILL_APP_ON_SCREEN_OFF, AppSettings.isKillAppOnScreenOffEnabled());
		lowLevelText = (TextView) findViewById(R.id.setting_low_battery_level_text);
		SeekBar level = (SeekBar) findViewById(R.id.setting_low_battery_level);
		// Progress counts from MIN_LOW_LEVEL. A stored level of 20 shows as progress 15, and
		// progress 0 means 5%.
		level.setProgress(AppSettings.getLowBatteryLevel() - MIN_LOW_LEVEL);
		// Attached after setProgress, so the initial position is not written back.
		level.setOnSeekBarChangeListener(this);
		showLowLevel();
		findViewById(R.id.setting_white_list).setOnClickListener(this);
		showWhiteListCount(AppManager.getInstance().getWhiteList().size());
	}

	private void showLowLevel() {
		lowLevelText.setText(getString(R.string.setting_low_battery_level, AppSettings.getLowBatteryLevel()));
	}

	private void showWhiteListCount(int count) {
		((TextView) findViewById(R.id.setting_white_list_count)).setText(getString(R.string.setting_white_list_count, count));
	}

	@Override
	public void onCheckedChanged(CompoundButton box, boolean checked) {
		PrefsHelper.putBoolean((String) box.getTag(), checked);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Writes on every change, whether or not the user made it; progress 15 stores 20.
		PrefsHelper.putInt(AppSettings.LOW_BATTERY_LEVEL, progress + MIN_LOW_LEVEL);
		showLowLevel();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onClick(View v) {
		startActivityForResult(new Intent(this, WhiteListActivity.class), REQUEST_WHITE_LIST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Updates only on RESULT_OK with data; a missing extra shows 0.
		if (requestCode == REQUEST_WHITE_LIST && resultCode == RESULT_OK && data != null) {
			showWhiteListCount(data.getIntExtra("extra_white_list_count", 0));
		}
	}

	@Override
	public void onLeftButtonClick(View view) {
		finish();
	}

	@Override
	public void onRightButtonClick(View view) {
	}
}

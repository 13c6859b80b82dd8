/*
 * Shows a message with the battery level and closes when its button is tapped.
 */
package com.torvilor.battery.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvilor.battery.core.DeviceMonitor;
import com.torvilor.battery.ui.BaseActivity;

import ikey.ayukyo.shengdian.R;

/**
 * Tells that the battery is low, with its level; the button closes it.
 */
public class LowBatteryNotifyActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_low_battery);
		TextView text = (TextView) findViewById(R.id.low_battery_text);
		// Reads the level once at creation, so the text does not follow later changes while the
		// screen is open.
		text.setText(getString(R.string.low_battery_notice, DeviceMonitor.getInstance().getLevel()));
		findViewById(R.id.low_battery_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}

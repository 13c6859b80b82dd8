/*
 * Startup work and the welcome pages run side by side, and two flags decide when to leave. On a
 * later run, onDone opens the main screen as soon as startup finishes. On the first run, the main
 * screen opens on the second of two events: startup finishing, or the start button on the last
 * page being pressed. Either handler sets its own flag first, so the one that arrives second calls
 * openMain.
 */
package com.torvilor.battery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.torvilor.battery.prefs.AppSettings;

import ikey.ayukyo.shengdian.R;

import java.util.ArrayList;

/**
 * The launcher: runs the start-up work, shows the welcome pages on the first run, then opens the
 * main screen.
 */
public class WelcomeActivity extends BaseActivity implements StartupListener, View.OnClickListener {
	private boolean firstRun;
	private boolean startupDone;
	private boolean startPressed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before StartupTask clears it.
		firstRun = AppSettings.isFirstRun();
		setContentView(R.layout.activity_welcome);
		if (firstRun) {
			ArrayList<View> pages = new ArrayList<View>();
			String[] texts = getResources().getStringArray(R.array.welcome_pages);
			LayoutInflater inflater = LayoutInflater.from(this);
			// Builds one page per welcome_pages entry. Only the last page shows the start button;
			// with three texts, only i == 2 does.
			for (int i = 0; i < texts.length; i++) {
				View page = inflater.inflate(R.layout.welcome_page, null);
				((TextView) page.findViewById(R.id.welcome_text)).setText(texts[i]);
				View start = page.findViewById(R.id.welcome_start);
				start.setVisibility(i == texts.length - 1 ? View.VISIBLE : View.GONE);
				start.setOnClickListener(this);
				pages.add(page);
			}
			((ViewPager) findViewById(R.id.welcome_pager)).setAdapter(new WelcomePagerAdapter(this, pages));
		}
		StartupTask task = new StartupTask(this);
		task.setListener(this);
		task.execute(new Void[0]);
	}

	@Override
	public void onDone() {
		startupDone = true;
		// On a first run that is still on the pages, the tap on start opens the main screen later.
		if (!firstRun || startPressed) {
			openMain();
		}
	}

	@Override
	public void onClick(View v) {
		startPressed = true;
		// When startup is still running, the flag makes onDone open the main screen once startup
		// finishes.
		if (startupDone) {
			openMain();
		}
	}

	private void openMain() {
		startActivity(new Intent(this, MainActivity.class));
		// Finishing removes the welcome screen, so Back from the main screen does not return to
		// it.
		finish();
	}
}

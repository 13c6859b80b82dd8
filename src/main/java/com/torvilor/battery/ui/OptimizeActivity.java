/*
 * Slow work runs on one background thread, and its results come back as Message codes to uiHandler
 * on the main thread. The single-thread executor fixes the order: the ScanRunnable queued in
 * onCreate finishes before any TaskPollRunnable starts. The 1002 message fills optimizeQueue from
 * the scanned tasks and enables the button. A tap starts a chain in which each 2002 message adds
 * to gained and queues the next poll, until a 2001 message shows the total.
 */
package com.torvilor.battery.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torvilor.battery.scan.ScanTask;
import com.torvilor.battery.ui.view.TitleButtonListener;
import com.torvilor.battery.ui.view.TitleView;

import ikey.ayukyo.shengdian.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Scans what drains the battery (ScanRunnable), lists each item, and on the button optimizes the
 * ones found, one at a time (TaskPollRunnable), adding up the minutes gained.
 */
public class OptimizeActivity extends BaseActivity implements View.OnClickListener, TitleButtonListener {
	/**
	 * Filled once in onCreate and not changed afterwards.
	 */
	private final List<ScanTask> tasks = new ArrayList<ScanTask>();
	/**
	 * Runs the scan and every poll in the order they are submitted, so at most one of them runs at
	 * a time.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	/**
	 * Holds only the scanned tasks whose isNeeded is true; the 1002 branch adds them.
	 */
	final Queue optimizeQueue = new LinkedList();
	Context optimizeContext;
	private ArrayAdapter<String> resultAdapter;
	private Button optimizeButton;
	private TextView summaryText;
	/**
	 * Sum of the float values of the 2002 messages since the last tap, treated as minutes by the
	 * 2001 branch.
	 */
	private float gained;

	final Handler uiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Adds one list line per scanned task. task.type indexes the scan_titles array,
				// and the string is chosen by whether the task needs work.
				case 1003: {
					ScanTask task = (ScanTask) msg.obj;
					String[] titles = getResources().getStringArray(R.array.scan_titles);
					resultAdapter.add(getString(task.isNeeded() ? R.string.scan_needed : R.string.scan_ok, titles[task.type]));
					break;
				}
				// Queues every task that needs work. The button stays disabled when none do, so a
				// tap never starts polling an empty queue.
				case 1002:
					for (ScanTask task : tasks) {
						if (task.isNeeded()) {
							optimizeQueue.add(task);
						}
					}
					summaryText.setText(getString(R.string.scan_found, optimizeQueue.size()));
					optimizeButton.setEnabled(!optimizeQueue.isEmpty());
					break;
				// Adds this step's gain and queues the next poll on the worker, so the steps run
				// one after another, not all at once.
				case 2002:
					gained += (Float) msg.obj;
					worker.execute(new TaskPollRunnable(OptimizeActivity.this));
					break;
				case 2001:
					// Rounds the total once. For example, 125.6 gives 126, which is shown as 2 and
					// 6 through minutes / 60 and minutes % 60.
					int minutes = Math.round(gained);
					summaryText.setText(getString(R.string.optimize_gained, minutes / 60, minutes % 60));
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_optimize);
		optimizeContext = getApplicationContext();
		TitleView title = (TitleView) findViewById(R.id.title_view);
		title.setTitle(R.string.optimize_title);
		title.setLeftIcon(R.drawable.title_back_normal);
		title.setTitleButtonClickListener(this);
		resultAdapter = new ArrayAdapter<String>(this, R.layout.scan_item, R.id.scan_text);
		((ListView) findViewById(R.id.scan_list)).setAdapter(resultAdapter);
		summaryText = (TextView) findViewById(R.id.scan_summary);
		optimizeButton = (Button) findViewById(R.id.optimize_btn);
		// Stays off until the scan reports at least one task that needs work.
		optimizeButton.setEnabled(false);
		optimizeButton.setOnClickListener(this);
		findViewById(R.id.running_apps_btn).setOnClickListener(this);
		// Added before the ScanRunnable is queued, so the worker never reads a partly filled list.
		tasks.addAll(ScanTask.createAll(optimizeContext));
		worker.execute(new ScanRunnable(this));
	}

	Iterator<ScanTask> scanTaskIterator() {
		return tasks.iterator();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.optimize_btn) {
			// Disabled so that a second tap cannot start a second chain of polls; gained restarts
			// from zero for this run.
			optimizeButton.setEnabled(false);
			gained = 0f;
			worker.execute(new TaskPollRunnable(this));
		} else {
			// The only other view given this listener is the running-apps button.
			startActivity(new Intent(this, OptimizeAppActivity.class));
		}
	}

	@Override
	public void onLeftButtonClick(View view) {
		finish();
	}

	@Override
	public void onRightButtonClick(View view) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the worker: queued jobs are dropped and the running one is interrupted.
		worker.shutdownNow();
	}
}

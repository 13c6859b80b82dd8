/*
 * Each running task becomes a PowerUsageItem in apps; its percent field holds the task's total
 * memory, so sorting by percent sorts by memory. The system flag marks a row as ticked and starts
 * true for every package missing from the white list. onSelectionChanged counts the ticks into the
 * clean button. ProcessCleaner kills tasks by package and removes them from the same list while
 * holding its lock.
 */
package com.torvilor.battery.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.torvilor.battery.core.AppManager;
import com.torvilor.battery.model.AppEntry;
import com.torvilor.battery.model.PowerUsageItem;
import com.torvilor.battery.task.TaskManager;
import com.torvilor.battery.ui.view.TitleButtonListener;
import com.torvilor.battery.ui.view.TitleView;

import ikey.ayukyo.shengdian.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The running apps with their memory; the ticked ones (all but the white list at first) are
 * killed by the clean button.
 */
public class OptimizeAppActivity extends BaseActivity implements View.OnClickListener, TitleButtonListener {
	/**
	 * Shared by the adapter, onSelectionChanged and ProcessCleaner; ProcessCleaner changes it only
	 * while synchronized on it.
	 */
	final List apps = new ArrayList();
	LayoutInflater inflater;
	AppListAdapter listAdapter;
	Button cleanButton;
	final ProcessCleaner processCleaner = new ProcessCleaner();

	/** Kills the ticked apps and takes them off the list. */
	class ProcessCleaner {
		/**
		 * With all set, every listed app is killed; otherwise only the ticked ones are. Removal
		 * goes through the iterator, so the list is not changed behind the loop.
		 */
		void clean(boolean all) {
			synchronized (apps) {
				Iterator it = apps.iterator();
				while (it.hasNext()) {
					PowerUsageItem item = (PowerUsageItem) it.next();
					// AppViewHolder shows packageName and loads the icon by label: label holds the
					// package.
					if (all || item.system) {
						TaskManager.getInstance().killTask(item.label);
						it.remove();
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_optimize_app);
		inflater = LayoutInflater.from(this);
		TitleView title = (TitleView) findViewById(R.id.title_view);
		title.setTitle(R.string.running_apps);
		title.setLeftIcon(R.drawable.title_back_normal);
		title.setTitleButtonClickListener(this);
		// Runs before the adapter is built, so the adapter starts with the full, sorted list.
		loadApps();
		listAdapter = new AppListAdapter(this);
		((ListView) findViewById(R.id.app_list)).setAdapter(listAdapter);
		cleanButton = (Button) findViewById(R.id.clean_btn);
		cleanButton.setOnClickListener(this);
		// Runs after cleanButton is looked up, because it writes the button's text and enabled
		// state.
		onSelectionChanged();
	}

	private void loadApps() {
		Set<String> white = AppManager.getInstance().getWhiteList();
		for (Object o : TaskManager.getInstance().loadRunningTasks()) {
			AppEntry entry = (AppEntry) o;
			PowerUsageItem item = new PowerUsageItem();
			item.uid = entry.uid;
			item.label = entry.getPackageName();
			item.packageName = AppManager.getInstance().getAppLabelByPackage(entry.getPackageName());
			// Falls back to the package name when no label is found for the package.
			if (item.packageName == null) {
				item.packageName = entry.getPackageName();
			}
			item.percent = entry.getTotalMemory();
			// Starts every package outside the white list ticked; white-listed ones start
			// unticked.
			item.system = !white.contains(entry.getPackageName());
			apps.add(item);
		}
		PowerUsageItem.sortByPercent(apps);
	}

	/** The clean button counts the ticked apps. */
	void onSelectionChanged() {
		int ticked = 0;
		for (Object o : apps) {
			if (((PowerUsageItem) o).system) {
				ticked++;
			}
		}
		cleanButton.setText(getString(R.string.clean_apps, ticked));
		// With nothing ticked the button is disabled. For example, three ticked rows give
		// clean_apps with 3 and an enabled button.
		cleanButton.setEnabled(ticked > 0);
	}

	@Override
	public void onClick(View v) {
		new CleanTask(this).execute();
	}

	@Override
	public void onLeftButtonClick(View view) {
		finish();
	}

	@Override
	public void onRightButtonClick(View view) {
	}
}

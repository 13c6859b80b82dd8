/*
 * Lazily created singleton that decides when automatic task killing is due and runs it. It keeps
 * the last kill time, kill count, interval and strategy in preferences. killTasks loads running
 * apps through the filter picked by the stored strategy, drops whitelisted packages, hands the
 * rest to TaskKiller and then refreshes CoreManager.
 */
package com.torvilor.battery.task;

import android.content.Context;

import com.torvilor.battery.Settings2;
import com.torvilor.battery.model.AppEntry;
import com.torvilor.battery.model.UsageEntry;
import com.torvilor.battery.core.CoreManager;
import com.torvilor.battery.prefs.PrefsHelper;
import com.torvilor.battery.task.filter.ProcessFilterFactory;
import com.base.init.AppContext;

import java.util.ArrayList;
import java.util.List;

public class TaskManager {
	private static TaskManager instance;
	private final Context context;

	private TaskManager(Context context) {
		this.context = context;
	}

	public static TaskManager getInstance() {
		if (instance == null) {
			instance = new TaskManager(AppContext.getContext());
		}
		return instance;
	}

	/**
	 * Returns the input list itself when the whitelist is null or empty. Otherwise it returns a
	 * new list and clears the input, so callers must use the returned list.
	 */
	private final List excludeWhitelisted(List taskList, List whitelisted) {
		if (whitelisted == null || whitelisted.size() == 0) {
			return taskList;
		}
		List newList = new ArrayList();

		int size = taskList.size();
		for (int i = 0; i < size; i++) {
			AppEntry entry = (AppEntry) taskList.get(i);
			String pkgName = entry.getPackageName();
			if (!whitelisted.contains(pkgName)) {
				newList.add(entry);
			}
		}

		taskList.clear();
		return newList;
	}

	public int getKillCount(boolean overrideTimeCheck) {
		// Gives the stored count only when the check is overridden or a kill is due, otherwise 0.
		return overrideTimeCheck || isKillDue() ? PrefsHelper.getInt("task_kill_count", 0) : 0;
	}

	public UsageEntry killTasksIfDue(List whiteList) {
		return killTasks(false, whiteList);
	}

	public UsageEntry killTasks(boolean overrideTimeCheck, List whitelisted) {

		UsageEntry remainingEntry = new UsageEntry();
		if(overrideTimeCheck || isKillDue()) {
			setKillCount(0);
			List taskList = loadRunningTasks();
			taskList = excludeWhitelisted(taskList, whitelisted);

			remainingEntry = TaskKiller.killTasksByMode(context,
					canKillTasks(), taskList);
			setLastKillTime(System.currentTimeMillis());
			// Stores the number of apps passed to the killer, not the number of processes.
			setKillCount(taskList.size());
			CoreManager.getInstance().refresh();
			taskList.clear();
		}
		return remainingEntry;
	}

	public void setKillCount(int killCount) {
		PrefsHelper.putInt("task_kill_count", killCount);
	}

	public void setLastKillTime(long time) {
		PrefsHelper.putLong("last_kill_time", time);
	}

	public void killTask(String packageName) {
		List toKill = new ArrayList<String>();
		toKill.add(packageName);
		TaskKiller.killTasksOrPackages(context, canKillTasks(), toKill);
		// getKillCount(true) skips the due check, so each single kill adds exactly one to the
		// stored count.
		setKillCount(getKillCount(true) + 1);
	}

	public boolean canKillTasks() {
		// Requires both a rooted phone and a root state of 2; otherwise TaskKiller kills through
		// ActivityManager.
		return Settings2.isPhoneRoot() && Settings2.getRootState() == 2;
	}

	public long getKillInterval() {
		return PrefsHelper.getLong("task_kill_interval", 300000L);
	}

	public int getKillStrategy() {
		return PrefsHelper.getInt("task_kill_strategy", 0);
	}

	public long getLastKillTime() {
		return PrefsHelper.getLong("last_kill_time", 0L);
	}

	public boolean isKillDue() {
		// Strictly greater than the interval, which defaults to 300000 ms. For example, a last
		// kill at 1000000 with now at 1300000 differs by exactly 300000, so it is not yet due.
		return System.currentTimeMillis() - getLastKillTime() > getKillInterval();
	}

	public List getTasksToKill() {
		List taskList;
		if (isKillDue()) {
			setKillCount(0);
			taskList = loadRunningTasks();
		} else {
			taskList = new ArrayList<Object>();
		}
		return taskList;
	}

	public List loadRunningTasks() {
		List processes = ProcessFilterFactory.create(context, getKillStrategy())
				.getRunningProcesses(true);
		return processes;
	}
}

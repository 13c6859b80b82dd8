/*
 * Kills the processes of chosen apps and reports the result in a UsageEntry, with the count in
 * value and the memory figure in the timestamp field. killTasksByMode picks the route. When
 * allowed on Froyo or later, a root shell sends kill -9 to every pid; otherwise
 * ActivityManager.killBackgroundProcesses is called per package. killTasksOrPackages starts from
 * package names instead of AppEntry objects and measures memory its own way.
 */
package com.torvilor.battery.task;

import android.app.ActivityManager;
import android.content.Context;

import com.torvilor.battery.model.AppEntry;
import com.torvilor.battery.model.RunningProcess;
import com.torvilor.battery.model.UsageEntry;
import com.torvilor.battery.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class TaskKiller {
	/**
	 * Kills the background processes of the given apps and sums up their
	 * memory and process count.
	 */
	public static UsageEntry killTasks(Context context, List tasks) {
		UsageEntry remainingEntry = new UsageEntry();
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		long totalMemory = 0;
		int totalCount = 0;
		int size = tasks.size();
		for (int i = 0; i < size; i++) {
			// The tasks must be AppEntry objects; the totals are the entries' recorded values, not
			// a measurement taken after the kill.
			AppEntry appEntry = (AppEntry) tasks.get(i);
			String pkg = appEntry.getPackageName();
			am.killBackgroundProcesses(pkg);
			totalMemory += appEntry.getTotalMemory();
			totalCount += appEntry.getProcessCount();
		}
		remainingEntry.setTimestamp(totalMemory);
		remainingEntry.setValue(totalCount);
		return remainingEntry;
	}

	public static UsageEntry killTasksByMode(Context context, boolean canKillTasks,
			List tasks) {
		UsageEntry remainingEntry;
		if (SystemUtil.isFroyoOrLater()) {
			// Only Froyo or later with canKillTasks takes the root path; every other combination
			// kills by package.
			if (canKillTasks) {
				remainingEntry = killTasksAsRoot(context, tasks);
			} else {
				remainingEntry = killTasks(context, tasks);
			}
		} else {
			remainingEntry = killTasks(context, tasks);
		}
		return remainingEntry;
	}

	/**
	 * Kills every process of the given apps with "kill -9" in a root shell.
	 */
	public static UsageEntry killTasksAsRoot(Context context, List tasks) {
		List<String> cmds = new ArrayList<String>();
		UsageEntry overallUsage = new UsageEntry();
		long totalMem = 0;
		int taskCount = 0;
		int size = tasks.size();
		for (int i = 0; i < size; i++) {
			AppEntry appEntry = (AppEntry) tasks.get(i);
			List<RunningProcess> processList = appEntry.getProcesses();
			int processCount = processList.size();
			// One command per process, so an app with three processes adds three kill lines; all
			// of them run later in a single su shell.
			for (int j = 0; j < processCount; j++) {
				RunningProcess runningProcess = processList.get(j);
				String cmd = "kill -9 " + runningProcess.getPid();
				cmds.add(cmd);
			}
			totalMem += appEntry.getTotalMemory();
			taskCount += appEntry.getProcessCount();
		}

		// The shell's output is not inspected; the totals come from the entries, whatever the
		// commands did.
		RootUtils.runShellCommands("su", cmds.toArray(new String[0]));

		overallUsage.setValue(taskCount);
		overallUsage.setTimestamp(totalMem);
		return overallUsage;
	}

	public static UsageEntry killTasksOrPackages(Context context,
			boolean canKillTasks, List packages) {
		UsageEntry usageEntry = new UsageEntry();
		List<RunningProcess> processList = new ArrayList<RunningProcess>();
		int killedCount = 0;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (canKillTasks) {
			List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am
					.getRunningAppProcesses();
			// Keeps only processes that host at least one given package; a process hosting several
			// of them is still taken once.
			for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
				if (processInfo.pkgList != null) {
					String[] pkgList = processInfo.pkgList;
					int pkgCount = pkgList.length;
					boolean isWhitelisted = false;
					for (int j = 0; j < pkgCount; j++) {
						String pkg = pkgList[j];
						if (packages.contains(pkg)) {
							isWhitelisted = true;
							break;
						}
					}
					if (isWhitelisted) {
						RunningProcess process = RunningProcess.create(context,
								processInfo);
						processList.add(process);
					}
				}
			}
			runningAppProcesses.clear();
		}

		long totalMemory = 0;
		// Reached when the root path was not taken or matched no running process; in that case it
		// kills by package name.
		if (processList.size() == 0) {
			// freed memory is measured as the change in available memory
			long startMem = SystemUtil.getAvailableMemory(context);
			int size = packages.size();
			for (int i = 0; i < size; i++) {
				String pkg = (String) packages.get(i);
				am.killBackgroundProcesses(pkg);
				// Counts each requested package, whether or not it had anything running.
				killedCount++;
			}
			long endMem = SystemUtil.getAvailableMemory(context);

			// For example, 400000 available before and 412000 after gives 12000; the absolute
			// value keeps the figure non-negative even if available memory fell.
			totalMemory = Math.abs(endMem - startMem);
		} else {
			List<String> killCmds = new ArrayList<String>();
			for (RunningProcess runningProcess : processList) {
				String cmd = "kill -9 " + runningProcess.getPid();
				killCmds.add(cmd);
				// On this path memory is the sum of each process's PSS, and the count is
				// processes, not packages.
				totalMemory += runningProcess.getPss();
				killedCount++;
			}
			RootUtils.runShellCommands("su", killCmds.toArray(new String[0]));
		}

		usageEntry.setValue(killedCount);
		usageEntry.setTimestamp(totalMemory);

		return usageEntry;
	}
}

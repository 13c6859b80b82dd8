/*
 * Base for the kill strategies. It lists running app processes through ActivityManager and groups
 * them into one AppEntry per package, each holding its RunningProcess objects. getRunningProcesses
 * and getFilteredProcesses both reach collectProcesses with system packages excluded, leaving only
 * the choice of skipping this app's own package.
 */
package com.torvilor.battery.task.filter;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.PackageManager;

import com.torvilor.battery.model.AppEntry;
import com.torvilor.battery.model.RunningProcess;
import com.torvilor.battery.core.AppManager;

import java.util.ArrayList;
import java.util.List;

public abstract class ProcessFilter {
	public final String inputMethodPackage = "com.android.inputmethod";

	private final Context context;

	public ProcessFilter(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Get running apps, skipping system packages and optionally this app.
	 * 
	 * @return Running apps grouped by package
	 */
	public final List getRunningProcesses(boolean isKillAll) {
		return getFilteredProcesses(isKillAll);
	}

	public final List collectProcesses(boolean filterSelf,
			boolean filterWhiteSecurity) {
		Context context = getContext();

		List result = new ArrayList();

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = activityManager
				.getRunningAppProcesses();
		int processCount = processes.size();
		String appPackage = context.getPackageName();
		final PackageManager pm = context.getPackageManager();
		for (int i = 0; i < processCount; i++) {
			RunningAppProcessInfo process = processes.get(i);
			String[] packageList = process.pkgList;
			if (packageList != null) {
				int length = packageList.length;
				for (int j = 0; j < length; j++) {
					String pkg = packageList[j];

					// A package is kept unless it is a system package and filterWhiteSecurity is
					// set, or it is this app's package and filterSelf is set.
					if ((!filterWhiteSecurity || !AppManager.getInstance()
							.isSystemPackage(pkg))
							&& (!filterSelf || !appPackage.equals(pkg))) {
						AppEntry processApp = new AppEntry(pkg);
						processApp.uid = process.uid;
						// indexOf relies on AppEntry equality, so a package seen in an earlier
						// process reuses its entry, and load runs once per package.
						int index = result.indexOf(processApp);
						if (index != -1) {
							processApp = (AppEntry) result.get(index);
						} else {
							processApp.load(pm);
							result.add(processApp);
						}

						// now we have the app object
						RunningProcess runningProcess = RunningProcess.create(
								context, process);
						// A process hosting several kept packages is added to each of their
						// entries.
						processApp.addProcess(runningProcess);
					}
				}
			}
		}
		processes.clear();
		return result;
	}

	public final List getFilteredProcesses(boolean filterSelf) {
		List result = collectProcesses(filterSelf, true);
		return result;
	}

}

/*
 * Robolectric shadow that replaces ActivityManager.getRunningAppProcesses with a version that
 * returns a copy of the list the parent shadow keeps.
 */
package com.torvilor.battery;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * As on a device, each call hands out a new list of the running processes, so the app may clear
 * the list it gets (Robolectric's own hands out the one it keeps).
 */
@Implements(ActivityManager.class)
public class RunningProcessesShadow extends ShadowActivityManager {

	@Implementation
	@Override
	protected List<RunningAppProcessInfo> getRunningAppProcesses() {
		List<RunningAppProcessInfo> processes = super.getRunningAppProcesses();
		// A null list stays null. Otherwise the copy is shallow, so the process info objects are
		// still shared with the shadow.
		return processes == null ? null : new ArrayList<RunningAppProcessInfo>(processes);
	}
}

/*
 * Static helpers that report free memory, check the platform version and tell whether this app's
 * package owns the top activity.
 */
package com.torvilor.battery.util;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.os.Build;

import com.base.init.AppContext;

import java.util.List;

public class SystemUtil {
	
	public static long getAvailableMemory(Context ctx) {
		ActivityManager actMgr = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
			MemoryInfo mi = new MemoryInfo();
			actMgr.getMemoryInfo(mi);
			// availMem is measured in bytes.
			return mi.availMem;
	}

	public static boolean isFroyoOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

		public static boolean isAppInForeground() {
				final Context ctx = AppContext.getContext();
				ActivityManager actMgr = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
				// Asks for one running task, the frontmost, and compares the package of its top
				// activity with this app's package. An empty list or a missing top activity gives
				// false.
				List<RunningTaskInfo> tasks = actMgr.getRunningTasks(1);
				if (tasks != null && tasks.size() > 0) {
						RunningTaskInfo info = tasks.get(0);
						if (info.topActivity != null) {
								if (ctx.getPackageName().equals(info.topActivity.getPackageName())){
										return true;
								}
						}
				}
				return false;
		}
}

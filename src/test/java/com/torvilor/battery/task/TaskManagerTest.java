/*
 * Checks the background-process kill. It installs two user apps and one system app, and lists them
 * as running alongside this app's own process. It then asserts which processes killTasks ends,
 * given a white list, a minimum interval between runs, and the root path that sends kill commands
 * through su. The value of the returned UsageEntry is the number of processes killed.
 */
package com.torvilor.battery.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.torvilor.battery.AppTest;
import com.torvilor.battery.Settings2;
import com.torvilor.battery.core.AppManager;
import com.torvilor.battery.model.UsageEntry;
import com.torvilor.battery.prefs.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TaskManagerTest extends AppTest {
	private ActivityManager am;

	private void install(String pkg, boolean system) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		// FLAG_SYSTEM marks the phone package as a system app, which the kill leaves alone.
		info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private RunningAppProcessInfo process(String pkg, int pid) {
		RunningAppProcessInfo p = new RunningAppProcessInfo(pkg, pid, new String[]{pkg});
		// The uid is derived from the pid, so each process gets its own uid.
		p.uid = 10000 + pid;
		return p;
	}

	@Before
	public void runningApps() {
		install("com.example.game", false);
		install("com.example.chat", false);
		install("com.android.phone", true);
		am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// The pids are 101 for game, 102 for chat, 103 for the system app and 104 for this app's
		// own process.
		shadowOf(am).setProcesses(Arrays.asList(process("com.example.game", 101),
				process("com.example.chat", 102), process("com.android.phone", 103),
				process(app.getPackageName(), 104)));
	}

	@Test
	public void killsUserAppsOutsideTheWhiteList() {
		UsageEntry killed = TaskManager.getInstance().killTasks(false, Collections.singletonList("com.example.chat"));
		// With chat white-listed, only game is killed, and the kill counter preference reaches 1.
		assertEquals(1, killed.getValue());
		assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
		assertEquals(1, PrefsHelper.getInt("task_kill_count", 0));
		// Not due again within the interval.
		assertEquals(0, TaskManager.getInstance().killTasks(false, new ArrayList()).getValue());
	}

	@Test
	public void whiteListSavedByAppManagerIsKeptFromTheKill() {
		AppManager.getInstance().saveWhiteList(Arrays.asList("com.example.game", "com.example.chat"));
		// Idling lets any work the save posts to the main looper finish before the list is read
		// back.
		ShadowLooper.idleMainLooper();
		List white = new ArrayList(AppManager.getInstance().getWhiteList());
		// With both user apps white-listed, nothing is left to kill, even on the root path.
		assertEquals(0, TaskManager.getInstance().killTasks(true, white).getValue());
	}

	@Test
	public void rootKillSendsKillCommandsToSu() throws Exception {
		// The path comes from the SU_LOG environment variable, else su.log in the working
		// directory; it is deleted first so that only this run's lines are read.
		File log = new File(System.getenv().getOrDefault("SU_LOG", "su.log"));
		log.delete();
		Settings2.setPhoneRoot(true);
		// The root flag together with root_state 2 routes the kill through su; the expected lines
		// cover only pids 101 and 102, skipping the system app and this app's own process.
		PrefsHelper.putInt("root_state", 2);
		TaskManager.getInstance().killTasks(true, new ArrayList());
		List<String> lines = Files.readAllLines(log.toPath());
		assertEquals(Arrays.asList("kill -9 101", "kill -9 102"), lines);
		assertTrue(log.delete());
	}
}

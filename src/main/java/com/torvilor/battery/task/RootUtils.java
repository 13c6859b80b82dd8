/*
 * Runs shell commands by piping them into a started shell and collecting its standard output. It
 * uses this to detect root by listing su in each PATH directory.
 */
package com.torvilor.battery.task;

import android.text.TextUtils;

import com.base.init.CloseUtils;
import com.common.log.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class RootUtils {
	public static String runShellCommands(String shellPath, String[] cmds) {
		StringBuilder stringBuilder = new StringBuilder();
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(shellPath);
			DataOutputStream dos = new DataOutputStream(process.getOutputStream());
			if (cmds != null) {
				int size = cmds.length;
				for (int i = 0; i < size; i++) {
					String itemCmd = cmds[i];
					Logger.debug("AndroidRuntime", "command: " + itemCmd);
					dos.writeBytes(itemCmd + "\n");
				}
				dos.flush();
			}
			// Closing standard input ends the shell's input, so the shell exits after the last
			// command and the read loop below can finish.
			CloseUtils.close(dos);
			InputStream inputStream = process.getInputStream();
			InputStreamReader isr = new InputStreamReader(inputStream);
			BufferedReader bufferedReader = new BufferedReader(isr);
			String tmpLine = null;
			while (true) {
				tmpLine = bufferedReader.readLine();
				if (tmpLine == null) {
					break;
				}
				// Only standard output is read, so a command's error text is lost unless it is
				// redirected.
				stringBuilder.append(tmpLine + "\n");
			}
			CloseUtils.close(bufferedReader);
			CloseUtils.close(isr);
			CloseUtils.close(inputStream);
		} catch (IOException e) {
			// After an IOException the method still returns whatever output was gathered, which
			// may be empty.
			e.printStackTrace();
		} finally {
			// Ends the process and closes all three of its streams, also when reading failed.
			if (process != null) {
				process.destroy();
			}
		}
		return stringBuilder.toString();
	}

	public static boolean isDeviceRooted() {
		String path = System.getenv("PATH");
		if (!TextUtils.isEmpty(path)) {
			String[] envPathDirs = path.split(":");
			if (envPathDirs != null) {
				List<String> cmdList = new ArrayList<String>();
				int size = envPathDirs.length;
				for (int i = 0; i < size; i++) {
					String envPathDir = envPathDirs[i];
					// The 2>&1 sends errors into standard output, the only stream read. For
					// example, a PATH of "/sbin:/system/xbin" yields two ls commands, followed by
					// exit.
					String itemCmd = "ls -l " + envPathDir + "/su 2>&1";
					cmdList.add(itemCmd);
				}
				cmdList.add("exit");

				String output = runShellCommands("/system/bin/sh",
						cmdList.toArray(new String[0]));
				if (!TextUtils.isEmpty(output)
						&& output.contains("-rwsr-sr-x root     root")) {
					return true;
				}
			}
		}
		return false;
	}
}

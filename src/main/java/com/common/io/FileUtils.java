/*
 * File helpers that never throw IOException: readFile turns any read failure into "", and
 * deleteFile recurses depth first so a folder is emptied before its own delete.
 */
package com.common.io;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtils {

	/** The whole file as UTF-8 text, or "" when it can't be read. */
	public static String readFile(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return "";
		}
	}

	/** Deletes a file, or a folder with everything in it. */
	public static void deleteFile(File file) {
		// listFiles is null for plain files and unreadable folders, so only readable folders
		// recurse.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}

	public static void deletePath(String path) {
		deleteFile(new File(path));
	}
}

/*
 * Reads whole asset files as UTF-8 text. The device table is split into lines and comma fields,
 * and the first three-field row whose model matches Build.MODEL, ignoring case and spaces,
 * supplies the capacity or the minutes. Each lookup reads and scans the asset again.
 */
package com.torvilor.battery.record;

import android.content.Context;
import android.os.Build;

import com.common.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the data the app ships in assets: the default modes, and the battery of known devices
 * (one "model,capacity mAh,juice minutes" line each).
 */
public class ModeAssetLoader {
	static final String MODES_ASSET = "default_modes.json";
	static final String BATTERY_ASSET = "battery_models.csv";

	public static String loadDefaultModesJson(Context context) {
		return readAsset(context, MODES_ASSET);
	}

	/** The capacity in mAh of this device's battery, 0 when unknown. */
	static int loadCapacity(Context context) {
		String[] row = findModel(context);
		// Field 1 is the capacity: a row "M1, 3000, 1200" gives 3000; a non-numeric field throws
		// NumberFormatException.
		return row != null ? Integer.parseInt(row[1].trim()) : 0;
	}

	/** The minutes a full battery of this device lasts, -1 when unknown. */
	static float loadJuice(Context context) {
		String[] row = findModel(context);
		return row != null ? Float.parseFloat(row[2].trim()) : -1f;
	}

	private static String[] findModel(Context context) {
		String table = readAsset(context, BATTERY_ASSET);
		if (table == null) {
			return null;
		}
		for (String line : table.split("\n")) {
			String[] row = line.split(",");
			// Rows without exactly three fields, such as blank lines, are skipped; the first match
			// wins.
			if (row.length == 3 && row[0].trim().equalsIgnoreCase(Build.MODEL)) {
				return row;
			}
		}
		return null;
	}

	private static String readAsset(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				// Bytes are collected in 4 KB chunks and decoded once, so a UTF-8 character split
				// across chunks stays whole.
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Logger.error("ModeAssetLoader", "asset " + name, e);
			// A missing or unreadable asset is logged and gives null, which findModel treats as no
			// match.
			return null;
		}
	}
}

/*
 * Tells whether the device runs API level 8 (FROYO) or later.
 */
package com.base.init;

import android.os.Build;

public class VersionUtils {

	public static boolean isFroyoOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}
}

/*
 * Returns the device's API level exactly as Build.VERSION.SDK_INT reports it.
 */
package com.common.app;

import android.os.Build;

public class DeviceInfo {

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}
}

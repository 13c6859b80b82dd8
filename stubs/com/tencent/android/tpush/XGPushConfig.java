/*
 * Only logs the flag.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Tencent XG push SDK (an outside service): it only logs.
 */
public class XGPushConfig {

	public static void enableDebug(Context context, boolean debug) {
		Log.d("XGPush", "enableDebug " + debug);
	}
}

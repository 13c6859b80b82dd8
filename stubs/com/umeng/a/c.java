package com.umeng.a;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics agent (an outside service): it only logs the session calls.
 */
public class c {

	/** The screen paused. */
	public static void a(Context context) {
		Log.d("umeng", "onPause " + context.getClass().getSimpleName());
	}

	/** The screen resumed. */
	public static void b(Context context) {
		Log.d("umeng", "onResume " + context.getClass().getSimpleName());
	}
}

/*
 * Only logs init.
 */
package sdk.agent;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for an outside statistics SDK: it only logs.
 */
public class Agent {

	public static void init(Context context) {
		Log.d("Agent", "init");
	}
}

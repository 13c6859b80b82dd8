/*
 * Both hooks only log the activity.
 */
package sdk.agent.page;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for an outside page statistics SDK: it only logs.
 */
public class PageAgent {

	public static void onCreate(Activity activity) {
		Log.d("PageAgent", "onCreate " + activity.getClass().getSimpleName());
	}

	public static void onStart(Activity activity) {
		Log.d("PageAgent", "onStart " + activity.getClass().getSimpleName());
	}
}

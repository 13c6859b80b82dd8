/*
 * Runs the mobile_data settings query on a background thread and stores the resulting cursor in
 * the owning MobileDataSetting, where addListener later wraps it.
 */
package com.torvilor.battery.setting;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.base.init.AppContext;
import com.common.log.Logger;

class CursorLoaderThread extends Thread {
	final MobileDataSetting owner;

	CursorLoaderThread(MobileDataSetting stateProvider) {
		owner = stateProvider;
	}

	@Override
	public void run() {
		Uri uri = Settings.Secure.CONTENT_URI;
		// Above Jelly Bean, meaning API 17 and up, the row is looked up under Settings.Global;
		// otherwise it is looked up under Settings.Secure.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			uri = Settings.Global.CONTENT_URI;
		}
		try {
			ContentResolver resolver = AppContext.getContext().getContentResolver();
			owner.cursor = resolver.query(uri, null, "(name=?)",
					new String[] { "mobile_data" }, null);
		} catch (Exception e) {
			Logger.error("MobileDataTracker", "InitThread run: ", e);
		}
	}
}
